/*
 * A tag intent reaches readTag either at launch or through onNewIntent. readText decodes the
 * merchant id, and getMerchant posts it with the stored userID. On success, sendOtp posts the
 * stored wallet_id and userID, then starts PaymentMerchantDetailsActivity with the merchant's
 * details and finishes. Foreground dispatch is turned on in onResume and off in onPause, so tags
 * come here only while this screen is in front. Each network step shows the dialog, and each reply
 * handled here dismisses it.
 */
package com.jalnemex;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

/**
 * Pays a merchant by NFC tag. It reads the merchant id from the tag's NDEF text, looks the
 * merchant up, asks for an OTP for the signed-in user (the payer) and hands over to
 * PaymentMerchantDetailsActivity for the amount.
 */
public class ReadNfcTagActivity extends BaseActivity {

    private TextView tv_nfc_message;
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] readTagFilters;
    private String[][] techLists;
    /**
     * Separate from BaseActivity's private dialog; every call in this class uses this one.
     */
    private LoadingDialog loadingDialog;

    /**
     * Merchant lookup, posted with the tag's id as senderid.
     */
    private String strMerchant = Application_Constants.BaseURL + "getMerchantUserByID";
    /**
     * OTP request, posted only after a successful merchant lookup.
     */
    private String strSendOtp = Application_Constants.BaseURL + "sendOTPToWalletUser";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_nfc_tag);

        loadingDialog = new LoadingDialog(this);
        tv_nfc_message = (TextView) findViewById(R.id.tv_nfc_message);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Returning here leaves pendingIntent and the filters null; onResume and onPause check
        // nfcAdapter, so they never use them.
        if (nfcAdapter == null) {
            tv_nfc_message.setText("Sorry this device does not have NFC.");
            return;
        }

        // Only a warning; setup continues either way.
        if (!nfcAdapter.isEnabled()) {
            Toast.makeText(this, "Please enable NFC via Settings.", Toast.LENGTH_LONG).show();
        }

        // While this screen is in front, a tag comes back here through onNewIntent.
        Intent intent = new Intent(this, ReadNfcTagActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From Android 12 (S) the PendingIntent must be mutable so the system can add the tag
        // extras; earlier versions take flag 0.
        pendingIntent = PendingIntent.getActivity(this, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

        IntentFilter ndefFilter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            // Limits NDEF dispatch to text/plain MIME records.
            ndefFilter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException(e);
        }
        // The tech and tag filters also catch tags that do not match the NDEF filter.
        readTagFilters = new IntentFilter[]{ndefFilter,
                new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
                new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)};
        // Tech dispatch matches tags that support Ndef.
        techLists = new String[][]{new String[]{Ndef.class.getName()}};

        // Also handles the launch intent, so a tag that opened this screen is read without a
        // second tap; an ordinary launch has another action and returns at once.
        readTag(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, readTagFilters, techLists);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Android requires foreground dispatch to be disabled before the activity pauses,
            // paired with the enable in onResume.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then return this tag intent instead of the launch one.
        setIntent(intent);
        readTag(intent);
    }

    /**
     * Uses the first record of the first NDEF message, as TapDeviceDisplayDetailsActivity does.
     * Intents that carry no tag are ignored.
     */
    private void readTag(Intent intent) {
        String action = intent.getAction();
        if (!NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) && !NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                && !NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            return;
        }

        Parcelable[] rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        // A tag intent without NDEF messages, such as a plain TAG_DISCOVERED, leaves the screen
        // waiting for another tap.
        if (rawMessages == null || rawMessages.length == 0 || !(rawMessages[0] instanceof NdefMessage)) {
            tv_nfc_message.setText("Waiting for NDEF Message");
            return;
        }
        NdefRecord[] records = ((NdefMessage) rawMessages[0]).getRecords();
        if (records == null || records.length == 0 || records[0].getPayload() == null) {
            tv_nfc_message.setText("Waiting for NDEF Message");
            return;
        }

        // Surrounding whitespace is trimmed, so a tag holding only spaces is treated as empty.
        String strMerchantId = readText(records[0]).trim();
        if (strMerchantId.isEmpty()) {
            tv_nfc_message.setText("Waiting for NDEF Message");
            return;
        }
        getMerchant(strMerchantId);
    }

    /**
     * A MIME text/plain record is the text itself. A well-known text record starts with a status
     * byte (bit 7: UTF-16, bits 0-5: length of the language code) and the language code.
     */
    private String readText(NdefRecord record) {
        byte[] payload = record.getPayload();
        // Example: payload bytes 0x02 'e' 'n' '1' '2' '3' '4' give language length 2 and UTF-8,
        // and 7 > 2 passes; the text is read from offset 3 with length 7-1-2 = 4, which is "1234".
        if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)
                && payload.length > (payload[0] & 0x3F)) {
            int languageLength = payload[0] & 0x3F;
            // Bit 7 (0x80) chooses UTF-16; a clear bit means UTF-8.
            Charset charset = (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16;
            return new String(payload, 1 + languageLength, payload.length - 1 - languageLength, charset);
        }
        // Any other record, including a text/plain MIME record, is decoded with the platform
        // default charset.
        return new String(payload);
    }

    private void getMerchant(String strMerchantId) {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

            // Empty when no one is signed in; it is sent as is.
            String strUserId = Shared_Preferences_Class.readString(getApplicationContext(), "userID", "");

            loadingDialog.show();

            final Map<String, String> params = new HashMap<String, String>();
            params.put("senderid", strMerchantId);
            params.put("userid", strUserId);

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequestNFC(Request.Method.POST, new JSONObject(params), strMerchant, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                // getString throws JSONException if any of these keys is missing.
                                // The catch then dismisses the dialog, and no OTP is requested.
                                JSONObject data = jobject.getJSONObject("data");
                                // The name is sent as first and last name joined by one space.
                                sendOtp(data.getString("wallet_id"), data.getString("siteUserID"),
                                        data.getString("fname") + " " + data.getString("lname"),
                                        data.getString("email"), data.getString("phone"));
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
        } else {
            // No dialog was shown on this path, so there is nothing to dismiss.
            Toast.makeText(getBaseContext(), "Check internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The signed-in user pays, so the OTP goes to their own wallet; PaymentOtpActivity then asks
     * for it.
     */
    private void sendOtp(final String strMerchantWalletId, final String strMerchantUserId, final String strMerchantName,
                         final String strMerchantEmail, final String strMerchantPhone) {
        // getMerchant has already dismissed the dialog before calling here, so this usually finds
        // it hidden.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        String strUserId = Shared_Preferences_Class.readString(getApplicationContext(), "userID", "");
        String strWalletId = Shared_Preferences_Class.readString(getApplicationContext(), "wallet_id", "");

        loadingDialog.show();

        final Map<String, String> params = new HashMap<String, String>();
        // The OTP target and the sender are both the payer's own wallet and user ids; the
        // merchant's ids travel only in the extras below.
        params.put("OTPSendID", strWalletId);
        params.put("OTPuserid", strUserId);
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
                        // The server's message is toasted whether or not the status is Success.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        if (status.equalsIgnoreCase("Success")) {
                            startActivity(new Intent(ReadNfcTagActivity.this, PaymentMerchantDetailsActivity.class)
                                    .putExtra("ToWalletId", strMerchantWalletId).putExtra("ToUserId", strMerchantUserId)
                                    .putExtra("ToUserName", strMerchantName).putExtra("ToUserEmail", strMerchantEmail)
                                    .putExtra("ToUserPhoneNo", strMerchantPhone));
                            // Finishing means Back from the details screen skips this one. On
                            // failure this screen stays open, and another tap retries.
                            finish();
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
