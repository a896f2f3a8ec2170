/*
 * Robolectric UI tests for the dashboard and the screens reached from it, each run as a signed-in
 * seeded user against an in-process backend. They check the balances and the income and expense
 * chart, the cash income and expense dialogs and their effect on the Store, and the activity that
 * each menu row starts. They also cover the screen kept through a recreation, the calendar, QR and
 * wire transfer screens, and the axis label formatter on its own. Store values are read before an
 * action and compared after it. startedBy takes the next started activity from the shadow's queue,
 * so each row check sees only its own click.
 */
package com.jalnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import backend.Store;
import fragments.FragmentCalendar;
import fragments.FragmentSendMoney;
import services.IndexAxisValueFormatter;

/** J9-J14: the dashboard, the add and send money menus, currency, calendar, QR code, wire transfer. */
public class DashboardTest extends AppTest {
    /**
     * Lena's balances are changed by the cash tests; Omar is used only for the chart, so his
     * seeded cash book stays as given.
     */
    private static final String LENA = "lena.dashboard@example.com", LENA_PASSWORD = "lena1234";
    private static final String OMAR = "omar.dashboard@example.com", OMAR_PASSWORD = "omar1234";

    @Test
    public void dashboardShowsBalancesAndTheChartAndOpensCardsAndBanks() {
        MainActivity main = signIn(OMAR, OMAR_PASSWORD);
        Store.User omar = backend.store().byEmail(OMAR);
        // The chart is read only after both balances show the Store's figures.
        awaitBalances(main, omar);
        LineChart chart = main.findViewById(R.id.line_chart);
        await("the chart", () -> chart.getData() != null);

        // Omar's seeded cash book, grouped per month (the dashboard sends an empty graph_filter)
        List<LineDataSet> sets = chart.getData().getDataSets();
        assertEquals("Income", sets.get(0).getLabel());
        assertEquals("Expenses", sets.get(1).getLabel());
        // Four monthly points per set, income then expenses, read as y-values in order.
        assertEquals("[0.0, 150.0, 0.0, 80.0]", ys(sets.get(0)));
        assertEquals("[5.0, 30.0, 20.0, 0.0]", ys(sets.get(1)));
        // The x labels run from 01/12/2023 at index 0 to 01/03/2024 at index 3, so the four points
        // are December to March.
        ValueFormatter labels = chart.getXAxis().getValueFormatter();
        assertEquals("01/12/2023", labels.getFormattedValue(0));
        assertEquals("01/03/2024", labels.getFormattedValue(3));

        // Manage card and lost card open the same card list screen.
        click(main, R.id.btn_manage_card);
        assertEquals(CreditCardDetailsActivity.class.getName(), startedBy(main));
        click(main, R.id.btn_lost_card);
        assertEquals(CreditCardDetailsActivity.class.getName(), startedBy(main));
        click(main, R.id.btn_manage_bank);
        assertEquals(ManageBankActivity.class.getName(), startedBy(main));
    }

    @Test
    public void aCashExpenseLowersCashInHand() {
        MainActivity main = signIn(LENA, LENA_PASSWORD);
        Store.User lena = backend.store().byEmail(LENA);
        // Both balances are kept, because an expense must lower cash in hand and leave the wallet
        // alone.
        BigDecimal cash = lena.cash, wallet = lena.wallet;
        awaitBalances(main, lena);

        click(main, R.id.btn_cash_expense);
        AlertDialog dialog = shownDialog(AlertDialog.class);
        fill(dialog, R.id.auto_expense_category, "12.50", "Groceries", "Market stall");
        assertEquals("Cash expense added successfully", awaitToast());
        assertFalse(dialog.isShowing());

        assertEquals(cash.subtract(new BigDecimal("12.50")), lena.cash);
        assertEquals(wallet, lena.wallet);
        // The newest cash entry of user 401 must record 12.50 as a debit, no credit, the
        // description, and the category's id.
        Store.Transaction entry = lastCashEntry("401");
        assertEquals("12.50", Store.text(entry.debit));
        assertEquals("0.00", Store.text(entry.credit));
        assertEquals("Market stall", entry.description);
        assertEquals("11", entry.extra.get("categoryID"));

        // Returning to the dashboard makes it load again, so the shown cash in hand must match the
        // Store's new figure.
        reopenDashboard(main);
        await("the new cash in hand", () -> text(main, R.id.tv_total_balance).equals(Store.text(lena.cash)));
    }

    @Test
    public void aCashIncomeRaisesCashInHand() {
        MainActivity main = signIn(LENA, LENA_PASSWORD);
        Store.User lena = backend.store().byEmail(LENA);
        BigDecimal cash = lena.cash, wallet = lena.wallet;
        awaitBalances(main, lena);

        click(main, R.id.btn_cash_income);
        AlertDialog dialog = shownDialog(AlertDialog.class);
        // An amount typed as 40 is stored and checked as 40.00.
        fill(dialog, R.id.auto_category, "40", "Sales", "Sold a lamp");
        assertEquals("Cash income added successfully", awaitToast());

        assertEquals(cash.add(new BigDecimal("40.00")), lena.cash);
        assertEquals(wallet, lena.wallet);
        Store.Transaction entry = lastCashEntry("401");
        assertEquals("40.00", Store.text(entry.credit));
        assertEquals("Sold a lamp", entry.description);
        assertEquals("2", entry.extra.get("categoryID"));

        reopenDashboard(main);
        await("the new cash in hand", () -> text(main, R.id.tv_total_balance).equals(Store.text(lena.cash)));
    }

    @Test
    public void refusedCashEntriesShowTheMessageAndChangeNothing() {
        MainActivity main = signIn(LENA, LENA_PASSWORD);
        Store.User lena = backend.store().byEmail(LENA);
        BigDecimal cash = lena.cash;
        // The log size is kept so every refused entry can be shown to add nothing.
        int entries = backend.store().transactions.size();
        awaitBalances(main, lena);

        click(main, R.id.btn_cash_expense);
        // A zero amount and a negative one are both refused with the same message.
        fill(shownDialog(AlertDialog.class), R.id.auto_expense_category, "0", "Groceries", "");
        assertEquals("Please enter a valid amount", awaitToast());

        click(main, R.id.btn_cash_expense);
        fill(shownDialog(AlertDialog.class), R.id.auto_expense_category, "-3", "Groceries", "");
        assertEquals("Please enter a valid amount", awaitToast());

        // a title that is no income category (here an expense one) sends an empty id
        click(main, R.id.btn_cash_income);
        fill(shownDialog(AlertDialog.class), R.id.auto_category, "25", "Groceries", "");
        assertEquals("Please select a valid category", awaitToast());

        assertEquals(cash, lena.cash);
        assertEquals(entries, backend.store().transactions.size());
    }

    /**
     * Each menu row is clicked in turn, and the activity class that click starts is compared.
     */
    @Test
    public void theAddMoneyMenuOpensEachScreen() {
        MainActivity main = signIn(LENA, LENA_PASSWORD);
        click(main, R.id.lay_add_money);
        assertEquals("Add Money", title(main));
        assertEquals(CreateVoucherActivity.class.getName(), row(main, R.id.lay_e_voucher));
        assertEquals(CreditCardDetailsActivity.class.getName(), row(main, R.id.lay_credit_card));
        assertEquals(ManageBankActivity.class.getName(), row(main, R.id.lay_ach));
        assertEquals(WireTransferActivity.class.getName(), row(main, R.id.lay_wire_transfer));
        assertEquals(QRCodeActivity.class.getName(), row(main, R.id.lay_qr_code));
    }

    @Test
    public void theSendMoneyMenuOpensEachScreen() {
        MainActivity main = signIn(LENA, LENA_PASSWORD);
        click(main, R.id.lay_send_money);
        assertEquals("Send Money", title(main));
        assertEquals(ReadNfcTagActivity.class.getName(), row(main, R.id.lay_nfc_transfer));
        assertEquals(TapDeviceActivity.class.getName(), row(main, R.id.lay_bank_device));
        assertEquals(EWalletTransferMenu.class.getName(), row(main, R.id.lay_wallet_transfer));
        assertEquals(EMailTransferActivity.class.getName(), row(main, R.id.lay_email_address));
        assertEquals(ManageBankBeneficiaryActivity.class.getName(), row(main, R.id.lay_bank_account));
        assertEquals(FBFriendTransferActivity.class.getName(), row(main, R.id.lay_fb_friends));
        assertEquals(ManageEscrowActivity.class.getName(), row(main, R.id.lay_escrow_setup));

        // a configuration change (another language, say) recreates the screen: the menu stays, above the dashboard
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        click(shown.get(), R.id.lay_send_money);
        MainActivity recreated = shown.recreate().get();
        assertTrue(recreated.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FragmentSendMoney);
        // The menu fragment stays in the frame with one back stack entry, so Back still returns to
        // the dashboard.
        assertEquals(1, recreated.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void currencyConversionPostsTheCurrencyList() {
        MainActivity main = signIn(LENA, LENA_PASSWORD);
        // Earlier toasts are cleared so awaitToast reads the reply to this screen's request.
        ShadowToast.reset();
        click(main, R.id.lay_currency);
        assertEquals("Currency Conversion", title(main));
        // the screen's own answer to a Success reply
        assertEquals("hi", awaitToast());
    }

    @Test
    public void theCalendarShowsAMonth() {
        MainActivity main = signIn(LENA, LENA_PASSWORD);
        click(main, R.id.lay_calender);
        // Flushing the transaction puts the calendar fragment into the frame before it is looked
        // up.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FragmentCalendar);
        assertEquals("Calendar", title(main));
        CalendarView calendar = main.findViewById(R.id.calendar_view);
        assertTrue(calendar.isShown());
    }

    @Test
    public void theQrCodeScreenShowsTheUsersCodeFromTheStandIn() {
        MainActivity main = signIn(LENA, LENA_PASSWORD);
        click(main, R.id.lay_add_money);
        click(main, R.id.lay_qr_code);
        QRCodeActivity qr = next(main, QRCodeActivity.class);
        assertEquals("QR Code", title(qr));
        assertEquals(backend.store().byEmail(LENA).wallet_id, text(qr, R.id.tv_wallet_id));
        ImageView image = qr.findViewById(R.id.iv_qr_code);
        // The image loads after the screen opens, so the test waits for a bitmap before checking
        // its 200-pixel width.
        await("the QR image", () -> image.getDrawable() instanceof BitmapDrawable);
        Drawable loaded = image.getDrawable();
        assertEquals(200, ((BitmapDrawable) loaded).getBitmap().getWidth());
    }

    @Test
    public void theWireTransferScreenShowsItsInstructions() {
        MainActivity main = signIn(LENA, LENA_PASSWORD);
        click(main, R.id.lay_add_money);
        click(main, R.id.lay_wire_transfer);
        WireTransferActivity wire = next(main, WireTransferActivity.class);
        assertEquals(wire.getString(R.string.wire_transfer), title(wire));
        // hasText walks the whole window, so the instructions only need to be visible somewhere on
        // it.
        assertTrue(hasText(wire.getWindow().getDecorView(), wire.getString(R.string.money_wire_info)));
    }

    @Test
    public void axisLabelsGoToTheNearestIndexAndNoneOutside() {
        // A value is rounded to the nearest index and a label is given only inside the array:
        // 1.9999999 and 2.4 both give index 2, while 2.6 rounds to 3, which is past the end, and
        // so do -1 and any value with an empty array, which all give "".
        IndexAxisValueFormatter labels = new IndexAxisValueFormatter(new String[]{"01/01/2024", "01/02/2024", "01/03/2024"});
        assertEquals("01/01/2024", labels.getFormattedValue(0f));
        assertEquals("01/02/2024", labels.getFormattedValue(1f));
        assertEquals("01/03/2024", labels.getFormattedValue(1.9999999f));
        assertEquals("01/03/2024", labels.getFormattedValue(2.4f));
        assertEquals("", labels.getFormattedValue(2.6f));
        assertEquals("", labels.getFormattedValue(-1f));
        assertEquals("", new IndexAxisValueFormatter(new String[0]).getFormattedValue(0f));
    }

    private static void awaitBalances(MainActivity main, Store.User user) {
        // The wallet field must show the Store's wallet and the total balance field its cash, both
        // in Store.text's format.
        await("the balances", () -> text(main, R.id.tv_wallet_balance).equals(Store.text(user.wallet))
                && text(main, R.id.tv_total_balance).equals(Store.text(user.cash)));
    }

    /** Waits for the dialog's categories, types amount, category and description, and adds. */
    private static void fill(AlertDialog dialog, int categoryId, String amount, String category, String description) {
        AutoCompleteTextView categories = dialog.findViewById(categoryId);
        // The categories load after the dialog opens; waiting for all four makes the typed title
        // match one of them.
        await("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        ((TextView) dialog.findViewById(R.id.edt_amount)).setText(amount);
        categories.setText(category);
        ((TextView) dialog.findViewById(R.id.edt_description)).setText(description);
        // Toasts are cleared just before Add, so awaitToast reads that click's answer.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_add).performClick();
    }

    private static Store.Transaction lastCashEntry(String userId) {
        List<Store.Transaction> log = backend.store().transactions;
        // The log is searched from its end, so the newest cash entry of that user is returned; an
        // AssertionError is thrown if there is none.
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).userId.equals(userId) && log.get(i).kind.equals("cash")) {
                return log.get(i);
            }
        }
        throw new AssertionError("no cash entry of " + userId);
    }

    /** Leaves the dashboard for another drawer screen and comes back: the dashboard loads again. */
    private static void reopenDashboard(MainActivity main) {
        click(main, R.id.lay_add_money);
        // The fragment transaction is flushed so Back pops Add Money, and idling the main looper
        // lets the dashboard load again.
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String startedBy(Activity screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call sees
        // only a later start.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static String row(MainActivity main, int id) {
        click(main, id);
        return startedBy(main);
    }

    private static String title(Activity screen) {
        // String.valueOf also turns a missing title into text that fails the comparison, rather
        // than throwing.
        return String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
    }

    private static boolean hasText(View view, String wanted) {
        // A TextView with the wanted text counts only if it is shown; the search is depth-first,
        // and the first visible match ends it.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(wanted)) {
            return view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String ys(LineDataSet set) {
        List<Float> ys = new ArrayList<>();
        // Entries are taken in data set order, so the list string can be compared with a fixed
        // expectation.
        for (Entry e : set.getValues()) {
            ys.add(e.getY());
        }
        return ys.toString();
    }
}
