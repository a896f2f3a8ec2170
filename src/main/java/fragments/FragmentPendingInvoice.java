/*
 * Fetches the logged-in user's pending invoices from the server and lists them, then opens
 * InvoiceSummaryActivity when one is tapped. onCreateView reads the stored user JSON and posts its
 * email to get_pending_invoice. The callback parses the response into the invoiceList field, and
 * onInvoiceClick later indexes that field by adapter position to fill the summary extras. An empty
 * result hides the list and shows a message view instead. A non-success status shows the server's
 * message as a toast.
 */
package fragments;

import adapters.InvoiceListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

public class FragmentPendingInvoice extends BasicFragment implements InvoiceListAdapter.onInvoiceClickListener {
    View view;
    RecyclerView recyclerView;
    public InvoiceListAdapter adapter;
    private String strInvoicePending = Application_Constants.BaseURL + "get_pending_invoice";
    private LoadingDialog loadingDialog;
    private List<InvoiceNew> invoiceNewList;
    TextView text_swipe_message;
    User user;
    InvoiceList invoiceList;
    /**
     * This tag is passed to the adapter and also to the summary screen as "invoiceType";
     * FragmentReceivedInvoice uses "INVOICE_RECEIVED" in the same places.
     */
    String fragmentType = "INVOICE_PENDING";

    /**
     * The layout is built here rather than in provideYourFragmentView, and super.onCreateView is
     * not called, so the base class's own onCreateView does not run for this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pending_invoice_fragment, container, false);
        loadingDialog = new LoadingDialog(getActivity());

        recyclerView = view.findViewById(R.id.recycler_view_invoice_pending);
        text_swipe_message = view.findViewById(R.id.text_swipe_message);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Expects a User saved as JSON under "user_data" whose data holds an email; that email
        // becomes the only request parameter, email_id.
        String strUser = Shared_Preferences_Class.readString(context, "user_data", "");
        Gson gson = new Gson();
        user = gson.fromJson(strUser, User.class);

        String user_email = user.getData().getEmail();

        Map<String, String> params = new HashMap<String, String>();
        params.put("email_id", user_email);
        getInvoicePending(params);

        return view;
    }

    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        // Returns null because onCreateView above supplies the layout directly.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void getInvoicePending(Map<String, String> params) {

        // With no connection, nothing is requested, shown or toasted, and the list stays empty.
        if (utility.checkInternet()) {
            // If the same dialog is still open from an earlier call, it is closed and then shown
            // again, so it is never shown twice at once.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strInvoicePending, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // getString throws JSONException when "status" or "message" is
                            // missing, even on success; the catch below then only closes the
                            // dialog.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();

                            // The comparison ignores case, so "success" and "SUCCESS" also match.
                            if (status.equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                // The whole response is re-serialised and parsed with Gson.
                                // invoiceList is replaced on every successful call, and
                                // onInvoiceClick reads it.
                                invoiceList = gson.fromJson(jobject.toString(), InvoiceList.class);

                                if (invoiceList.getData().size() > 0) {
                                    // The adapter is built from invoiceList.getData(), and
                                    // onInvoiceClick looks up the same positions in
                                    // invoiceList.getData() again, so both must describe the same
                                    // rows.
                                    InvoiceListAdapter invoiceListAdapter = new InvoiceListAdapter(FacebookSdk.getApplicationContext(), invoiceList.getData(), fragmentType, FragmentPendingInvoice.this::onInvoiceClick);
                                    recyclerView.setAdapter(invoiceListAdapter);
                                    text_swipe_message.setVisibility(View.GONE);
                                } else {
                                    text_swipe_message.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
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
        intent.putExtra("email", invoiceList.getData().get(position).getTo_id());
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
