/*
 * Receives the amount and wallet id beamed by TapDeviceActivity, looks up that wallet's owner and
 * shows their details, and on Proceed asks the server to send an OTP before moving to
 * PaymentOtpActivity. onResume parses the NDEF intent and calls webApiUserInfo. A successful
 * lookup fills the sender fields and makes the details panel and the Proceed button visible.
 * sendOtp posts those fields with the local user and wallet ids and, on success, starts
 * PaymentOtpActivity with them as extras and finishes. An intent that is not an NDEF discovery, or
 * whose payload lacks two "#"-separated parts, leaves "Waiting for NDEF Message" on screen.
 */
package com.jalnemex;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class TapDeviceDisplayDetailsActivity extends BaseActivity {

    private LinearLayout llParent;
    private TextView tvWalletId, tvName, tvEmail, tvPhoneNo, tvAmount;
    private Button btnProceed;

    private String strGetUserDetails = Application_Constants.BaseURL + "getWalletUserByID";
    private String strSendOtp = Application_Constants.BaseURL + "sendOTPToWalletUser";

    private LoadingDialog loadingDialog;

    /**
     * The sender's details are filled only by a successful lookup; amount comes from the message
     * before it. sendOtp and the PaymentOtpActivity extras read them, so they stay empty until
     * then.
     */
    private String strSenderWalletId = "", strSenderFirstName = "", strSenderLastName = "", amount = "", strSenderEmail = "", strSenderPhone = "", strSenderId = "";

    /**
     * Holds the payload split on "#": index 0 is the amount and index 1 is the beaming device's
     * wallet id; any further parts are ignored.
     */
    private String strAmount_wallet[];


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_device_display_details);

        loadingDialog = new LoadingDialog(this);

        llParent = (LinearLayout) findViewById(R.id.llParent);
        tvWalletId = (TextView) findViewById(R.id.tvWalletId);
        tvName = (TextView) findViewById(R.id.tvName);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvPhoneNo = (TextView) findViewById(R.id.tvPhoneNo);
        btnProceed = (Button) findViewById(R.id.btnProceed);
        tvAmount = (TextView) findViewById(R.id.tvAmount);

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendOtp does no connectivity check of its own, so the check is made here and an
                // offline tap shows a toast instead.
                if(utility.checkInternet()) {
                    sendOtp();
                } else {
                    Toast.makeText(getBaseContext(), "Check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so each return to this screen parses the current intent again
        // and repeats the lookup.
        Intent intent = getIntent();
        String action = intent.getAction();
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {

            Parcelable[] rawMessages = intent.getParcelableArrayExtra(
                    NfcAdapter.EXTRA_NDEF_MESSAGES);
            // Only the first message and its first record are read; these checks cover a missing
            // extra, an empty array or a non-NdefMessage entry before the cast.
            if (rawMessages == null || rawMessages.length == 0 || !(rawMessages[0] instanceof NdefMessage)) {
                tvAmount.setText("Waiting for NDEF Message");
                return;
            }
            NdefMessage msg = (NdefMessage) rawMessages[0];

            NdefRecord[] records = msg.getRecords();
            if (records == null || records.length == 0 || records[0].getPayload() == null) {
                tvAmount.setText("Waiting for NDEF Message");
                return;
            }

            // Example: "25.00#W123" gives ["25.00", "W123"]. Java's split drops trailing empty
            // strings, so "25.00#" gives ["25.00"], fails the length check and leaves the screen
            // waiting.
            strAmount_wallet = new String(records[0].getPayload()).split("#");
            if (strAmount_wallet.length < 2) {
                tvAmount.setText("Waiting for NDEF Message");
                return;
            }

            // The amount is stored before the lookup and is later sent as the "Amount" extra.
            amount = strAmount_wallet[0];
            String strReceivedWalletId = strAmount_wallet[1];

            webApiUserInfo(strReceivedWalletId);

        }
        else{
            tvAmount.setText("Waiting for NDEF Message");
        }
    }

    /**
     * Sends the beamed wallet id as "senderid" together with this device's stored user id. On a
     * non-success status, only the server message is toasted and the Proceed button is not made
     * visible.
     */
    private void webApiUserInfo(final String strReceivedWalletId) {
        if(utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

            String strUserId = Shared_Preferences_Class.readString(getApplicationContext(), "userID", "");

            loadingDialog.show();

            final Map<String, String> params = new HashMap<String, String>();
            params.put("senderid", strReceivedWalletId);
            params.put("userid", strUserId);

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequestNFC(Request.Method.POST, new JSONObject(params), strGetUserDetails, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {

                                llParent.setVisibility(View.VISIBLE);
                                // getJSONObject and getString throw on a missing key, which lands
                                // in the catch and only dismisses the dialog.
                                JSONObject data = jobject.getJSONObject("data");

                                strSenderWalletId = data.getString("wallet_id");
                                strSenderFirstName = data.getString("fname");
                                strSenderLastName = data.getString("lname");
                                strSenderEmail = data.getString("email");
                                strSenderPhone = data.getString("phone");
                                strSenderId = data.getString("siteUserID");

                                // Shows the beamed wallet id, while sendOtp and the OTP screen use
                                // the "wallet_id" returned by the server.
                                tvWalletId.setText(strReceivedWalletId);
                                tvName.setText(strSenderFirstName+" "+strSenderLastName);
                                tvEmail.setText(strSenderEmail);
                                tvPhoneNo.setText(strSenderPhone);
                                // Displayed with a "$ " prefix, e.g. "$ 25.00".
                                tvAmount.setText("$ "+ amount);

                                btnProceed.setVisibility(View.VISIBLE);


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
     * Proceed only becomes visible after a successful lookup, so by then this reads the looked-up
     * owner's wallet and user ids. Unlike the lookup, the request sets "senderid" here to this
     * device's own stored wallet id, while the looked-up owner goes in the OTP fields.
     */
    private void sendOtp() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        String strUserId = Shared_Preferences_Class.readString(getApplicationContext(), "userID", "");
        String strWalletId = Shared_Preferences_Class.readString(getApplicationContext(), "wallet_id", "");

        loadingDialog.show();

        final Map<String, String> params = new HashMap<String, String>();
        params.put("OTPSendID", strSenderWalletId);
        params.put("OTPuserid", strSenderId);
        params.put("senderid", strWalletId);
        params.put("userid", strUserId);

        ServiceHandler serviceHandler = new ServiceHandler(this);
        serviceHandler.jsonRequestNFC(Request.Method.POST, new JSONObject(params), strSendOtp, new ServiceHandler.VolleyJsonCallback() {
            @Override
            public void onSuccess(JSONObject jobject) {
                try {
                    if (jobject != null) {
                        String status = jobject.getString("status");
                        String message = jobject.getString("message");

                        loadingDialog.dismiss();
                        if (status.equalsIgnoreCase("Success")) {

                            // The OTP screen receives the looked-up wallet id, user id and amount,
                            // tagged sendBy "NFCDevice". finish() removes this screen, so Back
                            // from the OTP screen does not return here.
                            startActivity(new Intent(TapDeviceDisplayDetailsActivity.this, PaymentOtpActivity.class)
                                    .putExtra("sendBy","NFCDevice").putExtra("ToWalletId", strSenderWalletId).putExtra("Amount", amount).putExtra("ToUserId", strSenderId));
                            finish();

                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A null response only dismisses the dialog and shows a generic toast;
                        // Proceed stays visible, so the user can tap it again.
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
