/*
 * Shows the signed-in user's linked accounts in a list and lets the user unlink one or open the
 * screen for linking more. onCreate reads the stored user id, wires the adapter's action callback
 * and the link button, then calls getLinkedAccounts. That method posts to the list endpoint and
 * hands the parsed rows to the adapter. An unlink action posts the row's link id with the user id
 * and, once a response object arrives, reloads the list. Both requests share one LoadingDialog,
 * shown before each call and dismissed on every path of the success callbacks.
 */
package com.jalnemex;

import adapters.LinkedAccountAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;

import interfaces.LinkedAccountDetailsAction;

import java.util.HashMap;
import java.util.Map;

import models.LinkedAccount;
import models.List;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class SwitchAccountActivity extends BaseActivity {

    private Button btn_link_more_accounts;
    /**
     * Both endpoints are built once per instance by appending a path to the shared base URL.
     */
    private String strAccountLinkedList = Application_Constants.BaseURL+"account_link_list";
    private String strAccountUnlink = Application_Constants.BaseURL+"account_unlink";
    private RecyclerView report_list_recycler_view;
    private LoadingDialog loadingDialog;
    private String user_id;
    private LinkedAccountAdapter linkedAccountAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);

        setHeading("Link Account");
        loadingDialog = new LoadingDialog(this);

        // Defaults to an empty string when nothing is stored, and that value is then sent as
        // "userid" on unlink.
        user_id = Shared_Preferences_Class.readString(context,"userID","");

        report_list_recycler_view = (RecyclerView) findViewById(R.id.report_list_recycler_view);
        report_list_recycler_view.setLayoutManager(new LinearLayoutManager(context));

        // The adapter starts empty and is only attached to the RecyclerView after the first
        // successful load, so the list shows nothing until then.
        linkedAccountAdapter = new LinkedAccountAdapter(context);

        linkedAccountAdapter.onLinkedAccountDetailsAction(new LinkedAccountDetailsAction() {
            @Override
            public void onAccountDetailsClick(List account, int actionType) {
                // Only actionType 2 starts a request: it unlinks the tapped row by its link id;
                // other values start nothing.
                if(actionType == 1){

                }else if(actionType == 2) {
                    unlinkAccount(user_id, account.getLinkID());
                }
            }

        });
        btn_link_more_accounts = (Button) findViewById(R.id.btn_link_more_accounts);
        btn_link_more_accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SwitchAccountActivity.this, EWalletTransferMenu.class);
                intent.putExtra("type", Application_Constants.LINK_ACCOUNT);
                // getLinkedAccounts runs only from onCreate and after an unlink, so the list is
                // not reloaded when the user returns from the opened screen.
                startActivity(intent);
            }
        });

        getLinkedAccounts();
    }

    private void getLinkedAccounts(){
        // When checkInternet returns false, no request is made and no message is shown.
        if (utility.checkInternet()) {
            // Dismissing a dialog that is still showing before show() keeps only one dialog
            // visible when a new load starts.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();

            // The map stays empty, so the request body is the JSON object "{}".
            final Map<String, String> params = new HashMap<String, String>();

            ServiceHandler serviceHandler = new ServiceHandler(context);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strAccountLinkedList, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // getString throws JSONException when "status" or "message" is
                            // missing; the catch then only dismisses the dialog, with no toast and
                            // no change to the list.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();
                            // Compared without regard to case, so "success" and "SUCCESS" match as
                            // well.
                            if (status.equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                // The whole response is turned back into a string and mapped by
                                // Gson onto LinkedAccount, whose data list becomes the adapter's
                                // rows.
                                LinkedAccount linkedAccount = gson.fromJson(jobject.toString(), LinkedAccount.class);
                                linkedAccountAdapter.setList(linkedAccount.getData().getList());
                                // Attaching the adapter after setList makes the RecyclerView bind
                                // from the new rows, including on the reload that follows an
                                // unlink.
                                report_list_recycler_view.setAdapter(linkedAccountAdapter);
                            }
                            else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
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
     * Posts the row's link id as "account_id" together with "userid". The status is never checked:
     * the server message is toasted and the list is reloaded whether or not the unlink succeeded,
     * so the rows show whatever the server returns next.
     */
    private void unlinkAccount(String userid, String account_id){
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();

            final Map<String, String> params = new HashMap<String, String>();
            params.put("userid", userid);
            params.put("account_id", account_id);

            ServiceHandler serviceHandler = new ServiceHandler(context);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strAccountUnlink, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();

                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            getLinkedAccounts();
                        }
                        else {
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
