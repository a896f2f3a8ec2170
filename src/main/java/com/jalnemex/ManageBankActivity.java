/*
 * Shows the user's linked bank accounts in a pull-to-refresh list and lets each row either load
 * funds by ACH or unlink the bank. Each network call builds a JSON POST body, sends it through
 * ServiceHandler, shows the shared loading dialog, and in its callback reads status and message,
 * dismissing the dialog on every path it handles. Row actions come back through the
 * BankDetailsAction callback set on the adapter: LOAD_BANK opens an amount dialog whose submit
 * posts to the ACH endpoint, and UNLINK_BANK posts the bank id and, on success, fetches the list
 * again. The launching intent's amount, Uniqid and bank extras prefill that dialog and decide
 * whether a successful load moves on to the pay-transfer screen.
 */
package com.jalnemex;

import adapters.ManageBanksAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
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

public class ManageBankActivity extends BaseActivity {
    /**
     * Endpoint URLs are built once per instance by appending a path to the shared base URL.
     */
    private String strManageBankUrl = Application_Constants.BaseURL + "manage_bank";
    private String strLoadACHBankUrl = Application_Constants.BaseURL + "loadACH_bank";
    private String strUnlinkBankUrl = Application_Constants.BaseURL + "unlink_bank";
    private LoadingDialog loadingDialog;
    private RecyclerView report_list_recycler_view;
    private Button btn_add_bank;
    private SwipeRefreshLayout swipe_refresh_layout;
    private ManageBanksAdapter manageBanksAdapter;
    /**
     * Action codes compared against actionType in the adapter callback; any other value is ignored
     * there.
     */
    public static final int LOAD_BANK = 1;
    public static final int UNLINK_BANK = 2;
    /**
     * Taken from the Uniqid extra when the load dialog opens with extras present, and read only
     * after a successful ACH load to choose the next screen.
     */
    private String which_activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_bank);
        setHeading(getString(R.string.bank_details));
        loadingDialog = new LoadingDialog(this);

        btn_add_bank = findViewById(R.id.btn_add_bank);
        report_list_recycler_view = findViewById(R.id.report_list_recycler_view);
        // Only the layout manager is set now; the adapter is attached after the first successful
        // fetch.
        report_list_recycler_view.setLayoutManager(new LinearLayoutManager(context));

        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);

        manageBanksAdapter = new ManageBanksAdapter(context);

        // Registered before any data arrives, so every row the adapter later binds can report its
        // clicks here.
        manageBanksAdapter.onBankDetailsAction(new BankDetailsAction() {
            @Override
            public void onBankDetailsClick(Bank bank, int actionType) {

                bank.getBankID();

                if (actionType == LOAD_BANK) {
                    showLoadACHDialog(bank);
                } else if (actionType == UNLINK_BANK) {
                    unlinkBank(bank.getBankID());
                }
            }
        });

        btn_add_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageBankActivity.this, AddBankActivity.class);
                startActivity(intent);
            }
        });

        // First fetch happens at creation; a pull on the refresh layout repeats the same request.
        getManagedBanks();

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getManagedBanks();
            }
        });


    }

    /**
     * Builds and shows the amount dialog for one bank; submit sends the amount and that bank's id
     * to the ACH endpoint.
     */
    private void showLoadACHDialog(Bank bank) {

        // Despite its name this is the dialog itself; with setCancelable(false) only the two
        // buttons close it.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View builder_view = inflater.inflate(R.layout.dialog_bank_transaction_details, null);
        builder.setView(builder_view);
        builder.setCancelable(false);

        EditText edt_amount = builder_view.findViewById(R.id.edt_amount);
        CheckBox chk_tnadc = builder_view.findViewById(R.id.chk_tnadc);

        // The extras belong to the intent that started this activity, not to the clicked bank, so
        // the same amount prefills the dialog for every row.
        Bundle bundle = getIntent().getExtras();

        // Without extras the amount field starts empty and which_activity keeps whatever it held
        // before.
        if (bundle != null) {
            String amt_needed = bundle.getString("amount");
            which_activity = bundle.getString("Uniqid");

            edt_amount.setText(amt_needed);
        }

        Button btn_submit = builder_view.findViewById(R.id.btn_submit);
        Button btn_cancel = builder_view.findViewById(R.id.btn_cancel);

        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The amount is sent exactly as typed, with no parsing or check here; typing
                    // 25.00 sends {"bank_id": id, "amount": "25.00"}, and an empty field sends "".
                    String amount = edt_amount.getText().toString();
                    String bankId = bank.getBankID();

                    Map<String, String> params = new HashMap<>();
                    params.put("bank_id", bankId);
                    params.put("amount", amount);

                    loadACH(params);

                    // The dialog closes as soon as the request is queued, before any response; the
                    // result is shown only through toasts.
                    builder.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    builder.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.show();
    }

    /**
     * Fetches the linked banks and fills the list. When offline, nothing is sent and no message is
     * shown; only the refresh indicator of a pull is cleared. A loading dialog left open by an
     * earlier call is dismissed before it is shown again. Every callback branch clears both the
     * dialog and the refresh indicator.
     */
    private void getManagedBanks() {

        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();

            Map<String, String> params = new HashMap<>();

            ServiceHandler serviceHandler = new ServiceHandler(this);
            // The refresh indicator is switched on here as well, so a fetch started at creation or
            // after an unlink shows it as if pulled.
            swipe_refresh_layout.setRefreshing(true);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strManageBankUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {

                    try {
                        if (jobject != null) {
                            // getString throws when status or message is missing, and the catch
                            // below then clears both the loading dialog and the indicator.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            swipe_refresh_layout.setRefreshing(false);
                            if (status.equalsIgnoreCase("Success")) {

                                Gson gson = new Gson();

                                // The whole response is mapped onto ManageBank, and its data list
                                // replaces the adapter's rows.
                                ManageBank manageBank = gson.fromJson(jobject.toString(), ManageBank.class);

                                manageBanksAdapter.setList(manageBank.getData());
                                // Setting the adapter again on every success also covers the first
                                // fetch, before which the list had none.
                                report_list_recycler_view.setAdapter(manageBanksAdapter);

                            } else {

                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            loadingDialog.dismiss();
                            swipe_refresh_layout.setRefreshing(false);
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        loadingDialog.dismiss();
                        swipe_refresh_layout.setRefreshing(false);
                    }

                }
            });
        } else {
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    private void loadBank() {

        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();

            Map<String, String> params = new HashMap<>();

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strManageBankUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {

                    try {
                        if (jobject != null) {
                            final String status = jobject.getString("status");
                            final String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {

                                Gson gson = new Gson();

                                ManageBank manageBank = gson.fromJson(jobject.toString(), ManageBank.class);

                                manageBanksAdapter.setList(manageBank.getData());
                                report_list_recycler_view.setAdapter(manageBanksAdapter);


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
     * Posts the bank id to the unlink endpoint without a confirmation step; when offline nothing
     * is sent and no message is shown.
     */
    private void unlinkBank(String bank_id) {

        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            Map<String, String> params = new HashMap<>();
            params.put("bank_id", bank_id);

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strUnlinkBankUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {

                    try {
                        if (jobject != null) {
                            final String status = jobject.getString("status");
                            final String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            // On success the server message is shown and the list is fetched again
                            // so the unlinked bank drops out; otherwise only the message is shown.
                            if (status.equalsIgnoreCase("Success")) {

                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                // getManagedBanks reshows the loading dialog that was just
                                // dismissed above.
                                getManagedBanks();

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
     * Sends the bank id and amount collected by the load dialog; when offline the request is
     * skipped without a message.
     */
    private void loadACH(Map<String, String> params) {

        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strLoadACHBankUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {

                    try {
                        if (jobject != null) {
                            final String status = jobject.getString("status");
                            final String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            // The server's message is shown whether the load succeeded or failed.
                            if (status.equalsIgnoreCase("Success")) {

                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                                // Moves on only when the launching intent's Uniqid was
                                // "From_pay_transfer"; for any other value the user stays on this
                                // list.
                                if (which_activity.equals("From_pay_transfer")) {

                                    Intent intent = new Intent(ManageBankActivity.this, BankAccountPayTransferActivity.class);
                                    // The bank extra from this activity's own intent is passed
                                    // through unchanged, and finish removes this screen, so Back
                                    // from the transfer screen skips it.
                                    intent.putExtra("bank", getIntent().getSerializableExtra("bank"));
                                    startActivity(intent);
                                    finish();
                                }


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
