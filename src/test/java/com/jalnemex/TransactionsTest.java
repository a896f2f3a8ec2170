/*
 * Robolectric tests of TransactionsListActivity in its all, cash, wallet and bank modes, and of
 * the row adapters behind it. The screen tests sign in a seeded user, reach the list through open,
 * and compare the laid-out rows and the totals labels with what entries rebuilds directly from the
 * backend store's transaction log. Pulls go through the SwipeRefreshLayout, and each test waits
 * for the refresh indicator to stop. The last two tests use no screen: they sort TransactionData
 * directly and drive AllTransactionAdapter and the other adapters on a bare RecyclerView or
 * ViewHolder to check day headers and row reuse.
 */
package com.jalnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.AllTransactionAdapter;
import adapters.CashTransactionsAdapter;
import adapters.TransactionsAdapter;
import adapters.WalletTransactionsAdapter;
import backend.Store;
import models.Cash;
import models.TransactionData;
import models.TransactionsNew;
import models.Wallet;
import services.Application_Constants;
import services.Shared_Preferences_Class;
import services.Utility;

/** J15: the all, cash, wallet and bank transaction lists, opened from the drawer, with totals and pull to refresh. */
public class TransactionsTest extends AppTest {
    /**
     * Credentials of backend users with different histories: PIA is used for the all, wallet and
     * bank lists, RAVI for the cash list, and SARA where every list loads empty.
     */
    private static final String PIA = "pia.transactions@example.com", PIA_PASSWORD = "pia12345";
    private static final String RAVI = "ravi.transactions@example.com", RAVI_PASSWORD = "ravi1234";
    private static final String SARA = "sara.transactions@example.com", SARA_PASSWORD = "sara1234";

    @Test
    public void theAllListShowsEveryEntryOfTheUserNewestFirstUnderDayHeaders() {
        MainActivity main = signIn(PIA, PIA_PASSWORD);
        TransactionsListActivity list = open(main, R.id.lay_all_transaction);
        assertEquals("All Transactions", title(list));
        List<View> rows = rows(list);

        // The entries are filtered by the store's userId "501" with a null kind, which keeps both
        // cash and non-cash entries; their count must equal the row count.
        List<Store.Transaction> entries = entries("501", null);
        assertEquals(entries.size(), rows.size());
        Utility utility = new Utility(list);
        String above = "";
        for (int i = 0; i < rows.size(); i++) {
            Store.Transaction t = entries.get(i);
            View row = rows.get(i);
            // The expected header is the stored time written as dd MMM yyyy, the same format the
            // all list uses for its day headers.
            String day = utility.convertStringDateToAnotherStringDate(t.date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
            assertEquals(t.description, rowText(row, R.id.tv_description));
            // An entry counts as a credit whenever its credit is non-zero; the sign and the amount
            // are then taken from the credit, otherwise from the debit.
            boolean credit = t.credit.signum() != 0;
            assertEquals(credit ? "+" : "-", rowText(row, R.id.tv_sign));
            assertEquals(Store.text(credit ? t.credit : t.debit), rowText(row, R.id.tv_amount));
            // The day header tv_date is visible exactly when this row's day differs from the row
            // above; above starts empty, so the first row always shows it.
            assertEquals(!day.equals(above), row.findViewById(R.id.tv_date).getVisibility() == View.VISIBLE);
            above = day;
        }
        // Pia's seeded days: the newest row heads its day, the one under it on the same day has no header
        assertEquals("05 Feb 2024", rowText(rows.get(0), R.id.tv_date));
        assertEquals("Bus pass", rowText(rows.get(0), R.id.tv_description));
        assertEquals("08:20 AM", rowText(rows.get(0), R.id.tv_time));
        assertEquals("03 Feb 2024", rowText(rows.get(1), R.id.tv_date));
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.tv_date).getVisibility());
        // The all list hides tv_cash_in_hand; the cash list uses that label for the cash total and
        // the bank list for its Coming soon text.
        assertEquals(View.GONE, list.findViewById(R.id.tv_cash_in_hand).getVisibility());
    }

    @Test
    public void aCashEntryFromTheDashboardShowsInTheCashListAndMovesTheTotals() {
        MainActivity main = signIn(RAVI, RAVI_PASSWORD);
        Store.User ravi = backend.store().byEmail(RAVI);
        TransactionsListActivity list = open(main, R.id.lay_cash_transaction);
        assertEquals("Cash Transactions", title(list));
        // The starting row count is kept so the later pull can be checked for exactly one extra
        // row.
        int before = rows(list).size();
        assertEquals(entries("502", true).size(), before);
        double debit = total(list, R.id.tv_debit_total), credit = total(list, R.id.tv_credit_total);
        double inHand = total(list, R.id.tv_cash_in_hand);
        // The in-hand label must equal the user's stored cash balance before anything changes.
        assertEquals(ravi.cash.doubleValue(), inHand, 0.001);
        for (View row : rows(list)) {
            assertFalse(rowText(row, R.id.tv_transaction_type).isEmpty());
        }

        // a cash income through the dashboard's dialog, then a pull on the open list
        click(main, R.id.btn_cash_income);
        AlertDialog dialog = shownDialog(AlertDialog.class);
        AutoCompleteTextView category = dialog.findViewById(R.id.auto_category);
        // The category dropdown fills in asynchronously, so the test waits for it to have entries
        // before typing Salary.
        await("the categories", () -> category.getAdapter() != null && category.getAdapter().getCount() > 0);
        ((TextView) dialog.findViewById(R.id.edt_amount)).setText("42.50");
        category.setText("Salary");
        ((TextView) dialog.findViewById(R.id.edt_description)).setText("Weekend shift");
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_add).performClick();
        assertEquals("Cash income added successfully", awaitToast());
        // entries puts the newest first, so index 0 is the income just recorded; its id and date
        // are what the refreshed row must show.
        Store.Transaction added = entries("502", true).get(0);

        // The pull reloads the list that is still open, and the await requires exactly one more
        // row than before.
        pull(list);
        await("the new row", () -> rows(list).size() == before + 1);
        View first = rows(list).get(0);
        assertEquals(added.id, rowText(first, R.id.tv_lbl_id));
        assertEquals("42.50", rowText(first, R.id.tv_credit));
        assertEquals(View.VISIBLE, first.findViewById(R.id.lay_credit).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.lay_debit).getVisibility());
        assertEquals("Cash income", rowText(first, R.id.tv_transaction_type));
        // Cash rows show the date as dd-MM-yyyy, unlike the all list's dd MMM yyyy headers.
        assertEquals(new Utility(list).convertStringDateToAnotherStringDate(added.date, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy"),
                rowText(first, R.id.tv_date));
        // An income of 42.50 leaves the debit total unchanged and adds 42.5 to both the credit
        // total and the cash in hand; the next check ties that label to the store's updated
        // balance as well.
        assertEquals(debit, total(list, R.id.tv_debit_total), 0.001);
        assertEquals(credit + 42.5, total(list, R.id.tv_credit_total), 0.001);
        assertEquals(inHand + 42.5, total(list, R.id.tv_cash_in_hand), 0.001);
        assertEquals(ravi.cash.doubleValue(), total(list, R.id.tv_cash_in_hand), 0.001);
        // The refresh indicator must have stopped once the reload finished.
        assertFalse(refreshing(list));
    }

    @Test
    public void theWalletListShowsEveryMovementOfTheWalletButNoCash() {
        MainActivity main = signIn(PIA, PIA_PASSWORD);
        Store.User pia = backend.store().byEmail(PIA);
        TransactionsListActivity list = open(main, R.id.lay_wallet_transaction);
        assertEquals("Wallet Transactions", title(list));
        List<View> rows = rows(list);

        // A false kind keeps the entries that are not cash, which are the wallet's movements.
        List<Store.Transaction> entries = entries("501", false);
        assertEquals(entries.size(), rows.size());
        BigDecimal debit = BigDecimal.ZERO, credit = BigDecimal.ZERO;
        for (int i = 0; i < rows.size(); i++) {
            Store.Transaction t = entries.get(i);
            assertEquals(t.id, rowText(rows.get(i), R.id.tv_lbl_id));
            boolean isCredit = t.credit.signum() != 0;
            // Credit entries must show their amount in tv_credit and debit entries in tv_debit.
            assertEquals(Store.text(isCredit ? t.credit : t.debit), rowText(rows.get(i), isCredit ? R.id.tv_credit : R.id.tv_debit));
            assertFalse(rowText(rows.get(i), R.id.tv_transaction_type).startsWith("Cash"));
            debit = debit.add(t.debit);
            credit = credit.add(t.credit);
        }
        // The wallet entries are strictly fewer than all of the user's entries, so this user does
        // have cash entries, and the list must leave them out.
        assertTrue(entries.size() < entries("501", null).size());
        assertEquals(debit.doubleValue(), total(list, R.id.tv_debit_total), 0.001);
        assertEquals(credit.doubleValue(), total(list, R.id.tv_credit_total), 0.001);
        // every movement of the wallet is listed, so the totals add up to the balance
        assertEquals(pia.wallet, Store.money(credit.subtract(debit)));
        assertEquals(View.GONE, list.findViewById(R.id.tv_cash_in_hand).getVisibility());
    }

    @Test
    public void theBankListSaysComingSoonAndAPullStops() {
        MainActivity main = signIn(PIA, PIA_PASSWORD);
        TransactionsListActivity list = open(main, R.id.lay_bank_transaction);
        assertEquals("Bank Transactions", title(list));
        // The bank list hides the recycler and reuses tv_cash_in_hand for its message.
        assertEquals(View.GONE, list.findViewById(R.id.report_list_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_cash_in_hand).getVisibility());
        assertEquals("Coming soon", text(list, R.id.tv_cash_in_hand));

        // The label is cleared first, so the await below passes only once the pull writes Coming
        // soon again and the indicator has stopped.
        type(list, R.id.tv_cash_in_hand, "");
        pull(list);
        await("the pull to end", () -> "Coming soon".equals(text(list, R.id.tv_cash_in_hand)) && !refreshing(list));
    }

    @Test
    public void emptyAndFailedLoadsShowTheirMessageAndPullsStop() {
        MainActivity main = signIn(SARA, SARA_PASSWORD);
        List<TransactionsListActivity> lists = new ArrayList<>();
        // Each of the three loading lists is opened in turn: the swipe message replaces the
        // recycler, and the debit total stays empty because no totals are computed.
        for (int entry : new int[] {R.id.lay_all_transaction, R.id.lay_cash_transaction, R.id.lay_wallet_transaction}) {
            TransactionsListActivity list = open(main, entry);
            lists.add(list);
            await("the swipe message", () -> list.findViewById(R.id.text_swipe_message).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.findViewById(R.id.report_list_recycler_view).getVisibility());
            assertEquals("", text(list, R.id.tv_debit_total));

            // the all list's stand-in refuses an empty list; cash and wallet answer with none
            list.findViewById(R.id.text_swipe_message).setVisibility(View.GONE);
            pull(list);
            await("the pull to end", () -> list.findViewById(R.id.text_swipe_message).getVisibility() == View.VISIBLE
                    && !refreshing(list));
        }

        // the stand-in no longer knows the stored user: every load is refused
        Shared_Preferences_Class.writeString(main, "userID", "999999");
        // lists.get(0) is the all list, opened first, so only the cash and wallet lists are
        // expected to toast the refusal; every pull must still stop refreshing.
        for (TransactionsListActivity list : lists) {
            ShadowToast.reset();
            pull(list);
            await("the refused pull to end", () -> !refreshing(list));
            if (list != lists.get(0)) {
                assertEquals("Unknown user", awaitToast());
            }
        }
    }

    @Test
    public void rowsSortNewestFirstByTimeAndHeadersFollowTheRowAboveWhileScrolling() {
        // "01 Mar 2024" sorts before "02 Jan 2024" as text: the order must come from the time
        String[] times = {"2024-01-02 08:00:00", "2024-03-01 09:00:00", "2024-01-02 18:30:00", "2024-02-10 12:00:00",
                "2024-03-01 18:00:00", "2024-01-02 12:00:00", "2024-02-10 07:00:00", "2024-03-01 12:00:00",
                "2024-01-02 09:00:00", "2024-02-10 21:00:00", "2024-03-01 07:30:00", "2024-02-10 16:00:00"};
        // The twelve times cover three days with four times each, shuffled, so the order can only
        // come from the full time; each row's date field is set to the header text the adapter
        // must show.
        Utility utility = new Utility(RuntimeEnvironment.getApplication());
        ArrayList<TransactionData> data = new ArrayList<>();
        for (String time : times) {
            JsonObject json = new JsonObject();
            json.addProperty("transaction_dateTime", time);
            json.addProperty("Descripation", time);
            json.addProperty("credit_amount", "5.00");
            json.addProperty("debit_amount", "0");
            TransactionData row = new Gson().fromJson(json, TransactionData.class);
            row.setDate(utility.convertStringDateToAnotherStringDate(time, "yyyy-MM-dd hh:mm:ss", "dd MMM yyyy"));
            data.add(row);
        }
        data.sort(TransactionData.NewestFirstComparator);
        for (int i = 1; i < data.size(); i++) {
            // The strict comparison also proves that no two times are equal; the fixed-width
            // yyyy-MM-dd time text sorts as text in the same order as the times themselves.
            assertTrue(data.get(i - 1).getTransaction_dateTime().compareTo(data.get(i).getTransaction_dateTime()) > 0);
        }
        // The newest day, 01 Mar 2024, comes first and the oldest, 02 Jan 2024, comes last.
        assertEquals("01 Mar 2024", data.get(0).getDate());
        assertEquals("02 Jan 2024", data.get(data.size() - 1).getDate());

        RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
        recycler.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        recycler.setAdapter(new AllTransactionAdapter(RuntimeEnvironment.getApplication(), data, Application_Constants.ALL_TRANSACTIONS));
        // Measuring and laying out at a fixed 320 by 150 gives the RecyclerView real child views
        // without an activity.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 320, 150);
        checkHeaders(recycler, data);
        // down to the end, then back up a little at a time: rows are bound again in reverse
        for (int i = 0; i < 40; i++) {
            recycler.scrollBy(0, 40);
        }
        checkHeaders(recycler, data);
        // Scrolling back up 15 pixels at a time binds rows one by one at the top edge, where each
        // header must be worked out from the row above even though that row is not shown; the
        // limit of 500 steps bounds the loop.
        for (int i = 0; i < 500 && recycler.canScrollVertically(-1); i++) {
            recycler.scrollBy(0, -15);
            checkHeaders(recycler, data);
        }
        // The loop ends only at the top, so the first child must be adapter position 0.
        assertEquals(0, recycler.getChildAdapterPosition(recycler.getChildAt(0)));
    }

    @Test
    public void aReusedRowShowsTheDebitOfAnEntryWithBothAmountsAndNoDateForAnEntryWithNone() {
        // as the list screen gets them: the second entry has both amounts and no time
        String entries = "[{\"transaction_dateTime\": \"2024-02-01 09:30:00\", \"date\": \"01 Feb 2024\", \"credit_amount\": \"500.00\", \"debit_amount\": \"0\"},"
                + " {\"date\": \"\", \"credit_amount\": \"12.00\", \"debit_amount\": \"7.00\"}]";
        // The first entry is a credit with a time. The second has both amounts, no
        // transaction_dateTime and an empty date, and it is bound into the holder that held the
        // first, so every field it sets must replace the old value.
        Context app = RuntimeEnvironment.getApplication();
        int type = Application_Constants.ALL_TRANSACTIONS;
        View all = rebound(new AllTransactionAdapter(app, parse(entries, TransactionData.class), type));
        // With both amounts set, the all adapter shows the debit, with the sign - and 7.00, and
        // clears the time left over from the first entry.
        assertEquals("-", rowText(all, R.id.tv_sign));
        assertEquals("7.00", rowText(all, R.id.tv_amount));
        assertEquals("", rowText(all, R.id.tv_time));
        // Each of the other three adapters reads the same JSON into its own model and must show
        // only the debit layout, with 7.00 and an empty date.
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(new TransactionsAdapter(app, parse(entries, TransactionsNew.class), type),
                new WalletTransactionsAdapter(app, parse(entries, Wallet.class), type), new CashTransactionsAdapter(app, parse(entries, Cash.class), type))) {
            View row = rebound(adapter);
            assertEquals(View.GONE, row.findViewById(R.id.lay_credit).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.lay_debit).getVisibility());
            assertEquals("7.00", rowText(row, R.id.tv_debit));
            assertEquals("", rowText(row, R.id.tv_date));
        }
    }

    /** Binds the first entry to a new row, then the second to that same row, as a scrolled list reuses it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View rebound(RecyclerView.Adapter adapter) {
        // The FrameLayout only serves as the parent for inflating the row; view type 0 is passed
        // to every adapter alike.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    private static <T> ArrayList<T> parse(String json, Class<T> type) {
        // TypeToken.getParameterized builds the ArrayList<T> type at run time, which Gson needs
        // because T is erased.
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    /** Each shown row has a header (its day) exactly when its day differs from the row above it. */
    private static void checkHeaders(RecyclerView recycler, List<TransactionData> data) {
        assertTrue(recycler.getChildCount() > 0);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            int position = recycler.getChildAdapterPosition(row);
            // Position 0 always has a header; any other row has one when its date text differs
            // from the entry before it in data.
            boolean header = position == 0 || !data.get(position).getDate().equals(data.get(position - 1).getDate());
            TextView date = row.findViewById(R.id.tv_date);
            assertEquals("row " + position, header, date.getVisibility() == View.VISIBLE);
            if (header) {
                assertEquals(data.get(position).getDate(), date.getText().toString());
            }
        }
    }

    /** Opens the drawer's transactions entry, then the list entry, and waits for the list to load. */
    private static TransactionsListActivity open(MainActivity main, int entry) {
        // The submenu is clicked only while hidden, so repeated calls from one test leave it open,
        // and the assertion confirms it is shown before the entry is clicked.
        if (main.findViewById(R.id.lay_sub_transaction).getVisibility() == View.GONE) {
            click(main, R.id.lay_transactions);
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_sub_transaction).getVisibility());
        click(main, entry);
        TransactionsListActivity list = next(main, TransactionsListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.report_list_recycler_view);
        // A load can end in three ways: the adapter is set, the swipe message appears, or the bank
        // list shows Coming soon.
        await("the list", () -> recycler.getAdapter() != null
                || list.findViewById(R.id.text_swipe_message).getVisibility() == View.VISIBLE
                || "Coming soon".equals(text(list, R.id.tv_cash_in_hand)));
        return list;
    }

    /** The list's row views after a layout pass, top to bottom. */
    private static List<View> rows(TransactionsListActivity list) {
        // Only the views currently attached as the RecyclerView's children are returned.
        RecyclerView recycler = laidOut(list.findViewById(R.id.report_list_recycler_view));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    /** The user's log entries as the lists show them: newest first, the later recorded first on a tie. */
    private static List<Store.Transaction> entries(String userId, Boolean cash) {
        List<Store.Transaction> entries = new ArrayList<>();
        for (Store.Transaction t : backend.store().transactions) {
            // A null cash keeps every kind; otherwise true keeps the cash entries and false the
            // rest, and the Boolean is unboxed for the == comparison.
            if (t.userId.equals(userId) && (cash == null || cash == t.kind.equals("cash"))) {
                // Inserting at index 0 reverses the log, so later-recorded entries come first;
                // List.sort is stable, so that reversed order survives among entries with equal
                // dates.
                entries.add(0, t);
            }
        }
        // Dates are yyyy-MM-dd HH:mm:ss text, so comparing b with a as strings gives the newest
        // first.
        entries.sort((a, b) -> b.date.compareTo(a.date));
        return entries;
    }

    private static void pull(TransactionsListActivity list) {
        pull((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh_layout));
    }

    private static boolean refreshing(TransactionsListActivity list) {
        return ((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh_layout)).isRefreshing();
    }

    /** The number after ": " in a totals label such as "Total Debit: 15.0". */
    private static double total(TransactionsListActivity list, int id) {
        String label = text(list, id);
        // For "Total Debit: 15.0", indexOf finds ": " at 11, and the text from index 13 parses to
        // 15.0; a label without ": " gives -1, so parsing starts at index 1.
        return Double.parseDouble(label.substring(label.indexOf(": ") + 2));
    }

    private static String title(android.app.Activity screen) {
        // String.valueOf turns a missing title into the text "null", so the assertion fails
        // instead of throwing.
        return String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
    }
}
