/*
 * Sends one voucher to a recipient the user types in. onCreate shows the voucher from the intent
 * and, on a tap, checks the recipient field and builds the request map. transferVoucher then posts
 * that map as JSON through ServiceHandler, with a LoadingDialog shown while it runs. The screen
 * closes only when the reply's status equals "Success", ignoring letter case.
 */
package com.jalnemex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import models.VoucherData;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;

/**
 * Transfers the voucher CreateVoucherActivity passed under the "voucher" extra to another user,
 * named by wallet id, email or phone. The request carries the voucher id and amount under the
 * keys the redeem request uses, plus the recipient as transfer_to.
 */
public class TransferVoucherActivity extends BaseActivity {

    private TextView tv_voucher_number, tv_amount;
    private EditText edt_transfer_to;
    private Button btn_transfer;
    private LoadingDialog loadingDialog;
    private VoucherData voucherData;
    /**
     * Built when the activity is constructed, so it uses whatever BaseURL holds at that moment.
     */
    private String strVoucherTransferUrl = Application_Constants.BaseURL + "voucher_transfer";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_voucher);
        setHeading("Transfer Voucher");
        loadingDialog = new LoadingDialog(this);

        tv_voucher_number = findViewById(R.id.tv_voucher_number);
        tv_amount = findViewById(R.id.tv_amount);
        edt_transfer_to = findViewById(R.id.edt_transfer_to);
        btn_transfer = findViewById(R.id.btn_transfer);

        // A precondition: the activity must be started with a VoucherData under "voucher", since
        // the next two lines read it at once.
        voucherData = (VoucherData) getIntent().getSerializableExtra("voucher");
        tv_voucher_number.setText(voucherData.getVoucher_no());
        tv_amount.setText(voucherData.getCard_amount());

        btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String transfer_to = edt_transfer_to.getText().toString().trim();
                // An empty or all-space entry is refused on the device: the error and focus go to
                // the field, and no request is sent.
                if (transfer_to.isEmpty()) {
                    edt_transfer_to.setError("Enter wallet id, email or phone");
                    edt_transfer_to.requestFocus();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // The amount is the voucher's whole card_amount as shown on screen; the user has
                // no field to send part of it.
                params.put("voucher_id", voucherData.getVoucherID());
                params.put("amount", voucherData.getCard_amount());
                params.put("transfer_to", transfer_to);
                transferVoucher(params);
            }
        });
    }

    /**
     * Shows the server message for any status and closes the screen on "Success".
     */
    private void transferVoucher(Map<String, String> params) {
        // Without a connection this method does nothing: no dialog, no toast and no request.
        if (utility.checkInternet()) {
            // A dialog still up from an earlier tap is dismissed first, then shown again for this
            // request.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();

            final ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strVoucherTransferUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // getString throws when either key is missing. The catch then only
                            // dismisses the dialog, so the user sees no toast.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            // Any other status keeps the screen open with the server's message, so
                            // the recipient can be changed and the transfer sent again.
                            if (status.equalsIgnoreCase("Success")) {
                                finish();
                            }
                        } else {
                            // ServiceHandler passes null on any network or HTTP error, and that
                            // case lands here.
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
