/*
 * Holds one transaction row as text fields plus a parsed Date, and orders rows by a separate date
 * string so lists can be sorted. The twelve-argument constructor fills the transaction fields and
 * dateNew but not date or time. Those two come only from setDate and setTime, so compareTo gives a
 * useful order only after setDate has run on every row. Amounts and balances stay as strings, so
 * any arithmetic must parse them first.
 */
package models;

import java.util.Date;

import services.Utility;

public class TransactionsNew implements Comparable<TransactionsNew> {
    private String date;
    private String time;
    private Utility utility;
    private String transaction_type;
    private String Descripation;
    private String credit_amount,debit_amount;
    private String transaction_id,from_id,to_id,amount,from_bal,to_bal,transaction_dateTime;
    /**
     * Parsed form of the timestamp, set through the constructor or setDateNew. compareTo never
     * reads it, so sorting on this value needs a separate Comparator.
     */
    private Date dateNew;

    public TransactionsNew(String transaction_type, String descripation, String credit_amount, String debit_amount, String transaction_id, String from_id, String to_id, String amount, String from_bal, String to_bal, String transaction_dateTime, Date dateNew) {
        this.transaction_type = transaction_type;
        Descripation = descripation;
        this.credit_amount = credit_amount;
        this.debit_amount = debit_amount;
        this.transaction_id = transaction_id;
        this.from_id = from_id;
        this.to_id = to_id;
        this.amount = amount;
        this.from_bal = from_bal;
        this.to_bal = to_bal;
        this.transaction_dateTime = transaction_dateTime;
        this.dateNew = dateNew;
    }

    public String getTransaction_type ()
    {
        return transaction_type;
    }

    public void setTransaction_type (String transaction_type)
    {
        this.transaction_type = transaction_type;
    }

    public String getDescripation ()
    {
        return Descripation;
    }

    public void setDescripation (String Descripation)
    {
        this.Descripation = Descripation;
    }

    public String getCredit_amount ()
    {
        return credit_amount;
    }

    public void setCredit_amount (String credit_amount)
    {
        this.credit_amount = credit_amount;
    }

    public String getDebit_amount ()
    {
        return debit_amount;
    }

    public void setDebit_amount (String debit_amount)
    {
        this.debit_amount = debit_amount;
    }

    public String getTransaction_id ()
    {
        return transaction_id;
    }

    public void setTransaction_id (String transaction_id)
    {
        this.transaction_id = transaction_id;
    }

    public String getFrom_id ()
    {
        return from_id;
    }

    public void setFrom_id (String from_id)
    {
        this.from_id = from_id;
    }

    public String getTo_id ()
    {
        return to_id;
    }

    public void setTo_id (String to_id)
    {
        this.to_id = to_id;
    }

    public String getAmount ()
    {
        return amount;
    }

    public void setAmount (String amount)
    {
        this.amount = amount;
    }

    public String getFrom_bal ()
    {
        return from_bal;
    }

    public void setFrom_bal (String from_bal)
    {
        this.from_bal = from_bal;
    }

    public String getTo_bal ()
    {
        return to_bal;
    }

    public void setTo_bal (String to_bal)
    {
        this.to_bal = to_bal;
    }

    public String getTransaction_dateTime ()
    {
        return transaction_dateTime;
    }

    public void setTransaction_dateTime (String transaction_dateTime)
    {
        this.transaction_dateTime = transaction_dateTime;
    }

    /**
     * This is the sort key read by compareTo. It stays null until setDate is called, because the
     * constructor never assigns it.
     */
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }



    public Date getDateNew() {
        return dateNew;
    }

    public void setDateNew(Date dateNew) {
        this.dateNew = dateNew;
    }

    /**
     * The output lists the constructor's string fields but leaves out date, time and dateNew, so a
     * printed row does not show its sort key.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [transaction_type = "+transaction_type+", Descripation = "+Descripation+", credit_amount = "+credit_amount+", debit_amount = "+debit_amount+", transaction_id = "+transaction_id+", from_id = "+from_id+", to_id = "+to_id+", amount = "+amount+", from_bal = "+from_bal+", to_bal = "+to_bal+", transaction_dateTime = "+transaction_dateTime+"]";
    }

    /**
     * Orders rows with String.compareTo on the date strings, which compares character by character
     * rather than by calendar value. For example, "10" sorts before "9" because '1' is less than
     * '9'. Rows therefore come out in chronological order only when every date string shares one
     * fixed-width format with the largest unit first. The result is negative when this row's
     * string sorts first.
     */
    @Override
    public int compareTo(TransactionsNew transactionsNew) {
        // When either side's date is null (setDate not yet called) the pair counts as equal. A
        // stable sort such as Collections.sort then keeps those rows in their input order relative
        // to each other.
        if (getDate()!=null && transactionsNew.getDate()!=null){
            return getDate().compareTo(transactionsNew.getDate());
        }
        else {
            return 0;
        }
    }
}
