/*
 * Holds a card holder's card, address and contact details as strings, plus two amount fields, with
 * a getter and setter for each and a toString. Nothing is validated or parsed: month, year, number
 * and CVV are kept exactly as given, and unset fields are null. It implements Serializable, so an
 * instance can be written to and read from a byte stream. It carries the same card fields as
 * CreditCardData plus amount and amount_needed.
 */
package models;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the JVM computes one from the class's fields and methods,
 * so changing either makes instances serialized earlier unreadable.
 */
public class CreditCard implements Serializable{

    /**
     * Both amount fields are strings with no numeric check; callers comparing them must parse
     * first, since as text "900" sorts after "1000".
     */
    private String amount_needed;

    private String country;

    private String card_cvv_no;

    private String FirstName;

    private String Address2;

    private String dateModified;

    private String Address1;

    private String City;

    private String Zip_code;

    /**
     * Expiry month and year are separate free-text fields; nothing ties them together or rejects a
     * month such as 13.
     */
    private String card_month;

    private String card_year;

    private String card_type;

    private String EmailAddress;

    private String dateAdded;

    private String Name_on_card;

    /**
     * Keeping the card number as text preserves leading zeros and any spacing; stored as a number,
     * those would be lost.
     */
    private String card_no;

    private String userWallet_id;

    private String State;

    /**
     * The contact number is also text, so any formatting characters the caller includes are stored
     * unchanged.
     */
    private String contact_no;

    private String cardID;

    private String ssn_no;

    private String LastName;

    private String status;

    private String amount;

    /**
     * amount is declared last and its accessors come first, but they work like the rest: a plain
     * store and return with no check.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount_needed ()
    {
        return amount_needed;
    }

    public void setAmount_needed (String amount_needed)
    {
        this.amount_needed = amount_needed;
    }

    public String getCountry ()
    {
        return country;
    }

    public void setCountry (String country)
    {
        this.country = country;
    }

    public String getCard_cvv_no ()
    {
        return card_cvv_no;
    }

    public void setCard_cvv_no (String card_cvv_no)
    {
        this.card_cvv_no = card_cvv_no;
    }

    public String getFirstName ()
    {
        return FirstName;
    }

    public void setFirstName (String FirstName)
    {
        this.FirstName = FirstName;
    }

    public String getAddress2 ()
    {
        return Address2;
    }

    public void setAddress2 (String Address2)
    {
        this.Address2 = Address2;
    }

    public String getDateModified ()
    {
        return dateModified;
    }

    public void setDateModified (String dateModified)
    {
        this.dateModified = dateModified;
    }

    public String getAddress1 ()
    {
        return Address1;
    }

    public void setAddress1 (String Address1)
    {
        this.Address1 = Address1;
    }

    public String getCity ()
    {
        return City;
    }

    public void setCity (String City)
    {
        this.City = City;
    }

    public String getZip_code ()
    {
        return Zip_code;
    }

    public void setZip_code (String Zip_code)
    {
        this.Zip_code = Zip_code;
    }

    public String getCard_month ()
    {
        return card_month;
    }

    public void setCard_month (String card_month)
    {
        this.card_month = card_month;
    }

    public String getCard_year ()
    {
        return card_year;
    }

    public void setCard_year (String card_year)
    {
        this.card_year = card_year;
    }

    public String getCard_type ()
    {
        return card_type;
    }

    public void setCard_type (String card_type)
    {
        this.card_type = card_type;
    }

    public String getEmailAddress ()
    {
        return EmailAddress;
    }

    public void setEmailAddress (String EmailAddress)
    {
        this.EmailAddress = EmailAddress;
    }

    public String getDateAdded ()
    {
        return dateAdded;
    }

    public void setDateAdded (String dateAdded)
    {
        this.dateAdded = dateAdded;
    }

    public String getName_on_card ()
    {
        return Name_on_card;
    }

    public void setName_on_card (String Name_on_card)
    {
        this.Name_on_card = Name_on_card;
    }

    public String getCard_no ()
    {
        return card_no;
    }

    public void setCard_no (String card_no)
    {
        this.card_no = card_no;
    }

    public String getUserWallet_id ()
    {
        return userWallet_id;
    }

    public void setUserWallet_id (String userWallet_id)
    {
        this.userWallet_id = userWallet_id;
    }

    public String getState ()
    {
        return State;
    }

    public void setState (String State)
    {
        this.State = State;
    }

    public String getContact_no ()
    {
        return contact_no;
    }

    public void setContact_no (String contact_no)
    {
        this.contact_no = contact_no;
    }

    public String getCardID ()
    {
        return cardID;
    }

    public void setCardID (String cardID)
    {
        this.cardID = cardID;
    }

    /**
     * The parameter has the same name as the field, so this. is what writes the field rather than
     * the parameter.
     */
    public String getSsn_no() {
        return ssn_no;
    }

    public void setSsn_no(String ssn_no) {
        this.ssn_no = ssn_no;
    }

    public String getLastName ()
    {
        return LastName;
    }

    public void setLastName (String LastName)
    {
        this.LastName = LastName;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        // The string leaves out amount_needed and amount, so two objects that differ only in those
        // fields print alike. Other fields appear in declaration order, and unset ones print as
        // null.
        return "ClassPojo [country = "+country+", card_cvv_no = "+card_cvv_no+", FirstName = "+FirstName+", Address2 = "+Address2+", dateModified = "+dateModified+", Address1 = "+Address1+", City = "+City+", Zip_code = "+Zip_code+", card_month = "+card_month+", card_year = "+card_year+", card_type = "+card_type+", EmailAddress = "+EmailAddress+", dateAdded = "+dateAdded+", Name_on_card = "+Name_on_card+", card_no = "+card_no+", userWallet_id = "+userWallet_id+", State = "+State+", contact_no = "+contact_no+", cardID = "+cardID+", ssn_no = "+ssn_no+", LastName = "+LastName+", status = "+status+"]";
    }
}
