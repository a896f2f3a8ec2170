/*
 * Lists invoices the user can cancel. The email comes from the user JSON stored under "user_data",
 * and {"email_id": email} is posted to BaseURL + "cancel_invoice". A "Success" response is parsed
 * into the invoiceList field and shown in the RecyclerView through an InvoiceListAdapter tagged
 * "INVOICE_CANCEL". Any other status, or an empty list, shows text_swipe_message and hides the
 * list instead. Tapping a row calls onInvoiceClick, which reads the same invoiceList by position
 * and opens InvoiceSummaryActivity with that invoice's fields as extras.
 */
package fragments;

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
import com.jalnemex.InvoiceSummaryActivity;
import com.jalnemex.R;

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

public class FragmentCancelInvoice extends BasicFragment implements InvoiceListAdapter.onInvoiceClickListener{
    View view;

    private LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    private TextView text_swipe_message;
    private User user;
    private InvoiceList invoiceList;
    private List<InvoiceNew> invoiceNewList;
    public InvoiceListAdapter adapter;
    /**
     * This endpoint returns the list of cancellable invoices that the adapter displays.
     */
    private String strInvoiceCancel = Application_Constants.BaseURL + "cancel_invoice";
    /**
     * The same tag is given to the adapter and sent to InvoiceSummaryActivity as the "invoiceType"
     * extra.
     */
    private String fragmentType="INVOICE_CANCEL";
    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.cancel_invoice_fragment, container, false);

        loadingDialog = new LoadingDialog(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_invoice_cancel);
        text_swipe_message = (TextView) view.findViewById(R.id.text_swipe_message);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A user must already be stored under "user_data". With the empty default, Gson returns
        // null and the next line cannot go on.
        String strUser = Shared_Preferences_Class.readString(context, "user_data", "");
        Gson gson = new Gson();
        user = gson.fromJson(strUser, User.class);
        String user_email = user.getData().getEmail();
        Map<String, String> params = new HashMap<>();
        params.put("email_id", user_email);

        getInvoiceCancel(params);

        return view;
    }

    private void getInvoiceCancel(Map<String, String> params) {
        // When checkInternet() is false, no request is sent and no message is shown, so the list
        // stays empty.
        if (utility.checkInternet()) {
            if (loadingDialog != null)
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strInvoiceCancel, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // getString throws JSONException when "status" or "message" is
                            // missing. The catch below then dismisses the loading dialog.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();
                            // The status is compared without regard to case, so "success" and
                            // "SUCCESS" both take this branch.
                            if (status.equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                // The parsed list is kept in a field so that onInvoiceClick
                                // indexes into the same data the adapter shows.
                                invoiceList = gson.fromJson(jobject.toString(), InvoiceList.class);
                                if (invoiceList.getData().size() > 0) {
                                    // The method reference registers this fragment as the
                                    // adapter's click listener, and fragmentType selects how the
                                    // adapter treats this list.
                                    InvoiceListAdapter invoiceListAdapter = new InvoiceListAdapter(FacebookSdk.getApplicationContext(), invoiceList.getData(), fragmentType, FragmentCancelInvoice.this::onInvoiceClick);
                                    recyclerView.setAdapter(invoiceListAdapter);

                                    text_swipe_message.setVisibility(View.GONE);
                                }
                                else {
                                    // An empty data list shows the message and hides the
                                    // RecyclerView, the same as a non-success status.
                                    text_swipe_message.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                text_swipe_message.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                                // On a non-success status, the server's own message is shown as a
                                // toast.
                                Toast.makeText(FacebookSdk.getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            loadingDialog.dismiss();

                            Toast.makeText(FacebookSdk.getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // This catch also covers Gson parse failures. Dismissing here keeps the
                        // loading dialog from staying up.
                        e.printStackTrace();
                        loadingDialog.dismiss();

                    }
                }
            });
        }
    }
    @Override
    public void onInvoiceClick(int position, InvoiceSent invoiceSent) {
        // position indexes invoiceList.getData(), the list the adapter was built from. Position 2,
        // for example, sends the third invoice's total, dates, recurrence, interest rate and
        // terms.
        Intent intent = new Intent(getActivity(), InvoiceSummaryActivity.class);
        intent.putExtra("Total", invoiceList.getData().get(position).getTotal());
        intent.putExtra("DueDate", invoiceList.getData().get(position).getNext_due_date());
        intent.putExtra("InvoiceNumber", invoiceList.getData().get(position).getInvoice_id());
        intent.putExtra("InvoiceDate", invoiceList.getData().get(position).getNext_invoice_date());
        intent.putExtra("email", invoiceList.getData().get(position).getTo_id());
        intent.putExtra("RecurringType", invoiceList.getData().get(position).getRecurring());
        intent.putExtra("RecurringDay", invoiceList.getData().get(position).getRecurring_day());
        intent.putExtra("RecurringDate", invoiceList.getData().get(position).getNext_rec_date());
        intent.putExtra("InterestRate", invoiceList.getData().get(position).getAnnum_interest_rate());
        intent.putExtra("Terms", invoiceList.getData().get(position).getTerms());
        intent.putExtra("position", position);
        intent.putExtra("invoiceSent", invoiceSent);
        intent.putExtra("invoiceType", fragmentType);
        // The selected invoice's items travel together as one extra under the key "list".
        intent.putExtra("list", invoiceList.getData().get(position).getItems());
        startActivity(intent);
    }

}
