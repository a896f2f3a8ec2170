/*
 * Lists overdue invoices received by the signed-in user and opens a summary screen for a tapped
 * row. provideYourFragmentView sets up the RecyclerView, rebuilds the stored user from its JSON
 * string, and passes that user's email to getInvoiceDue, which posts it to the overdue endpoint.
 * On a success status the reply is parsed with Gson into invoiceList, which backs a new adapter.
 * onInvoiceClick later reads rows from that same field by position, so taps must come from the
 * adapter built on it. An empty list or a non-success status hides the list and shows
 * text_swipe_message instead.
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

public class FragmentDueInvoice extends BasicFragment implements InvoiceListAdapter.onInvoiceClickListener {
    View view;

    public InvoiceListAdapter adapter;
    private LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    private InvoiceList invoiceList;
    private List<InvoiceNew> invoiceNewList;
    private TextView text_swipe_message;

    private User user;
    /**
     * Built per instance from the shared base URL.
     */
    private String strInvoiceDue = Application_Constants.BaseURL + "receive_overdue_invoice";
    /**
     * Passed to the adapter and, as invoiceType, to the summary screen.
     */
    private String fragmentType = "INVOICE_DUE";

    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.due_invoice_fragment, parent, false);
        loadingDialog = new LoadingDialog(getActivity());

        recyclerView = view.findViewById(R.id.recycler_view_invoice_due);
        text_swipe_message = view.findViewById(R.id.text_swipe_message);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Stored user JSON; Gson maps it onto User so the email can be read from its data object.
        String strUser = Shared_Preferences_Class.readString(context, "user_data", "");
        Gson gson = new Gson();
        user = gson.fromJson(strUser, User.class);
        String user_email = user.getData().getEmail();

        Map<String, String> params = new HashMap<String, String>();

        // The email is the only value that identifies the user to this endpoint.
        params.put("email_id", user_email);
        getInvoiceDue(params);
        return view;
    }

    private void getInvoiceDue(Map<String, String> params) {
        // With no connection nothing is shown or sent and the list stays empty.
        if (utility.checkInternet()) {
            // Closing a dialog left open by an earlier call means only one dialog is on screen
            // once the new one is shown.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strInvoiceDue, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // getString throws if status or message is missing, which skips the
                            // dismiss below; the catch closes the dialog instead.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();
                            // Case is ignored, so "SUCCESS" also passes.
                            if (status.equalsIgnoreCase("Success")) {

                                Gson gson = new Gson();
                                // Parses the whole reply again with Gson; the rows come back
                                // through getData(), and the field is kept so onInvoiceClick reads
                                // the same rows.
                                invoiceList = gson.fromJson(jobject.toString(), InvoiceList.class);
                                if (invoiceList.getData().size() > 0) {
                                    // A new adapter is built on each successful load, and the
                                    // method reference routes row taps back to onInvoiceClick.
                                    InvoiceListAdapter invoiceListAdapter = new InvoiceListAdapter(FacebookSdk.getApplicationContext(), invoiceList.getData(), fragmentType,FragmentDueInvoice.this::onInvoiceClick);
                                    recyclerView.setAdapter(invoiceListAdapter);


                                    text_swipe_message.setVisibility(View.GONE);

                                } else {
                                    // An empty list is shown the same way as a failed call: the
                                    // message is visible and the list is hidden.
                                    text_swipe_message.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                text_swipe_message.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                Toast.makeText(FacebookSdk.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(FacebookSdk.getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A missing key or a Gson parse error ends here; only the dialog is
                        // closed, and the views keep their current state.
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }


    @Override
    public void onInvoiceClick(int position, InvoiceSent invoiceSent) {
        // Builds the summary intent from row position of invoiceList.getData(); a position past
        // its end throws IndexOutOfBoundsException. For this screen, DueDate and RecurringDate
        // come from the next_ dates.
        Intent intent = new Intent(getActivity(), InvoiceSummaryActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("invoiceSent",invoiceSent);
        intent.putExtra("invoiceType",fragmentType);

        // The row's items travel under the key "list"; the values below are read by the summary
        // screen under their own keys.
        intent.putExtra("list",invoiceList.getData().get(position).getItems());

        intent.putExtra("Total",invoiceList.getData().get(position).getTotal());
        intent.putExtra("DueDate",invoiceList.getData().get(position).getNext_due_date());
        intent.putExtra("InvoiceNumber",invoiceList.getData().get(position).getInvoice_id());
        intent.putExtra("InvoiceDate",invoiceList.getData().get(position).getNext_invoice_date());

        // Here "email" is the sender, from_id, because these invoices were received.
        intent.putExtra("email",invoiceList.getData().get(position).getFrom_id());


        intent.putExtra("RecurringType",invoiceList.getData().get(position).getRecurring());
        intent.putExtra("RecurringDay",invoiceList.getData().get(position).getRecurring_day());
        intent.putExtra("RecurringDate",invoiceList.getData().get(position).getNext_rec_date());
        intent.putExtra("InterestRate",invoiceList.getData().get(position).getAnnum_interest_rate());
        intent.putExtra("Terms",invoiceList.getData().get(position).getTerms());

        startActivity(intent);

    }
}
