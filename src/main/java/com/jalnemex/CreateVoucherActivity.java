/*
 * Lists the user's e-vouchers and wires the buy, transfer and redeem actions. onCreate fetches the
 * list at once through getEVouchers, which posts an empty JSON body. On a "Success" status it maps
 * the whole response with Gson onto Voucher and gives its data to EVouchersAdapter. Row actions
 * come back through VoucherDetailsAction with TRANSFER or REDEEM: transfer opens
 * TransferVoucherActivity, while redeem posts the amount and voucher id. The buy-now button opens
 * a bottom sheet that leads to the card or bank screens. Network calls go through ServiceHandler
 * and are skipped when utility.checkInternet() is false.
 */
package com.jalnemex;

import adapters.EVouchersAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import interfaces.VoucherDetailsAction;

import java.util.HashMap;
import java.util.Map;

import models.Voucher;
import models.VoucherData;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class CreateVoucherActivity extends BaseActivity {

    private Button btn_buy_now, btn_submit;
    private LoadingDialog loadingDialog;
    /**
     * Read once in onCreate from preferences; "" when no id is stored.
     */
    private String siteUserID = "";
    private RecyclerView report_list_recycler_view;
    /**
     * Action codes the adapter passes to onVoucherDetailsClick; any other value falls through both
     * branches and does nothing.
     */
    public static final int TRANSFER = 1;
    public static final int REDEEM = 2;
    private String strGetVouchersUrl = Application_Constants.BaseURL + "get_e_voucher";
    private String strVoucherTransferUrl = Application_Constants.BaseURL + "voucher_transfer";
    private String strVoucherRedeemUrl = Application_Constants.BaseURL + "voucher_redeem";
    private EVouchersAdapter eVouchersAdapter;
    /**
     * Dialog that transferVoucher dismisses as soon as its response arrives.
     */
    private AlertDialog builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_voucher);
        setHeading(getString(R.string.E_voucher));

        report_list_recycler_view = findViewById(R.id.report_list_recycler_view);
        // The layout manager is set now, but the adapter is attached only after the first
        // successful load, so the list stays empty until then.
        report_list_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        btn_buy_now = findViewById(R.id.btn_buy_now);
        siteUserID = Shared_Preferences_Class.readString(context, "userID", "");
        loadingDialog = new LoadingDialog(this);
        btn_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });

        // Created and given its action listener before the fetch, so every row bound later already
        // reports clicks here.
        eVouchersAdapter = new EVouchersAdapter(context);
        eVouchersAdapter.onVoucherDetailsAction(new VoucherDetailsAction() {
            @Override
            public void onVoucherDetailsClick(VoucherData voucherData, int actionType) {
                // Both values come straight from the tapped row; only the redeem branch sends
                // them.
                String amount = voucherData.getCard_amount();
                String voucher_id = voucherData.getVoucherID();
                // The transfer screen gets the chosen voucher (Serializable) under "voucher".
                if (actionType == TRANSFER) {
                    Intent intent = new Intent(CreateVoucherActivity.this, TransferVoucherActivity.class);
                    intent.putExtra("voucher", voucherData);
                    startActivity(intent);
                } else if (actionType == REDEEM) {
                    Map<String, String> params = new HashMap<>();
                    params.put("amount", amount);
                    params.put("voucher_id", voucher_id);
                    redeemVoucher(params);
                }
            }
        });

        getEVouchers();
    }

    private void showDropDown() {
        View view;

        // bottom sheet offering card or bank payment
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        // Inflated with no parent. After setContentView the sheet container becomes the view's
        // parent, which is why BottomSheetBehavior.from(view.getParent()) must come after that
        // call.
        view = getLayoutInflater().inflate(R.layout.bottom_sheet_buy_now_button, null);
        bottomSheetDialog.setContentView(view);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        bottomSheetDialog.show();

        LinearLayout linearLayout_card = view.findViewById(R.id.lay_card);
        LinearLayout linearLayout_bank = view.findViewById(R.id.lay_bank);

        // Each option starts its screen first and then sets the sheet to hidden, so the sheet is
        // out of the way when the user returns.
        linearLayout_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateVoucherActivity.this, CreditCardDetailsActivity.class);
                startActivity(intent);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        linearLayout_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateVoucherActivity.this, ManageBankActivity.class);
                startActivity(intent);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

    }

    private void getEVouchers() {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();

            // Empty map, so the body is "{}"; no user id or filter is sent.
            Map<String, String> params = new HashMap<>();
            final ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strGetVouchersUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                // Gson maps the whole response, status and message included, onto
                                // Voucher; setAdapter runs on each successful load, so a reload
                                // replaces the shown rows.
                                Voucher voucher = gson.fromJson(jobject.toString(), Voucher.class);
                                eVouchersAdapter.setList(voucher.getData());
                                report_list_recycler_view.setAdapter(eVouchersAdapter);
                            } else {
                                // On a non-success status the message is toasted and the list
                                // keeps whatever it showed before.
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
     * Posts the given map to the transfer endpoint without showing the loading dialog, and closes
     * builder before the response is read.
     */
    private void transferVoucher(Map<String, String> params) {
        if (utility.checkInternet()) {

            final ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strVoucherTransferUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        builder.dismiss();
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            // Both branches toast the server message, so the user sees the same
                            // outcome either way.
                            if (status.equalsIgnoreCase("Success")) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        builder.dismiss();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Posts amount and voucher_id to the redeem endpoint. No loading dialog is shown, and the
     * voucher list is not fetched again afterwards.
     */
    private void redeemVoucher(Map<String, String> params) {
        if (utility.checkInternet()) {

            final ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strVoucherRedeemUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // status is read but never checked; getString still throws when it is
                            // missing, which lands in the catch and shows nothing.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            // The server message is shown whatever the status, so success and
                            // refusal reach the user only through its text.
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
