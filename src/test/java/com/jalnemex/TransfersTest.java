/*
 * Robolectric tests that drive the money-transfer screens through their views and then check the
 * resulting balances and transaction log. They send money by wallet id, phone number, e-mail or
 * Facebook friend, and they send invitations. Each test reads the backend balances first, signs
 * in, walks the Send money menu to a screen, fills its fields, and compares the toasts, dialogs
 * and balances with the expected values. The private helpers wrap the common steps: opening a
 * screen, leaving a field so the recipient look-up runs, tapping and reading the toast, and
 * requesting and entering an OTP.
 */
package com.jalnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import backend.Store;
import backend.TransferApi;
import services.Shared_Preferences_Class;

/** J22-J24: wallet transfer (menu, fees, OTP), e-mail transfer and invite, Facebook-friend transfer. */
public class TransfersTest extends AppTest {
    /**
     * Site user ids of the three seeded accounts, used by balance() to read wallets from the
     * backend store.
     */
    private static final String HANA = "801", IVAN = "802", JUNE = "803";

    /**
     * The sender pays the fee, so 10.00 costs the sender 10.35 and the fee is 0.35. The transfer
     * writes two log rows in order: the sender's debit, then the receiver's credit, which carries
     * the fee under transaction_fees.
     */
    @Test
    public void walletTransferFromTheMenuMovesAmountPlusFeeFromTheSender() {
        BigDecimal hana = balance(HANA), ivan = balance(IVAN);
        // Log size before the transfer, so the new rows sit at indexes logged and logged + 1
        // whatever earlier tests added.
        int logged = backend.store().transactions.size();
        MainActivity main = signIn("hana.transfers@example.com", "hana1234");
        EWalletTransferMenu menu = open(main, R.id.lay_wallet_transfer, EWalletTransferMenu.class);
        type(menu, R.id.edt_wallet_id, "W100000802");
        click(menu, R.id.btn_continue);
        EWalletTransferActivity screen = walletScreen(menu);
        assertEquals("W100000802", text(screen, R.id.edt_transfer_to));
        assertEquals("Ivan Novak", text(screen, R.id.tv_name));
        // The balance label reuses Store.text, so it matches whatever formatting the backend
        // applies to amounts.
        assertEquals("Available Wallet Balance : " + Store.text(hana), text(screen, R.id.tv_wallet_balance));

        type(screen, R.id.edt_amount, "10.00");
        type(screen, R.id.edt_remarks, "Bike repair split");
        click(screen, R.id.rbtn_senders_pay);
        // The total moves to 10.35 as soon as the sender-pays option is chosen, before any OTP
        // request.
        assertEquals("10.35", text(screen, R.id.edt_transferred_amount));
        AlertDialog confirm = requestOtp(screen);
        assertEquals("Sender", ((TextView) confirm.findViewById(R.id.tv_fees_paid_by)).getText().toString());
        // A correct OTP completes the transfer. The code is read from the backend's last OTP
        // issued for the sender.
        assertEquals("Amount 10.00 sent to Ivan Novak", verify(confirm, backend.otp().last(HANA)));

        assertEquals(hana.subtract(new BigDecimal("10.35")), balance(HANA));
        assertEquals(ivan.add(new BigDecimal("10.00")), balance(IVAN));
        List<Store.Transaction> log = backend.store().transactions;
        assertEquals(logged + 2, log.size());
        assertEquals(new BigDecimal("10.35"), log.get(logged).debit);
        assertEquals(HANA, log.get(logged).userId);
        assertEquals(new BigDecimal("10.00"), log.get(logged + 1).credit);
        assertEquals(IVAN, log.get(logged + 1).userId);
        assertEquals("0.35", log.get(logged + 1).extra.get("transaction_fees"));

        // the remark is the row's text in the sender's list (the wallet list's rows show no text)
        click(main, R.id.lay_transactions);
        click(main, R.id.lay_all_transaction);
        TransactionsListActivity list = next(main, TransactionsListActivity.class);
        View row = awaitRow(list, R.id.report_list_recycler_view, R.id.tv_description, "Bike repair split");
        assertEquals("10.35", rowText(row, R.id.tv_amount));
    }

    /**
     * Both checks use the same e-mail field. A known address shows the submit button and hides the
     * invite panel. An unknown address opens a bottom sheet offering an invitation.
     */
    @Test
    public void emailTransferSendsToTheAddressAndInvitesAnUnknownOne() {
        BigDecimal hana = balance(HANA), ivan = balance(IVAN);
        EMailTransferActivity screen = open(signIn("hana.transfers@example.com", "hana1234"),
                R.id.lay_email_address, EMailTransferActivity.class);
        type(screen, R.id.edt_transfer_to, "ivan.transfers@example.com");
        leave(screen, R.id.edt_transfer_to);
        await("the look-up", () -> screen.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.lay_user_send_mail).getVisibility());
        type(screen, R.id.edt_amount, "10.00");
        click(screen, R.id.rbtn_senders_pay);
        // The amount is changed after the fee option is chosen, and the charge follows the new
        // amount: 15.00 plus a 0.30 fee gives 15.30.
        type(screen, R.id.edt_amount, "15.00");
        type(screen, R.id.edt_remarks, "Concert tickets");
        assertEquals("Amount 15.00 sent to Ivan Novak", tap(screen, R.id.btn_submit));
        // the sender pays the 2% fee on top
        assertEquals(hana.subtract(new BigDecimal("15.30")), balance(HANA));
        assertEquals(ivan.add(new BigDecimal("15.00")), balance(IVAN));
        List<Store.Transaction> log = backend.store().transactions;
        assertEquals("Concert tickets", log.get(log.size() - 1).description);
        // A successful transfer clears the amount field.
        assertEquals("", text(screen, R.id.edt_amount));

        // A fresh screen, so the second address is looked up with no state left over from the
        // first transfer.
        EMailTransferActivity again = start(EMailTransferActivity.class);
        type(again, R.id.edt_transfer_to, "new.friend@example.org");
        leave(again, R.id.edt_transfer_to);
        await("the invite sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_email_bottom_sheet)).getText()
                .toString().startsWith("new.friend@example.org does not have"));
        // Invitations made before this tap, so the new one is found at that index.
        int invited = TransferApi.invitations(backend).size();
        assertEquals("Invitation sent to new.friend@example.org", tap(again, R.id.tv_send_mail));
        TransferApi.Invitation invitation = TransferApi.invitations(backend).get(invited);
        assertEquals("hana.transfers@example.com", invitation.from);
        assertEquals("new.friend@example.org", invitation.to);
        assertEquals("email", invitation.via);
    }

    /**
     * No fee option is chosen here, so 7.50 leaves the sender and 7.50 arrives. The invite path
     * records "facebook" as its channel and moves no money.
     */
    @Test
    public void facebookFriendFoundByEmailGetsTheMoneyOrAnInvite() {
        BigDecimal hana = balance(HANA), ivan = balance(IVAN);
        FBFriendTransferActivity screen = open(signIn("hana.transfers@example.com", "hana1234"),
                R.id.lay_fb_friends, FBFriendTransferActivity.class);
        type(screen, R.id.edt_transfer_to, "ivan.transfers@example.com");
        leave(screen, R.id.edt_transfer_to);
        await("the look-up", () -> screen.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.lay_user_send_mail).getVisibility());
        type(screen, R.id.edt_amount, "7.50");
        assertEquals("Amount 7.50 sent to Ivan Novak", tap(screen, R.id.btn_submit));
        assertEquals(hana.subtract(new BigDecimal("7.50")), balance(HANA));
        assertEquals(ivan.add(new BigDecimal("7.50")), balance(IVAN));

        // The same screen is reused. After the new address's look-up fails, the invite panel
        // replaces the submit button.
        type(screen, R.id.edt_transfer_to, "pal.of.hana@example.net");
        leave(screen, R.id.edt_transfer_to);
        await("the invite panel", () -> screen.findViewById(R.id.lay_user_send_mail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_submit).getVisibility());
        int invited = TransferApi.invitations(backend).size();
        assertEquals("Invitation sent to pal.of.hana@example.net", tap(screen, R.id.tv_send_mail));
        assertEquals("facebook", TransferApi.invitations(backend).get(invited).via);
        // Unchanged since the first transfer, so the invitation moved nothing.
        assertEquals(ivan.add(new BigDecimal("7.50")), balance(IVAN));
    }

    /**
     * These refusals come from two places. The screen's own balance check answers at submit with
     * "Account balance is low..!" and a bottom sheet. The backend answers only after OTP
     * verification, with "Insufficient wallet balance".
     */
    @Test
    public void walletTransferNeedsAFeeChoiceAndTheBalanceForAmountAndFee() {
        BigDecimal june = balance(JUNE), ivan = balance(IVAN);
        EWalletTransferActivity screen = walletScreen(open(signIn("june.transfers@example.com", "june1234"),
                R.id.lay_wallet_transfer, EWalletTransferMenu.class), "+91-555-010-0802");
        // A phone number with country code and dashes reaches the field as its last ten digits
        // only.
        assertEquals("5550100802", text(screen, R.id.edt_transfer_to));
        type(screen, R.id.edt_amount, "20.10");
        // Submitting without a fee option is refused before any OTP is sent.
        assertEquals("Please select transaction fees type", tap(screen, R.id.btn_submit));

        click(screen, R.id.rbtn_senders_pay);
        // Sender pays: 20.10 + 0.45 = 20.55, which the screen finds above the balance.
        assertEquals("20.55", text(screen, R.id.edt_transferred_amount));
        assertEquals("Account balance is low..!", tap(screen, R.id.btn_submit));
        assertTrue(shownDialog(BottomSheetDialog.class).isShowing());

        // the receiver's share (20.10 - 0.45) fits the balance, but the whole 20.10 leaves the sender's wallet
        click(screen, R.id.rbtn_receivers_pay);
        // Receiver pays: 20.10 - 0.45 = 19.65 is what arrives.
        assertEquals("19.65", text(screen, R.id.edt_transferred_amount));
        // The screen lets 19.65 through, but the backend refuses after the OTP and both balances
        // stay as they were.
        assertEquals("Insufficient wallet balance", verify(requestOtp(screen), backend.otp().last(JUNE)));
        assertEquals(june, balance(JUNE));
        assertEquals(ivan, balance(IVAN));

        // a balance that did not load counts as 0
        Shared_Preferences_Class.writeString(screen, "userID", "999999");
        ShadowToast.reset();
        EWalletTransferActivity unknown = start(EWalletTransferActivity.class);
        assertEquals("Unknown user", awaitToast());
        type(unknown, R.id.edt_transfer_to, "W100000802");
        type(unknown, R.id.edt_amount, "1.00");
        click(unknown, R.id.rbtn_senders_pay);
        // Even 1.00 is refused, because the unloaded balance counts as 0.
        assertEquals("Account balance is low..!", tap(unknown, R.id.btn_submit));
    }

    @Test
    public void theReceiverPaysTheFeeOnlyWithTheRightOtp() {
        // A wrong OTP closes the dialog and moves nothing, so a second OTP request is needed. With
        // the receiver paying, the sender loses exactly 5.00 and the receiver gets 4.70.
        BigDecimal hana = balance(HANA), ivan = balance(IVAN);
        EWalletTransferActivity screen = walletScreen(open(signIn("hana.transfers@example.com", "hana1234"),
                R.id.lay_wallet_transfer, EWalletTransferMenu.class), "ivan.transfers@example.com");
        type(screen, R.id.edt_amount, "9.00");
        click(screen, R.id.rbtn_receivers_pay);
        type(screen, R.id.edt_amount, "5.00");
        AlertDialog confirm = requestOtp(screen);
        assertEquals("4.70", text(screen, R.id.edt_transferred_amount));
        assertEquals("Receiver", ((TextView) confirm.findViewById(R.id.tv_fees_paid_by)).getText().toString());
        String right = backend.otp().last(HANA);
        // Picks a six-digit code that differs from the one issued, so the check fails for certain.
        assertEquals("Invalid OTP", verify(confirm, right.equals("000000") ? "111111" : "000000"));
        assertEquals(hana, balance(HANA));

        assertEquals("Amount 5.00 sent to Ivan Novak", verify(requestOtp(screen), backend.otp().last(HANA)));
        assertEquals(hana.subtract(new BigDecimal("5.00")), balance(HANA));
        assertEquals(ivan.add(new BigDecimal("4.70")), balance(IVAN));
    }

    @Test
    public void unknownOwnOrBadRecipientsAndAmountsMoveNothing() {
        BigDecimal hana = balance(HANA);
        MainActivity main = signIn("hana.transfers@example.com", "hana1234");
        EWalletTransferMenu menu = open(main, R.id.lay_wallet_transfer, EWalletTransferMenu.class);
        EWalletTransferActivity wallet = walletScreen(menu, "W100000802");
        type(wallet, R.id.edt_transfer_to, "W999999999");
        // Clears earlier toasts so the look-up's "User not found" is the one read.
        ShadowToast.reset();
        leave(wallet, R.id.edt_transfer_to);
        assertEquals("User not found", awaitToast());
        assertEquals(View.GONE, wallet.findViewById(R.id.lay_wallet_details).getVisibility());
        // A failed look-up hides the details panel and empties the recipient's wallet id.
        assertEquals("", text(wallet, R.id.tv_wallet_id));
        type(wallet, R.id.edt_amount, "3.00");
        click(wallet, R.id.rbtn_senders_pay);
        // The unknown id stays typed, and the backend refuses it only at OTP verification.
        assertEquals("Recipient not found", verify(requestOtp(wallet), backend.otp().last(HANA)));

        EMailTransferActivity email = start(EMailTransferActivity.class);
        type(email, R.id.edt_transfer_to, "ivan.transfers@example.com");
        // Inviting an address that already has an account is refused straight away, with no
        // look-up first.
        assertEquals("ivan.transfers@example.com already has an account", tap(email, R.id.tv_send_mail));
        type(email, R.id.edt_transfer_to, "hana.transfers@example.com");
        leave(email, R.id.edt_transfer_to);
        await("the look-up", () -> email.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        type(email, R.id.edt_amount, "4.00");
        assertEquals("You cannot send money to your own wallet", tap(email, R.id.btn_submit));
        // the screen clears its fields after every answer
        type(email, R.id.edt_transfer_to, "ivan.transfers@example.com");
        type(email, R.id.edt_amount, "0");
        assertEquals("Please enter a valid amount", tap(email, R.id.btn_submit));
        // Retyped because the refusal above cleared the recipient too.
        type(email, R.id.edt_transfer_to, "ivan.transfers@example.com");
        type(email, R.id.edt_amount, "100000");
        assertEquals("Insufficient wallet balance", tap(email, R.id.btn_submit));
        assertEquals(hana, balance(HANA));
    }

    /**
     * Reads the wallet straight from the backend store, not from any screen.
     */
    private static BigDecimal balance(String user) {
        return backend.store().byId(user).wallet;
    }

    /** Signs-in user's Send money menu: taps the row and opens the screen it starts. */
    private static <T extends Activity> T open(MainActivity main, int row, Class<T> screen) {
        click(main, R.id.lay_send_money);
        // Runs the pending fragment transaction so the menu's rows exist before one is clicked.
        main.getSupportFragmentManager().executePendingTransactions();
        click(main, row);
        return next(main, screen);
    }

    /** Types the recipient into the menu, continues, and waits for the transfer screen's look-ups. */
    private static EWalletTransferActivity walletScreen(EWalletTransferMenu menu, String recipient) {
        type(menu, R.id.edt_wallet_id, recipient);
        click(menu, R.id.btn_continue);
        return walletScreen(menu);
    }

    private static EWalletTransferActivity walletScreen(EWalletTransferMenu menu) {
        EWalletTransferActivity screen = next(menu, EWalletTransferActivity.class);
        // Both conditions are needed: the recipient look-up shows the panel and the balance load
        // fills the label, and these finish separately.
        await("the recipient and the balance", () -> screen.findViewById(R.id.lay_wallet_details).getVisibility() == View.VISIBLE
                && !text(screen, R.id.tv_wallet_balance).isEmpty());
        return screen;
    }

    /** Moves the focus off a field (the screens look the recipient up then). */
    private static void leave(Activity screen, int id) {
        // Focusing the field and then the amount field gives the first field a focus loss. Idling
        // the main looper runs the resulting look-up callbacks before the caller goes on.
        screen.findViewById(id).requestFocus();
        screen.findViewById(R.id.edt_amount).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and returns the toast the screen then shows. */
    private static String tap(Activity screen, int id) {
        // Drops earlier toasts so the returned one comes from this tap.
        ShadowToast.reset();
        click(screen, id);
        return awaitToast();
    }

    /** Submits the transfer form and returns the confirmation dialog the OTP request opens. */
    private static AlertDialog requestOtp(Activity screen) {
        // Every successful OTP request first shows this toast, so the assertion also fails early
        // if validation refused the form.
        assertEquals("OTP sent to your registered mobile number", tap(screen, R.id.btn_submit));
        AlertDialog confirm = shownDialog(AlertDialog.class);
        assertTrue(confirm.isShowing());
        return confirm;
    }

    /** Enters the OTP in the confirmation dialog, verifies, and returns the stand-in's message. */
    private static String verify(AlertDialog confirm, String otp) {
        ((TextView) confirm.findViewById(R.id.edt_otp)).setText(otp);
        confirm.findViewById(R.id.btn_verify).performClick();
        String message = awaitToast();
        // The dialog closes whether or not the OTP was accepted.
        assertFalse(confirm.isShowing());
        return message;
    }
}
