/*
 * Describes one wallet linked to a user wallet: the link id, the linked wallet's id, a user name
 * and a balance, all strings stored and returned unchanged. Data keeps an ArrayList of these
 * records. Implementing Serializable lets that list be serialized together with its Data.
 */
package models;

import java.io.Serializable;

/**
 * Within package models, this class shadows java.util.List unless java.util.List is imported by
 * name. ArrayList<List> in Data therefore means a list of these records.
 */
public class List  implements Serializable {

    private String userWalletID;

    private String linkID;

    private String UserName;

    private String linkWalletID;

    /**
     * The balance is text, so parse it before doing arithmetic; nothing here checks that it is
     * numeric.
     */
    private String wallet_balance;

    public String getUserWalletID() {
        return userWalletID;
    }

    public void setUserWalletID(String userWalletID) {
        this.userWalletID = userWalletID;
    }

    public String getLinkID() {
        return linkID;
    }

    public void setLinkID(String linkID) {
        this.linkID = linkID;
    }

    public String getUserName ()
    {
        return UserName;
    }

    public void setUserName (String UserName)
    {
        this.UserName = UserName;
    }

    public String getLinkWalletID ()
    {
        return linkWalletID;
    }

    public void setLinkWalletID (String linkWalletID)
    {
        this.linkWalletID = linkWalletID;
    }

    public String getWallet_balance ()
    {
        return wallet_balance;
    }

    public void setWallet_balance (String wallet_balance)
    {
        this.wallet_balance = wallet_balance;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [userWalletID = "+userWalletID+", linkID = "+linkID+", UserName = "+UserName+", linkWalletID = "+linkWalletID+", wallet_balance = "+wallet_balance+"]";
    }
}
