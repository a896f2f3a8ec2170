/*
 * Robolectric UI tests that drive the card, e-voucher and escrow screens of the app against an
 * in-process backend. Each test signs in, reaches a screen by clicking through the menus, acts on
 * rows or forms, and checks two things: the toast or view text the app shows, and what the backend
 * holds afterwards. The backend state is read either directly from the Store's users and
 * transaction log or by posting to a list endpoint through held. The private helpers type key by
 * key, fill the card form, and read the toast that answers a click; each clears earlier toasts
 * first, so the text read belongs to that action.
 */
package com.jalnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Store;
import services.Shared_Preferences_Class;

/** J19-J21: cards (add, load, unlink, lost), e-vouchers (redeem, transfer), escrow. */
public class CardsTest extends AppTest {
    /**
     * Seeded accounts the tests sign in as; Omar also receives the transferred vouchers and, in
     * the last test, six extra cards.
     */
    private static final String NINA = "nina.cards@example.com", OMAR = "omar.cards@example.com";

    /**
     * Typing the number fills the brand, saving posts the card, the stored record is read back
     * through the list endpoint, and the card is then loaded from its row in a freshly opened
     * list.
     */
    @Test
    public void aVisaCardIsAddedListedWithItsBrandAndLoadsTheWallet() throws Exception {
        // Holding the Store.User object lets the test read the wallet the backend keeps, not the
        // figure the screen shows.
        Store.User nina = backend.store().byEmail(NINA);
        MainActivity main = signIn(NINA, "nina1234");
        CreditCardDetailsActivity cards = openCards(main);
        click(cards, R.id.btn_add_card);
        AddCreditCardActivity add = next(cards, AddCreditCardActivity.class);
        // typeKeys appends one character at a time so the field's text watchers see each
        // keystroke, as they would with a user typing.
        typeKeys(add, R.id.edt_card_number, "4111111111111111");
        // Sixteen digits come back as four groups of four, split by spaces.
        assertEquals("4111 1111 1111 1111", text(add, R.id.edt_card_number));
        assertEquals("VISA", text(add, R.id.edt_card_type));
        // fillCard clears earlier toasts, so awaitToast reads the save's own message.
        fillCard(add, "Suite 9", "737");
        ((CountryCodePicker) add.findViewById(R.id.ccp_country)).setCountryForNameCode("DE");
        click(add, R.id.button_save_card);
        assertEquals("Card added successfully", awaitToast());
        assertTrue(add.isFinishing());
        // The card is matched by its raw number without display spaces; the checks below show the
        // form's values reached the backend, with the country stored by name from the DE code and
        // the month by name.
        JsonObject held = held("get_manage_card", "701", "card_no", "4111111111111111");
        assertEquals("Suite 9", held.get("Address2").getAsString());
        assertEquals("Germany", held.get("country").getAsString());
        assertEquals("52", held.get("card_type").getAsString());
        assertEquals("October", held.get("card_month").getAsString());

        // A second list screen is opened so its cards are fetched again and include the new one.
        CreditCardDetailsActivity again = openCards(main);
        View row = awaitRow(again, R.id.recyclerview_card_list, R.id.tv_card_number, "4111 1111 1111 1111");
        assertEquals("VISA", rowText(row, R.id.tv_card_type));
        assertEquals("Nina Shaw", rowText(row, R.id.name_on_card));
        // Expiry joins the month name and the year chosen in fillCard with a slash.
        assertEquals("October/2029", rowText(row, R.id.expiry_date));
        BigDecimal before = nina.wallet;
        // The CVV matches the one saved with the card; the wallet must grow by exactly the loaded
        // 30.00.
        assertEquals("Amount 30.00 added to your wallet", load(row, "30.00", "737"));
        assertEquals(before.add(new BigDecimal("30.00")), nina.wallet);
        // The newest entry of the transaction log must be this load: user 701, kind card, credit
        // 30.00.
        Store.Transaction t = backend.store().transactions.get(backend.store().transactions.size() - 1);
        assertEquals("701", t.userId);
        assertEquals("card", t.kind);
        assertEquals(new BigDecimal("30.00"), t.credit);
        // The pull-to-refresh spinner must have stopped once the load was answered.
        assertFalse(((SwipeRefreshLayout) again.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    /**
     * Two list screens show the same cards: rows kept from the first, stale one still exist after
     * the second unlinks a card, so a load on the removed card's old row reaches the backend and
     * is refused there.
     */
    @Test
    public void aCardIsUnlinkedAndALostCardIsToldToCallTheBank() throws Exception {
        MainActivity main = signIn(NINA, "nina1234");
        CreditCardDetailsActivity stale = openCards(main);
        // A fifteen-digit AMEX number is grouped as 4-6-5.
        View amex = awaitRow(stale, R.id.recyclerview_card_list, R.id.tv_card_number, "3782 8224 6310 005");
        assertEquals("AMEX", rowText(amex, R.id.tv_card_type));
        View master = awaitRow(stale, R.id.recyclerview_card_list, R.id.tv_card_number, "5555 5555 5555 4444");
        assertEquals("MASTERCARD", rowText(master, R.id.tv_card_type));

        CreditCardDetailsActivity cards = openCards(main);
        awaitRow(cards, R.id.recyclerview_card_list, R.id.tv_card_number, "3782 8224 6310 005")
                .findViewById(R.id.unlink_lay_card_back).performClick();
        // The unlinked row must leave the second list, and the backend must no longer list card
        // 7003.
        await("the card to go", () -> row(cards, R.id.recyclerview_card_list, R.id.tv_card_number, "3782 8224 6310 005") == null);
        assertNull(held("get_manage_card", "701", "cardID", "7003"));
        BigDecimal before = backend.store().byEmail(NINA).wallet;
        // The stale AMEX row loads a card the backend no longer holds, so the wallet stays as it
        // was.
        assertEquals("Card not found", load(amex, "10.00", "1234"));
        assertEquals(before, backend.store().byEmail(NINA).wallet);

        // Lost is pressed on a row of the stale list; its dialog asks the user to contact the bank
        // instead of removing anything.
        master.findViewById(R.id.lost_lay_card_back).performClick();
        AlertDialog lost = shownDialog(AlertDialog.class);
        assertEquals(stale.getString(R.string.please_contact_with_your_bank_to_unactivate_or_block_your_card),
                ((TextView) lost.findViewById(android.R.id.message)).getText().toString());
        lost.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lost.isShowing());
        // Card 7001 is still held, so showing and dismissing the lost dialog deletes nothing.
        assertTrue(held("get_manage_card", "701", "cardID", "7001") != null);
    }

    @Test
    public void badLoadsAndCardsAreRefusedAndTheSpinnerStops() throws Exception {
        Store.User nina = backend.store().byEmail(NINA);
        MainActivity main = signIn(NINA, "nina1234");
        CreditCardDetailsActivity cards = openCards(main);
        View row = awaitRow(cards, R.id.recyclerview_card_list, R.id.tv_card_number, "5555 5555 5555 4444");
        SwipeRefreshLayout spinner = cards.findViewById(R.id.swipe_refresh_layout);
        BigDecimal before = nina.wallet;
        // The log size is kept so the refused loads can be shown to add no transaction.
        int logged = backend.store().transactions.size();
        // A zero amount is refused first; the spinner must stop after each refusal.
        assertEquals("Please enter a valid amount", load(row, "0", "123"));
        assertFalse(spinner.isRefreshing());
        // A positive amount with a CVV that does not match the card is refused as well.
        assertEquals("Invalid CVV", load(row, "10.00", "999"));
        assertFalse(spinner.isRefreshing());
        assertEquals(before, nina.wallet);
        assertEquals(logged, backend.store().transactions.size());

        click(cards, R.id.btn_add_card);
        AddCreditCardActivity add = next(cards, AddCreditCardActivity.class);
        // Only eight digits are typed, so saving is refused with the card-number message and the
        // form stays open.
        typeKeys(add, R.id.edt_card_number, "4111 1111");
        fillCard(add, "", "737");
        click(add, R.id.button_save_card);
        assertEquals("Please enter a valid card number", awaitToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void theBrandFollowsTheNumberAsTypedAndTheFormClearsAndCancels() {
        MainActivity main = signIn(NINA, "nina1234");
        CreditCardDetailsActivity cards = openCards(main);
        click(cards, R.id.btn_add_card);
        AddCreditCardActivity add = next(cards, AddCreditCardActivity.class);
        // Each pair is the typed number and the brand expected: a lone 4 gives VISA; 51 and 2221
        // give MASTERCARD while 2721 gives Unknown; 34 and 37 give AMEX; 6011, 644 and 65 give
        // DISCOVER; 35 and 9 give Unknown.
        String[][] brands = {{"4", "VISA"}, {"5105105105105100", "MASTERCARD"}, {"2221000000000009", "MASTERCARD"},
                {"2721000000000000", "Unknown"}, {"378282246310005", "AMEX"}, {"341", "AMEX"},
                {"6011111111111117", "DISCOVER"}, {"6445", "DISCOVER"}, {"650", "DISCOVER"},
                {"3530111333300000", "Unknown"}, {"9", "Unknown"}};
        for (String[] brand : brands) {
            // Clearing the field must clear the brand too, so each case starts empty and no
            // earlier brand carries over.
            type(add, R.id.edt_card_number, "");
            assertEquals("", text(add, R.id.edt_card_type));
            typeKeys(add, R.id.edt_card_number, brand[0]);
            // The typed number is the assertion message, so a failure names its case.
            assertEquals(brand[0], brand[1], text(add, R.id.edt_card_type));
        }

        // The SSN field is emptied from its end one character at a time, as repeated backspace
        // would, through every shorter length.
        EditText ssn = add.findViewById(R.id.edt_ssn);
        while (ssn.getText().length() > 0) {
            ssn.getText().delete(ssn.getText().length() - 1, ssn.getText().length());
        }
        assertEquals("", ssn.getText().toString());
        // Cancel closes the form without saving.
        click(add, R.id.button_Cancel);
        assertTrue(add.isFinishing());
    }

    @Test
    public void aTopUpByCardInThePayFlowLoadsTheShortfallAndReturnsToThePayScreen() {
        Store.User evan = backend.store().byEmail("evan.banks@example.com");
        MainActivity main = signIn("evan.banks@example.com", "evan1234");
        // The send-money menu is a fragment; flushing its transaction makes the bank-account row
        // available to click.
        click(main, R.id.lay_send_money);
        main.getSupportFragmentManager().executePendingTransactions();
        click(main, R.id.lay_bank_account);
        ManageBankBeneficiaryActivity list = next(main, ManageBankBeneficiaryActivity.class);
        RecyclerView rows = list.findViewById(R.id.report_list_recycler_view);
        await("a beneficiary", () -> laidOut(rows).getChildCount() > 0);
        String payee = rowText(rows.getChildAt(0), R.id.tv_name_on_account);
        rows.getChildAt(0).findViewById(R.id.btn_pay).performClick();
        BankAccountPayTransferActivity pay = next(list, BankAccountPayTransferActivity.class);
        // The amount is entered only after the available balance has been shown.
        await("the balance", () -> !text(pay, R.id.tv_available_balance).isEmpty());

        BigDecimal before = evan.wallet;
        // Asking for the wallet plus 20 leaves it exactly 20 short; with a wallet of 55.10 the
        // amount typed is 75.10.
        type(pay, R.id.edt_amount, before.add(new BigDecimal("20")).toPlainString());
        click(pay, R.id.btn_send);
        // Sending more than the wallet holds opens a dialog of top-up sources; picking credit card
        // opens the card list.
        ShadowDialog.getLatestDialog().findViewById(R.id.rbt_credit_card).performClick();
        CreditCardDetailsActivity cards = next(pay, CreditCardDetailsActivity.class);
        View card = awaitRow(cards, R.id.recyclerview_card_list, R.id.tv_card_number, "4012 8888 8888 1881");
        // The card row's amount field arrives filled with the shortfall, which Store.money parses
        // as 20.00.
        String shortfall = rowText(card, R.id.edt_amount_card_back);
        BigDecimal topUp = Store.money(shortfall);
        assertEquals(new BigDecimal("20.00"), topUp);
        // A null amount keeps that prefilled shortfall, so only the CVV is typed.
        assertEquals("Amount 20.00 added to your wallet", load(card, null, "321"));
        assertEquals(before.add(topUp), evan.wallet);
        // After the load the card list starts the pay screen again and finishes itself, and the
        // payee chosen earlier is still shown.
        BankAccountPayTransferActivity resumed = next(cards, BankAccountPayTransferActivity.class);
        assertTrue(cards.isFinishing());
        assertEquals(payee, text(resumed, R.id.tv_name_on_account));
    }

    @Test
    public void vouchersAreListedRedeemedIntoTheWalletAndTransferred() throws Exception {
        Store.User nina = backend.store().byEmail(NINA);
        MainActivity main = signIn(NINA, "nina1234");
        CreateVoucherActivity vouchers = openVouchers(main);
        View first = awaitVoucher(vouchers, "EV-7010-0001");
        assertEquals("25.00", rowText(first, R.id.tv_amount));
        // Voucher dates are shown day-month-year with dashes.
        assertEquals("01-04-2024", rowText(first, R.id.tv_created_date));
        BigDecimal before = nina.wallet;
        assertEquals("Voucher redeemed: 25.00 added to your wallet", answer(first.findViewById(R.id.btn_redeem)));
        assertEquals(before.add(new BigDecimal("25.00")), nina.wallet);
        Store.Transaction t = backend.store().transactions.get(backend.store().transactions.size() - 1);
        assertEquals("701", t.userId);
        assertEquals(new BigDecimal("25.00"), t.credit);
        // A redeemed voucher must disappear from the user's voucher list.
        assertNull(held("get_e_voucher", "701", "voucherID", "8001"));

        awaitVoucher(vouchers, "EV-7010-0002").findViewById(R.id.btn_transfer).performClick();
        TransferVoucherActivity transfer = next(vouchers, TransferVoucherActivity.class);
        assertEquals("EV-7010-0002", text(transfer, R.id.tv_voucher_number));
        assertEquals("40.00", text(transfer, R.id.tv_amount));
        type(transfer, R.id.edt_transfer_to, OMAR);
        click(transfer, R.id.btn_transfer);
        assertEquals("Voucher transferred to Omar Reyes", awaitToast());
        assertTrue(transfer.isFinishing());
        // Giving the voucher away leaves the sender's wallet where the redeem left it.
        assertEquals(before.add(new BigDecimal("25.00")), nina.wallet);

        // The app's stored preferences are cleared before signing in as the other user.
        Shared_Preferences_Class.getEditor(main).clear().commit();
        CreateVoucherActivity his = openVouchers(signIn(OMAR, "omar1234"));
        // Omar now lists the received voucher with its amount, next to his own EV-7020-0003.
        assertEquals("40.00", rowText(awaitVoucher(his, "EV-7010-0002"), R.id.tv_amount));
        awaitVoucher(his, "EV-7020-0003");
    }

    @Test
    public void aVoucherRedeemedGivenAwayOrSentNowhereIsRefused() throws Exception {
        Store.User nina = backend.store().byEmail(NINA);
        CreateVoucherActivity vouchers = openVouchers(signIn(NINA, "nina1234"));
        View once = awaitVoucher(vouchers, "EV-7010-0004");
        // The first redeem succeeds; pressing the same row again must be refused because the
        // voucher is gone, and the wallet read in between must not change.
        assertEquals("Voucher redeemed: 10.00 added to your wallet", answer(once.findViewById(R.id.btn_redeem)));
        BigDecimal before = nina.wallet;
        assertEquals("Voucher not found", answer(once.findViewById(R.id.btn_redeem)));

        View given = awaitVoucher(vouchers, "EV-7010-0005");
        given.findViewById(R.id.btn_transfer).performClick();
        TransferVoucherActivity transfer = next(vouchers, TransferVoucherActivity.class);
        // An unknown email is refused and so is the user's own wallet id; the screen stays open
        // after both.
        type(transfer, R.id.edt_transfer_to, "nobody@example.com");
        click(transfer, R.id.btn_transfer);
        assertEquals("Recipient not found", awaitToast());
        type(transfer, R.id.edt_transfer_to, nina.wallet_id);
        click(transfer, R.id.btn_transfer);
        assertEquals("You cannot transfer a voucher to yourself", awaitToast());
        assertFalse(transfer.isFinishing());
        // A digit string is also taken as a recipient and resolves to Omar.
        type(transfer, R.id.edt_transfer_to, "5550100702");
        click(transfer, R.id.btn_transfer);
        assertEquals("Voucher transferred to Omar Reyes", awaitToast());
        // Once transferred, the old row's voucher belongs to someone else, so redeeming it is
        // refused.
        assertEquals("This voucher is not yours", answer(given.findViewById(R.id.btn_redeem)));
        assertEquals(before, nina.wallet);
        // Voucher 8005 is now listed for user 702 with Omar's wallet id.
        assertEquals("W100000702", held("get_e_voucher", "702", "voucherID", "8005").get("userWallet_id").getAsString());
    }

    @Test
    public void theEscrowScreenListsTheUsersEscrowsAndOpensTheAddScreen() {
        MainActivity main = signIn(NINA, "nina1234");
        click(main, R.id.lay_send_money);
        main.getSupportFragmentManager().executePendingTransactions();
        click(main, R.id.lay_escrow_setup);
        ManageEscrowActivity escrow = next(main, ManageEscrowActivity.class);
        // Escrow rows are found by their amount: the 120.00 one runs from Nina's wallet to Omar's
        // with a 1.45 fee, and the 75.00 one runs the other way.
        View sent = awaitRow(escrow, R.id.report_list_recycler_view, R.id.tv_amount, "120.00");
        assertEquals("W100000701", rowText(sent, R.id.tv_transfer_from));
        assertEquals("W100000702", rowText(sent, R.id.tv_transfer_to));
        assertEquals("1.45", rowText(sent, R.id.tv_transaction_fees));
        View received = awaitRow(escrow, R.id.report_list_recycler_view, R.id.tv_amount, "75.00");
        assertEquals("W100000702", rowText(received, R.id.tv_transfer_from));
        click(escrow, R.id.btn_add_escrow);
        next(escrow, AddEscrowActivity.class);
    }

    @Test
    public void aCvvTypedOnOneCardIsNotCarriedToTheCardItsRowShowsNext() throws Exception {
        // Six cards are posted straight to the backend for Omar, giving six rows to scroll
        // through.
        for (String number : new String[] {"4111111111111111", "5105105105105100", "6011111111111117",
                "4012888888881881", "5555555555554444", "378282246310005"}) {
            JsonObject card = new JsonObject();
            card.addProperty("card_no", number);
            card.addProperty("card_cvv_no", "123");
            card.addProperty("card_type", "52");
            post("add_credit_card", "702", card);
        }
        RecyclerView rows = openCards(signIn(OMAR, "omar1234")).findViewById(R.id.recyclerview_card_list);
        await("the cards", () -> laidOut(rows).getChildCount() == 6);
        View first = rows.getChildAt(0);
        String shown = rowText(first, R.id.tv_card_number);
        // Resizing the list to one row's height means each scroll by that height moves the first
        // child View onto another card.
        int height = first.getHeight();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, height);
        ((EditText) first.findViewById(R.id.edt_cvv_card_back)).setText("123");
        // With six cards, up to five scrolls are tried until the View shows a different number.
        for (int i = 0; i < 5 && rowText(first, R.id.tv_card_number).equals(shown); i++) {
            rows.scrollBy(0, height);
        }
        assertFalse(rowText(first, R.id.tv_card_number).equals(shown));
        // The View now bound to another card must show an empty CVV field.
        assertEquals("", ((EditText) first.findViewById(R.id.edt_cvv_card_back)).getText().toString());
    }

    private static CreditCardDetailsActivity openCards(MainActivity main) {
        click(main, R.id.btn_manage_card);
        return next(main, CreditCardDetailsActivity.class);
    }

    /**
     * Add Money is a fragment menu; flushing its transaction makes the e-voucher row available to
     * click.
     */
    private static CreateVoucherActivity openVouchers(MainActivity main) {
        click(main, R.id.lay_add_money);
        main.getSupportFragmentManager().executePendingTransactions();
        click(main, R.id.lay_e_voucher);
        return next(main, CreateVoucherActivity.class);
    }

    /** Types one key at a time, as the watchers see a user type. */
    private static void typeKeys(Activity screen, int id, String keys) {
        EditText field = screen.findViewById(id);
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    /** The card form's remaining fields (the user's details are prefilled); the toasts so far are dropped. */
    private static void fillCard(AddCreditCardActivity add, String address2, String cvv) {
        type(add, R.id.edt_address2, address2);
        type(add, R.id.edt_cvv, cvv);
        type(add, R.id.edt_name_on_card, "Nina Shaw");
        AutoCompleteTextView months = add.findViewById(R.id.auto_month);
        // Item 9 of the month list is October, as the first test's assertions show; passing false
        // sets the text without filtering the dropdown.
        months.setText(months.getAdapter().getItem(9).toString(), false);
        ((AutoCompleteTextView) add.findViewById(R.id.auto_year)).setText("2029", false);
        // The credit radio button is picked before the toasts are cleared, so any toast it shows
        // is not read as the save's answer.
        click(add, R.id.rbt_credit);
        ShadowToast.reset();
    }

    /** Add on a card's back: the amount (null keeps what the row shows) and CVV, then the stand-in's answer. */
    private static String load(View card, String amount, String cvv) {
        // A null amount leaves whatever the row already shows, such as the shortfall prefilled in
        // the pay flow.
        if (amount != null) {
            ((EditText) card.findViewById(R.id.edt_amount_card_back)).setText(amount);
        }
        ((EditText) card.findViewById(R.id.edt_cvv_card_back)).setText(cvv);
        return answer(card.findViewById(R.id.button_Add_card_back));
    }

    /** Clicks and returns the stand-in's answer: the last toast once one more than the click's own has shown. */
    private static String answer(View button) {
        ShadowToast.reset();
        button.performClick();
        // The count taken right after the click holds only toasts the click showed by itself; if
        // it showed one, the wait ends when a second appears, and that one's text is returned.
        int own = ShadowToast.shownToastCount();
        await("the stand-in's answer", () -> ShadowToast.shownToastCount() > own);
        return ShadowToast.getTextOfLatestToast();
    }

    private static View awaitVoucher(Activity list, String number) {
        return awaitRow(list, R.id.report_list_recycler_view, R.id.tv_voucher_number, number);
    }

    /** What the stand-in holds: the record of a list endpoint's reply for that user whose key has that value, or null. */
    private static JsonObject held(String endpoint, String userId, String key, String value) throws Exception {
        // An empty request body asks for the user's whole list, and each record's field is
        // compared as a string; for example held("get_e_voucher", "702", "voucherID", "8005")
        // returns the voucher record now listed for user 702.
        for (JsonElement record : post(endpoint, userId, new JsonObject()).getAsJsonArray("data")) {
            if (value.equals(record.getAsJsonObject().get(key).getAsString())) {
                return record.getAsJsonObject();
            }
        }
        // Null when no record matches, which the tests use to prove that a card or voucher was
        // removed.
        return null;
    }
}
