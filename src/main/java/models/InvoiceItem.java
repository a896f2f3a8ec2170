/*
 * Holds one invoice line as plain strings. Nothing here computes or checks a value, so each field
 * keeps exactly the text its setter was given.
 */
package models;

/**
 * One invoice line being built on the create screen. itemType is "Quantity", "Amount Only" or
 * "Hours"; the fields of the other types stay "". Never parsed from JSON.
 */
public class InvoiceItem {

    private String itemType;

    private String item_name;

    private String item_description;

    /**
     * Spelled qantity and reached through getQantity/setQantity. Items uses the same getter name
     * over a field named quantity.
     */
    private String qantity;

    private String price;

    private String discount;

    private String tax;

    /**
     * Stored as given. No method here derives it from price, quantity, discount or tax, so whoever
     * changes those must set it again.
     */
    private String total;

    private String amount;

    private String hours;

    private String rate;

    /**
     * Sets nothing, so every field stays null until its setter runs.
     */
    public InvoiceItem() {
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getQantity() {
        return qantity;
    }

    public void setQantity(String qantity) {
        this.qantity = qantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
