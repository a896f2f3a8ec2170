/*
 * Lists the user's beneficiary bank accounts and routes what can be done with them. onCreate wires
 * the adapter's row callback, pull-to-refresh and the add button, then loads the list.
 * getBeneficiaryBanks both fills and refreshes the list, and unlinkBank reloads it through
 * getBeneficiaryBanks after a successful unlink. The add flow runs through one or two bottom
 * sheets that share the bank_create_type field, and that field is passed on to
 * AddBankBeneficiaryActivity. Both network calls share one LoadingDialog.
 */
package com.jalnemex;

import adapters.ManageBeneficiaryBankAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import interfaces.BankDetailsAction;

import java.util.HashMap;
import java.util.Map;

import models.Bank;
import models.ManageBank;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;

public class ManageBankBeneficiaryActivity extends BaseActivity {

    private LoadingDialog loadingDialog;
    private RecyclerView report_list_recycler_view;
    private SwipeRefreshLayout swipe_refresh_layout;
    private ManageBeneficiaryBankAdapter manageBeneficiaryBankAdapter;
    private String strBeneficiaryBankUrl = Application_Constants.BaseURL + "get_beneficiaryBank";
    private String strUnlinkBeneficiaryBankUrl = Application_Constants.BaseURL + "unlink_beneficiary_bank";
    private Button btn_add_beneficiary_bank;
    /**
     * Beneficiary kind chosen in the first bottom sheet, "Own" or "Other". It stays null until a
     * row there is clicked and is sent on as the bank_create_type extra.
     */
    private String bank_create_type;

    /**
     * Action codes the adapter passes to onBankDetailsClick; the callback ignores any other value.
     */
    public static final int PAY = 1, UNLINK_BENEFICIARY = 2;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_beneficiary_bank);
        setHeading(getString(R.string.bank_details));
        loadingDialog = new LoadingDialog(this);

        btn_add_beneficiary_bank = findViewById(R.id.btn_add_beneficiary_bank);
        report_list_recycler_view = findViewById(R.id.report_list_recycler_view);
        report_list_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        manageBeneficiaryBankAdapter = new ManageBeneficiaryBankAdapter(context);
        // Registered before the first fetch so rows bound later already report clicks. The adapter
        // is attached to the RecyclerView only after a successful response in getBeneficiaryBanks.
        manageBeneficiaryBankAdapter.onBankDetailsAction(new BankDetailsAction() {
            @Override
            public void onBankDetailsClick(Bank bank, int actionType) {
                if (actionType == PAY) {
                    Intent intent = new Intent(ManageBankBeneficiaryActivity.this, BankAccountPayTransferActivity.class);
                    // Passing a model object through putExtra requires Bank to be Parcelable or
                    // Serializable.
                    intent.putExtra("bank",bank);
                    startActivity(intent);
                } else if (actionType == UNLINK_BENEFICIARY) {
                    // Unlinks by id at once, with no confirmation step in this callback; the list
                    // reloads only after the server reports success.
                    unlinkBank(bank.getBankID());
                }
            }
        });
        // Initial load; later loads come from pull-to-refresh and from a successful unlink.
        getBeneficiaryBanks();

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBeneficiaryBanks();
            }
        });

        btn_add_beneficiary_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /**
     * Builds a dialog from dialog_bank_transaction_details that the back key and outside touches
     * cannot close. The submit and cancel buttons both close it with cancel().
     */
    private void showLoadBankDialog(final Bank bank) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        final View builder_view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_bank_transaction_details, null);
        builder.setView(builder_view);
        builder.setCancelable(false);

        EditText edt_amount = builder_view.findViewById(R.id.edt_amount);
        CheckBox chk_tnadc = builder_view.findViewById(R.id.chk_tnadc);
        Button btn_submit = builder_view.findViewById(R.id.btn_submit);
        Button btn_cancel = builder_view.findViewById(R.id.btn_cancel);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {

                    builder.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                try {
                    builder.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.show();
    }

    private void showDropDown() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View parentView = getLayoutInflater().inflate(R.layout.send_to_bottom_sheet, null);
        bottomSheetDialog.setContentView(parentView);
        // BottomSheetDialog wraps the content view in its sheet container, so the parent is the
        // view whose behavior can hide the sheet.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) parentView.getParent());
        bottomSheetDialog.show();
        LinearLayout linearLayout_own = parentView.findViewById(R.id.lay_own);
        LinearLayout linearLayout_other = parentView.findViewById(R.id.lay_other);

        linearLayout_own.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the second sheet before bank_create_type is set. This works because the
                // second sheet's listeners read the field only when a row is clicked, and by then
                // it holds "Own".
                showDropDownNext();
                // Hides the first sheet through its behavior instead of calling dismiss on the
                // dialog.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                bank_create_type = "Own";
            }
        });

        linearLayout_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "Other" path skips the second sheet and goes straight to the add screen.
                Intent intent = new Intent(ManageBankBeneficiaryActivity.this, AddBankBeneficiaryActivity.class);
                bank_create_type = "Other";
                intent.putExtra("bank_create_type", bank_create_type);
                startActivity(intent);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
    }

    /**
     * Second sheet, reached only through "Own". Its two rows start AddBankBeneficiaryActivity with
     * the same single extra, so that intent does not tell the two choices apart.
     */
    private void showDropDownNext() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View parentView = getLayoutInflater().inflate(R.layout.add_bank_bottom_sheet, null);
        bottomSheetDialog.setContentView(parentView);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) parentView.getParent());
        bottomSheetDialog.show();
        LinearLayout linearLayout_manually = parentView.findViewById(R.id.lay_manually);
        LinearLayout linearLayout_via_login_Id = parentView.findViewById(R.id.lay_via_login_Id);
        linearLayout_manually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ManageBankBeneficiaryActivity.this, AddBankBeneficiaryActivity.class);
                intent.putExtra("bank_create_type", bank_create_type);
                startActivity(intent);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        linearLayout_via_login_Id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ManageBankBeneficiaryActivity.this, AddBankBeneficiaryActivity.class);
                intent.putExtra("bank_create_type", bank_create_type);
                startActivity(intent);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
    }

    /**
     * Fetches the beneficiary list and rebinds the adapter. When checkInternet() is false, the
     * method sends nothing and shows nothing; it only clears the refresh indicator of a pull.
     */
    private void getBeneficiaryBanks() {
        if (utility.checkInternet()) {
            // A dialog still showing from an earlier call is closed first, so show() below starts
            // from a closed dialog.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            final Map<String, String> params = new HashMap<>();
            ServiceHandler serviceHandler = new ServiceHandler(this);
            // The spinner is turned on for every load, including the first one from onCreate, and
            // not only for a pull.
            swipe_refresh_layout.setRefreshing(true);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strBeneficiaryBankUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(final JSONObject jobject) {
                    // Cleared before parsing, so the spinner stops whatever the response holds.
                    swipe_refresh_layout.setRefreshing(false);
                    try {
                        if (jobject != null) {
                            final String status, message;
                            // getString throws when status or message is absent. The catch below
                            // then only dismisses the dialog and shows no message.
                            status = jobject.getString("status");
                            message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                // Maps the whole response onto ManageBank, and its getData rows
                                // replace the adapter's list.
                                ManageBank manageBank = gson.fromJson(jobject.toString(), ManageBank.class);
                                manageBeneficiaryBankAdapter.setList(manageBank.getData());
                                // Attaches the adapter on the first success; later successes set
                                // the same instance again.
                                report_list_recycler_view.setAdapter(manageBeneficiaryBankAdapter);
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
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    private void unlinkBank(final String bank_id) {
        // With no connection this method does nothing and shows no message.
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            final Map<String, String> params = new HashMap<>();
            // The only request field is bank_id, taken from the tapped row's Bank.
            params.put("bank_id", bank_id);
            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strUnlinkBeneficiaryBankUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(final JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            final String status, message;
                            status = jobject.getString("status");
                            message = jobject.getString("message");
                            // Dismissed before getBeneficiaryBanks runs, so the reload opens its
                            // own dialog.
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                // Reloads from the server so the unlinked account drops out of the
                                // list, because the adapter's list is not changed locally.
                                getBeneficiaryBanks();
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
