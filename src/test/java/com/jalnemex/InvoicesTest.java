/*
 * Drives the invoice screens through their views under Robolectric and checks both what they show
 * and the JSON the backend ends up holding. Each test signs in, reaches the hub from the main
 * screen's invoice row, and then either fills the create screen or reads the hub's tabbed lists.
 * On the create screen, items go in through one bottom sheet and invoice details through another.
 * Rows are read as the party's email and the amount joined by a space, and a row to tap is found
 * by the same text. Switching users means clearing the stored preferences and signing in again.
 */
package com.jalnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.InvoiceApi;
import models.InvoiceSent;
import services.Shared_Preferences_Class;

/** J25-J27: the invoice hub's seven tabs, creating an invoice, the invoice summary; their rules. */
public class InvoicesTest extends AppTest {
    /**
     * Three accounts whose invoices to each other must already exist, such as OLGA's past-due
     * 75.50 invoice to MIA, for the tab assertions to hold.
     */
    private static final String MIA = "mia.invoices@example.com", NOAH = "noah.invoices@example.com";
    private static final String OLGA = "olga.invoices@example.com";
    /**
     * One list id per tab, in tab order: LISTS[tab] is the RecyclerView looked up on that tab's
     * page, so this order must match the constants below and the hub's tab positions.
     */
    private static final int[] LISTS = {R.id.recycler_view_invoice, R.id.recycler_view_invoice_received,
            R.id.recycler_view_invoice_pending, R.id.recycler_view_invoice_recurring, R.id.recycler_view_invoice_paid,
            R.id.recycler_view_invoice_cancel, R.id.recycler_view_invoice_due};
    /**
     * Tab positions, used both for TabLayout.getTabAt and as indexes into LISTS.
     */
    private static final int SENT = 0, RECEIVED = 1, PENDING = 2, RECURRING = 3, PAID = 4, CANCEL = 5, DUE = 6;

    /**
     * Totals worked through: Widget 2 x 10.00 + 2.00 tax = 22.00, Setup 3 x 15.00 - 5 = 40.00,
     * subtotal 62.00, then 62.00 - 1.50 + 4.00 = 64.50 as the grand total.
     */
    @Test
    public void anInvoiceSentWithItemsShowsToBothPartiesWithItsSummary() {
        MainActivity main = signIn(MIA, "mia12345");
        CreateInvoiceActivity create = create(main);
        // 2 x 10.00 with 10% tax: the tax field takes the amount, 2.00
        addItem(create, "Quantity", R.id.btn_add_quantity, "Widget", "Blue", R.id.edt_quantity, "2", R.id.edt_price, "10.00", "0", "2.00");
        addItem(create, "Hours", R.id.btn_add_hours, "Setup", "On site", R.id.edt_hours, "3", R.id.edt_rate, "15.00", "5", "0");
        LocalDate today = LocalDate.now();
        BottomSheetDialog details = details(create, "INV-J26", NOAH);
        pickDate(details, R.id.edt_invoice_date, today);
        pickDate(details, R.id.edt_due_date, today.plusDays(30));
        // With Monthly chosen, the recurring day is picked as a date; with Weekly the same field
        // offers day names instead, as the rules test shows.
        pick(details.findViewById(R.id.auto_recurring_type), "Monthly");
        pickDate(details, R.id.auto_recurring_day, today.plusMonths(1));
        details.findViewById(R.id.btn_save).performClick();
        // Saving the details sheet is what reveals the details block on the create screen.
        assertEquals(View.VISIBLE, create.findViewById(R.id.lay_invoice_details).getVisibility());
        type(create, R.id.edt_other_disc, "1.50");
        type(create, R.id.edt_shipping, "4.00");
        // The count before sending is the index at which stored reads the new entry, given the
        // list grows by one.
        int before = InvoiceApi.invoices(backend).size();

        click(create, R.id.btn_generate_invoice_send);
        assertEquals("Invoice sent to " + NOAH, awaitToast());
        // The screen shows the unpadded 64.5, while the stored total carries two decimals.
        assertEquals("64.5", text(create, R.id.tv_grand_total));
        assertEquals(before + 1, InvoiceApi.invoices(backend).size());
        JsonObject invoice = stored(before);
        assertEquals("INV-J26 " + MIA + " " + NOAH + " 64.50 pending Monthly",
                String.join(" ", str(invoice, "invoice_id"), str(invoice, "from_id"), str(invoice, "to_id"),
                        str(invoice, "total"), str(invoice, "status"), str(invoice, "recurring")));
        assertEquals(today.plusDays(30).toString(), str(invoice, "due_date"));
        assertEquals(today.plusMonths(1).toString(), str(invoice, "recurring_day"));
        JsonArray items = invoice.getAsJsonArray("items");
        assertEquals("Widget 2 10.00 22.00", itemText(items.get(0).getAsJsonObject()));
        // The hours row stores empty quantity and price, so joining the four fields leaves three
        // spaces after the name.
        assertEquals("Setup   40.00", itemText(items.get(1).getAsJsonObject()));

        GenerateInvoiceActivity mias = hub(main);
        // The sender sees the invoice under Sent and Pending, and under Recurring the row names
        // MIA, the sender.
        assertTrue(rows(mias, SENT).contains(NOAH + " 64.50"));
        assertTrue(rows(mias, PENDING).contains(NOAH + " 64.50"));
        assertTrue(rows(mias, RECURRING).contains(MIA + " 64.50"));
        // Clearing the preferences drops MIA's session, so NOAH's sign-in starts from nothing.
        signOut();
        GenerateInvoiceActivity noahs = hub(signIn(NOAH, "noah1234"));
        assertTrue(rows(noahs, RECEIVED).contains(MIA + " 64.50"));
        InvoiceSummaryActivity summary = open(noahs, RECEIVED, MIA + " 64.50");
        assertEquals("INV-J26 " + MIA + " 64.50", text(summary, R.id.tv_invoice_number) + " "
                + text(summary, R.id.tv_invoice_user_email) + " " + text(summary, R.id.tv_grand_total));
        // Summary rows show only the item name and its line total.
        assertEquals(List.of("Widget 22.00", "Setup 40.00"), summaryItems(summary));
    }

    /**
     * Checks each tab against MIA's existing invoices; Received, Paid, Cancel and Due are compared
     * as whole ordered lists, the others only by membership.
     */
    @Test
    public void eachTabListsTheInvoicesOfItsRule() {
        GenerateInvoiceActivity hub = hub(signIn(MIA, "mia12345"));
        List<String> sent = rows(hub, SENT);
        assertTrue(sent.containsAll(List.of(NOAH + " 120.00", OLGA + " 40.00", NOAH + " 25.00")));
        assertFalse(sent.contains(MIA + " 75.50"));
        assertEquals(List.of(OLGA + " 45.00", OLGA + " 18.00", OLGA + " 75.50"), rows(hub, RECEIVED));
        List<String> pending = rows(hub, PENDING);
        assertTrue(pending.contains(NOAH + " 25.00"));
        // Pending leaves out the 120.00 invoice listed under Paid and the 40.00 one listed under
        // Cancel.
        assertFalse(pending.contains(NOAH + " 120.00") || pending.contains(OLGA + " 40.00"));
        // mia's own recurring invoices: the row shows their sender (her); olga's monthly one is not hers
        List<String> recurring = rows(hub, RECURRING);
        assertTrue(recurring.contains(MIA + " 25.00"));
        assertFalse(recurring.contains(OLGA + " 45.00"));
        assertEquals(List.of(NOAH + " 120.00"), rows(hub, PAID));
        assertEquals(List.of(OLGA + " 40.00"), rows(hub, CANCEL));
        // The cancel page is found among the hub's fragments by its type; with a cancelled row
        // listed, its swipe message is expected to stay hidden.
        View page = hub.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof fragments.FragmentCancelInvoice).findFirst().get().getView();
        assertEquals(View.GONE, page.findViewById(R.id.text_swipe_message).getVisibility());
        // received, unpaid and past due: not the paid one, not the one due in 2099
        assertEquals(List.of(OLGA + " 75.50"), rows(hub, DUE));
    }

    @Test
    public void aTappedRowOpensTheSummaryOfThatInvoice() {
        GenerateInvoiceActivity hub = hub(signIn(MIA, "mia12345"));
        InvoiceSummaryActivity monthly = open(hub, RECEIVED, OLGA + " 45.00");
        assertEquals("INV-O-MONTHLY", text(monthly, R.id.tv_invoice_number));
        // The summary receives the whole invoice as a Serializable extra under "invoiceSent", and
        // its id matches the number shown.
        assertEquals("INV-O-MONTHLY", ((InvoiceSent) monthly.getIntent().getSerializableExtra("invoiceSent")).getInvoice_id());
        assertEquals(List.of("Bookkeeping 30.00", "Payroll 15.00"), summaryItems(monthly));
        InvoiceSummaryActivity overdue = open(hub, RECEIVED, OLGA + " 75.50");
        assertEquals("INV-O-OVERDUE " + OLGA + " 75.50", text(overdue, R.id.tv_invoice_number) + " "
                + text(overdue, R.id.tv_invoice_user_email) + " " + text(overdue, R.id.tv_grand_total));
        assertEquals(List.of("Printer paper 75.50"), summaryItems(overdue));
        // the summary names the party the row shows
        assertEquals(NOAH, text(open(hub, PAID, NOAH + " 120.00"), R.id.tv_invoice_user_email));
        InvoiceSummaryActivity cancelled = open(hub, CANCEL, OLGA + " 40.00");
        assertEquals(OLGA, text(cancelled, R.id.tv_invoice_user_email));
        assertEquals(List.of("Site visit 40.00"), summaryItems(cancelled));
        // rows below the first open their own items: mia's sent one to olga, olga's older pending one
        assertEquals(List.of("Site visit 40.00"), summaryItems(open(hub, SENT, OLGA + " 40.00")));
        signOut();
        GenerateInvoiceActivity olgas = hub(signIn(OLGA, "olga1234"));
        // From OLGA's side the same 75.50 invoice is pending, and its row names MIA.
        assertEquals(List.of("Printer paper 75.50"), summaryItems(open(olgas, PENDING, MIA + " 75.50")));
    }

    @Test
    public void itemTotalsEditsAndTheGrandTotalReachTheStandIn() {
        CreateInvoiceActivity create = create(signIn(MIA, "mia12345"));
        // With neither items nor details, one send shows both complaints.
        click(create, R.id.btn_generate_invoice_send);
        assertTrue(ShadowToast.showedToast("No items in list"));
        assertTrue(ShadowToast.showedToast("Please enter Invoice Details..!!"));

        BottomSheetDialog details = details(create, "INV-RULES", NOAH);
        // Before any recurring type is chosen, the recurring day field opens a date picker.
        details.findViewById(R.id.auto_recurring_day).performClick();
        assertTrue(shownDialog(DatePickerDialog.class).isShowing());
        shownDialog(DatePickerDialog.class).dismiss();
        pick(details.findViewById(R.id.auto_recurring_type), "Weekly");
        // Once Weekly is chosen, the same field offers day names.
        pick(details.findViewById(R.id.auto_recurring_day), "Monday");
        details.findViewById(R.id.btn_save).performClick();
        // Clears the toast history so the next wait reads only what the following send shows.
        ShadowToast.reset();
        click(create, R.id.btn_generate_invoice_send);
        // Details alone are not enough: an invoice needs at least one item.
        assertEquals("Please add at least one item", awaitToast());

        // Line total is quantity x price - discount + tax: 2 x 10 - 1 + 2 = 21.0.
        addItem(create, "Quantity", R.id.btn_add_quantity, "Tiles", "", R.id.edt_quantity, "2", R.id.edt_price, "10", "1", "2");
        assertEquals(List.of("21.0"), itemTotals(create));
        // edit the row: 3 x 10 - 1 + 2
        editItem(create, 0, R.id.edt_quantity, "3", R.id.btn_add_quantity);
        assertEquals(List.of("31.0"), itemTotals(create));
        // Amount Only has a single value field, hence second 0 and no value: 50 - 5 + 2 = 47.0.
        addItem(create, "Amount Only", R.id.btn_add_amount, "Fitting", "", R.id.edt_amount, "50", 0, null, "5", "2");
        assertEquals(List.of("31.0", "47.0"), itemTotals(create));
        // Before its edit the hours row is 2 x 20 - 0 + 1 = 41.0.
        addItem(create, "Hours", R.id.btn_add_hours, "Labour", "", R.id.edt_hours, "2", R.id.edt_rate, "20", "0", "1");
        // edited amount and hours rows: 60 - 5 + 2, 3 x 20 + 1
        editItem(create, 1, R.id.edt_amount, "60", R.id.btn_add_amount);
        editItem(create, 2, R.id.edt_hours, "3", R.id.btn_add_hours);
        assertEquals(List.of("31.0", "57.0", "61.0"), itemTotals(create));
        type(create, R.id.edt_other_disc, "5");
        type(create, R.id.edt_shipping, "2.5");
        int before = InvoiceApi.invoices(backend).size();
        click(create, R.id.btn_generate_invoice_send);
        assertEquals("Invoice sent to " + NOAH, awaitToast());
        // Subtotal 31 + 57 + 61 = 149, minus the 5 other discount plus 2.5 shipping gives 146.5.
        assertEquals("146.5", text(create, R.id.tv_grand_total));
        JsonObject invoice = stored(before);
        assertEquals("146.50 149.00 5.00 Weekly Monday", String.join(" ", str(invoice, "total"),
                str(invoice, "subTotal"), str(invoice, "vat"), str(invoice, "recurring"), str(invoice, "recurring_day")));
        // The stored row keeps the typed price text "10" as is, while its total carries two
        // decimals.
        assertEquals("Tiles 3 10 31.00", itemText(invoice.getAsJsonArray("items").get(0).getAsJsonObject()));
    }

    /**
     * Taps the main screen's invoice row and returns the hub screen that tap opens.
     */
    private static GenerateInvoiceActivity hub(MainActivity main) {
        click(main, R.id.lay_invoice_management);
        return next(main, GenerateInvoiceActivity.class);
    }

    /**
     * Each create screen is reached fresh through the hub's create button.
     */
    private static CreateInvoiceActivity create(MainActivity main) {
        GenerateInvoiceActivity hub = hub(main);
        click(hub, R.id.btn_create_invoice);
        return next(hub, CreateInvoiceActivity.class);
    }

    /**
     * commit writes synchronously, so the session is gone before the next sign-in reads the
     * preferences.
     */
    private static void signOut() {
        Shared_Preferences_Class.getEditor(RuntimeEnvironment.getApplication()).clear().commit();
    }

    /** Selects the tab, waits for its list and returns its rows as "party amount". */
    private static List<String> rows(GenerateInvoiceActivity hub, int tab) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(hub, tab)) {
            rows.add(((TextView) row.findViewById(R.id.tv_email)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_amount)).getText());
        }
        return rows;
    }

    /**
     * Selecting the tab and idling lets the pager build that page. The wait then polls until the
     * page fragment has a view and its list has an adapter. The one-slot array lets the lambda
     * store the page, since a lambda can only capture effectively final locals.
     */
    private static List<View> rowViews(GenerateInvoiceActivity hub, int tab) {
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = hub.findViewById(R.id.viewpager);
        View[] page = new View[1];
        await("tab " + tab, () -> (page[0] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()) != null
                && ((RecyclerView) page[0].findViewById(LISTS[tab])).getAdapter() != null);
        return children(page[0].findViewById(LISTS[tab]));
    }

    private static List<View> children(RecyclerView list) {
        // row changes are applied on the next frames (fixed-size lists, item animations)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        laidOut(list);
        // Only child views the list has attached are collected, so items it has not laid out as
        // children are not returned.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add(list.getChildAt(i));
        }
        return views;
    }

    /**
     * The first row whose "party amount" text matches is tapped, and the summary it opens is
     * returned; no match fails the test, naming the row and the tab.
     */
    private static InvoiceSummaryActivity open(GenerateInvoiceActivity hub, int tab, String row) {
        for (View view : rowViews(hub, tab)) {
            if (row.equals(((TextView) view.findViewById(R.id.tv_email)).getText() + " "
                    + ((TextView) view.findViewById(R.id.tv_amount)).getText())) {
                view.performClick();
                return next(hub, InvoiceSummaryActivity.class);
            }
        }
        throw new AssertionError("no row " + row + " in tab " + tab);
    }

    private static List<String> summaryItems(InvoiceSummaryActivity summary) {
        List<String> items = new ArrayList<>();
        for (View row : children(summary.findViewById(R.id.recycler_view_summary_items))) {
            items.add(((TextView) row.findViewById(R.id.tv_item_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_total)).getText());
        }
        return items;
    }

    /** Picks a choice from the field's drop-down list as a tap on that line does. */
    private static void pick(AutoCompleteTextView field, String choice) {
        // The click opens the drop-down, and idling lets it show before the adapter is read.
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter choices = field.getAdapter();
        for (int i = 0; i < choices.getCount(); i++) {
            // Items are compared with String.equals, so the choice must match an adapter item
            // exactly.
            if (choice.equals(choices.getItem(i))) {
                // The list selection only acts on a showing popup, so the popup is reopened if the
                // click left it closed.
                if (!field.isPopupShowing()) {
                    field.showDropDown();
                }
                field.setListSelection(i);
                // performCompletion takes the selected line as a tap would: it replaces the text
                // and runs the field's item-click listener.
                field.performCompletion();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(choice, field.getText().toString());
                return;
            }
        }
        throw new AssertionError("no choice " + choice);
    }

    /**
     * The kind chosen first decides which value fields and add button the sheet uses; second is 0
     * for a kind with a single value field.
     */
    private static void addItem(CreateInvoiceActivity create, String kind, int add, String name, String details,
                                int first, String firstValue, int second, String secondValue, String discount, String tax) {
        pick(create.findViewById(R.id.auto_customise_type), kind);
        click(create, R.id.iv_invoice_items);
        BottomSheetDialog sheet = shownDialog(BottomSheetDialog.class);
        ((TextView) sheet.findViewById(R.id.edt_item_name)).setText(name);
        ((TextView) sheet.findViewById(R.id.edt_item_description)).setText(details);
        ((TextView) sheet.findViewById(first)).setText(firstValue);
        if (second != 0) {
            ((TextView) sheet.findViewById(second)).setText(secondValue);
        }
        ((TextView) sheet.findViewById(R.id.edt_discount)).setText(discount);
        ((TextView) sheet.findViewById(R.id.edt_tax)).setText(tax);
        sheet.findViewById(add).performClick();
        // Idling lets the sheet close and the new row reach the list before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row's edit icon fills the same sheet with that row's values. Only one field is changed,
     * and save must be the add button for the row's kind. There is no idle here, since the next
     * children call idles for a second.
     */
    private static void editItem(CreateInvoiceActivity create, int row, int field, String value, int save) {
        itemRow(create, row).findViewById(R.id.iv_edit).performClick();
        BottomSheetDialog sheet = shownDialog(BottomSheetDialog.class);
        ((TextView) sheet.findViewById(field)).setText(value);
        sheet.findViewById(save).performClick();
    }

    private static View itemRow(CreateInvoiceActivity create, int i) {
        return children(create.findViewById(R.id.recycler_view_items)).get(i);
    }

    private static List<String> itemTotals(CreateInvoiceActivity create) {
        List<String> totals = new ArrayList<>();
        for (View row : children(create.findViewById(R.id.recycler_view_items))) {
            totals.add(((TextView) row.findViewById(R.id.tv_total)).getText().toString());
        }
        return totals;
    }

    /**
     * Leaves the sheet open so the caller can pick dates and a recurrence before tapping save.
     */
    private static BottomSheetDialog details(CreateInvoiceActivity create, String number, String customer) {
        click(create, R.id.iv_invoice_details);
        BottomSheetDialog sheet = shownDialog(BottomSheetDialog.class);
        ((TextView) sheet.findViewById(R.id.edt_invoice_number)).setText(number);
        ((TextView) sheet.findViewById(R.id.edt_email)).setText(customer);
        return sheet;
    }

    private static void pickDate(BottomSheetDialog sheet, int field, LocalDate date) {
        sheet.findViewById(field).performClick();
        DatePickerDialog picker = shownDialog(DatePickerDialog.class);
        // DatePickerDialog months are zero-based, so a March date (month 3) is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's invoice at that index (it hands them over as JSON text). */
    private static JsonObject stored(int index) {
        return JsonParser.parseString(InvoiceApi.invoices(backend).get(index)).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        // Gson's get returns null for a missing key, so a missing field fails here with a
        // NullPointerException.
        return o.get(key).getAsString();
    }

    private static String itemText(JsonObject item) {
        // Joins name, quantity, price and total in that order; empty fields leave adjacent spaces.
        return String.join(" ", str(item, "item_name"), str(item, "quantity"), str(item, "price"), str(item, "total"));
    }
}
