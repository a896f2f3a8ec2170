package models;

import java.util.Comparator;

/**
 * One row of all_transaction. The fields are the JSON keys (Descripation is spelled so by the
 * server); date is not sent, the list screen sets it to the "dd MMM yyyy" form of
 * transaction_dateTime.
 */
public class TransactionData {

    private String Descripation;

    private String credit_amount;

    private String debit_amount;

    private String transaction_dateTime;

    private String date;

    /**
     * Newest first. transaction_dateTime is "yyyy-MM-dd HH:mm:ss", so comparing the text orders by
     * time and keeps the rows of one day together. Rows without a time go last.
     */
    public static Comparator<TransactionData> NewestFirstComparator = new Comparator<TransactionData>() {
        @Override
        public int compare(TransactionData t1, TransactionData t2) {
            if (t1.getTransaction_dateTime() == null) {
                return t2.getTransaction_dateTime() == null ? 0 : 1;
            }
            if (t2.getTransaction_dateTime() == null) {
                return -1;
            }
            return t2.getTransaction_dateTime().compareTo(t1.getTransaction_dateTime());
        }
    };

    public String getDescripation ()
    {
        return Descripation;
    }

    public String getCredit_amount ()
    {
        return credit_amount;
    }

    public String getDebit_amount ()
    {
        return debit_amount;
    }

    public String getTransaction_dateTime ()
    {
        return transaction_dateTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Descripation = "+Descripation+", credit_amount = "+credit_amount+", debit_amount = "+debit_amount+", transaction_dateTime = "+transaction_dateTime+", date = "+date+"]";
    }
}
