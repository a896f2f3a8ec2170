/*
 * Lists the recurring invoices for the signed-in user's email and opens a summary screen when one
 * is tapped. Building the view reads the stored user, posts that user's email and, on a "Success"
 * status, parses the whole reply into an InvoiceList. The list is bound to the RecyclerView, or an
 * empty-state message is shown instead. invoiceList is the state shared by the request callback
 * and the click handler: it is assigned before the adapter is created, so taps only arrive once it
 * is set.
 */
package com.jalnemex;

import adapters.InvoiceListAdapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import fragments.BasicFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.InvoiceList;
import models.InvoiceNew;
import models.InvoiceSent;
import models.Items;
import models.User;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class FragmentRecurringInvoice extends BasicFragment implements InvoiceListAdapter.onInvoiceClickListener{
    public InvoiceListAdapter adapter;
    View view;
    private LoadingDialog loadingDialog;
    private TextView text_swipe_message;
    User user;
    private String strInvoiceRecurring = Application_Constants.BaseURL + "get_recurring_invoice";
    private List<InvoiceNew> invoiceNewList;
    /**
     * The same tag goes to the adapter and into the "invoiceType" extra, so the summary screen
     * knows which list the invoice came from.
     */
    private String fragmentType = "INVOICE_RECURRING";
    private RecyclerView recyclerView;
    private InvoiceList invoiceList;
    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.recurring_invoice_fragment, parent, false);
        loadingDialog = new LoadingDialog(getActivity());

        recyclerView = view.findViewById(R.id.recycler_view_invoice_recurring);
        text_swipe_message = view.findViewById(R.id.text_swipe_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        String strUser = Shared_Preferences_Class.readString(context, "user_data", "");
        Gson gson = new Gson();
        user = gson.fromJson(strUser, User.class);

        // The request is sent each time this view is built, so every new view fetches the list
        // afresh.
        String user_email = user.getData().getEmail();

        Map<String, String> params = new HashMap<>();
        params.put("email_id", user_email);
        getInvoiceRecurring(params);

        return view;
    }

    private void getInvoiceRecurring(Map<String, String> params) {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strInvoiceRecurring, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                // The whole reply, status and message included, is deserialised
                                // into InvoiceList, and only its data list is used afterwards.
                                invoiceList = gson.fromJson(jobject.toString(), InvoiceList.class);

                                // An empty list hides the RecyclerView and shows the message. The
                                // non-empty branch hides the message and sets a new adapter built
                                // on the same list that onInvoiceClick indexes.
                                if (invoiceList.getData().size() > 0){
                                    InvoiceListAdapter invoiceListAdapter = new InvoiceListAdapter(FacebookSdk.getApplicationContext(),invoiceList.getData(),fragmentType,FragmentRecurringInvoice.this::onInvoiceClick);
                                    recyclerView.setAdapter(invoiceListAdapter);
                                    text_swipe_message.setVisibility(View.GONE);
                                }else {
                                    text_swipe_message.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                // A non-success status only shows the server's message, so any
                                // list already bound stays on screen.
                                Toast.makeText(FacebookSdk.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(FacebookSdk.getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onInvoiceClick(int position, InvoiceSent invoiceSent) {
        Intent intent = new Intent(getActivity(), InvoiceSummaryActivity.class);
        intent.putExtra("Total", invoiceList.getData().get(position).getTotal());
        intent.putExtra("DueDate", invoiceList.getData().get(position).getNext_due_date());
        intent.putExtra("InvoiceNumber", invoiceList.getData().get(position).getInvoice_id());
        intent.putExtra("InvoiceDate", invoiceList.getData().get(position).getNext_invoice_date());
        intent.putExtra("email", invoiceList.getData().get(position).getFrom_id());
        intent.putExtra("RecurringType", invoiceList.getData().get(position).getRecurring());
        intent.putExtra("RecurringDay", invoiceList.getData().get(position).getRecurring_day());
        intent.putExtra("RecurringDate", invoiceList.getData().get(position).getNext_rec_date());
        intent.putExtra("InterestRate", invoiceList.getData().get(position).getAnnum_interest_rate());
        intent.putExtra("Terms", invoiceList.getData().get(position).getTerms());
        intent.putExtra("position", position);
        intent.putExtra("invoiceSent", invoiceSent);
        intent.putExtra("invoiceType", fragmentType);
        intent.putExtra("list", invoiceList.getData().get(position).getItems());
        startActivity(intent);
    }
}
