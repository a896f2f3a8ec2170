/*
 * Pushes an NFC NDEF message that carries the amount typed on screen and the stored wallet id.
 * onCreate registers this activity as the push callback only when the device has an NFC adapter;
 * without one it writes a notice into the amount field and returns. createNdefMessage builds the
 * payload when a push happens, so the amount in the field at that moment is the one sent.
 */
package com.jalnemex;

import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import services.Application_Constants;
import services.LoadingDialog;
import services.Shared_Preferences_Class;

public class TapDeviceActivity extends BaseActivity implements NfcAdapter.CreateNdefMessageCallback {

    Context context;
    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    Tag myTag;

    boolean writeMode;
    IntentFilter writeTagFilters[];

    private EditText etAmount;
    private LoadingDialog loadingDialog;
    private String strMerchant = Application_Constants.BaseURL+"getMerchantUserByID";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_device);

        etAmount = (EditText) findViewById(R.id.etAmount);

        NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mAdapter == null) {
            etAmount.setText("Sorry this device does not have NFC.");
            return;
        }

        // A disabled adapter only triggers a toast; the callback is still registered below.
        if (!mAdapter.isEnabled()) {
            Toast.makeText(this, "Please enable NFC via Settings.", Toast.LENGTH_LONG).show();
        }

        // Register callback
        mAdapter.setNdefPushMessageCallback(this, this);

    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {

        String strWalletId = Shared_Preferences_Class.readString(getApplicationContext(), "wallet_id", "");

        // The payload is "amount#walletId", e.g. "25.00#W123". TapDeviceDisplayDetailsActivity
        // splits it on "#"; with no stored wallet id this becomes "25.00#", which splits to one
        // part and is not accepted there.
        String strAmount_wallet = etAmount.getText().toString()+"#"+strWalletId;

        // getBytes() uses the platform default charset, and the receiver decodes with new
        // String(bytes), which also uses the default charset.
        NdefRecord record = NdefRecord.createMime("text/plain", strAmount_wallet.getBytes());
        return new NdefMessage(record);
    }

}
