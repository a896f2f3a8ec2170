/*
 * Robolectric tests of the app's entry flow: the login form on SplashScreenActivity, the
 * MainActivity drawer and the KYC dialog shown after signing in. They use AppTest's helpers and
 * its backend, whose seeded users supply the expected names, IDs and KYC status. Signing in stores
 * the user's values through Shared_Preferences_Class, and a later start of SplashScreenActivity or
 * MainActivity in the same test reads that stored state, so the order of steps inside a test
 * matters. drawerStarts and drawerShows cover the two kinds of drawer entry: one that starts an
 * activity and one that swaps the fragment in R.id.frame.
 */
package com.jalnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import fragments.FragmentAddMoney;
import fragments.FragmentCalendar;
import fragments.FragmentCurrencyConversion;
import fragments.FragmentDashboard;
import fragments.FragmentSendMoney;
import services.Application_Constants;
import services.Shared_Preferences_Class;

/** J1-J4: the launcher, signing in, the drawer and the KYC prompt. */
public class StartTest extends AppTest {

    @Test
    public void launcherShowsTheFormWithoutAUserAndTheDashboardWithOne() {
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.edt_email).getVisibility());
        assertFalse(splash.isFinishing());
        // With no stored user, the splash screen stays open and starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());

        signIn("carol@example.com", "carol123");
        // Once a user is stored, the launcher must forward to MainActivity and finish itself.
        SplashScreenActivity again = start(SplashScreenActivity.class);
        next(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void signingInStoresTheUserAndTheDrawerShowsThem() {
        MainActivity main = signIn("carol@example.com", "carol123");
        assertEquals("Carol " + backend.store().byEmail("carol@example.com").lname, text(main, R.id.tv_user_name));
        assertEquals("carol@example.com", text(main, R.id.tv_email));
        // The login answer is kept under these keys; user_data is only checked to contain the text
        // siteUserID.
        assertEquals("103", Shared_Preferences_Class.readString(main, "userID", ""));
        assertEquals(backend.store().byEmail("carol@example.com").wallet_id, Shared_Preferences_Class.readString(main, "wallet_id", ""));
        assertEquals("1", Shared_Preferences_Class.readString(main, "ekyc_status", ""));
        assertTrue(Shared_Preferences_Class.readString(main, "user_data", "").contains("siteUserID"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FragmentDashboard);
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsTheForm() {
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        // Clicking with both fields empty shows the error on the email TextInputLayout.
        click(splash, R.id.btn_login);
        assertEquals("Please enter email", String.valueOf(((com.google.android.material.textfield.TextInputLayout)
                splash.findViewById(R.id.til_email)).getError()));

        type(splash, R.id.edt_email, "carol@example.com");
        type(splash, R.id.edt_password, "wrong");
        click(splash, R.id.btn_login);
        assertEquals("Invalid email or password", awaitToast());
        // A refused login starts no screen and writes no userID.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", Shared_Preferences_Class.readString(splash, "userID", ""));
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        MainActivity main = signIn("carol@example.com", "carol123");
        // The four transaction entries all open TransactionsListActivity and differ only in the
        // transactionType int extra, which drawerStarts returns.
        assertEquals(Application_Constants.ALL_TRANSACTIONS, drawerStarts(main, R.id.lay_all_transaction, TransactionsListActivity.class));
        assertEquals(Application_Constants.BANK_TRANSACTIONS, drawerStarts(main, R.id.lay_bank_transaction, TransactionsListActivity.class));
        assertEquals(Application_Constants.WALLET_TRANSACTIONS, drawerStarts(main, R.id.lay_wallet_transaction, TransactionsListActivity.class));
        assertEquals(Application_Constants.CASH_TRANSACTIONS, drawerStarts(main, R.id.lay_cash_transaction, TransactionsListActivity.class));
        drawerStarts(main, R.id.lay_invoice_management, GenerateInvoiceActivity.class);
        drawerStarts(main, R.id.lay_my_account, AccountSettingsActivity.class);

        assertTrue(drawerShows(main, R.id.lay_add_money) instanceof FragmentAddMoney);
        assertTrue(drawerShows(main, R.id.lay_send_money) instanceof FragmentSendMoney);
        assertTrue(drawerShows(main, R.id.lay_calender) instanceof FragmentCalendar);
        assertTrue(drawerShows(main, R.id.lay_currency) instanceof FragmentCurrencyConversion);

        // Bill payment and flight booking must do nothing: no activity starts, and the very same
        // fragment instance, compared by reference, stays in R.id.frame.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        click(main, R.id.lay_bill_payment);
        click(main, R.id.lay_flight_booking);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) == shown);
    }

    @Test
    public void theKycPromptLeadsToTheProfileOrWelcomes() {
        // This seeded user gets the KYC AlertDialog after signing in, and its positive button must
        // lead to ProfileActivity.
        MainActivity main = signIn("bob@example.com", "bob12345");
        AlertDialog prompt = shownDialog(AlertDialog.class);
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(main, ProfileActivity.class);

        // A fresh MainActivity shows the prompt again. Toasts are reset first and the main looper
        // is idled after the click, so getTextOfLatestToast sees the welcome toast from the
        // negative button and not an earlier one.
        MainActivity again = start(MainActivity.class);
        ShadowToast.reset();
        shownDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Welcome to Dashboard", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * getIntExtra gives 0 when the extra is absent; if the click started nothing, started is null
     * and the dereference fails the test.
     */
    private static int drawerStarts(MainActivity main, int entry, Class<? extends Activity> screen) {
        click(main, entry);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started.getIntExtra("transactionType", 0);
    }

    private static Fragment drawerShows(MainActivity main, int entry) {
        click(main, entry);
        // Fragment transactions are committed asynchronously, so they are run now before
        // R.id.frame is read; otherwise the previous fragment could be returned.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }
}
