package com.jalnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Store;
import models.Bank;
import services.Utility;

/** J16-J18: own banks and ACH loads, beneficiaries, paying a beneficiary with an OTP. */
public class BanksTest extends AppTest {
    private static final String DANA = "dana.banks@example.com";
    private static final String EVAN = "evan.banks@example.com";

    @Test
    public void aBankIsAddedListedLoadedByAchAndUnlinked() throws Exception {
        // The Store.User is kept so the test can read its wallet field directly after the ACH
        // load.
        Store.User dana = backend.store().byEmail(DANA);
        MainActivity main = signIn(DANA, "dana1234");
        click(main, R.id.btn_manage_bank);
        ManageBankActivity banks = next(main, ManageBankActivity.class);
        // Waiting for a bank that is already held proves the list has loaded before the add form
        // opens.
        awaitRow(banks, "000123456789");

        click(banks, R.id.btn_add_bank);
        AddBankActivity add = next(banks, AddBankActivity.class);
        fillBank(add, "Lakeside Credit Union", "000777888999", "Checking Account", "075000022");
        click(add, R.id.rbtn_individual);
        type(add, R.id.edt_ssn, "900-11-0601");
        ((CountryCodePicker) add.findViewById(R.id.ccp_country)).setCountryForNameCode("CA");
        click(add, R.id.button_save_card);
        assertEquals("Bank added successfully", awaitToast());
        assertTrue(add.isFinishing());
        JsonObject held = held("manage_bank", "601", "000777888999");
        assertEquals("Canada", held.get("country").getAsString());
        assertEquals("59", held.get("type_of_account").getAsString());
        // The routing number is held in the same encode5T form that encoded() produces, not as
        // typed.
        assertEquals(encoded("075000022"), held.get("routing_number").getAsString());

        // A new ManageBankActivity fetches the list again, so it shows the bank added after the
        // first list loaded.
        click(main, R.id.btn_manage_bank);
        ManageBankActivity again = next(main, ManageBankActivity.class);
        View row = awaitRow(again, "000777888999");
        assertEquals("Dana Brooks", ((TextView) row.findViewById(R.id.tv_name_on_account)).getText().toString());
        assertEquals("Checking Account", ((TextView) row.findViewById(R.id.tv_account_type)).getText().toString());

        // The balance and transaction count are read first, so transactions.get(logged) below is
        // the first record this load added.
        BigDecimal before = dana.wallet;
        int logged = backend.store().transactions.size();
        assertEquals("Amount 40.00 added to your wallet", load(row, "40.00"));
        assertEquals(before.add(new BigDecimal("40.00")), dana.wallet);
        Store.Transaction t = backend.store().transactions.get(logged);
        assertEquals("601", t.userId);
        assertEquals(new BigDecimal("40.00"), t.credit);

        // The unlink goes through the row's own button, and the test then waits for the row to
        // leave the freshly laid-out list.
        row.findViewById(R.id.btn_unlink_card).performClick();
        assertEquals("Bank unlinked successfully", awaitToast());
        await("the row to go", () -> row(again, "000777888999") == null);
        row.findViewById(R.id.btn_unlink_card).performClick(); // the removed row's tap is dropped
        assertNull(held("manage_bank", "601", "000777888999"));
    }

    @Test
    public void anAchLoadOfABadAmountOrFromAnUnlinkedBankIsRefused() throws Exception {
        Store.User dana = backend.store().byEmail(DANA);
        MainActivity main = signIn(DANA, "dana1234");
        click(main, R.id.btn_manage_bank);
        ManageBankActivity first = next(main, ManageBankActivity.class);
        View stale = awaitRow(first, "000333444555");
        BigDecimal before = dana.wallet;
        // Both zero and an empty amount are refused with the same message; the wallet check at the
        // end shows neither reached the wallet.
        assertEquals("Please enter a valid amount", load(stale, "0"));
        assertEquals("Please enter a valid amount", load(stale, ""));

        click(main, R.id.btn_manage_bank);
        ManageBankActivity second = next(main, ManageBankActivity.class);
        awaitRow(second, "000333444555").findViewById(R.id.btn_unlink_card).performClick();
        assertEquals("Bank unlinked successfully", awaitToast());
        assertEquals("Bank not found", load(stale, "10.00"));
        assertEquals(before, dana.wallet);
    }

    @Test
    public void beneficiariesAreAddedOwnAndOtherAndUnlinked() throws Exception {
        MainActivity main = signIn(DANA, "dana1234");
        ManageBankBeneficiaryActivity list = openBeneficiaries(main);
        awaitRow(list, "000987654321");

        click(list, R.id.btn_add_beneficiary_bank);
        // The add button shows a chooser dialog; the "other" entry opens the form directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_other).performClick();
        AddBankBeneficiaryActivity other = next(list, AddBankBeneficiaryActivity.class);
        type(other, R.id.edt_first_name, "Harbor");
        type(other, R.id.edt_last_name, "Supply");
        fillBank(other, "Harbor Savings", "000444555666", "Saving Account", "021000021");
        click(other, R.id.rbtn_company);
        ((CountryCodePicker) other.findViewById(R.id.ccp_country)).setCountryForNameCode("CA");
        type(other, R.id.edt_ein_number, "12-3456789");
        type(other, R.id.edt_company_name, "Harbor Supply LLC");
        click(other, R.id.button_save_card);
        assertEquals("Beneficiary added successfully", awaitToast());
        assertTrue(other.isFinishing());
        JsonObject held = held("get_beneficiaryBank", "601", "000444555666");
        assertEquals("Other", held.get("bank_create_type").getAsString());
        assertEquals("Harbor", held.get("FirstName").getAsString());
        assertEquals("Madison", held.get("City").getAsString());
        assertEquals("12-3456789", held.get("ein_number").getAsString());
        assertEquals("Harbor Supply LLC", held.get("company_name").getAsString());
        assertEquals("Canada", held.get("country").getAsString());
        assertFalse(held.get("bank_stmt").getAsString().isEmpty());
        // A beneficiary is held only under get_beneficiaryBank; it does not join the user's own
        // banks.
        assertNull(held("manage_bank", "601", "000444555666"));

        click(list, R.id.btn_add_beneficiary_bank);
        // The "own" entry shows a second chooser; idling the looper lets it show before
        // lay_manually is tapped on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_own).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_manually).performClick();
        AddBankBeneficiaryActivity own = next(list, AddBankBeneficiaryActivity.class);
        fillBank(own, "First Lake Bank", "000121212121", "Revenue Account", "011000015");
        click(own, R.id.rbtn_individual);
        type(own, R.id.edt_ssn, "900-11-0601");
        click(own, R.id.button_save_card);
        assertEquals("Beneficiary added successfully", awaitToast());
        held = held("get_beneficiaryBank", "601", "000121212121");
        assertEquals("Own", held.get("bank_create_type").getAsString());
        // For an individual, the SSN is held with its dashes, as typed.
        assertEquals("900-11-0601", held.get("ss_number").getAsString());

        ManageBankBeneficiaryActivity again = openBeneficiaries(main);
        View row = awaitRow(again, "000444555666");
        // The row shows the typed first and last name joined ("Harbor Supply"), not the company
        // name.
        assertEquals("Harbor Supply", ((TextView) row.findViewById(R.id.tv_name_on_account)).getText().toString());
        row.findViewById(R.id.btn_unlink_beneficiary).performClick();
        assertEquals("Beneficiary unlinked successfully", awaitToast());
        await("the row to go", () -> row(again, "000444555666") == null);
        row.findViewById(R.id.btn_unlink_beneficiary).performClick(); // the removed row's tap is dropped
        assertNull(held("get_beneficiaryBank", "601", "000444555666"));
    }

    @Test
    public void payingABeneficiaryTakesAmountAndFeeWithTheOtp() throws Exception {
        Store.User dana = backend.store().byEmail(DANA);
        BankAccountPayTransferActivity pay = openPay(signIn(DANA, "dana1234"), "000987654321");
        assertEquals("Frank Hill", text(pay, R.id.tv_name_on_account));
        assertEquals("021000021", text(pay, R.id.tv_routing_number));
        BigDecimal before = dana.wallet;
        int logged = backend.store().transactions.size();

        type(pay, R.id.edt_amount, "25.00");
        type(pay, R.id.edt_description, "Rent share");
        click(pay, R.id.rbtn_senders_pay);
        // With the sender paying, the fee is 1% + 0.25 of 25.00, which is 0.50, so the field shows
        // 25.5.
        assertEquals("25.5", text(pay, R.id.edt_sender_pays));
        AlertDialog details = askOtp(pay);
        assertEquals("Sender", dialogText(details, R.id.tv_fees_paid_by));
        assertEquals("25.5", dialogText(details, R.id.tv_total_amount));
        assertEquals("Amount 25.00 sent to Frank Hill (Harbor Savings)", verify(details, backend.otp().last("601")));
        assertFalse(details.isShowing());

        // The wallet falls by amount plus fee (25.50), and the fee is logged as the string extra
        // "0.50".
        assertEquals(before.subtract(new BigDecimal("25.50")), dana.wallet);
        Store.Transaction t = backend.store().transactions.get(logged);
        assertEquals(new BigDecimal("25.50"), t.debit);
        assertEquals("Rent share", t.description);
        assertEquals("0.50", t.extra.get("transaction_fees"));
    }

    @Test
    public void theFeeComesOffWhatTheBeneficiaryGetsWhenTheReceiverPays() throws Exception {
        Store.User dana = backend.store().byEmail(DANA);
        BankAccountPayTransferActivity pay = openPay(signIn(DANA, "dana1234"), "000987654321");
        BigDecimal before = dana.wallet;
        int logged = backend.store().transactions.size();

        type(pay, R.id.edt_amount, "100.00");
        click(pay, R.id.rbtn_receivers_pay);
        // With the receiver paying, the fee comes off the amount: 100.00 − (1.00 + 0.25) = 98.75.
        assertEquals("98.75", text(pay, R.id.edt_sender_pays));
        AlertDialog details = askOtp(pay);
        assertEquals("Receiver", dialogText(details, R.id.tv_fees_paid_by));
        assertEquals("Amount 100.00 sent to Frank Hill (Harbor Savings)", verify(details, backend.otp().last("601")));

        // The sender's wallet falls by only the 100.00 typed; the fee and the net amount are
        // logged as extras.
        assertEquals(before.subtract(new BigDecimal("100.00")), dana.wallet);
        Store.Transaction t = backend.store().transactions.get(logged);
        assertEquals(new BigDecimal("100.00"), t.debit);
        assertEquals("1.25", t.extra.get("transaction_fees"));
        assertEquals("98.75", t.extra.get("received_amount"));

        // the sender pays the fee of the amount sent, though it changed after the option was picked
        click(pay, R.id.rbtn_senders_pay);
        type(pay, R.id.edt_amount, "20.00");
        // The amount is typed after picking the sender option, and the total follows it: 20.00 +
        // 0.20 + 0.25 = 20.45.
        assertEquals("20.45", dialogText(askOtp(pay), R.id.tv_total_amount));
    }

    @Test
    public void aWrongOtpOrAShortBalanceIsRefusedAndTheWarningLeadsToATopUp() throws Exception {
        Store.User evan = backend.store().byEmail(EVAN);
        BankAccountPayTransferActivity pay = openPay(signIn(EVAN, "evan1234"), "000555000111");
        BigDecimal balance = evan.wallet;
        int logged = backend.store().transactions.size();

        type(pay, R.id.edt_amount, "10.00");
        click(pay, R.id.rbtn_receivers_pay);
        AlertDialog details = askOtp(pay);
        String wrong = backend.otp().last("602").equals("000000") ? "111111" : "000000";
        assertEquals("Invalid OTP", verify(details, wrong));
        assertEquals(balance, evan.wallet);

        // Fifty more than the wallet holds makes the app refuse locally and open the low-balance
        // sheet, whose shortfall reads 50.0.
        type(pay, R.id.edt_amount, balance.add(new BigDecimal("50")).toPlainString());
        click(pay, R.id.btn_send);
        assertEquals("Account balance is low..!", awaitToast());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("50.0", ((TextView) sheet.findViewById(R.id.tv_amount_needed)).getText().toString());
        sheet.findViewById(R.id.rbt_credit_card).performClick();
        // getNextStartedActivity consumes the card-screen intent, so next() below sees only the
        // launch made by the bank option.
        Intent card = shadowOf(pay).getNextStartedActivity();
        assertEquals(CreditCardDetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("50.0", card.getStringExtra("amount"));
        assertEquals("5003", ((Bank) card.getSerializableExtra("bank")).getBankID());
        sheet.findViewById(R.id.rbt_bank).performClick();
        ManageBankActivity topUp = next(pay, ManageBankActivity.class);
        // A null amount keeps the dialog's prefilled shortfall (50.0), so the load tops the wallet
        // up by exactly 50.00.
        assertEquals("Amount 50.00 added to your wallet", load(awaitRow(topUp, "000222333444"), null));
        // After the load, the top-up screen opens the pay screen again for the same beneficiary.
        BankAccountPayTransferActivity resumed = next(topUp, BankAccountPayTransferActivity.class);
        assertEquals("Grace Lee", text(resumed, R.id.tv_name_on_account));
        BigDecimal topped = balance.add(new BigDecimal("50.00"));
        // Store.text formats the balance the way the screen shows it, so the strings can be
        // compared.
        await("the new balance", () -> text(resumed, R.id.tv_available_balance).equals(Store.text(topped)));

        // 1% + 0.25 on top of (balance - 0.50) is more than the balance
        type(resumed, R.id.edt_amount, topped.subtract(new BigDecimal("0.50")).toPlainString());
        click(resumed, R.id.rbtn_senders_pay);
        details = askOtp(resumed);
        assertEquals("Insufficient wallet balance", verify(details, backend.otp().last("602")));
        assertEquals(topped, evan.wallet);
        // Only the top-up load was logged; the wrong OTP, the low-balance refusal and the
        // insufficient-balance refusal added no transaction.
        assertEquals(logged + 1, backend.store().transactions.size());
    }

    @Test
    public void theSsnAndEinFieldsFormatAsTypedClearWithoutCrashingAndCancelCloses() {
        MainActivity main = signIn(DANA, "dana1234");
        click(main, R.id.btn_manage_bank);
        ManageBankActivity banks = next(main, ManageBankActivity.class);
        click(banks, R.id.btn_add_bank);
        AddBankActivity add = next(banks, AddBankActivity.class);
        ManageBankBeneficiaryActivity list = openBeneficiaries(main);
        click(list, R.id.btn_add_beneficiary_bank);
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_other).performClick();
        AddBankBeneficiaryActivity beneficiary = next(list, AddBankBeneficiaryActivity.class);

        for (Activity form : new Activity[] {add, beneficiary}) {
            // Nine digits typed key by key come out with dashes inserted: SSN as 3-3-3, EIN as
            // 2-7.
            assertEquals("123-456-789", typeAndClear(form, R.id.edt_ssn, "123456789"));
            assertEquals("12-3456789", typeAndClear(form, R.id.edt_ein_number, "123456789"));
            click(form, R.id.button_Cancel);
            assertTrue(form.isFinishing());
        }
    }

    @Test
    public void offlineAPullStopsItsSpinnerAndSaveOrSendDoesNotCrash() {
        MainActivity main = signIn(DANA, "dana1234");
        click(main, R.id.btn_manage_bank);
        ManageBankActivity banks = next(main, ManageBankActivity.class);
        awaitRow(banks, "000123456789");
        ManageBankBeneficiaryActivity list = openBeneficiaries(main);
        View payee = awaitRow(list, "000987654321");
        // A null active network makes the app see itself offline before the pull and the saves.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // pull() asserts the spinner appeared; offline, the refresh listener must stop it again.
        assertFalse(pull(list.findViewById(R.id.swipe_refresh_layout)).isRefreshing());

        click(banks, R.id.btn_add_bank);
        AddBankActivity add = next(banks, AddBankActivity.class);
        click(list, R.id.btn_add_beneficiary_bank);
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_other).performClick();
        AddBankBeneficiaryActivity beneficiary = next(list, AddBankBeneficiaryActivity.class);
        for (Activity form : new Activity[] {add, beneficiary}) {
            // Offline, saving keeps each form open instead of finishing it.
            click(form, R.id.button_save_card);
            assertFalse(form.isFinishing());
        }

        // The payee row was found while online, so the pay screen can still open from it.
        payee.findViewById(R.id.btn_pay).performClick();
        BankAccountPayTransferActivity pay = next(list, BankAccountPayTransferActivity.class);
        type(pay, R.id.edt_amount, "10.00");
        click(pay, R.id.btn_send);
        // click() has already idled the looper, so the toast is read at once rather than awaited.
        assertEquals("Wallet balance is not available", ShadowToast.getTextOfLatestToast());
    }

    /** Types key by key, returns what the field shows, then deletes it back to empty key by key. */
    private static String typeAndClear(Activity form, int id, String keys) {
        // Appending one character at a time runs the field's text watchers after each key, as real
        // typing does.
        EditText field = form.findViewById(id);
        for (char key : keys.toCharArray()) {
            field.getText().append(key);
        }
        String shown = field.getText().toString();
        // Deleting one character at a time runs the watchers on every removal, including past the
        // dashes they inserted.
        while (field.getText().length() > 0) {
            field.getText().delete(field.getText().length() - 1, field.getText().length());
        }
        assertEquals("", field.getText().toString());
        return shown;
    }

    private static void fillBank(Activity form, String bankName, String account, String type, String routing) {
        AutoCompleteTextView types = form.findViewById(R.id.auto_account_type);
        // The dropdown gets its adapter only once the account types have arrived, and setText with
        // false then fills it without filtering.
        await("the account types", () -> types.getAdapter() != null);
        type(form, R.id.edt_bank_name, bankName);
        type(form, R.id.edt_account_number, account);
        types.setText(type, false);
        type(form, R.id.edt_routing_number, routing);
        // The toast is cleared so a later awaitToast returns only the answer to the save.
        ShadowToast.reset();
    }

    private static ManageBankBeneficiaryActivity openBeneficiaries(MainActivity main) {
        click(main, R.id.lay_send_money);
        // lay_send_money swaps a fragment in; committing it now makes lay_bank_account findable
        // before the click.
        main.getSupportFragmentManager().executePendingTransactions();
        click(main, R.id.lay_bank_account);
        return next(main, ManageBankBeneficiaryActivity.class);
    }

    /** From the beneficiary list, the pay screen of that account, once it shows the balance. */
    private static BankAccountPayTransferActivity openPay(MainActivity main, String account) {
        ManageBankBeneficiaryActivity list = openBeneficiaries(main);
        awaitRow(list, account).findViewById(R.id.btn_pay).performClick();
        BankAccountPayTransferActivity pay = next(list, BankAccountPayTransferActivity.class);
        assertEquals(account, text(pay, R.id.tv_account_number));
        // The balance fills in after a request, and tests compare against it, so the screen is
        // returned only once it shows.
        await("the balance", () -> !text(pay, R.id.tv_available_balance).isEmpty());
        return pay;
    }

    /** Send on the pay screen: the stand-in's OTP message, then the details dialog. */
    private static AlertDialog askOtp(BankAccountPayTransferActivity pay) {
        ShadowToast.reset();
        click(pay, R.id.btn_send);
        assertEquals("OTP sent to your registered mobile number", awaitToast());
        // shownDialog picks the last AlertDialog, skipping the LoadingDialog shown beside it.
        return shownDialog(AlertDialog.class);
    }

    private static String verify(AlertDialog details, String otp) {
        ((EditText) details.findViewById(R.id.edt_otp)).setText(otp);
        details.findViewById(R.id.btn_verify).performClick();
        return awaitToast();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Load on a bank row: the amount (null keeps what the dialog shows), then the stand-in's answer. */
    private static String load(View row, String amount) {
        row.findViewById(R.id.btn_load_card).performClick();
        // The load button opens an amount dialog; the last AlertDialog is taken so the
        // LoadingDialog is passed over.
        AlertDialog dialog = shownDialog(AlertDialog.class);
        if (amount != null) {
            ((EditText) dialog.findViewById(R.id.edt_amount)).setText(amount);
        } else {
            // Opened from the low-balance sheet, the dialog comes prefilled with the shortfall.
            assertEquals("50.0", dialogText(dialog, R.id.edt_amount));
        }
        // The toast is cleared so awaitToast returns the answer to this submit, not an earlier
        // message.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_submit).performClick();
        return awaitToast();
    }

    private static View awaitRow(Activity list, String account) {
        return awaitRow(list, R.id.report_list_recycler_view, R.id.tv_account_number, account);
    }

    /** The list row showing that (decoded) account number, or null. */
    private static View row(Activity list, String account) {
        return row(list, R.id.report_list_recycler_view, R.id.tv_account_number, account);
    }

    private static String encoded(String number) {
        return new Utility(RuntimeEnvironment.getApplication()).encode5T(number);
    }

    /** What the stand-in holds: the record with that account number in a list endpoint's reply, or null. */
    private static JsonObject held(String endpoint, String userId, String account) throws Exception {
        // An empty body asks the endpoint for the user's whole list, under "data".
        for (JsonElement bank : post(endpoint, userId, new JsonObject()).getAsJsonArray("data")) {
            if (encoded(account).equals(bank.getAsJsonObject().get("account_number").getAsString())) {
                return bank.getAsJsonObject();
            }
        }
        return null;
    }
}
