/*
 * Account settings screen whose one control, the change-password row, opens a dialog. The dialog
 * shows a disabled username field and three password fields over a transparent window background.
 * Submit closes the dialog, and Reset empties the three password fields while the dialog stays
 * open. The heading goes to the host activity's toolbar through setHeading.
 */
package fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalnemex.R;

public class FragmentAccountSettings extends BasicFragment {
    View view;
    private LinearLayout lay_change_password;
    private TextView tv_email;
    private TextView tv_contact;
    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        // Tells the framework this fragment takes part in the host activity's options menu.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_account_settings, parent, false);
        // The host activity is locked to portrait. The lock stays on the activity after this
        // fragment is replaced, until something else changes it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        lay_change_password = view.findViewById(R.id.lay_change_password);
        lay_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePasswordDialog();
            }
        });

        setHeading("Account Settings");
        return view;
    }

    private void showChangePasswordDialog() {
        // create() builds the dialog right away, so setView and getWindow() can be used before
        // show().
        final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent because it goes into the dialog. The root's
        // own layout parameters are therefore not applied.
        View builder_view = inflater.inflate(R.layout.dialog_change_password, null);

        builder.setView(builder_view);

        final EditText edt_username = builder_view.findViewById(R.id.edt_username);
        final EditText edt_password = builder_view.findViewById(R.id.edt_password);
        final EditText edt_new_password = builder_view.findViewById(R.id.edt_new_password);
        final EditText edt_confirm_password = builder_view.findViewById(R.id.edt_confirm_password);

        // The username field can't be edited, and this method sets no text into it.
        edt_username.setEnabled(false);

        final Button btn_submit = builder_view.findViewById(R.id.btn_submit);
        final Button btn_reset = builder_view.findViewById(R.id.btn_reset);

        // A transparent window background lets the layout's own background and shape show instead
        // of the dialog's default frame.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    builder.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset leaves the disabled username field and the dialog itself as they are,
                // clearing only the three password fields.
                try {
                    edt_password.setText("");
                    edt_new_password.setText("");
                    edt_confirm_password.setText("");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.show();
    }
}
