/*
 * Carries one voucher record as ten string fields, each with a getter and a setter. It implements
 * Serializable, so instances can be written and read back with Java object serialization.
 */
package models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming a field makes previously serialized copies fail to load with InvalidClassException.
 */
public class VoucherData implements Serializable {
    /**
     * Every value is a String, card_amount included, so numeric use needs parsing first. Any field
     * never set stays null.
     */
    private String card_amount,dateModified,card_id,dateAdded,encrypt_voucher_no,status,voucher_no,userWallet_id,voucherID,card_cvv;

    public String getCard_cvv() {
        return card_cvv;
    }

    public void setCard_cvv(String card_cvv) {
        this.card_cvv = card_cvv;
    }

    public String getUserWallet_id() {
        return userWallet_id;
    }

    public void setUserWallet_id(String userWallet_id) {
        this.userWallet_id = userWallet_id;
    }

    public String getVoucherID() {
        return voucherID;
    }

    public void setVoucherID(String voucherID) {
        this.voucherID = voucherID;
    }

    public String getVoucher_no() {
        return voucher_no;
    }

    public void setVoucher_no(String voucher_no) {
        this.voucher_no = voucher_no;
    }

    public String getCard_amount ()
    {
        return card_amount;
    }

    public void setCard_amount (String card_amount)
    {
        this.card_amount = card_amount;
    }

    public String getDateModified ()
    {
        return dateModified;
    }

    public void setDateModified (String dateModified)
    {
        this.dateModified = dateModified;
    }

    public String getCard_id ()
    {
        return card_id;
    }

    public void setCard_id (String card_id)
    {
        this.card_id = card_id;
    }

    public String getDateAdded ()
    {
        return dateAdded;
    }

    public void setDateAdded (String dateAdded)
    {
        this.dateAdded = dateAdded;
    }

    public String getEncrypt_voucher_no ()
    {
        return encrypt_voucher_no;
    }

    public void setEncrypt_voucher_no (String encrypt_voucher_no)
    {
        this.encrypt_voucher_no = encrypt_voucher_no;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    /**
     * Prints all ten fields, starting with card_cvv and userWallet_id, in an order that differs
     * from the declaration.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [card_cvv = "+card_cvv+", userWallet_id = "+userWallet_id+", voucherID = "+voucherID+", voucher_no = "+voucher_no+", card_amount = "+card_amount+", dateModified = "+dateModified+", card_id = "+card_id+", dateAdded = "+dateAdded+", encrypt_voucher_no = "+encrypt_voucher_no+", status = "+status+"]";
    }
}
