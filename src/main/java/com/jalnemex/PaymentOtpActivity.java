/*
 * Collects a one-time code from the user and submits a wallet transfer to the server. onCreate
 * reads the payee, wallet, amount and sendBy values from the launching Intent. When the device is
 * online and the code field is not empty, the send button picks one of two submit methods based on
 * sendBy. Each method combines those values with the current user's ID, wallet ID and identity
 * number from shared preferences and posts them as JSON. On a "Success" status it clears the task
 * and opens MainActivity.
 */
package com.jalnemex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class PaymentOtpActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lay_toolbar)
    RelativeLayout layToolbar;
    @BindView(R.id.tvPaymentOtp)
    TextView tvPaymentOtp;
    @BindView(R.id.lay_wallet_details)
    RelativeLayout layWalletDetails;
    @BindView(R.id.edt_otp)
    EditText edtOtp;
    @BindView(R.id.card_pay_transfer)
    CardView cardPayTransfer;
    @BindView(R.id.btnOtpSend)
    Button btnOtpSend;

    /**
     * Created in onCreate and shared by both submit methods; it is shown before each request and
     * dismissed in every branch of the success callback.
     */
    private LoadingDialog loadingDialog;


    /**
     * Endpoint for the NFC-tag path; the other path posts to strSubmitMobileTransaction. Both are
     * fixed when the activity is constructed, from Application_Constants.BaseURL.
     */
    private String strSubmitTransaction = Application_Constants.BaseURL + "submitTransction";
    private String strSubmitMobileTransaction = Application_Constants.BaseURL + "submitMobileTranscition";
    /**
     * Filled from Intent extras in onCreate; they stay empty strings if the Intent carries no
     * extras, and are sent unchanged in the request body.
     */
    private String strToUserId = "";
    private String strToUserWalletId = "";
    private String strAmount = "";
    private String strSendBy = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_otp);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);

        // Keys must match what the launching screen puts: sendBy, ToUserId, ToWalletId and Amount.
        // If the extras exist but a key is absent, getString returns null here rather than the
        // empty default.
        if (getIntent().getExtras() != null) {
            strSendBy = getIntent().getExtras().getString("sendBy");
            strToUserId = getIntent().getExtras().getString("ToUserId");
            strToUserWalletId = getIntent().getExtras().getString("ToWalletId");
            strAmount = getIntent().getExtras().getString("Amount");
        }

    }

    /**
     * Only an empty field fails; a code made of spaces passes here and is trimmed by the submit
     * methods before sending.
     */
    private boolean validate() {

        if (TextUtils.isEmpty(edtOtp.getText().toString())) {
            Toast.makeText(this, "Please enter otp", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @OnClick(R.id.btnOtpSend)
    public void onViewClicked() {

        // Offline taps only show a toast; validation and the request are skipped.
        if (utility.checkInternet()) {

            if (validate()) {
                // A case-insensitive match on "NFCTag" picks submitTransaction. Any other value,
                // including the empty default when no extras arrived, goes to
                // submitMobileTransaction.
                if (strSendBy.equalsIgnoreCase("NFCTag")) {
                    submitTransaction();
                } else {
                    submitMobileTransaction();
                }
            }
        } else {
            Toast.makeText(this, "Check internet connection", Toast.LENGTH_SHORT).show();

        }
    }

    private void submitTransaction() {
        // Checks connectivity again, so a direct call does nothing while offline and shows no
        // toast.
        if (utility.checkInternet()) {
            // Closes a dialog left open from an earlier tap, so show() below works on one dialog
            // instead of stacking a second.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // Sender data comes from shared preferences with "" as the default, so a missing value
            // is posted as an empty string.
            String strUserId = Shared_Preferences_Class.readString(this.getApplicationContext(), "userID", "");
            String fromWalletId = Shared_Preferences_Class.readString(this.getApplicationContext(), "wallet_id", "");
            String strIdentityKey = Shared_Preferences_Class.readString(this.getApplicationContext(), "identity_no", "");
            String strOtp = edtOtp.getText().toString().trim();

            loadingDialog.show();

            // The current user is the sender here: fromuserid and fromuser_wallet_id hold the
            // stored user, while touserid and toUser_wallet_id hold the Intent values.
            Map<String, String> params = new HashMap<>();
            params.put("fromuserid", strUserId);
            params.put("touserid", strToUserId);
            params.put("toUser_wallet_id", strToUserWalletId);
            params.put("fromuser_wallet_id", fromWalletId);
            params.put("otpCode", strOtp);
            params.put("sending_amount", strAmount);
            params.put("identity_key", strIdentityKey);


            ServiceHandler serviceHandler = new ServiceHandler(this);
            // The JSONObject is built from the string map, so every value, the amount included, is
            // posted as a JSON string.
            serviceHandler.jsonRequestNFC(Request.Method.POST, new JSONObject(params),
                    strSubmitTransaction, new ServiceHandler.VolleyJsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jobject) {
                            try {
                                if (jobject != null) {
                                    // getString throws if status or message is absent; the catch
                                    // below then only dismisses the dialog, with no toast.
                                    String status = jobject.getString("status");
                                    String message = jobject.getString("message");
                                    loadingDialog.dismiss();
                                    if (status.equalsIgnoreCase("Success")) {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                        // finishAffinity closes this activity and the ones beneath
                                        // it in the task, so MainActivity starts fresh and Back
                                        // does not return to this screen.
                                        finishAffinity();
                                        Intent intent = new Intent(PaymentOtpActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // On any other status the screen stays open, so the user
                                        // can correct the code and tap again.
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

    private void submitMobileTransaction() {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // Same reads as submitTransaction; only the mapping into sender and receiver fields
            // differs.
            String strUserId = Shared_Preferences_Class.readString(this.getApplicationContext(), "userID", "");
            String fromWalletId = Shared_Preferences_Class.readString(this.getApplicationContext(), "wallet_id", "");
            String strIdentityKey = Shared_Preferences_Class.readString(this.getApplicationContext(), "identity_no", "");
            String strOtp = edtOtp.getText().toString().trim();

            loadingDialog.show();

            // Device-to-device transfer: the other party sends to the current user
            Map<String, String> params = new HashMap<>();
            // The Intent's IDs fill the from fields, and the stored user ID and wallet fill the to
            // fields, the reverse of submitTransaction.
            params.put("fromuserid", strToUserId);
            params.put("touserid", strUserId);
            params.put("toUser_wallet_id", fromWalletId);
            params.put("fromuser_wallet_id", strToUserWalletId);
            params.put("otpCode", strOtp);
            params.put("sending_amount", strAmount);
            params.put("identity_key", strIdentityKey);


            ServiceHandler serviceHandler = new ServiceHandler(this);
            // Response handling matches submitTransaction: dismiss the dialog, toast the server
            // message, and restart at MainActivity on Success.
            serviceHandler.jsonRequestNFC(Request.Method.POST, new JSONObject(params),
                    strSubmitMobileTransaction, new ServiceHandler.VolleyJsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jobject) {
                            try {
                                if (jobject != null) {
                                    String status = jobject.getString("status");
                                    String message = jobject.getString("message");
                                    loadingDialog.dismiss();
                                    if (status.equalsIgnoreCase("Success")) {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                        finishAffinity();
                                        Intent intent = new Intent(PaymentOtpActivity.this, MainActivity.class);
                                        startActivity(intent);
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
}
