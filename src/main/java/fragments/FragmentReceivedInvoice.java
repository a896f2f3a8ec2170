/*
 * Fetches the invoices the logged-in user has received and lists them, then opens
 * InvoiceSummaryActivity for a tapped row. Unlike FragmentPendingInvoice, the view is built in
 * provideYourFragmentView, which reads the stored user, posts its email to get_receive_invoice and
 * returns the layout. The request's callback fills in the rows. It parses the response into the
 * invoiceList field, which both the adapter and onInvoiceClick read. It then shows the rows, a
 * message view for an empty result, or a toast for a non-success status.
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
import java.util.Map;

import models.InvoiceList;
import models.InvoiceSent;
import models.Items;
import models.User;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class FragmentReceivedInvoice extends BasicFragment implements InvoiceListAdapter.onInvoiceClickListener {
    View view;
    RecyclerView recyclerView;
    public InvoiceListAdapter adapter;
    private String strInvoiceReceived = Application_Constants.BaseURL + "get_receive_invoice";
    private LoadingDialog loadingDialog;
    TextView text_swipe_message;
    User user;
    InvoiceList invoiceList;
    /**
     * Passed to the adapter and also sent to the summary screen as the "invoiceType" extra.
     */
    String fragmentType = "INVOICE_RECEIVED";

    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.invoice_received_fragment, parent, false);
        loadingDialog = new LoadingDialog(getActivity());

        recyclerView = view.findViewById(R.id.recycler_view_invoice_received);
        text_swipe_message = view.findViewById(R.id.text_swipe_message);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // context and utility are inherited fields. The saved "user_data" JSON must parse to a
        // User whose data holds an email, which becomes the only request parameter, email_id.
        String strUser = Shared_Preferences_Class.readString(context, "user_data", "");
        Gson gson = new Gson();
        user = gson.fromJson(strUser, User.class);

        String user_email = user.getData().getEmail();

        Map<String, String> params = new HashMap<String, String>();
        params.put("email_id", user_email);
        getInvoiceReceived(params);

        return view;
    }
    private void getInvoiceReceived(Map<String, String> params) {

        // The request is skipped entirely when checkInternet() is false, which leaves the recycler
        // empty with no feedback.
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            // Dismissing and then showing again keeps the single loading dialog from being shown
            // twice if this runs while it is still open.
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strInvoiceReceived, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            // The dialog is closed only after both keys are read; a missing key
                            // throws JSONException, and the catch closes the dialog instead.
                            loadingDialog.dismiss();

                            if (status.equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                invoiceList = gson.fromJson(jobject.toString(), InvoiceList.class);

                                // A non-empty list gets an adapter built with the FacebookSdk
                                // application context rather than the activity.
                                if (invoiceList.getData().size() > 0) {
                                    InvoiceListAdapter invoiceListAdapter = new InvoiceListAdapter(FacebookSdk.getApplicationContext(), invoiceList.getData(), fragmentType, FragmentReceivedInvoice.this::onInvoiceClick);
                                    recyclerView.setAdapter(invoiceListAdapter);
                                    text_swipe_message.setVisibility(View.GONE);
                                } else {
                                    text_swipe_message.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                // Any other status (compared ignoring case) shows the server's
                                // message, and rows from an earlier successful call stay in place.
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
        intent.putExtra("InvoiceDate",invoiceList.getData().get(position).getNext_invoice_date());
        intent.putExtra("email", invoiceList.getData().get(position).getFrom_id());
        intent.putExtra("RecurringType", invoiceList.getData().get(position).getRecurring());
        intent.putExtra("RecurringDay", invoiceList.getData().get(position).getRecurring_day());
         intent.putExtra("RecurringDate", invoiceList.getData().get(position).getNext_rec_date());
         intent.putExtra("InterestRate", invoiceList.getData().get(position).getAnnum_interest_rate());
         intent.putExtra("Terms", invoiceList.getData().get(position).getTerms());
        intent.putExtra("position", position);
        intent.putExtra("invoiceType", fragmentType);
        intent.putExtra("invoiceSent", invoiceSent);
        intent.putExtra("list", invoiceList.getData().get(position).getItems());
        startActivity(intent);
    }
}
