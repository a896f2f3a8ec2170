/*
 * Sends wallet money to a recipient typed into the transfer-to field and works out a 2% fee that
 * either the sender or the receiver pays. When that field loses focus its text is checked with the
 * server: an unknown recipient opens a bottom sheet, a known one hides the invite row and shows
 * the submit button. The invite link posts the friend's address together with the signed-in user's
 * e-mail, and submit recomputes the fee from the chosen option before posting the transfer. The
 * sender's wallet id, user id and stored profile are read from shared preferences once in onCreate
 * and kept in fields for the later requests.
 */
package com.jalnemex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import models.User;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

/**
 * context, utility and setHeading are not declared in this class, so they come from BaseActivity
 * or its ancestors.
 */
public class EMailTransferActivity extends BaseActivity {

    /**
     * Each endpoint is the shared base URL plus a path name; every request posts a JSON object
     * built from a string map.
     */
    private String strVerifyUserUrl = Application_Constants.BaseURL + "get_userDataBy_wallet_mobile_email";
    private String strSendMoneyByEmailUrl = Application_Constants.BaseURL + "send_money_Byemail";
    private String strSendInviteEmailUrl = Application_Constants.BaseURL + "send_invite_email";
    private LoadingDialog loadingDialog;
    private EditText edt_transfer_to, edt_amount, edt_transferred_amount, edt_remarks;
    private Button btn_submit;
    private TextView tv_send_mail;
    private RadioGroup rg_transaction_fees;
    private RadioButton rbtn_senders_pay, rbtn_receivers_pay;
    private RelativeLayout lay_user_send_mail;
    /**
     * These hold the result of the last fee calculation; with no fee option chosen nothing
     * recomputes them, so a first submit sends transaction_fees "0.0".
     */
    private double dblTotalAmount = 0.0, dblActualAmount = 0.0, dblTransactionFees = 0.0;
    /**
     * Filled from the form on each submit and then copied into the request map.
     */
    private String fromuser_wallet_id, toUser_wallet_id, user_id, send_amount, transaction_fees, transfer_to, Descripation;
    private AlertDialog builder;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_transfer);

        setHeading("Email Transfer");
        loadingDialog = new LoadingDialog(this);
        tv_send_mail = (TextView) findViewById(R.id.tv_send_mail);
        edt_transfer_to = (EditText) findViewById(R.id.edt_transfer_to);
        edt_amount = (EditText) findViewById(R.id.edt_amount);
        edt_transferred_amount = (EditText) findViewById(R.id.edt_transferred_amount);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);
        rg_transaction_fees = (RadioGroup) findViewById(R.id.rg_transaction_fees);
        rbtn_senders_pay = (RadioButton) findViewById(R.id.rbtn_senders_pay);
        rbtn_receivers_pay = (RadioButton) findViewById(R.id.rbtn_receivers_pay);
        lay_user_send_mail = (RelativeLayout) findViewById(R.id.lay_user_send_mail);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // The transferred amount is output only and is written solely by the fee listener.
        edt_transferred_amount.setEnabled(false);


        // Each preference falls back to "" when absent; the stored user JSON is parsed once here,
        // and the invite link reads the user's e-mail from it.
        fromuser_wallet_id = Shared_Preferences_Class.readString(context, "wallet_id", "");
        user_id = Shared_Preferences_Class.readString(context, "userID", "");
        String strUser = Shared_Preferences_Class.readString(context, "user_data", "");
        Gson gson = new Gson();
        user = gson.fromJson(strUser, User.class);

        // The fee is recalculated when the radio selection changes and again on submit, not while
        // the amount text is edited. Example for 100: fee 2.0, sender pays 102.0, receiver gets 98.0.
        final RadioGroup.OnCheckedChangeListener feesListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An empty amount leaves the previous fee and totals as they were; text that is
                // not a number throws NumberFormatException, which is caught and printed, also
                // leaving them unchanged.
                try {
                    if (!edt_amount.getText().toString().isEmpty()) {
                        dblActualAmount = Double.parseDouble(edt_amount.getText().toString());
                        // Any checked id other than the sender option, including the receiver
                        // option, takes the else branch. Example for 250: fee 5.0, so 255.0 when
                        // the sender pays and 245.0 when the receiver pays.
                        if (checkedId == R.id.rbtn_senders_pay) {
                            dblTransactionFees = (dblActualAmount * 2) / 100;
                            dblTotalAmount = dblActualAmount + dblTransactionFees;
                            edt_transferred_amount.setText(String.valueOf(dblTotalAmount));
                        } else {
                            dblTransactionFees = (dblActualAmount * 2) / 100;
                            dblTotalAmount = dblActualAmount - dblTransactionFees;
                            edt_transferred_amount.setText(String.valueOf(dblTotalAmount));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        rg_transaction_fees.setOnCheckedChangeListener(feesListener);

        // The invite link checks the friend's address for emptiness first and then for format
        // through utility.checkEmail, stopping at the first failure with an error on the field.
        tv_send_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String friend_email_address = edt_transfer_to.getText().toString();
                if (friend_email_address.isEmpty()) {
                    edt_transfer_to.setError("Enter email id");
                    edt_transfer_to.requestFocus();
                } else if (!utility.checkEmail(friend_email_address)) {
                    edt_transfer_to.setError("Enter valid email id");
                    edt_transfer_to.requestFocus();
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("friend_email_address", friend_email_address);
                    params.put("user_email_address", user.getData().getEmail());
                    sendInviteEmail(params);

                }

            }
        });
        // The request carries the amount, recipient and remarks, the fee computed here and who pays
        // it ("1" sender, "2" receiver, "" when no option is chosen).
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioGroup reports -1 when nothing is selected; calling the listener directly
                // refreshes the fee from the current amount, which matters when the amount was
                // edited after the option was picked.
                if (rg_transaction_fees.getCheckedRadioButtonId() != -1) {
                    feesListener.onCheckedChanged(rg_transaction_fees, rg_transaction_fees.getCheckedRadioButtonId());
                }
                send_amount = edt_amount.getText().toString();
                transaction_fees = String.valueOf(dblTransactionFees);
                transfer_to = edt_transfer_to.getText().toString();
                Descripation = edt_remarks.getText().toString();

                // Only emptiness is checked, recipient before amount, so the amount is sent as
                // typed and the server receives it as text.
                if (transfer_to.isEmpty()) {
                    edt_transfer_to.setError("Please enter Wallet Id/Email/Phone");
                    edt_transfer_to.requestFocus();
                } else if (send_amount.isEmpty()) {
                    edt_amount.setError("Please enter amount");
                    edt_amount.requestFocus();
                } else {

                    Map<String, String> params = new HashMap<>();
                    params.put("userid", user_id);
                    params.put("fromuser_wallet_id", fromuser_wallet_id);
                    params.put("send_amount", send_amount);

                    params.put("transfer_to", transfer_to);
                    params.put("Descripation", Descripation);
                    params.put("transaction_fees", transaction_fees);
                    params.put("wallet_payfees_from", rbtn_senders_pay.isChecked() ? "1" : rbtn_receivers_pay.isChecked() ? "2" : "");


                    sendMoneyByEmail(params);

                }
            }
        });

        // The recipient is checked when the field loses focus rather than on submit; its text goes
        // out as senderid together with the user's own id.
        edt_transfer_to.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!edt_transfer_to.getText().toString().isEmpty()) {
                        Map<String, String> params = new HashMap<>();
                        params.put("userid", user_id);
                        params.put("senderid", edt_transfer_to.getText().toString());
                        verifyUser(params);

                    }
                }
            }
        });
    }

    /**
     * Asks the server whether the typed wallet id, mobile number or e-mail belongs to an account;
     * when offline nothing is sent and the form stays as it is.
     */
    private void verifyUser(Map<String, String> params) {

        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();

            ServiceHandler serviceHandler = new ServiceHandler(EMailTransferActivity.this);

            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strVerifyUserUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {

                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();
                            // Any status other than "Success" is taken as an unknown recipient and
                            // opens the invite sheet; a match shows the server message, hides the
                            // invite row and reveals the submit button.
                            if (!status.equalsIgnoreCase("Success")) {
                                showInviteSheet();
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                lay_user_send_mail.setVisibility(View.GONE);
                                btn_submit.setVisibility(View.VISIBLE);
                            }

                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * A new sheet is built on each call. Its behavior comes from the parent of the inflated view,
     * the container the dialog places content in, so the close icon hides the sheet by setting the
     * hidden state.
     */
    private void showInviteSheet() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);

        View parentView = getLayoutInflater().inflate(R.layout.send_email_invite_bottom_sheet, null);
        bottomSheetDialog.setContentView(parentView);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) parentView.getParent());

        bottomSheetDialog.show();
        ImageView iv_close = parentView.findViewById(R.id.iv_close);
        TextView tv_email_bottom_sheet = parentView.findViewById(R.id.tv_email_bottom_sheet);
        // The warning names whatever the transfer-to field holds at the moment the sheet opens.
        String warning = edt_transfer_to.getText().toString() + " does not have JalneMex Account";
        tv_email_bottom_sheet.setText(warning);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
    }

    /**
     * Whatever the status, the server message is shown and the recipient, amount and remarks
     * fields are cleared; the fee option and the transferred amount stay as they were.
     */
    private void sendMoneyByEmail(Map<String, String> params) {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();

            ServiceHandler serviceHandler = new ServiceHandler(EMailTransferActivity.this);

            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strSendMoneyByEmailUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {

                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            edt_transfer_to.setText("");
                            edt_amount.setText("");
                            edt_remarks.setText("");

                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The server message is shown whatever the status; when offline nothing is sent.
     */
    private void sendInviteEmail(Map<String, String> params) {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();

            ServiceHandler serviceHandler = new ServiceHandler(EMailTransferActivity.this);

            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strSendInviteEmailUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {

                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            builder.cancel();

                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }
}
