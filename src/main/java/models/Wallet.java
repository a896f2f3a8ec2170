/*
 * Holds one wallet transfer as twelve string fields: from and to ids with their balances, the
 * amount, separate debit and credit amounts, a description for each side, a timestamp and a type.
 * Unlike TransactionsNew, it has no constructor, no parsed Date and no ordering. Instances are
 * filled field by field through setters, and sorting needs an outside Comparator.
 */
package models;

public class Wallet {
    /**
     * from_description and to_description give each side its own text, whereas TransactionsNew
     * keeps a single Descripation field.
     */
    private String transaction_id,from_id,to_id,amount,from_bal,to_bal,from_description,to_description,transaction_dateTime,transaction_type;
    /**
     * Amounts are strings, so summing or comparing them needs Double.parseDouble or BigDecimal
     * first. A null value means the field was never set.
     */
    private String debit_amount,credit_amount;

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFrom_bal() {
        return from_bal;
    }

    public void setFrom_bal(String from_bal) {
        this.from_bal = from_bal;
    }

    public String getTo_bal() {
        return to_bal;
    }

    public void setTo_bal(String to_bal) {
        this.to_bal = to_bal;
    }

    public String getFrom_description() {
        return from_description;
    }

    public void setFrom_description(String from_description) {
        this.from_description = from_description;
    }

    public String getTo_description() {
        return to_description;
    }

    public void setTo_description(String to_description) {
        this.to_description = to_description;
    }

    public String getTransaction_dateTime() {
        return transaction_dateTime;
    }

    public void setTransaction_dateTime(String transaction_dateTime) {
        this.transaction_dateTime = transaction_dateTime;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public String getDebit_amount() {
        return debit_amount;
    }

    public void setDebit_amount(String debit_amount) {
        this.debit_amount = debit_amount;
    }

    public String getCredit_amount() {
        return credit_amount;
    }

    public void setCredit_amount(String credit_amount) {
        this.credit_amount = credit_amount;
    }

    /**
     * Output lists all twelve fields in declaration order, and unset fields print as "null".
     */
    @Override
    public String toString()
    {
        return "ClassPojo [transaction_id = "+transaction_id+", from_id = "+from_id+", to_id = "+to_id+", amount = "+amount+", from_bal = "+from_bal+", to_bal = "+to_bal+", from_description = "+from_description+", to_description = "+to_description+", transaction_dateTime = "+transaction_dateTime+", transaction_type = "+transaction_type+", debit_amount = "+debit_amount+", credit_amount = "+credit_amount+"]";
    }
}
