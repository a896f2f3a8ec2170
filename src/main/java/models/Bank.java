/*
 * Holds one record of account-holder and bank-account details as plain strings, with a getter and
 * setter for each field and a toString that lists them all. No method checks or converts its
 * input, so dates, numbers and status keep whatever text the caller gave, and any field never set
 * stays null. Being Serializable, the whole object can be written to and read back from a byte
 * stream as one unit.
 */
package models;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class's shape, so adding, removing
 * or retyping a field makes bytes written under the old shape fail to read back.
 */
public class Bank implements Serializable {

    /**
     * Every field is a String, so default serialization covers them all; adding a field of a type
     * that is not Serializable would make writing the object throw NotSerializableException.
     */
    private String customer_type;

    private String country;

    private String account_number;

    private String address;

    private String ss_number;

    private String FirstName;

    /**
     * Dates are kept as unparsed text and no format is enforced, so ordering by them follows
     * characters, not time: "10/01" sorts before "9/30".
     */
    private String dateModified;

    private String City;

    private String Zip_code;

    private String routing_number;

    private String type_of_account;

    private String dateAdded;

    private String bankID;

    private String bank_stmt;

    private String userWallet_id;

    private String State;

    private String dob;

    private String LastName;

    private String status;

    public String getCustomer_type ()
    {
        return customer_type;
    }

    public void setCustomer_type (String customer_type)
    {
        this.customer_type = customer_type;
    }

    public String getCountry ()
    {
        return country;
    }

    public void setCountry (String country)
    {
        this.country = country;
    }

    public String getAccount_number ()
    {
        return account_number;
    }

    public void setAccount_number (String account_number)
    {
        this.account_number = account_number;
    }

    public String getAddress ()
    {
        return address;
    }

    public void setAddress (String address)
    {
        this.address = address;
    }

    public String getSs_number ()
    {
        return ss_number;
    }

    public void setSs_number (String ss_number)
    {
        this.ss_number = ss_number;
    }

    public String getFirstName ()
    {
        return FirstName;
    }

    /**
     * The capitalised parameter shadows the field of the same name, so the this. prefix is what
     * makes the assignment reach the field; without it the parameter would just be assigned to
     * itself.
     */
    public void setFirstName (String FirstName)
    {
        this.FirstName = FirstName;
    }

    public String getDateModified ()
    {
        return dateModified;
    }

    public void setDateModified (String dateModified)
    {
        this.dateModified = dateModified;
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

    public String getRouting_number ()
    {
        return routing_number;
    }

    public void setRouting_number (String routing_number)
    {
        this.routing_number = routing_number;
    }

    public String getType_of_account ()
    {
        return type_of_account;
    }

    public void setType_of_account (String type_of_account)
    {
        this.type_of_account = type_of_account;
    }

    public String getDateAdded ()
    {
        return dateAdded;
    }

    public void setDateAdded (String dateAdded)
    {
        this.dateAdded = dateAdded;
    }

    public String getBankID ()
    {
        return bankID;
    }

    public void setBankID (String bankID)
    {
        this.bankID = bankID;
    }

    public String getBank_stmt ()
    {
        return bank_stmt;
    }

    public void setBank_stmt (String bank_stmt)
    {
        this.bank_stmt = bank_stmt;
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

    public String getDob ()
    {
        return dob;
    }

    public void setDob (String dob)
    {
        this.dob = dob;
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
        // ClassPojo is fixed text, not the class name, so logged output does not say it came from
        // a Bank; fields appear in declaration order and unset ones print as the word null.
        return "ClassPojo [customer_type = "+customer_type+", country = "+country+", account_number = "+account_number+", address = "+address+", ss_number = "+ss_number+", FirstName = "+FirstName+", dateModified = "+dateModified+", City = "+City+", Zip_code = "+Zip_code+", routing_number = "+routing_number+", type_of_account = "+type_of_account+", dateAdded = "+dateAdded+", bankID = "+bankID+", bank_stmt = "+bank_stmt+", userWallet_id = "+userWallet_id+", State = "+State+", dob = "+dob+", LastName = "+LastName+", status = "+status+"]";
    }
}
