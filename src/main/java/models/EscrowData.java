/*
 * Carries one escrow transfer between two parties as strings: sender, receiver, amount, fee and
 * who pays it, a validity period, a one-time code for each side, a status and timestamps. Setters
 * store values unchanged and getters return them, so no amount, code or date is parsed or checked
 * here. Unlike Data and InvoiceSent, it does not implement Serializable, so writing it to a Java
 * object stream throws NotSerializableException.
 */
package models;

public class EscrowData {

    public String getTransaction_fees_paid_by() {
        return transaction_fees_paid_by;
    }

    public void setTransaction_fees_paid_by(String transaction_fees_paid_by) {
        this.transaction_fees_paid_by = transaction_fees_paid_by;
    }

    /**
     * The fee amount and its payer are separate strings, and nothing here combines either of them
     * with transfer_amount.
     */
    private String transaction_fees_paid_by;

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    private String trans_id;

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    private String dateModified;

    public String getTransfer_to() {
        return transfer_to;
    }

    public void setTransfer_to(String transfer_to) {
        this.transfer_to = transfer_to;
    }

    private String transfer_to;

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    private String dateAdded;

    public String getTransfer_from() {
        return transfer_from;
    }

    public void setTransfer_from(String transfer_from) {
        this.transfer_from = transfer_from;
    }

    private String transfer_from;

    public String getValid_timeperiod() {
        return valid_timeperiod;
    }

    public void setValid_timeperiod(String valid_timeperiod) {
        this.valid_timeperiod = valid_timeperiod;
    }

    /**
     * The period is stored as text with no unit or format enforced, and nothing here compares it
     * with dateAdded to decide expiry.
     */
    private String valid_timeperiod;

    public String getTransfer_amount() {
        return transfer_amount;
    }

    public void setTransfer_amount(String transfer_amount) {
        this.transfer_amount = transfer_amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The amount is text, so a caller must parse it before any arithmetic.
     */
    private String transfer_amount;

    private String id;

    public String getSender_otp() {
        return sender_otp;
    }

    public void setSender_otp(String sender_otp) {
        this.sender_otp = sender_otp;
    }

    /**
     * The sender and receiver codes are held side by side as strings; checking user input against
     * them is left to callers.
     */
    private String sender_otp;

    public String getTransaction_fees() {
        return transaction_fees;
    }

    public void setTransaction_fees(String transaction_fees) {
        this.transaction_fees = transaction_fees;
    }

    private String transaction_fees;

    public String getReceiver_otp() {
        return receiver_otp;
    }

    public void setReceiver_otp(String receiver_otp) {
        this.receiver_otp = receiver_otp;
    }

    private String receiver_otp;

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The output includes all thirteen fields, the two one-time codes among them, so it
        // contains everything set on the object. Null fields print as null.
        return "ClassPojo [transaction_fees_paid_by = " + transaction_fees_paid_by + ", trans_id = " + trans_id + ", dateModified = " + dateModified + ", transfer_to = " + transfer_to + ", dateAdded = " + dateAdded + ", transfer_from = " + transfer_from + ", valid_timeperiod = " + valid_timeperiod + ", transfer_amount = " + transfer_amount + ", id = " + id + ", sender_otp = " + sender_otp + ", transaction_fees = " + transaction_fees + ", receiver_otp = " + receiver_otp + ", status = " + status + "]";
    }
}
