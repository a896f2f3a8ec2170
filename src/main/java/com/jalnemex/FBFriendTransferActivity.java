/*
 * Lets the signed-in user send money to a recipient entered as a wallet id, email or phone, and
 * invite a friend by email when that recipient is not recognised. onCreate reads the wallet id,
 * user id and a JSON user record from shared preferences and wires up the listeners. When the
 * recipient field loses focus, verifyUser posts it to the server, and the reply decides whether
 * the submit button or the invite panel is shown. Submit and the invite link each post their own
 * request. All three requests share one loading dialog, shown before the call and dismissed in the
 * callback.
 */
package com.jalnemex;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import models.User;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class FBFriendTransferActivity extends BaseActivity {
    private String Descripation;
    private Button btn_submit;
    private TextView tv_send_mail;
    private String transaction_fees, send_amount, transfer_to;
    private TextView tv_show_email_view;
    private RelativeLayout lay_user_send_mail;
    private AlertDialog builder;
    private double dblTotalAmount = 0;
    private double dblActualAmount = 0;
    private double dblTransactionFees = 0;
    /**
     * The three endpoint URLs are built from the shared base URL when the activity instance is
     * created.
     */
    private String strVerifyUserUrl = Application_Constants.BaseURL + "get_userDataBy_wallet_mobile_email";
    private String strSendMoneyByEmailUrl = Application_Constants.BaseURL + "send_money_Byemail";
    private String strSendFBFriendInviteEmailUrl = Application_Constants.BaseURL + "send_invite_fabook_friends";

    private User user;
    private EditText edt_amount, edt_transfer_to;
    private LoadingDialog loadingDialog;
    private AutoCompleteTextView auto_pay;
    private String fromuser_wallet_id, toUser_wallet_id, user_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_friend_transfer);
        loadingDialog = new LoadingDialog(this);
        setHeading("Facebook Friend Transfer");
        tv_send_mail = findViewById(R.id.tv_send_mail);
        auto_pay = findViewById(R.id.auto_pay);
        edt_amount = findViewById(R.id.edt_amount);
        edt_transfer_to = findViewById(R.id.edt_transfer_to);
        tv_show_email_view = findViewById(R.id.tv_show_email_view);
        lay_user_send_mail = findViewById(R.id.lay_user_send_mail);
        btn_submit = findViewById(R.id.btn_submit);

        // Missing preferences default to "", so an absent wallet id or user id is sent to the
        // server as an empty string rather than null.
        fromuser_wallet_id = Shared_Preferences_Class.readString(context, "wallet_id", "");
        user_id = Shared_Preferences_Class.readString(context, "userID", "");
        String strUser = Shared_Preferences_Class.readString(context, "user_data", "");
        Gson gson = new Gson();
        // The invite handler reads the sender's email through user.getData(), so it depends on
        // this parse yielding a user that has data.
        user = gson.fromJson(strUser, User.class);

        tv_send_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite reuses the recipient field: the same text is the transfer target for
                // submit and the friend's address for the invite.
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

        tv_show_email_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the invite panel on demand, without waiting for a failed lookup; only a
                // successful verifyUser hides it again.
                lay_user_send_mail.setVisibility(View.VISIBLE);
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inputs are kept in fields as well as sent. The amount is sent as raw text,
                // checked only for being non-empty, not for being numeric or positive.
                send_amount = edt_amount.getText().toString();
                transfer_to = edt_transfer_to.getText().toString();

                // The recipient is checked before the amount, so when both are empty only the
                // recipient error is shown and focused.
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
                    sendMoneyByEmail(params);
                }
            }
        });

        edt_transfer_to.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup only runs when focus leaves the field and it holds text. The typed
                // recipient goes under the key "senderid", next to the caller's own "userid".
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
     * Does nothing, and shows nothing, when there is no connection. Any dialog already showing is
     * dismissed before show(), so back-to-back calls reuse the single dialog. Only a success
     * callback is passed, so a failed request never reaches this code.
     */
    private void verifyUser(Map<String, String> params) {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(FBFriendTransferActivity.this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strVerifyUserUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // getString throws when either key is missing. The catch then only
                            // dismisses the dialog, leaving the button and panel as they were.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            // Any status other than "Success" (compared case-insensitively) counts
                            // as an unknown recipient: the invite panel appears and submit is
                            // hidden, so no transfer can be sent until a later lookup succeeds.
                            if (!status.equalsIgnoreCase("Success")) {
                                lay_user_send_mail.setVisibility(View.VISIBLE);
                                btn_submit.setVisibility(View.GONE);
                            } else {
                                lay_user_send_mail.setVisibility(View.GONE);
                                btn_submit.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A null reply gets a generic toast, and the visibility of the panel
                            // and button is not changed.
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
     * Follows the same connection and dialog pattern as verifyUser. The server's message is
     * toasted whatever the status, and the form fields are left filled in.
     */
    private void sendMoneyByEmail(Map<String, String> params) {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(FBFriendTransferActivity.this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strSendMoneyByEmailUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            // The dialog is dismissed before the toast, so the message is not
                            // hidden behind it.
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        loadingDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Posts the friend's address together with the sender's own email, using the same connection
     * and dialog pattern as the other requests.
     */
    private void sendInviteEmail(Map<String, String> params) {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(FBFriendTransferActivity.this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strSendFBFriendInviteEmailUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            // The dismissal and the toast come before the builder call, so both
                            // still happen when control jumps to the catch.
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            // Nothing on this screen sets builder, so this throws and the catch
                            // below runs, whatever the status.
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
