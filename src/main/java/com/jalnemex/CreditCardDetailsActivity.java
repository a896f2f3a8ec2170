/*
 * Lists the user's saved payment cards fetched from the server and lets each row start a card
 * load, an unlink or a lost-card notice. onCreate reads a requested amount and a caller tag from
 * the intent extras, hands them to the adapter, wires the adapter's callbacks and fetches the
 * list, and a swipe fetches it again. Every network call is a JSON POST through ServiceHandler,
 * and all of them share one loading dialog and the swipe spinner. A successful unlink reloads the
 * list, and a successful load started from the pay-transfer flow returns to that flow with the
 * bank extra it was given.
 */
package com.jalnemex;

import adapters.CreditCardDetailsAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.gson.Gson;

import interfaces.onCardDetailsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import models.CreditCard;
import models.InvoiceItem;
import models.ManageCreditCard;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;

/**
 * context, utility and setHeading are not declared in this class, so they come from BaseActivity
 * or its ancestors.
 */
public class CreditCardDetailsActivity extends BaseActivity {

    private Button btn_add_card;
    private RecyclerView report_list_recycler_view;
    private LoadingDialog loadingDialog;

    /**
     * Each endpoint is the shared base URL plus a path name, and each request posts a JSON object
     * built from a string map to one of them.
     */
    private String strGetManagedCardsUrl = Application_Constants.BaseURL + "get_manage_card";
    private String strUnlinkCardUrl = Application_Constants.BaseURL + "unlink_card";
    private String strCreateVoucherUrl = Application_Constants.BaseURL + "create_e_voucher";
    private String strLoadCardUrl = Application_Constants.BaseURL + "load_card";

    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Both stay null when the activity starts without extras; which_activity is only tested with
     * the constant on the left of equals, so null simply takes the non-pay-transfer branch.
     */
    private String amt_needed;
    private String which_activity;
    private String card_amount = "";
    private String card_cvv = "";
    private CreditCardDetailsAdapter cardDetailsAdapter;
    private int transactionType = 0;
    public AlertDialog.Builder builder;
    public EditText edt_amount_card_back;
    /**
     * Action codes the adapter passes to onCardDetailsClick; any other value falls through both
     * branches and does nothing.
     */
    public static final int LOST_CARD = 1;
    public static final int UNLINK_CARD = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_details);

        setHeading(getString(R.string.card_details));
        loadingDialog = new LoadingDialog(CreditCardDetailsActivity.this);
        btn_add_card = (Button) findViewById(R.id.btn_add_card);
        report_list_recycler_view = (RecyclerView) findViewById(R.id.recyclerview_card_list);
        report_list_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        builder = new AlertDialog.Builder(CreditCardDetailsActivity.this);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);


        // "amount" is the sum the caller needs and "Uniqid" is the caller tag; both are read
        // before the adapter is built because the adapter takes them in its constructor.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            amt_needed = extras.getString("amount");
            which_activity = extras.getString("Uniqid");
        }


        // The adapter starts without rows; getManagedCards supplies the list once the server
        // answers.
        cardDetailsAdapter = new CreditCardDetailsAdapter(context, amt_needed, which_activity);

        cardDetailsAdapter.onCardDetailsAction(new onCardDetailsAction() {
            @Override
            public void onCardDetailsClick(CreditCard creditCard, int actionType) {
                // The row's CVV and amount are kept in fields on every click, whichever action
                // follows.
                String card_Id = creditCard.getCardID();
                card_cvv = creditCard.getCard_cvv_no();
                card_amount = creditCard.getAmount();
                if (actionType == LOST_CARD) {
                    lostCard();
                } else if (actionType == UNLINK_CARD) {
                    unlinkCard(card_Id);
                }

            }

            @Override
            public void onCardDetailsAddPressed(CreditCard creditCard, String amount, String cvv) {
                Toast.makeText(context, amount, Toast.LENGTH_SHORT).show();
                // From the pay-transfer flow the amount sent is the one from the intent, not the
                // one typed on the row; otherwise the typed amount is used. Example: intent amount
                // "50" and typed "20" sends card_amount "50" in the first case and "20" in the
                // second. The CVV always comes from the row.
                if ("From_pay_transfer".equals(which_activity)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("card_id", creditCard.getCardID());
                    params.put("card_amount", amt_needed);
                    params.put("card_cvv", cvv);
                    loadCard(params);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("card_id", creditCard.getCardID());
                    params.put("card_amount", amount);
                    params.put("card_cvv", cvv);
                    loadCard(params);
                }

            }

            // The shared callback interface also carries invoice-item events, which this screen
            // ignores.
            @Override
            public void onItemDetailsClick(InvoiceItem invoiceItem, int actionType) {
            }

            @Override
            public void onItemClick(InvoiceItem invoiceItem, int adapterPosition, int actionType) {
            }
        });

        // Only onCreate, a swipe or a successful unlink refetch the list, so a card added on the
        // next screen appears after one of these.
        btn_add_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreditCardDetailsActivity.this, AddCreditCardActivity.class);
                startActivity(intent);
            }
        });

        getManagedCards();

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getManagedCards();
            }
        });
    }

    /**
     * Posts card_id, card_amount and card_cvv to the load endpoint; when offline it returns
     * without a message and leaves the dialog and spinner as they were.
     */
    private void loadCard(Map<String, String> params) {
        if (utility.checkInternet()) {

            // Closing a dialog still open from an earlier request before showing it again keeps
            // only one visible at a time.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(CreditCardDetailsActivity.this);
            swipe_refresh_layout.setRefreshing(true);
            // Only onSuccess is handled; a missing "status" or "message" key makes getString
            // throw, and the catch block below still dismisses the dialog.
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strLoadCardUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    swipe_refresh_layout.setRefreshing(false);
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                // finish removes this screen so going back from the pay-transfer
                                // screen does not land here again.
                                if ("From_pay_transfer".equals(which_activity)) {
                                    Intent intent = new Intent(CreditCardDetailsActivity.this, BankAccountPayTransferActivity.class);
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

    /**
     * Posts an empty JSON body; on success Gson maps the whole response into ManageCreditCard and
     * its data list becomes the adapter's rows.
     */
    private void getManagedCards() {

        if (utility.checkInternet()) {

            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
            Map<String, String> params = new HashMap<>();
            ServiceHandler serviceHandler = new ServiceHandler(CreditCardDetailsActivity.this);
            // The swipe spinner is not turned on here, so on a swipe the layout shows its own
            // spinner and the callback turns it off.
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strGetManagedCardsUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    swipe_refresh_layout.setRefreshing(false);
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                ManageCreditCard manageCreditCard = gson.fromJson(jobject.toString(), ManageCreditCard.class);
                                ArrayList<CreditCard> creditCards = manageCreditCard.getData();
                                // Each card is stamped with the requested amount so its row can
                                // show it; a null amt_needed is copied as null.
                                for (int i = 0; i < creditCards.size(); i++) {
                                    creditCards.get(i).setAmount_needed(amt_needed);
                                }
                                cardDetailsAdapter.setList(creditCards);
                                // The adapter is attached after its list is set, and reattaching
                                // on every refresh rebinds all rows.
                                report_list_recycler_view.setAdapter(cardDetailsAdapter);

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
            // Offline there is no callback to stop the spinner, so a swipe started with no
            // connection is ended here.
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    /**
     * Posts only card_id to the unlink endpoint and turns the spinner on until the answer arrives.
     */
    private void unlinkCard(String card_Id) {
        if (utility.checkInternet()) {

            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();

            Map<String, String> params = new HashMap<>();
            params.put("card_id", card_Id);
            ServiceHandler serviceHandler = new ServiceHandler(CreditCardDetailsActivity.this);
            swipe_refresh_layout.setRefreshing(true);

            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strUnlinkCardUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    swipe_refresh_layout.setRefreshing(false);
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                // The list is fetched again so the unlinked card disappears; that
                                // call shows the loading dialog once more.
                                getManagedCards();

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
     * Makes no server call; it only tells the user to contact their bank. The shared builder is
     * given the same message each time and a new dialog is created per call, and
     * setCancelable(false) means only the OK button closes it.
     */
    private void lostCard() {
        builder.setMessage(getString(R.string.please_contact_with_your_bank_to_unactivate_or_block_your_card))
                .setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }
}
