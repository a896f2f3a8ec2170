/*
 * Holds twelve strings describing one transaction: its type, description, id, the two party ids,
 * the amount, the balance on each side, credit and debit parts, a timestamp and a cash balance.
 * The constructor fills every field at once, the setters change single fields afterwards, and
 * toString lists all twelve. Unlike Bank, this class is not Serializable.
 */
package models;

public class Cash {

    private String transaction_type;

    private String Descripation;

    private String transaction_id;

    private String from_id;

    private String to_id;

    /**
     * Amounts and balances are text, so nothing here does arithmetic or checks ranges; joining
     * "10" and "5" as strings gives "105", so callers must parse to a number before adding.
     */
    private String amount;

    private String from_bal;

    private String to_bal;

    private String credit_amount;

    private String debit_amount;

    private String transaction_dateTime;

    private String cash_balance;

    /**
     * Arguments are positional and all String, so swapping two of them, say from_id and to_id,
     * still compiles and stores each value in the other's field.
     */
    public Cash(String transaction_type, String descripation, String transaction_id
            , String from_id, String to_id, String amount, String from_bal, String to_bal
            , String credit_amount, String debit_amount, String transaction_dateTime, String cash_balance) {
        this.transaction_type = transaction_type;
        // No this. is needed here because the parameter descripation differs in case from the
        // field Descripation, and Java names are case-sensitive.
        Descripation = descripation;
        this.transaction_id = transaction_id;
        this.from_id = from_id;
        this.to_id = to_id;
        this.amount = amount;
        this.from_bal = from_bal;
        this.to_bal = to_bal;
        this.credit_amount = credit_amount;
        this.debit_amount = debit_amount;
        this.transaction_dateTime = transaction_dateTime;
        this.cash_balance = cash_balance;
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

    /**
     * Here the parameter matches the field name exactly, so this. is what directs the value into
     * the field.
     */
    public void setDescripation (String Descripation)
    {
        this.Descripation = Descripation;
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

    public String getTransaction_dateTime ()
    {
        return transaction_dateTime;
    }

    public void setTransaction_dateTime (String transaction_dateTime)
    {
        this.transaction_dateTime = transaction_dateTime;
    }

    public String getCash_balance ()
    {
        return cash_balance;
    }

    public void setCash_balance (String cash_balance)
    {
        this.cash_balance = cash_balance;
    }

    @Override
    public String toString()
    {
        // Uses the same fixed ClassPojo label as the other models; fields print in declaration
        // order, and unset ones print as null.
        return "ClassPojo [transaction_type = "+transaction_type+", Descripation = "+Descripation+", transaction_id = "+transaction_id+", from_id = "+from_id+", to_id = "+to_id+", amount = "+amount+", from_bal = "+from_bal+", to_bal = "+to_bal+", credit_amount = "+credit_amount+", debit_amount = "+debit_amount+", transaction_dateTime = "+transaction_dateTime+", cash_balance = "+cash_balance+"]";
    }
}
