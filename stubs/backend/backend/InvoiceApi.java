// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/**
 * Invoices: one store of invoices between users named by email (sender from_id, receiver to_id), read by
 * the seven tabs of the invoice hub. Each invoice carries the keys of the app's models.InvoiceSent,
 * its items the keys add_invoice sends (models.Items). Nothing in the app pays or cancels an invoice:
 * paid and cancelled ones come from seed.json's "invoices".
 */
public class InvoiceApi {
    static final String PENDING = "pending", PAID = "paid", CANCELLED = "cancelled";

    /** Every key of an invoice in a reply (models.InvoiceSent), "" unless set. */
    private static final String[] KEYS = {"id", "invoice_id", "from_id", "to_id", "userwallet_id", "invoice_date",
            "next_invoice_date", "due_date", "next_due_date", "late_date", "recurring", "recurring_day", "rec_date",
            "next_rec_date", "subTotal", "discount", "shipping", "vat", "total", "annum_interest_rate", "terms",
            "notes", "referece", "logo_path", "invoice_file_name", "status", "invoice_status", "saved",
            "user_notified", "fav", "user_billing_id", "item", "quantity", "unit_price", "ip_address",
            "decline_reason"};

    private static final Map<Backend, InvoiceApi> APIS = new HashMap<>();

    private final Backend backend;
    private final List<JsonObject> invoices = new ArrayList<>();
    private int nextId = 1;

    private InvoiceApi(Backend b) {
        backend = b;
        JsonElement seeded = b.store().seed("invoices");
        if (seeded != null) {
            for (JsonElement e : seeded.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                copyIfEmpty(o, "next_invoice_date", "invoice_date");
                copyIfEmpty(o, "next_due_date", "due_date");
                copyIfEmpty(o, "next_rec_date", "rec_date");
                copyIfEmpty(o, "invoice_status", "status");
                store(o);
            }
        }
    }

    static void register(Backend b) {
        InvoiceApi api = new InvoiceApi(b);
        synchronized (APIS) {
            APIS.put(b, api);
        }
        // {user_emailaddress, customer_email, invoice_number, dates, recurring_*, other_discount,
        //  shipping_charges, total_amount, interest_rate, notes, terms_condition, refernce, upload_logo,
        //  items: [{item_name, item_details, quantity, discount, price, tax, total}]} -> {status, message, data}
        b.on("add_invoice", api::addInvoice);
        // each tab: {email_id} -> {status, message, data: [invoice, ...]}, newest first
        b.on("get_sent_invoice", call -> api.list(call, (i, me) -> is(i, "from_id", me)));
        b.on("get_receive_invoice", call -> api.list(call, (i, me) -> is(i, "to_id", me)));
        b.on("get_pending_invoice", call -> api.list(call, (i, me) -> is(i, "from_id", me) && is(i, "status", PENDING)));
        b.on("get_recurring_invoice", call -> api.list(call,
                (i, me) -> is(i, "from_id", me) && !i.get("recurring").getAsString().isEmpty()));
        b.on("get_paid_invoice", call -> api.list(call, (i, me) -> is(i, "from_id", me) && is(i, "status", PAID)));
        b.on("cancel_invoice", call -> api.list(call, (i, me) -> is(i, "from_id", me) && is(i, "status", CANCELLED)));
        b.on("receive_overdue_invoice", call -> api.list(call,
                (i, me) -> is(i, "to_id", me) && is(i, "status", PENDING) && overdue(i.get("next_due_date").getAsString())));
    }

    /**
     * The invoices of that backend as JSON text, in the order they were stored (text, since a test's
     * sandbox loads its own Gson classes).
     */
    public static List<String> invoices(Backend b) {
        InvoiceApi api;
        synchronized (APIS) {
            api = APIS.get(b);
        }
        List<String> copies = new ArrayList<>();
        synchronized (b) {
            for (JsonObject o : api.invoices) {
                copies.add(o.toString());
            }
        }
        return copies;
    }

    private JsonObject addInvoice(Call call) {
        Store.User sender = call.store().byEmail(call.str("user_emailaddress"));
        if (sender == null) {
            throw new Refusal("Unknown user");
        }
        String customer = call.str("customer_email").trim();
        if (customer.isEmpty()) {
            throw new Refusal("Please enter customer email");
        }
        if (customer.equalsIgnoreCase(sender.email)) {
            throw new Refusal("Invoice cannot be sent to yourself");
        }
        if (call.str("invoice_number").trim().isEmpty()) {
            throw new Refusal("Please enter invoice number");
        }
        JsonElement sentItems = call.body.get("items");
        if (sentItems == null || !sentItems.isJsonArray() || sentItems.getAsJsonArray().size() == 0) {
            throw new Refusal("Please add at least one item");
        }
        JsonArray items = new JsonArray();
        BigDecimal subTotal = BigDecimal.ZERO;
        BigDecimal vat = BigDecimal.ZERO;
        for (JsonElement e : sentItems.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                throw new Refusal("Invalid item");
            }
            JsonObject sent = e.getAsJsonObject();
            String name = Store.str(sent, "item_name");
            if (name.trim().isEmpty()) {
                throw new Refusal("Please enter item name");
            }
            BigDecimal total = number(Store.str(sent, "total"), "Invalid total of item " + name);
            BigDecimal discount = orZero(Store.str(sent, "discount"), "Invalid discount of item " + name);
            BigDecimal tax = orZero(Store.str(sent, "tax"), "Invalid tax of item " + name);
            String quantity = Store.str(sent, "quantity");
            String price = Store.str(sent, "price");
            // quantity items: quantity x price - discount + tax (hours and amount items carry only their total)
            if (!quantity.trim().isEmpty() || !price.trim().isEmpty()) {
                BigDecimal expected = number(quantity, "Invalid quantity of item " + name)
                        .multiply(number(price, "Invalid price of item " + name)).subtract(discount).add(tax);
                if (differ(expected, total)) {
                    throw new Refusal("Total of item " + name + " does not match its quantity, price, discount and tax");
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("item_name", name);
            item.addProperty("item_details", Store.str(sent, "item_details"));
            item.addProperty("quantity", quantity);
            item.addProperty("discount", Store.str(sent, "discount"));
            item.addProperty("price", price);
            item.addProperty("tax", Store.str(sent, "tax"));
            item.addProperty("total", Store.text(total));
            items.add(item);
            subTotal = subTotal.add(total);
            vat = vat.add(tax);
        }
        BigDecimal otherDiscount = orZero(call.str("other_discount"), "Invalid discount");
        BigDecimal shipping = orZero(call.str("shipping_charges"), "Invalid shipping charges");
        BigDecimal total = number(call.str("total_amount"), "Invalid total amount");
        if (total.signum() < 0) {
            throw new Refusal("Invalid total amount");
        }
        if (differ(subTotal.subtract(otherDiscount).add(shipping), total)) {
            throw new Refusal("Total amount does not match the items, discount and shipping");
        }

        JsonObject invoice = new JsonObject();
        invoice.addProperty("invoice_id", call.str("invoice_number").trim());
        invoice.addProperty("from_id", sender.email);
        invoice.addProperty("to_id", customer);
        invoice.addProperty("userwallet_id", sender.wallet_id);
        invoice.addProperty("invoice_date", call.str("invoice_date"));
        invoice.addProperty("next_invoice_date", call.str("invoice_date"));
        invoice.addProperty("due_date", call.str("due_date"));
        invoice.addProperty("next_due_date", call.str("due_date"));
        invoice.addProperty("recurring", call.str("recurring_type"));
        invoice.addProperty("recurring_day", call.str("recurring_day"));
        invoice.addProperty("rec_date", call.str("recurring_date"));
        invoice.addProperty("next_rec_date", call.str("recurring_date"));
        invoice.addProperty("subTotal", Store.text(subTotal));
        invoice.addProperty("discount", call.str("other_discount"));
        invoice.addProperty("shipping", call.str("shipping_charges"));
        invoice.addProperty("vat", Store.text(vat));
        invoice.addProperty("total", Store.text(total));
        invoice.addProperty("annum_interest_rate", call.str("interest_rate"));
        invoice.addProperty("terms", call.str("terms_condition"));
        invoice.addProperty("notes", call.str("notes"));
        invoice.addProperty("referece", call.str("refernce"));
        invoice.addProperty("status", PENDING);
        invoice.addProperty("invoice_status", PENDING);
        invoice.add("items", items);
        JsonObject stored = store(invoice);
        if (!call.str("upload_logo").trim().isEmpty()) {
            stored.addProperty("logo_path", "uploads/invoice_logo_" + stored.get("id").getAsString() + ".jpg");
        }
        return Call.ok("Invoice sent to " + customer, stored.deepCopy());
    }

    /** The invoices the tab's rule keeps for the user named by email_id. */
    private JsonObject list(Call call, BiPredicate<JsonObject, String> rule) {
        String email = call.str("email_id").trim();
        if (email.isEmpty()) {
            throw new Refusal("Please enter email id");
        }
        if (call.store().byEmail(email) == null) {
            throw new Refusal("Unknown user");
        }
        JsonArray data = new JsonArray();
        for (int i = invoices.size() - 1; i >= 0; i--) {
            if (rule.test(invoices.get(i), email)) {
                data.add(invoices.get(i).deepCopy());
            }
        }
        return Call.ok(data.size() == 0 ? "No invoices found" : "Invoices found", data);
    }

    private JsonObject store(JsonObject invoice) {
        invoice.addProperty("id", String.valueOf(nextId++));
        for (String key : KEYS) {
            if (!invoice.has(key) || invoice.get(key).isJsonNull()) {
                invoice.addProperty(key, "");
            }
        }
        if (!invoice.has("items") || !invoice.get("items").isJsonArray()) {
            invoice.add("items", new JsonArray());
        }
        invoices.add(invoice);
        return invoice;
    }

    private static boolean is(JsonObject invoice, String key, String value) {
        return invoice.get(key).getAsString().equalsIgnoreCase(value);
    }

    /** A due date (yyyy-MM-dd) before today; an empty or unreadable date is never overdue. */
    static boolean overdue(String dueDate) {
        try {
            return LocalDate.parse(dueDate.trim()).isBefore(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static void copyIfEmpty(JsonObject o, String to, String from) {
        if ((!o.has(to) || o.get(to).getAsString().isEmpty()) && o.has(from)) {
            o.add(to, o.get(from));
        }
    }

    private static BigDecimal number(String value, String refusal) {
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(refusal);
        }
    }

    private static BigDecimal orZero(String value, String refusal) {
        return value.trim().isEmpty() ? BigDecimal.ZERO : number(value, refusal);
    }

    /** Apart by a cent or more (the app sums doubles). */
    private static boolean differ(BigDecimal a, BigDecimal b) {
        return a.subtract(b).abs().compareTo(new BigDecimal("0.01")) >= 0;
    }
}
