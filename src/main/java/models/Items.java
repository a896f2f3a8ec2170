package models;

import java.io.Serializable;

/**
 * One item inside an invoice of a list response. The fields carry the same keys add_invoice sends
 * for each item. Serializable because it travels in the "list" extra of the summary screen.
 */
public class Items implements Serializable {

    private String item_name;

    private String item_details;

    private String quantity;

    private String discount;

    private String price;

    private String tax;

    private String total;

    public String getName() {
        return item_name;
    }

    public String getDetails() {
        return item_details;
    }

    public String getQantity() {
        return quantity;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPrice() {
        return price;
    }

    public String getTax() {
        return tax;
    }

    public String getTotal() {
        return total;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [item_name = "+item_name+", item_details = "+item_details+", quantity = "+quantity+", discount = "+discount+", price = "+price+", tax = "+tax+", total = "+total+"]";
    }
}
