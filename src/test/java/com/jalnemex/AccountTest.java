/*
 * Drives the account screens end to end under Robolectric. Each test signs a seeded user in,
 * clicks through the real activities, and checks three things together: the toasts and field
 * errors shown, the preferences written, and the backend's stored records. The helpers at the end
 * wrap the repeated moves. tap clicks a view and returns the resulting toast. chooseType, camera
 * and gallery answer the KYC type sheet and the image pickers the way the system would.
 */
package com.jalnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import backend.AccountApi;
import backend.Store;
import services.LoadingDialog;
import services.Shared_Preferences_Class;

/** J5-J8: profile and Update KYC, change password, linked accounts. */
public class AccountTest extends AppTest {
    /**
     * Backend user ids of the accounts used here. Preferences and stored records are compared
     * against these.
     */
    private static final String KIM = "901", LEO = "902", MAE = "903", NED = "904", OLA = "905", PAT = "906";

    @Test
    public void changingThePasswordSignsOutAndOnlyTheNewOneSignsIn() {
        AccountSettingsActivity settings = settings(signIn("kim.account@example.com", "kim12345"));
        click(settings, R.id.lay_change_password);
        ChangePasswordActivity screen = next(settings, ChangePasswordActivity.class);
        type(screen, R.id.edt_old_password, "kim12345");
        type(screen, R.id.edt_new_password, "kim-new-2024");
        type(screen, R.id.edt_confirm_password, "kim-new-2024");
        // The success toast and the password stored in the backend record are checked together.
        assertEquals("Password changed successfully, please login again", tap(screen, R.id.button_submit));
        assertEquals("kim-new-2024", user(KIM).password);

        // The launcher must come next with the id cleared. Because readString then returns "", it
        // shows the form instead of forwarding, so it starts no further activity.
        SplashScreenActivity splash = next(screen, SplashScreenActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals("", Shared_Preferences_Class.readString(splash, "userID", ""));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.edt_email).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        type(splash, R.id.edt_email, "kim.account@example.com");
        type(splash, R.id.edt_password, "kim12345");
        // The old password must now be refused and start nothing.
        assertEquals("Invalid email or password", tap(splash, R.id.btn_login));
        assertNull(shadowOf(splash).getNextStartedActivity());
        type(splash, R.id.edt_password, "kim-new-2024");
        click(splash, R.id.btn_login);
        MainActivity main = next(splash, MainActivity.class);
        // A successful sign-in writes the id to "userID", which ServiceHandler sends as the userid
        // header from then on.
        assertEquals(KIM, Shared_Preferences_Class.readString(main, "userID", ""));
    }

    @Test
    public void linkingAnAccountSwitchesToItAndItsListShowsTheLinkUntilUnlinked() {
        SwitchAccountActivity mine = switcher(signIn("leo.account@example.com", "leo12345"));
        // The account starts with no links, so the list is empty before linking.
        assertEquals(0, rows(mine));
        click(mine, R.id.btn_link_more_accounts);
        EWalletTransferMenu menu = next(mine, EWalletTransferMenu.class);
        // The link flow reuses the wallet transfer menu; the toolbar title shows it was opened for
        // linking.
        assertEquals("Link Account", ((Toolbar) menu.findViewById(R.id.toolbar)).getTitle().toString());
        type(menu, R.id.edt_wallet_id, "mae.account@example.com");
        click(menu, R.id.btn_continue);

        LinkAccountActivity link = next(menu, LinkAccountActivity.class);
        // The OTP button becomes visible only once the look-up has answered, which makes it the
        // signal to wait on.
        await("the look-up", () -> link.findViewById(R.id.btn_otp).getVisibility() == View.VISIBLE);
        assertEquals("Mae Ortiz", text(link, R.id.tv_user_name));
        assertEquals("mae.account@example.com", text(link, R.id.tv_user_email));
        assertEquals("OTP sent to the registered mobile number of Mae Ortiz", tap(link, R.id.btn_otp));
        assertEquals(View.VISIBLE, link.findViewById(R.id.til_otp).getVisibility());
        // The code is read from the backend's record of the last OTP sent to that user.
        type(link, R.id.edt_otp, backend.otp().last(MAE));
        assertEquals("Account linked successfully", tap(link, R.id.btn_verify_otp));
        assertEquals(View.GONE, link.findViewById(R.id.lay_otp).getVisibility());
        assertEquals(View.VISIBLE, link.findViewById(R.id.lay_link_account_info).getVisibility());
        assertTrue(linked(LEO, MAE));

        // Switching needs the linked account's own password. Afterwards the preference holds that
        // account's id, so later requests act as that account.
        type(link, R.id.edt_password, "mae12345");
        click(link, R.id.btn_switch);
        MainActivity main = next(link, MainActivity.class);
        assertEquals("Mae Ortiz", text(main, R.id.tv_user_name));
        assertEquals(MAE, Shared_Preferences_Class.readString(main, "userID", ""));

        SwitchAccountActivity theirs = switcher(main);
        // The link also shows on the other account's list, which loads asynchronously; hence the
        // wait for exactly one row.
        await("the linked account", () -> rows(theirs) == 1);
        View row = ((RecyclerView) theirs.findViewById(R.id.report_list_recycler_view)).getChildAt(0);
        assertEquals("W100000902", ((TextView) row.findViewById(R.id.tv_wallet_id)).getText().toString());
        assertEquals("Leo Grant", ((TextView) row.findViewById(R.id.tv_wallet_holder)).getText().toString());
        assertEquals(Store.text(user(LEO).wallet), ((TextView) row.findViewById(R.id.tv_wallet_balance)).getText().toString());
        // Cleared so the toast read next comes from the unlink.
        ShadowToast.reset();
        row.findViewById(R.id.btn_unlink_account).performClick();
        assertEquals("Account unlinked successfully", awaitToast());
        await("the reloaded list", () -> rows(theirs) == 0);
        assertFalse(linked(LEO, MAE));
    }

    @Test
    public void theProfileLeadsToUpdateKycWhichEndsThePrompt() throws IOException {
        MainActivity main = signIn("ned.account@example.com", "ned12345");
        // A user without eKYC gets a prompt dialog after sign-in, and its positive button leads to
        // the profile.
        shownDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProfileActivity profile = next(main, ProfileActivity.class);
        assertEquals("Ned Young", text(profile, R.id.tv_name));
        assertEquals("ned.account@example.com", text(profile, R.id.tv_email));
        assertEquals("W100000904", text(profile, R.id.tv_wallet_id));
        click(profile, R.id.btn_update_kyc);
        UpdateKycActivity kyc = next(profile, UpdateKycActivity.class);

        // The three slots get different types, in the same order as the list asserted after
        // saving. The third slot takes the option that needs a typed name.
        chooseType(kyc, R.id.actv1, R.id.tvdoc);
        chooseType(kyc, R.id.actv2, R.id.tvdoc3);
        chooseType(kyc, R.id.actv3, R.id.tvdoc4);
        type(kyc, R.id.edt_other_id3, "Tribal ID");
        // Each image has its own width, so the upload checks can tell which slot each one reached:
        // 64 for the photo ID, 90 for the address proof and 40 for eKYC.
        camera(kyc, R.id.bt_take_photo1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        gallery(kyc, R.id.bt_choose_file2, png(90, 70));
        camera(kyc, R.id.bt_take_photo3, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        assertEquals("Driving Licence", text(kyc, R.id.actv2));

        assertEquals("KYC details updated successfully", tap(kyc, R.id.bt_kyc_save));
        // Saving marks eKYC as done both on the device (ekyc_status "1") and in the backend
        // record.
        assertEquals("1", Shared_Preferences_Class.readString(kyc, "ekyc_status", ""));
        assertEquals("1", user(NED).ekyc_status);
        AccountApi.Kyc sent = AccountApi.kyc(backend, NED);
        assertEquals("profile_kyc", sent.apiType);
        // The types arrive in slot order, with the typed name appended to the Other choice.
        assertEquals(Arrays.asList("Passport", "Driving Licence", "Other Government ID: Tribal ID"), Arrays.asList(sent.types.values().toArray()));
        assertEquals(64, ImageIO.read(new ByteArrayInputStream(sent.images.get("photo ID"))).getWidth());
        assertEquals(90, ImageIO.read(new ByteArrayInputStream(sent.images.get("address proof"))).getWidth());
        assertEquals(40, ImageIO.read(new ByteArrayInputStream(sent.images.get("eKYC"))).getWidth());

        // signed out (a new device, say): the next sign-in takes the eKYC state from the stand-in
        Shared_Preferences_Class.getEditor(kyc).remove("userID").remove("ekyc_status").commit();
        // Reset so the checks below see only what the second sign-in shows.
        ShadowDialog.reset();
        ShadowToast.reset();
        signIn("ned.account@example.com", "ned12345");
        // With eKYC already done on the server, sign-in shows a toast instead of the prompt; the
        // loop checks that no AlertDialog appeared.
        assertTrue(ShadowToast.showedToast("KYC Already Updated"));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof AlertDialog);
        }
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordOrAMismatch() {
        signIn("ola.account@example.com", "ola12345");
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        // An empty form is refused on the device, and the error goes on the old password field
        // first.
        click(screen, R.id.button_submit);
        assertEquals("Please enter old password", error(screen, R.id.til_old_password));
        type(screen, R.id.edt_old_password, "ola12345");
        type(screen, R.id.edt_new_password, "first-choice");
        type(screen, R.id.edt_confirm_password, "second-choice");
        click(screen, R.id.button_submit);
        // A mismatch fails on the confirm field before any request is sent. The expected text
        // keeps the screen's exact wording, including the trailing space.
        assertEquals("Please password doesn't match ", error(screen, R.id.til_confirm_password));

        type(screen, R.id.edt_old_password, "not-ola");
        type(screen, R.id.edt_confirm_password, "first-choice");
        // Here the server refuses: no activity starts, and both the stored password and the
        // signed-in id stay unchanged.
        assertEquals("Old password is incorrect", tap(screen, R.id.button_submit));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("ola12345", user(OLA).password);
        assertEquals(OLA, Shared_Preferences_Class.readString(screen, "userID", ""));
    }

    @Test
    public void linkingRefusesUnknownOwnAndLinkedAccountsAndAWrongOtp() {
        signIn("pat.account@example.com", "pat12345");
        // An unknown id makes the look-up show a toast and keeps the OTP button hidden, so the
        // flow stops there.
        LinkAccountActivity unknown = link("nobody.account@example.com");
        assertEquals("User not found", awaitToast());
        assertEquals(View.GONE, unknown.findViewById(R.id.btn_otp).getVisibility());

        // The own-account and already-linked cases pass the look-up and are refused only when an
        // OTP is asked for.
        LinkAccountActivity own = looked(link("pat.account@example.com"));
        assertEquals("You cannot link your own account", tap(own, R.id.btn_otp));
        assertEquals(View.GONE, own.findViewById(R.id.til_otp).getVisibility());

        // Ray (seeded link) by phone as a contact gives it: "+", country code and dashes
        LinkAccountActivity already = looked(link("+1-555-010-0907"));
        // The look-up resolves the formatted phone number to the seeded account.
        assertEquals("Ray Stone", text(already, R.id.tv_user_name));
        assertEquals("This account is already linked", tap(already, R.id.btn_otp));

        LinkAccountActivity other = looked(link("W100000905"));
        assertEquals("OTP sent to the registered mobile number of Ola Berg", tap(other, R.id.btn_otp));
        String code = backend.otp().last(OLA);
        // Chooses a code that surely differs from the one sent, whichever of the two the backend
        // produced.
        type(other, R.id.edt_otp, code.equals("123456") ? "654321" : "123456");
        assertEquals("Invalid OTP", tap(other, R.id.btn_verify_otp));
        // A wrong OTP leaves the account panel hidden and stores no link.
        assertEquals(View.GONE, other.findViewById(R.id.lay_link_account_info).getVisibility());
        assertFalse(linked(PAT, OLA));
    }

    @Test
    public void updateKycStopsOnMissingTypesAndKeepsEkycOpenWhenRefused() {
        signIn("ola.account@example.com", "ola12345");
        // as on a first start where the sign-in stored no eKYC state
        Shared_Preferences_Class.getEditor(app()).remove("ekyc_status").commit();
        // Opens the form with kycType "profile" directly, without going through the profile
        // screen.
        UpdateKycActivity kyc = start(UpdateKycActivity.class,
                new Intent(app(), UpdateKycActivity.class).putExtra("kycType", "profile"));
        // Only slot 2 gets a type, so slots 1 and 3 must fail validation.
        chooseType(kyc, R.id.actv2, R.id.tvdoc);
        ShadowToast.reset();
        click(kyc, R.id.bt_kyc_save);
        assertEquals("Please Select Document Type", String.valueOf(((TextView) kyc.findViewById(R.id.actv1)).getError()));
        assertEquals("Please Select Document Type", String.valueOf(((TextView) kyc.findViewById(R.id.actv3)).getError()));
        // a request sent anyway would keep the loading dialog up until its answer's toast
        await("the loading dialog to close", () -> !shownDialog(LoadingDialog.class).isShowing());
        // No toast shows that the missing types stopped the save before any request.
        assertNull(ShadowToast.getLatestToast());

        // "Other Government ID" with no name: the stand-in refuses; that toast must be the only one
        chooseType(kyc, R.id.actv1, R.id.tvdoc4);
        // The Other choice reveals the name field for slot 1, which stays empty here.
        assertEquals(View.VISIBLE, kyc.findViewById(R.id.edt_other_id).getVisibility());
        chooseType(kyc, R.id.actv3, R.id.tvdoc3);
        click(kyc, R.id.bt_kyc_save);
        assertEquals("Please enter the name of the other photo ID", awaitToast());
        // The refusal leaves ekyc_status unset on the device and "0" in the backend, with no KYC
        // upload recorded.
        assertEquals("", Shared_Preferences_Class.readString(kyc, "ekyc_status", ""));
        assertEquals("0", user(OLA).ekyc_status);
        assertNull(AccountApi.kyc(backend, OLA));
    }

    // --- helpers -----------------------------------------------------------------------------

    private static Store.User user(String id) {
        return backend.store().byId(id);
    }

    private static boolean linked(String a, String b) {
        for (AccountApi.Link link : AccountApi.links(backend)) {
            // Checks for a link in either direction. && binds tighter than ||, so each side of the
            // || is a whole pair.
            if (link.user.equals(a) && link.linked.equals(b) || link.user.equals(b) && link.linked.equals(a)) {
                return true;
            }
        }
        return false;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clicks the view and returns the toast the screen shows when the stand-in answers. */
    private static String tap(Activity screen, int id) {
        // Reset first so the returned toast can't be one left over from an earlier step.
        ShadowToast.reset();
        click(screen, id);
        return awaitToast();
    }

    private static String error(Activity screen, int til) {
        // String.valueOf turns a missing error into "null", so a comparison with a message fails
        // instead of throwing.
        return String.valueOf(((TextInputLayout) screen.findViewById(til)).getError());
    }

    /** The drawer's My account entry. */
    private static AccountSettingsActivity settings(MainActivity main) {
        click(main, R.id.lay_my_account);
        return next(main, AccountSettingsActivity.class);
    }

    private static SwitchAccountActivity switcher(MainActivity main) {
        AccountSettingsActivity settings = settings(main);
        click(settings, R.id.lay_switch_account);
        SwitchAccountActivity screen = next(settings, SwitchAccountActivity.class);
        // Waits until the screen has set an adapter, so that rows can count the loaded entries.
        await("the linked accounts", () -> ((RecyclerView) screen.findViewById(R.id.report_list_recycler_view)).getAdapter() != null);
        return screen;
    }

    private static int rows(SwitchAccountActivity screen) {
        return laidOut(screen.findViewById(R.id.report_list_recycler_view)).getChildCount();
    }

    private static LinkAccountActivity link(String walletId) {
        ShadowToast.reset();
        // Starts the link screen directly with the wallet_id extra, skipping the menu.
        return start(LinkAccountActivity.class,
                new Intent(app(), LinkAccountActivity.class).putExtra("wallet_id", walletId));
    }

    private static LinkAccountActivity looked(LinkAccountActivity screen) {
        await("the look-up", () -> screen.findViewById(R.id.btn_otp).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Opens the type sheet of a slot and picks the option. */
    private static void chooseType(UpdateKycActivity screen, int field, int option) {
        click(screen, field);
        // The type choices open as a bottom sheet. Idling the main looper after the click lets the
        // choice apply before the next step.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        sheet.findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Take photo" -> Camera, answered as the camera app does: a thumbnail in extra "data". */
    private static void camera(UpdateKycActivity screen, int button, Bitmap thumbnail) {
        ShadowActivity.IntentForResult asked = pick(screen, button, "android.media.action.IMAGE_CAPTURE");
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
    }

    /** "Choose file" -> Gallery, answered as the chosen app does: a content Uri of the image. */
    private static void gallery(UpdateKycActivity screen, int button, byte[] image) {
        ShadowActivity.IntentForResult asked = pick(screen, button, Intent.ACTION_CHOOSER);
        // The chooser wraps the actual pick request in EXTRA_INTENT, and that request must be
        // ACTION_PICK.
        Intent inner = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, inner.getAction());
        // the documents app's answer when the user picks the image there
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + button);
        // The button id in the Uri gives each slot its own stream, and registering it lets the
        // screen read the bytes through its ContentResolver.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static ShadowActivity.IntentForResult pick(UpdateKycActivity screen, int button, String action) {
        click(screen, button);
        AlertDialog choices = shownDialog(AlertDialog.class);
        // Item 0 of the choice dialog is the first option: Camera for Take photo, Gallery for
        // Choose file.
        choices.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        return asked;
    }

    private static byte[] png(int width, int height) throws IOException {
        // A blank RGB image of the given size, encoded as PNG, so that its width can be read back
        // after upload.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
