/*
 * Shows a list of money transactions fetched from a server, choosing the kind (all, cash, wallet
 * or bank) from the integer extra "transactionType" of the launching intent. onCreate binds the
 * views, appends the matching endpoint suffix to the base URL once and starts the first load; the
 * swipe-to-refresh listener repeats the same dispatch for later loads. Each loader checks
 * connectivity, shows a loading dialog, posts an empty JSON object through ServiceHandler and, in
 * its success callback, parses the reply with Gson into a model, binds a new adapter and toggles
 * the list against the empty-state message. The cash and wallet loaders also recompute debit and
 * credit totals into shared fields and show their difference as cash in hand.
 */
package com.jalnemex;

import adapters.AllTransactionAdapter;
import adapters.CashTransactionsAdapter;
import adapters.DateAllTransactionsAdapter;
import adapters.TransactionsAdapter;
import adapters.WalletTransactionsAdapter;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.Cash;
import models.CashTransactions;
import models.Transaction;
import models.TransactionData;
import models.Wallet;
import models.WalletTransactions;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;

/**
 * Relies on the utility field and setHeading inherited from BaseActivity for the connectivity
 * check, date conversion and screen heading.
 */
public class TransactionsListActivity extends BaseActivity {
    private RecyclerView report_list_recycler_view;
    private LoadingDialog loadingDialog;
    private TransactionsAdapter transactionsAdapter;
    private WalletTransactionsAdapter walletTransactionsAdapter;
    private CashTransactionsAdapter cashTransactionsAdapter;
    private AllTransactionAdapter allTransactionAdapter;
    private DateAllTransactionsAdapter dateAllTransactionsAdapter;
    /**
     * Starts as the bare base URL; onCreate appends one endpoint suffix chosen by transaction
     * type, and the cash and wallet loaders post to the result.
     */
    private String strTransactionUrl = Application_Constants.BaseURL;
    /**
     * Fixed endpoint that getAllTransactions posts to, so the all-transactions load does not
     * depend on the suffix appended to strTransactionUrl.
     */
    private String strAllTransactions = Application_Constants.BaseURL + "all_transaction";
    private TextView tv_debit_total, tv_credit_total, tv_cash_in_hand, text_swipe_message;
    /**
     * Running sums shared by the cash and wallet callbacks; each successful non-empty load resets
     * them to zero before adding, so one load's amounts do not carry into the next.
     */
    private double dblDebit = 0.0;
    private double dblCredit = 0.0;
    /**
     * Copied from the intent extra, defaulting to 0 when absent, and passed into each adapter
     * constructor.
     */
    private int transactionType = 0;
    private SwipeRefreshLayout swipe_refresh_layout;
    private boolean isStartDate;
    private int intYear, intMonth, intDay;
    private DatePickerDialog dialog;
    private Calendar cal;
    private List<String> list_color;


    @Override
    public void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(R.layout.activity_all_transactions);
        loadingDialog = new LoadingDialog(this);
        report_list_recycler_view = (RecyclerView) findViewById(R.id.report_list_recycler_view);
        report_list_recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        tv_debit_total = (TextView) findViewById(R.id.tv_debit_total);
        tv_credit_total = (TextView) findViewById(R.id.tv_credit_total);
        tv_cash_in_hand = (TextView) findViewById(R.id.tv_cash_in_hand);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        text_swipe_message = (TextView) findViewById(R.id.text_swipe_message);
        // Final so the refresh listener below can reread the same extras.
        final Intent intent = getIntent();
        // With no extras nothing is loaded and no heading is set.
        if (intent.getExtras() != null) {
            transactionType = intent.getIntExtra("transactionType", 0);
            if (transactionType == Application_Constants.ALL_TRANSACTIONS) {
                // The suffix is appended only here, so refreshes reuse the resulting URL.
                // getAllTransactions posts to strAllTransactions instead of this field.
                strTransactionUrl = strTransactionUrl + "all_transaction";
                getAllTransactions();
                setHeading("All Transactions");
            } else if (transactionType == Application_Constants.CASH_TRANSACTIONS) {
                strTransactionUrl = strTransactionUrl + "cash_transaction";
                setHeading("Cash Transactions");
                getCashTransactions();
                tv_cash_in_hand.setVisibility(View.VISIBLE);
            } else if (transactionType == Application_Constants.WALLET_TRANSACTIONS) {
                strTransactionUrl = strTransactionUrl + "wallettransaction";
                getWalletTransactions();
                setHeading("Wallet Transactions");
            } else if (transactionType == Application_Constants.BANK_TRANSACTIONS) {
                // Bank sends no request: the list is hidden and the cash label is reused to show
                // placeholder text.
                report_list_recycler_view.setVisibility(View.GONE);
                tv_cash_in_hand.setVisibility(View.VISIBLE);
                tv_cash_in_hand.setText("Coming soon");
                setHeading("Bank Transactions");
            }
        }

        // Refresh repeats the type dispatch without touching the URL or heading. For the three
        // loading types the spinner is stopped inside each success callback; for bank it is
        // stopped here directly.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (intent.getExtras() != null) {
                    transactionType = intent.getIntExtra("transactionType", 0);
                    if (transactionType == Application_Constants.ALL_TRANSACTIONS) {
                        getAllTransactions();
                    } else if (transactionType == Application_Constants.CASH_TRANSACTIONS) {
                        getCashTransactions();
                    } else if (transactionType == Application_Constants.WALLET_TRANSACTIONS) {
                        getWalletTransactions();
                    } else if (transactionType == Application_Constants.BANK_TRANSACTIONS) {
                        report_list_recycler_view.setVisibility(View.GONE);
                        tv_cash_in_hand.setText("Coming soon");
                        swipe_refresh_layout.setRefreshing(false);
                    }
                }
            }
        });

    }

    /**
     * Fetches every transaction, derives a display date for each row and binds the sorted list; it
     * does not change the totals labels. When checkInternet returns false the method returns
     * without showing the dialog or sending a request.
     */
    private void getAllTransactions() {
        if (utility.checkInternet()) {
            // A dialog still showing from an earlier load is dismissed first, then shown again for
            // this request.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            loadingDialog.show();
            // No parameters are sent; the request body is an empty JSON object.
            Map<String, String> params = new HashMap<String, String>();

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strAllTransactions, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    // Stopped before any branch so the spinner ends on success, on a null reply
                    // and on the exception path alike.
                    swipe_refresh_layout.setRefreshing(false);
                    try {
                        if (result != null) {
                            loadingDialog.dismiss();
                            Gson gson = new Gson();
                            // Gson maps the whole reply onto Transaction; a parse failure, or a
                            // missing status or data list, throws into the catch below, which only
                            // logs and dismisses the dialog.
                            Transaction transactionList = gson.fromJson(result.toString(), Transaction.class);
                            if (transactionList.getStatus().equalsIgnoreCase("Success")) {
                                for (int i = 0; i < transactionList.getData().size(); i++) {
                                    // Each row's display date comes from its transaction_dateTime,
                                    // read with pattern yyyy-MM-dd hh:mm:ss and rewritten as dd
                                    // MMM yyyy, that is day, abbreviated month name and four-digit
                                    // year.
                                    transactionList.getData().get(i).setDate(
                                            utility.convertStringDateToAnotherStringDate(transactionList.getData().get(i).getTransaction_dateTime(), "yyyy-MM-dd hh:mm:ss", "dd MMM yyyy")
                                    );

                                }
                                // Sorted in place after the date loop, so the adapter receives the
                                // list in the order defined by the comparator from
                                // TransactionData.
                                Collections.sort(transactionList.getData(), TransactionData.NewestFirstComparator);

                                report_list_recycler_view.setVisibility(View.VISIBLE);
                                text_swipe_message.setVisibility(View.GONE);
                                allTransactionAdapter = new AllTransactionAdapter(getApplicationContext(), transactionList.getData(), transactionType);
                                report_list_recycler_view.setAdapter(allTransactionAdapter);

                            } else {
                                // Any status other than Success, compared ignoring case, hides the
                                // list and shows the swipe message rather than a toast.
                                report_list_recycler_view.setVisibility(View.GONE);
                                text_swipe_message.setVisibility(View.VISIBLE);
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Orders any two objects by the reverse of their toString natural order, e.g. "b" sorts before
     * "a"; the map given to the constructor is stored in the field.
     */
    class MyComparator implements Comparator {
        Map map;

        public MyComparator(Map map) {
            this.map = map;
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Swapping the operands turns String's ascending order into descending; a null
            // argument throws from toString.
            return o2.toString().compareTo(o1.toString());
        }
    }


    /**
     * Loads wallet transactions from strTransactionUrl, which carries the wallet suffix only when
     * the activity was opened for the wallet type.
     */
    private void getWalletTransactions() {
        if (utility.checkInternet()) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            loadingDialog.show();
            Map<String, String> params = new HashMap<String, String>();

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strTransactionUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    swipe_refresh_layout.setRefreshing(false);
                    try {
                        if (result != null) {
                            // Both keys are read before the dialog is dismissed; if either is
                            // missing, getString throws and the catch dismisses the dialog
                            // instead.
                            String statusResult = result.getString("status");
                            String statusMessage = result.getString("message");
                            loadingDialog.dismiss();
                            if (statusResult.equalsIgnoreCase("Success")) {

                                Gson gson = new Gson();
                                WalletTransactions transactionList = gson.fromJson(result.toString(), WalletTransactions.class);
                                // An empty data list hides the list and shows the swipe message; a
                                // null list throws into the catch.
                                if (transactionList.getData().size() > 0) {
                                    report_list_recycler_view.setVisibility(View.VISIBLE);
                                    text_swipe_message.setVisibility(View.GONE);
                                    walletTransactionsAdapter = new WalletTransactionsAdapter(getApplicationContext(), transactionList.getData(), transactionType);
                                    report_list_recycler_view.setAdapter(walletTransactionsAdapter);
                                } else {
                                    report_list_recycler_view.setVisibility(View.GONE);
                                    text_swipe_message.setVisibility(View.VISIBLE);
                                }

                                // Totals are updated only for a non-empty list, so an empty reply
                                // leaves the labels showing the previous load's values.
                                if (transactionList.getData().size() > 0) {
                                    // Totals are recomputed from the fresh list on every load
                                    dblDebit = 0.0;
                                    dblCredit = 0.0;
                                    for (int i = 0; i < transactionList.getData().size(); i++) {
                                        // Null amounts are skipped; any other string must parse as
                                        // a double, or NumberFormatException lands in the catch
                                        // after the adapter is already set and before the labels
                                        // change.
                                        if (transactionList.getData().get(i).getDebit_amount() != null) {
                                            dblDebit = dblDebit + Double.parseDouble(transactionList.getData().get(i).getDebit_amount());
                                        }
                                        if (transactionList.getData().get(i).getCredit_amount() != null) {
                                            dblCredit = dblCredit + Double.parseDouble(transactionList.getData().get(i).getCredit_amount());
                                        }
                                    }
                                    tv_debit_total.setText("Total Debit: " + dblDebit);
                                    tv_credit_total.setText("Total Credit: " + dblCredit);
                                    // Cash in hand is credit minus debit, e.g. credits 500 and 200
                                    // with one debit of 150 give 700.0 - 150.0 = 550.0, printed in
                                    // Double's string form.
                                    double dblCashNHand = dblCredit - dblDebit;
                                    tv_cash_in_hand.setText("Cash in hand: " + dblCashNHand);
                                }
                            } else {
                                // A non-Success status shows the server's message as a toast and
                                // leaves the current list and totals in place.
                                Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Same flow as getWalletTransactions but parses CashTransactions and binds
     * CashTransactionsAdapter; its totals fill the cash-in-hand label that onCreate made visible
     * for this type.
     */
    private void getCashTransactions() {
        if (utility.checkInternet()) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            loadingDialog.show();
            Map<String, String> params = new HashMap<String, String>();

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strTransactionUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    swipe_refresh_layout.setRefreshing(false);
                    try {
                        if (result != null) {
                            String statusResult = result.getString("status");
                            String statusMessage = result.getString("message");
                            loadingDialog.dismiss();
                            if (statusResult.equalsIgnoreCase("Success")) {

                                Gson gson = new Gson();
                                CashTransactions transactionList = gson.fromJson(result.toString(), CashTransactions.class);
                                if (transactionList.getData().size() > 0) {
                                    report_list_recycler_view.setVisibility(View.VISIBLE);
                                    text_swipe_message.setVisibility(View.GONE);
                                    cashTransactionsAdapter = new CashTransactionsAdapter(getApplicationContext(), transactionList.getData(), transactionType);
                                    report_list_recycler_view.setAdapter(cashTransactionsAdapter);
                                } else {
                                    report_list_recycler_view.setVisibility(View.GONE);
                                    text_swipe_message.setVisibility(View.VISIBLE);
                                }

                                if (transactionList.getData().size() > 0) {
                                    // Totals are recomputed from the fresh list on every load
                                    dblDebit = 0.0;
                                    dblCredit = 0.0;
                                    for (int i = 0; i < transactionList.getData().size(); i++) {
                                        // Amounts arrive as strings; e.g. a debit "40.5" and a
                                        // credit "100" yield "Total Debit: 40.5" and "Total
                                        // Credit: 100.0", since a double's string form always
                                        // shows a fractional part.
                                        if (transactionList.getData().get(i).getDebit_amount() != null) {
                                            dblDebit = dblDebit + Double.parseDouble(transactionList.getData().get(i).getDebit_amount());
                                        }
                                        if (transactionList.getData().get(i).getCredit_amount() != null) {
                                            dblCredit = dblCredit + Double.parseDouble(transactionList.getData().get(i).getCredit_amount());
                                        }
                                    }
                                    tv_debit_total.setText("Total Debit: " + dblDebit);
                                    tv_credit_total.setText("Total Credit: " + dblCredit);
                                    double dblCashNHand = dblCredit - dblDebit;
                                    // Negative when debits exceed credits, e.g. credit 30 against
                                    // debit 40.5 shows "Cash in hand: -10.5".
                                    tv_cash_in_hand.setText("Cash in hand: " + dblCashNHand);
                                }
                            } else {
                                // The toast text is the message read from the reply before
                                // parsing, so it is shown even though the data list is never
                                // parsed.
                                Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

}
