/*
 * Holds one invoice between a sender and a recipient. It covers the parties and wallet, the issue,
 * due, late and recurring dates, the money fields, notes and terms, a decline reason, two separate
 * status fields and a list of Items lines. Every scalar is a String that is stored and returned
 * unchanged. Totals, rates and dates are therefore not parsed, checked or derived from one another
 * here. The class is Serializable, so a whole invoice and its items can be passed as a single
 * object.
 */
package models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also serializes the items list, which works only if each Items element
 * is itself Serializable. With no serialVersionUID declared, changing the field set stops earlier
 * serialized invoices from being read back.
 */
public class InvoiceSent implements Serializable {

    private String from_id;

    private String notes;

    /**
     * The saved, fav and user_notified flags are strings; callers compare their text, and nothing
     * here turns them into booleans.
     */
    private String saved;

    private String logo_path;

    private String userwallet_id;

    private String invoice_file_name;

    private String to_id;

    private String rec_date;

    private String discount;

    private String subTotal;

    private String user_notified;

    private String invoice_date;

    private String next_due_date;

    private String recurring_day;

    /**
     * This is stored independently of subTotal, discount, vat and shipping. Nothing here
     * recomputes it, so changing one of those fields leaves it as it was.
     */
    private String total;

    private String shipping;

    private String terms;

    private String invoice_id;

    private String fav;

    private String id;

    private String user_billing_id;

    private String next_invoice_date;

    private String late_date;

    /**
     * The single item, quantity and unit_price fields sit beside the items list, and this class
     * does not keep the two in step.
     */
    private String item;

    private String quantity;

    /**
     * The rate is text, and no interest is calculated from it or from late_date here.
     */
    private String annum_interest_rate;

    /**
     * The scheduling fields (recurring, recurring_day, rec_date, next_rec_date, next_invoice_date
     * and next_due_date) are stored separately. None of them is advanced from another when the
     * schedule changes.
     */
    private String recurring;

    private String vat;

    private String due_date;

    /**
     * The field and its accessors use this spelling, so callers must use getReferece and
     * setReferece.
     */
    private String referece;

    private String ip_address;

    private String unit_price;

    private String next_rec_date;

    /**
     * The reason is stored as given and nothing clears it when either status changes.
     */
    private String decline_reason;

    /**
     * The list is null until setItems is called. getItems returns the stored list itself, so edits
     * through it change this invoice.
     */
    private ArrayList<Items> items;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * This is independent of invoice_status; each has its own accessors, and setting one leaves
     * the other as it was.
     */
    private String status;

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getInvoice_status() {
        return invoice_status;
    }

    public void setInvoice_status(String invoice_status) {
        this.invoice_status = invoice_status;
    }

    private String invoice_status;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSaved() {
        return saved;
    }

    public void setSaved(String saved) {
        this.saved = saved;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public void setLogo_path(String logo_path) {
        this.logo_path = logo_path;
    }

    public String getUserwallet_id() {
        return userwallet_id;
    }

    public void setUserwallet_id(String userwallet_id) {
        this.userwallet_id = userwallet_id;
    }

    public String getInvoice_file_name() {
        return invoice_file_name;
    }

    public void setInvoice_file_name(String invoice_file_name) {
        this.invoice_file_name = invoice_file_name;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getRec_date() {
        return rec_date;
    }

    public void setRec_date(String rec_date) {
        this.rec_date = rec_date;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getUser_notified() {
        return user_notified;
    }

    public void setUser_notified(String user_notified) {
        this.user_notified = user_notified;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getNext_due_date() {
        return next_due_date;
    }

    public void setNext_due_date(String next_due_date) {
        this.next_due_date = next_due_date;
    }

    public String getRecurring_day() {
        return recurring_day;
    }

    public void setRecurring_day(String recurring_day) {
        this.recurring_day = recurring_day;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_billing_id() {
        return user_billing_id;
    }

    public void setUser_billing_id(String user_billing_id) {
        this.user_billing_id = user_billing_id;
    }

    public String getNext_invoice_date() {
        return next_invoice_date;
    }

    public void setNext_invoice_date(String next_invoice_date) {
        this.next_invoice_date = next_invoice_date;
    }

    public String getLate_date() {
        return late_date;
    }

    public void setLate_date(String late_date) {
        this.late_date = late_date;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAnnum_interest_rate() {
        return annum_interest_rate;
    }

    public void setAnnum_interest_rate(String annum_interest_rate) {
        this.annum_interest_rate = annum_interest_rate;
    }

    public String getRecurring() {
        return recurring;
    }

    public void setRecurring(String recurring) {
        this.recurring = recurring;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getReferece() {
        return referece;
    }

    public void setReferece(String referece) {
        this.referece = referece;
    }

    public String getIp_address() {
        return ip_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getNext_rec_date() {
        return next_rec_date;
    }

    public void setNext_rec_date(String next_rec_date) {
        this.next_rec_date = next_rec_date;
    }

    public String getDecline_reason() {
        return decline_reason;
    }

    public void setDecline_reason(String decline_reason) {
        this.decline_reason = decline_reason;
    }

    public ArrayList<Items> getItems() {
        return items;
    }

    /**
     * This keeps the caller's list reference rather than a copy, so the caller's later changes to
     * that list are seen here.
     */
    public void setItems(ArrayList<Items> items) {
        this.items = items;
    }

    @Override
    public String toString()
    {
        // Every field is printed, items included. Its text comes from ArrayList.toString and
        // therefore from each Items element's toString, and a null list prints as null. The fixed
        // ClassPojo label does not name this class.
        return "ClassPojo [from_id = "+from_id+", notes = "+notes+", saved = "+saved+", logo_path = "+logo_path+", userwallet_id = "+userwallet_id+", invoice_file_name = "+invoice_file_name+", to_id = "+to_id+", rec_date = "+rec_date+", discount = "+discount+", subTotal = "+subTotal+", user_notified = "+user_notified+", invoice_date = "+invoice_date+", next_due_date = "+next_due_date+", recurring_day = "+recurring_day+", total = "+total+", shipping = "+shipping+", terms = "+terms+", invoice_id = "+invoice_id+", fav = "+fav+", id = "+id+", user_billing_id = "+user_billing_id+", next_invoice_date = "+next_invoice_date+", late_date = "+late_date+", item = "+item+", quantity = "+quantity+", annum_interest_rate = "+annum_interest_rate+", recurring = "+recurring+", vat = "+vat+", due_date = "+due_date+", referece = "+referece+", ip_address = "+ip_address+", unit_price = "+unit_price+", next_rec_date = "+next_rec_date+", decline_reason = "+decline_reason+", items = "+items+", status = "+status+", invoice_status = "+invoice_status+"]";
    }
}
