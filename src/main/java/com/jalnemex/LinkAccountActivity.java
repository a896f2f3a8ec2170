/*
 * Links another wallet account to the signed-in user through three server calls. On launch it
 * looks up the account for the wallet identifier passed in the intent. It then requests a one-time
 * code for that account and checks the code the user types. Each call is a POST built from a
 * string map and sent through ServiceHandler. Its JSON reply is read for status and message, with
 * the loading dialog shown before sending and dismissed in the reply. Every request sends user_id
 * from preferences and the normalised wallet_id, and the screen moves from account details to code
 * entry to the link panel, where the shown email and a typed password are passed to loginUser.
 */
package com.jalnemex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import models.User;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class LinkAccountActivity extends BaseActivity {
    private TextView tv_user_name,tv_user_email,tv_name,tv_email,tv_otp_text;
    private TextInputLayout til_otp,til_password;
    private Button btn_otp,btn_verify_otp,btn_switch;
    private EditText edt_otp,edt_password;
    private ConstraintLayout lay_otp,lay_link_account_info;
    /**
     * Endpoint paths are appended to the shared base URL. The lookup endpoint takes the wallet
     * value as senderid, while both OTP endpoints take the same value as searchdata.
     */
    private String strVerifyUserUrl = Application_Constants.BaseURL+"get_userDataBy_wallet_mobile_email";
    private String strSendAccountLinkOTP = Application_Constants.BaseURL+"send_account_linkOTP";
    private String strVerifyAccountLinkOTP = Application_Constants.BaseURL+"verify_account_linkOTP";
    private LoadingDialog loadingDialog;
    /**
     * wallet_id is assigned only from the launching intent, then reused unchanged by both button
     * handlers.
     */
    private String user_id,wallet_id,device_token="YOUR_DEVICE_TOKEN",
            device_type="android";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_account);
        setHeading("Account Link");
        loadingDialog = new LoadingDialog(this);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_email = (TextView) findViewById(R.id.tv_user_email);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_otp_text = (TextView) findViewById(R.id.tv_otp_text);
        til_otp = (TextInputLayout) findViewById(R.id.til_otp);
        til_password = (TextInputLayout) findViewById(R.id.til_password);
        edt_otp = (EditText) findViewById(R.id.edt_otp);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_otp = (Button) findViewById(R.id.btn_otp);
        btn_verify_otp = (Button) findViewById(R.id.btn_verify_otp);
        btn_switch = (Button) findViewById(R.id.btn_switch);
        lay_otp = (ConstraintLayout) findViewById(R.id.lay_otp);
        lay_link_account_info = (ConstraintLayout) findViewById(R.id.lay_link_account_info);


        //Get data from prefrences
        user_id = Shared_Preferences_Class.readString(context,"userID","");
        //Bundle from last activity
        Intent intent = getIntent();
        // The lookup runs only when the intent carries extras. Otherwise wallet_id stays null and
        // no account details are loaded.
        if (intent.getExtras() != null) {
            wallet_id = intent.getStringExtra("wallet_id");
            Map<String, String> params = new HashMap<>();
            params.put("userid", user_id);
            // Hyphens are removed before the length check, so a hyphenated number loses its "+"
            // prefix too.
            if(wallet_id.contains("-")){
                wallet_id = wallet_id.replace("-","");
            }
            // A 13-character value starting with + keeps its last 10 characters through
            // substring(3). A 14-character one also keeps its last 10, through substring(4). Any
            // other length is sent with its + still in place.
            if(wallet_id.startsWith("+")) {
                if(wallet_id.length() == 13){
                    wallet_id = wallet_id.substring(3);
                } else if (wallet_id.length() == 14){
                    wallet_id = wallet_id.substring(4);
                }
            }
            params.put("senderid", wallet_id);
            // Called from onCreate, so the details load once per launch, and btn_otp is revealed
            // only by a successful reply.
            verifyUser(params);
        }
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("userid", user_id);
                // The code is requested for the same normalised wallet_id the lookup used, here
                // under the key searchdata.
                params.put("searchdata", wallet_id);
                sendOTP(params);
            }
        });

        btn_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty and shows the field
                // error without sending a request.
                String otp_code = edt_otp.getText().toString().trim();
                if(otp_code.isEmpty()){
                    til_otp.setError("Please enter OTP");
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("userid", user_id);
                    params.put("searchdata", wallet_id);
                    params.put("otp_code", otp_code);
                    verifyOTP(params);
                }
            }
        });

        btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is the email that verifyUser wrote into tv_email, so it reflects
                // the looked-up account only after a successful lookup.
                String username = tv_email.getText().toString();
                String password = edt_password.getText().toString();
                if(password.isEmpty()){
                    til_password.setError("Please enter password");
                } else {
                    // The password is passed untrimmed, exactly as typed.
                    loginUser(username,password);
                }
            }
        });

    }

    /**
     * Posts the lookup and fills both name and email pairs from the reply's data object. When
     * utility.checkInternet() returns false, nothing is sent and no message appears.
     */
    private void verifyUser(Map<String, String> params) {
        if (utility.checkInternet()) {
            // Dismissing any dialog already showing before show() leaves a single dialog visible
            // when calls repeat.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(context);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strVerifyUserUrl, new ServiceHandler.VolleyJsonCallback() {

                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // getString throws when a key is missing. The catch below then only
                            // dismisses the dialog, so the user sees no message.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                JSONObject data = jobject.getJSONObject("data");
                                // This local wallet_id shadows the field, so the reply does not
                                // change what later requests send.
                                String wallet_id = data.getString("wallet_id");
                                String fname = data.getString("fname");
                                String lname = data.getString("lname");
                                String email = data.getString("email");
                                String phone = data.getString("phone");
                                tv_user_name.setText(fname+" "+lname);
                                tv_user_email.setText(email);
                                tv_name.setText(fname+" "+lname);
                                tv_email.setText(email);
                                // Revealing btn_otp is what lets the user move on to requesting a
                                // code.
                                btn_otp.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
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
     * Requests a one-time code. On success it swaps the send button for the code field and the
     * verify button.
     */
    private void sendOTP(Map<String, String> params) {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(context);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strSendAccountLinkOTP, new ServiceHandler.VolleyJsonCallback() {

                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        // A null reply dismisses the dialog and shows a generic server message
                        // instead of the server's own.
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            // The server message is toasted before the status is checked, so it
                            // appears whatever the status.
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            if (status.equalsIgnoreCase("Success")) {
                                tv_otp_text.setVisibility(View.VISIBLE);
                                til_otp.setVisibility(View.VISIBLE);
                                btn_otp.setVisibility(View.GONE);
                                btn_verify_otp.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parse failures only dismiss the dialog, leaving the send button visible
                        // so the user can try again.
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Submits the typed code together with the same user and wallet values. Success hides lay_otp
     * and shows lay_link_account_info.
     */
    private void verifyOTP(Map<String, String> params) {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Showing progress dialog before making http request
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(context);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strVerifyAccountLinkOTP, new ServiceHandler.VolleyJsonCallback() {

                @Override
                public void onSuccess(JSONObject jobject) {
                    // Hiding progress dialog after getting success response
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            // The visibility changes on the code widgets repeat sendOTP's success
                            // state inside lay_otp, and then the whole panel is hidden.
                            if (status.equalsIgnoreCase("Success")) {
                                tv_otp_text.setVisibility(View.VISIBLE);
                                til_otp.setVisibility(View.VISIBLE);
                                btn_otp.setVisibility(View.GONE);
                                btn_verify_otp.setVisibility(View.VISIBLE);
                                lay_otp.setVisibility(View.GONE);
                                lay_link_account_info.setVisibility(View.VISIBLE);

                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // As in the other calls, an exception here only dismisses the dialog.
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

}
