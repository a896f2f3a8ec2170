/*
 * Builds the Send Money screen for its base fragment. provideYourFragmentView inflates the layout,
 * locks the activity to portrait, looks up the row layouts, and gives seven of them click
 * listeners. Each of those listeners starts one target activity with an Intent that carries no
 * extras. Two private helpers each put a form layout into an AlertDialog with a transparent window
 * background; in both, the submit button cancels the dialog and the reset button blanks every text
 * field.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.jalnemex.EMailTransferActivity;
import com.jalnemex.EWalletTransferMenu;
import com.jalnemex.FBFriendTransferActivity;
import com.jalnemex.ManageBankBeneficiaryActivity;
import com.jalnemex.ManageEscrowActivity;
import com.jalnemex.R;
import com.jalnemex.ReadNfcTagActivity;
import com.jalnemex.TapDeviceActivity;

public class FragmentSendMoney extends BasicFragment {

    /**
     * Holds the inflated root so the lookups below and the return value refer to the same view
     * tree.
     */
    View view;
    /**
     * Row containers looked up by id in provideYourFragmentView; all of them stay null until that
     * method runs.
     */
    private RelativeLayout lay_nfc_transfer, lay_bank_device, lay_fb_friends;
    private RelativeLayout lay_wallet_transfer, lay_bank_account, lay_email_address;
    private RelativeLayout lay_escrow_setup, lay_other_wallets;

    /**
     * Builds and returns this fragment's content view; the listeners are wired here, so they exist
     * only after this call.
     */
    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent)  {
        // Opts this fragment into the host's options-menu callbacks.
        setHasOptionsMenu(true);
        // attachToRoot is false, so parent only supplies layout params and the caller attaches the
        // returned view.
        view = inflater.inflate(R.layout.fragment_send_money, parent, false);
        // getActivity() is dereferenced here, so this method must run while the fragment is
        // attached to an activity.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Each cast assumes the layout declares the id as a RelativeLayout; a missing id yields
        // null and fails at the setOnClickListener calls below.
        lay_nfc_transfer = (RelativeLayout)view.findViewById(R.id.lay_nfc_transfer);
        lay_bank_device = (RelativeLayout)view.findViewById(R.id.lay_bank_device);
        lay_wallet_transfer = (RelativeLayout)view.findViewById(R.id.lay_wallet_transfer);
        lay_bank_account = (RelativeLayout)view.findViewById(R.id.lay_bank_account);
        lay_email_address = (RelativeLayout)view.findViewById(R.id.lay_email_address);
        lay_escrow_setup = (RelativeLayout)view.findViewById(R.id.lay_escrow_setup);
        lay_fb_friends = (RelativeLayout)view.findViewById(R.id.lay_fb_friends);
        lay_other_wallets = (RelativeLayout)view.findViewById(R.id.lay_other_wallets);

        // Every row listener follows one pattern: build an explicit Intent for the target activity
        // and start it from this fragment, with no result expected.
        lay_nfc_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReadNfcTagActivity.class);
                startActivity(intent);
            }
        });

        lay_bank_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TapDeviceActivity.class);
                startActivity(intent);
            }
        });

        lay_wallet_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EWalletTransferMenu.class);
                startActivity(intent);

            }
        });

        lay_email_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EMailTransferActivity.class);
                startActivity(intent);
            }
        });

        lay_bank_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ManageBankBeneficiaryActivity.class);
                startActivity(intent);
            }
        });

        lay_fb_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FBFriendTransferActivity.class);
                startActivity(intent);
            }
        });

        lay_escrow_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ManageEscrowActivity.class);
                startActivity(i);
            }
        });

        // The heading is set through the base class after all rows are wired.
        setHeading("Send Money");
        return view;
    }


    /**
     * create() builds the dialog without showing it, so the view, the background and the listeners
     * can all be set up before show().
     */
    private void showEWalletDialog() {
        final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        final View builder_view;
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        builder_view = inflater.inflate(R.layout.dialog_ewallet_details, null);
        builder.setView(builder_view);

        // The fields are final so the anonymous button listeners can capture them.
        final EditText edt_wallet_id = (EditText)builder_view.findViewById(R.id.edt_wallet_id);
        final EditText edt_amount = (EditText)builder_view.findViewById(R.id.edt_amount);
        final EditText edt_transaction_fees = (EditText)builder_view.findViewById(R.id.edt_transaction_fees);
        final EditText edt_remark = (EditText)builder_view.findViewById(R.id.edt_remark);

        Button btn_submit = (Button)builder_view.findViewById(R.id.btn_submit);
        Button btn_reset = (Button)builder_view.findViewById(R.id.btn_reset);

        // getWindow() is non-null here because create() has already built the dialog; the
        // transparent drawable removes the default dialog background behind the inflated layout.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Submit reads none of the fields; it only cancels, which dismisses the
                    // dialog.
                    builder.cancel();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Reset sets all four inputs back to empty text and leaves the dialog open.
                    edt_wallet_id.setText("");
                    edt_amount.setText("");
                    edt_transaction_fees.setText("");
                    edt_remark.setText("");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        builder.show();
    }

    /**
     * Follows the same build, wire and show sequence as showEWalletDialog, with three inputs:
     * email, amount and remark.
     */
    private void showEmailDetailsDialog()
    {
        final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        final View builder_view;
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        builder_view = inflater.inflate(R.layout.dialog_email_details, null);
        builder.setView(builder_view);

        final EditText edt_email = (EditText)builder_view.findViewById(R.id.edt_email);
        final EditText edt_amount = (EditText)builder_view.findViewById(R.id.edt_amount);
        final EditText edt_remark = (EditText)builder_view.findViewById(R.id.edt_remark);

        Button btn_submit = (Button)builder_view.findViewById(R.id.btn_submit);
        Button btn_reset = (Button)builder_view.findViewById(R.id.btn_reset);

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // As in the e-wallet dialog, submit closes the dialog without reading the
                    // entered values.
                    builder.cancel();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Reset clears all three inputs and keeps the dialog on screen.
                    edt_email.setText("");
                    edt_amount.setText("");
                    edt_remark.setText("");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        builder.show();
    }
}
