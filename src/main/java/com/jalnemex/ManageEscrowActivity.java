/*
 * onCreate builds the list and its adapter, wires the add button, then calls getManagedEscrow.
 * That method sends a POST with an empty body, parses a successful reply into Escrow and hands its
 * rows to ManageEscrowAdapter. The adapter reaches the RecyclerView only after such a reply, so
 * the list stays empty when the device is offline or the server reports an error. The loading
 * dialog is shown and dismissed only inside getManagedEscrow.
 */
package com.jalnemex;

import adapters.ManageEscrowAdapter;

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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import models.Bank;
import models.Escrow;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;

/**
 * Shows escrow entries fetched from get_escrow. The add button opens AddEscrowActivity.
 */
public class ManageEscrowActivity extends BaseActivity {

    private LoadingDialog loadingDialog;
    private RecyclerView report_list_recycler_view;
    private ManageEscrowAdapter manageEscrowAdapter;
    private String strManageEscrowUrl = Application_Constants.BaseURL + "get_escrow";
    private Button btn_add_escrow;

    public static final int LOAD_CARD = 1, UNLINK_CARD = 2;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_escrow);
        setHeading("Escrow Details");
        loadingDialog = new LoadingDialog(this);

        btn_add_escrow = findViewById(R.id.btn_add_escrow);
        report_list_recycler_view = findViewById(R.id.report_list_recycler_view);
        report_list_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        manageEscrowAdapter = new ManageEscrowAdapter(context);
        btn_add_escrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageEscrowActivity.this, AddEscrowActivity.class);
                startActivity(intent);
            }
        });
        // This is the only place here that loads the escrow list.
        getManagedEscrow();
    }

    /**
     * Dialog from dialog_bank_transaction_details that back and outside touches cannot cancel;
     * each of its two buttons closes it with cancel().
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

    private void getManagedEscrow() {
        // When offline, nothing is sent and nothing is shown.
        if (utility.checkInternet()) {
            // A dialog left showing is closed first, so show() starts from a closed dialog.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            // The map is empty, so the request body is an empty JSON object.
            final Map<String, String> params = new HashMap<>();
            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strManageEscrowUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(final JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            final String status, message;
                            // A missing status or message throws, and the catch then dismisses the
                            // dialog without a message.
                            status = jobject.getString("status");
                            message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                // Maps the whole response onto Escrow, and its getData rows
                                // replace the adapter's list.
                                Escrow escrow = gson.fromJson(jobject.toString(), Escrow.class);
                                manageEscrowAdapter.setList(escrow.getData());
                                // The adapter is attached here, so the list shows rows only after
                                // a success.
                                report_list_recycler_view.setAdapter(manageEscrowAdapter);
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // On a null response the dialog is closed and a generic toast is
                            // shown.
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
