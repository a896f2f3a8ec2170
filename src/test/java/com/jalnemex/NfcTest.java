/*
 * Exercises the two NFC payment paths under Robolectric, judging the results by balances and the
 * transaction log read straight from the backend's store. On the tap path, the payer's screen
 * pushes "amount#wallet" as a text/plain record. The receiving screen, found through the
 * manifest's NDEF filter, looks up the payer and leads to an OTP screen that expects the code sent
 * to the payer. On the tag path, the reader screen in the foreground reads a merchant wallet from
 * a tag, and the signed-in user pays a typed amount with their own code. Refused payments must
 * leave both balances and the log length unchanged.
 */
package com.jalnemex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.Store;

/**
 * NFC and tap payments (J28-J30) on a device with NFC (Robolectric's NFC shadows); the tests hand in
 * the NDEF intents Android would deliver.
 */
public class NfcTest extends AppTest {
    // payer on the tap path
    private static final String TESS = "1101", TESS_WALLET = "W100001101";
    // receiver on the tap path, payer on the tag path
    private static final String URI = "1102", URI_WALLET = "W100001102";
    // a merchant
    private static final String KIOSK = "1103", KIOSK_WALLET = "M200001103";

    /**
     * NFC must appear present and enabled before each test, and the adapter is fetched only after
     * the shadow reports that hardware exists.
     */
    @Before
    public void deviceHasNfc() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    @Test
    public void theTapDeviceRowPushesTheTypedAmountAndOwnWallet() {
        MainActivity main = signIn("tess.nfc@example.com", "tess1234");
        TapDeviceActivity tap = openSendMoneyRow(main, R.id.lay_bank_device, TapDeviceActivity.class);
        type(tap, R.id.etAmount, "25");

        NfcAdapter.CreateNdefMessageCallback callback =
                shadowOf(NfcAdapter.getDefaultAdapter(tap)).getNdefPushMessageCallback();
        assertNotNull(callback);
        NdefRecord record = callback.createNdefMessage(null).getRecords()[0];
        assertEquals(NdefRecord.TNF_MIME_MEDIA, record.getTnf());
        assertEquals("text/plain", new String(record.getType(), StandardCharsets.US_ASCII));
        // The payload is the typed amount, "#", then the signed-in user's wallet id.
        assertEquals("25#" + TESS_WALLET, new String(record.getPayload(), StandardCharsets.UTF_8));
    }

    @Test
    public void aTapOfFifteenIsPaidWithThePayersOtp() {
        // URI is signed in as the receiver, and TESS is the payer.
        signIn("uri.nfc@example.com", "uri12345");
        BigDecimal tess = balance(TESS), uri = balance(URI);

        TapDeviceDisplayDetailsActivity details = received("15#" + TESS_WALLET);
        // The payer lookup completes later; the proceed button becoming visible marks it done.
        await("the payer's details", () -> details.findViewById(R.id.btnProceed).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, details.findViewById(R.id.llParent).getVisibility());
        assertEquals(TESS_WALLET, text(details, R.id.tvWalletId));
        assertEquals("Tess Tapper", text(details, R.id.tvName));
        assertEquals("tess.nfc@example.com", text(details, R.id.tvEmail));
        assertEquals("$ 15", text(details, R.id.tvAmount));

        click(details, R.id.btnProceed);
        PaymentOtpActivity otp = next(details, PaymentOtpActivity.class);
        // The code is the last one the backend sent to the payer, TESS, not to the signed-in
        // receiver.
        String code = backend.otp().last(TESS);
        assertNotNull(code);
        type(otp, R.id.edt_otp, code);
        ShadowToast.reset();
        click(otp, R.id.btnOtpSend);
        assertEquals("Payment of 15.00 to Uri Reader successful", awaitToast());
        // A successful payment returns to the main screen.
        next(otp, MainActivity.class);

        // BigDecimal equality also compares scale, so the balances must come back with the
        // two-decimal scale of these sums.
        assertEquals(tess.subtract(new BigDecimal("15.00")), balance(TESS));
        assertEquals(uri.add(new BigDecimal("15.00")), balance(URI));
        assertRecorded(TESS, URI, "15.00");
    }

    @Test
    public void aMerchantTagLeadsToAPaymentOfTheTypedAmount() {
        MainActivity main = signIn("uri.nfc@example.com", "uri12345");
        BigDecimal uri = balance(URI), kiosk = balance(KIOSK);
        // On this path the signed-in URI is the payer and KIOSK is the merchant.
        ActivityController<ReadNfcTagActivity> reader = reader(main);

        ShadowToast.reset();
        tag(reader, NdefRecord.createTextRecord("en", KIOSK_WALLET));
        // The code is sent as soon as the tag names a merchant, before any amount is typed.
        assertEquals("OTP sent to the registered mobile number of Uri Reader", awaitToast());
        PaymentMerchantDetailsActivity merchant = next(reader.get(), PaymentMerchantDetailsActivity.class);
        assertEquals(KIOSK_WALLET, text(merchant, R.id.tvWalletId));
        assertEquals("Corner Kiosk", text(merchant, R.id.tvName));
        assertEquals("5550101103", text(merchant, R.id.tvPhoneNo));

        type(merchant, R.id.etAmount, "12.50");
        click(merchant, R.id.btnSendDetails);
        PaymentOtpActivity otp = next(merchant, PaymentOtpActivity.class);
        type(otp, R.id.edt_otp, backend.otp().last(URI));
        click(otp, R.id.btnOtpSend);
        assertEquals("Payment of 12.50 to Corner Kiosk successful", awaitToast());

        assertEquals(uri.subtract(new BigDecimal("12.50")), balance(URI));
        assertEquals(kiosk.add(new BigDecimal("12.50")), balance(KIOSK));
        assertRecorded(URI, KIOSK, "12.50");
    }

    @Test
    public void aWrongOtpOrAShortBalanceIsRefusedAndMovesNothing() {
        MainActivity main = signIn("uri.nfc@example.com", "uri12345");
        BigDecimal tess = balance(TESS), uri = balance(URI);
        int entries = backend.store().transactions.size();

        PaymentOtpActivity otp = otpScreen("20#" + TESS_WALLET);
        String code = backend.otp().last(TESS);
        // Enters a six-digit code that is sure to differ from the one sent.
        type(otp, R.id.edt_otp, code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.btnOtpSend);
        assertEquals("Invalid OTP", awaitToast());
        // A refused code starts no further screen.
        assertNull(shadowOf(otp).getNextStartedActivity());

        // more than the payer holds: refused before the code is looked at
        otp = otpScreen("100000#" + TESS_WALLET);
        // The correct code is typed, so only the amount can cause this refusal.
        type(otp, R.id.edt_otp, backend.otp().last(TESS));
        click(otp, R.id.btnOtpSend);
        assertEquals("Insufficient wallet balance", awaitToast());

        // the tag path checks the payer's (own) code too
        ActivityController<ReadNfcTagActivity> reader = reader(main);
        tag(reader, NdefRecord.createTextRecord("en", KIOSK_WALLET));
        PaymentMerchantDetailsActivity merchant = next(reader.get(), PaymentMerchantDetailsActivity.class);
        type(merchant, R.id.etAmount, "5");
        click(merchant, R.id.btnSendDetails);
        otp = next(merchant, PaymentOtpActivity.class);
        ShadowToast.reset();
        type(otp, R.id.edt_otp, "000000".equals(backend.otp().last(URI)) ? "111111" : "000000");
        click(otp, R.id.btnOtpSend);
        assertEquals("Invalid OTP", awaitToast());

        // After all three refusals, neither balance nor the length of the log has changed.
        assertEquals(tess, balance(TESS));
        assertEquals(uri, balance(URI));
        assertEquals(entries, backend.store().transactions.size());
    }

    @Test
    public void unknownPayersAndTagsThatNameNoMerchantAreRefused() {
        MainActivity main = signIn("uri.nfc@example.com", "uri12345");
        ShadowToast.reset();
        TapDeviceDisplayDetailsActivity details = received("15#W999999999");
        assertEquals("No wallet found for W999999999", awaitToast());
        // With an unknown wallet, the details panel and the proceed button both stay hidden.
        assertEquals(View.GONE, details.findViewById(R.id.llParent).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btnProceed).getVisibility());

        // a message with no wallet after the amount is not looked up
        details = received("15#");
        // The amount field keeps its waiting text, showing that no payment details were displayed.
        assertEquals("Waiting for NDEF Message", text(details, R.id.tvAmount));

        // a tag naming an ordinary user, not a merchant
        ActivityController<ReadNfcTagActivity> reader = reader(main);
        // A MIME text/plain record carrying TESS's ordinary wallet id: no merchant is found and no
        // screen is started.
        tag(reader, NdefRecord.createMime("text/plain", TESS_WALLET.getBytes(StandardCharsets.UTF_8)));
        assertEquals("Merchant not found", awaitToast());
        assertNull(shadowOf(reader.get()).getNextStartedActivity());
    }

    @Test
    public void withoutNfcHardwareBothScreensSaySo() {
        signIn("tess.nfc@example.com", "tess1234");
        // The finally block puts the hardware flag back even when an assertion throws.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        try {
            TapDeviceActivity tap = start(TapDeviceActivity.class);
            assertEquals("Sorry this device does not have NFC.", text(tap, R.id.etAmount));
            ReadNfcTagActivity reader = start(ReadNfcTagActivity.class);
            assertEquals("Sorry this device does not have NFC.", text(reader, R.id.tv_nfc_message));
        } finally {
            ShadowNfcAdapter.setNfcHardwareExists(true);
        }
    }

    /** The Send money row's screen. */
    private static <T extends android.app.Activity> T openSendMoneyRow(MainActivity main, int row, Class<T> screen) {
        click(main, R.id.lay_send_money);
        // executePendingTransactions attaches the Send money fragment immediately, so its rows
        // exist for the next click.
        main.getSupportFragmentManager().executePendingTransactions();
        click(main, row);
        return next(main, screen);
    }

    /** Send money -> NFC tag: the reader screen, kept with its controller to hand it tags. */
    private static ActivityController<ReadNfcTagActivity> reader(MainActivity main) {
        click(main, R.id.lay_send_money);
        main.getSupportFragmentManager().executePendingTransactions();
        click(main, R.id.lay_nfc_transfer);
        // Takes the started intent rather than a live activity, so the reader can be built with a
        // controller that later delivers new intents to it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadNfcTagActivity.class.getName(), started.getComponent().getClassName());
        // setup runs the reader through resume, where it must enable foreground dispatch, as tag
        // then checks.
        return Robolectric.buildActivity(ReadNfcTagActivity.class, started).setup();
    }

    /**
     * A tag held to the phone while the reader is in front: Android fills the reader's foreground
     * dispatch intent with the tag's NDEF message and hands it to onNewIntent.
     */
    private static void tag(ActivityController<ReadNfcTagActivity> reader, NdefRecord record) {
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(reader.get()));
        // The reader must be the activity that holds foreground dispatch.
        assertEquals(reader.get(), nfc.getEnabledActivity());
        // Starts from the intent saved in the PendingIntent the reader registered, then adds the
        // discovered action and the tag's message.
        Intent dispatch = new Intent(shadowOf(nfc.getIntent()).getSavedIntent())
                .setAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] {new NdefMessage(record)});
        reader.newIntent(dispatch);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen Android opens for an NDEF text/plain message from a tapping device (found through the manifest). */
    private static TapDeviceDisplayDetailsActivity received(String payload) {
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] {new NdefMessage(
                        NdefRecord.createMime("text/plain", payload.getBytes(StandardCharsets.UTF_8)))});
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one activity must match, and it must be the details screen; the intent is then
        // made explicit to start it.
        assertEquals(1, found.size());
        assertEquals(TapDeviceDisplayDetailsActivity.class.getName(), found.get(0).activityInfo.name);
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return start(TapDeviceDisplayDetailsActivity.class, intent);
    }

    /** A received tap, looked up and proceeded: the OTP screen it opens. */
    private static PaymentOtpActivity otpScreen(String payload) {
        TapDeviceDisplayDetailsActivity details = received(payload);
        await("the payer's details", () -> details.findViewById(R.id.btnProceed).getVisibility() == View.VISIBLE);
        click(details, R.id.btnProceed);
        PaymentOtpActivity otp = next(details, PaymentOtpActivity.class);
        // Drops toasts from the lookup, so a later wait sees only the payment result.
        ShadowToast.reset();
        return otp;
    }

    private static BigDecimal balance(String user) {
        // Reads the wallet balance straight from the store by user id.
        return backend.store().byId(user).wallet;
    }

    /** The last two log entries: the payer's debit and the payee's credit of the amount. */
    private static void assertRecorded(String payer, String payee, String amount) {
        List<Store.Transaction> log = backend.store().transactions;
        Store.Transaction out = log.get(log.size() - 2), in = log.get(log.size() - 1);
        // toPlainString keeps the scale, so the amount must be written with the stored decimals,
        // for example "15.00" rather than "15".
        assertArrayEquals(new String[] {payer, "wallet", amount, payee, "wallet", amount},
                new String[] {out.userId, out.kind, out.debit.toPlainString(), in.userId, in.kind, in.credit.toPlainString()});
    }
}
