/*
 * Lists invoices the signed-in user has paid and opens a summary screen for a tapped row.
 * provideYourFragmentView sets up the RecyclerView, rebuilds the stored user from its JSON string,
 * and passes that user's email to getInvoicePaid. getInvoicePaid posts the email to the
 * paid-invoice endpoint behind a loading dialog. On a success status the reply is parsed with Gson
 * into invoiceList, which both backs a new adapter and is read again by onInvoiceClick when a row
 * is tapped. An empty list or a non-success status hides the list and shows text_swipe_message.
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

public class FragmentInvoicePaid extends BasicFragment implements InvoiceListAdapter.onInvoiceClickListener {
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
    private String strInvoicePaid = Application_Constants.BaseURL + "get_paid_invoice";
    /**
     * Passed to the adapter and, as invoiceType, to the summary screen.
     */
    private String fragmentType = "INVOICE_PAID";

    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.paid_invoice_fragment, parent, false);

        loadingDialog = new LoadingDialog(getActivity());

        recyclerView = view.findViewById(R.id.recycler_view_invoice_paid);
        text_swipe_message = view.findViewById(R.id.text_swipe_message);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Stored user JSON; Gson maps it onto User so the email can be read from its data object.
        String strUser = Shared_Preferences_Class.readString(context, "user_data", "");
        Gson gson = new Gson();
        user = gson.fromJson(strUser, User.class);
        String user_email = user.getData().getEmail();

        Map<String, String> params = new HashMap<String, String>();

        // The email is the only value this endpoint receives.
        params.put("email_id", user_email);
        getInvoicePaid(params);
        return view;
    }

    private void getInvoicePaid(Map<String, String> params) {
        // With no connection nothing is shown or sent and the list stays empty.
        if (utility.checkInternet()) {
            // Closing a dialog left open by an earlier call means only one dialog is on screen
            // once the new one is shown.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strInvoicePaid, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // getString throws if status or message is missing, which skips the
                            // dismiss below; the catch closes the dialog instead.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();
                            // Case is ignored, so "Success", "SUCCESS" and "success" all pass.
                            if (status.equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                // The whole reply is parsed again; the rows come back through
                                // getData() and stay in the field for onInvoiceClick.
                                invoiceList = gson.fromJson(jobject.toString(), InvoiceList.class);
                                if (invoiceList.getData().size() > 0) {
                                    // A fresh adapter is built on each successful load; the method
                                    // reference sends row taps back to onInvoiceClick.
                                    InvoiceListAdapter invoiceListAdapter = new InvoiceListAdapter(FacebookSdk.getApplicationContext(), invoiceList.getData(), fragmentType,FragmentInvoicePaid.this::onInvoiceClick);
                                    recyclerView.setAdapter(invoiceListAdapter);


                                    text_swipe_message.setVisibility(View.GONE);

                                } else {

                                    // No rows: the message replaces the list.
                                    text_swipe_message.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);

                                }
                            } else {
                                // A non-success status also hides the list, then shows the
                                // server's message as a toast.
                                text_swipe_message.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                Toast.makeText(FacebookSdk.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null reply only closes the dialog and shows a generic toast; the
                            // views are left as they were.
                            loadingDialog.dismiss();
                            Toast.makeText(FacebookSdk.getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A missing key or a Gson parse error ends here, and only the dialog is
                        // closed.
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }


    /**
     * position must index the same invoiceList.getData() given to the adapter. "email" is to_id,
     * the party the row shows.
     */
    @Override
    public void onInvoiceClick(int position, InvoiceSent invoiceSent) {
        // Each extra below re-reads getData().get(position), so a position past the end of the
        // list throws IndexOutOfBoundsException before the activity starts.
        Intent intent = new Intent(getActivity(), InvoiceSummaryActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("invoiceSent",invoiceSent);
        intent.putExtra("invoiceType",fragmentType);

        intent.putExtra("Total",invoiceList.getData().get(position).getTotal());
        // DueDate and RecurringDate use the next_ dates, as on the overdue screen.
        intent.putExtra("DueDate",invoiceList.getData().get(position).getNext_due_date());
        intent.putExtra("InvoiceNumber",invoiceList.getData().get(position).getInvoice_id());
        intent.putExtra("InvoiceDate",invoiceList.getData().get(position).getNext_invoice_date());

        intent.putExtra("email",invoiceList.getData().get(position).getTo_id());

        intent.putExtra("RecurringType",invoiceList.getData().get(position).getRecurring());
        intent.putExtra("RecurringDay",invoiceList.getData().get(position).getRecurring_day());
        intent.putExtra("RecurringDate",invoiceList.getData().get(position).getNext_rec_date());
        intent.putExtra("InterestRate",invoiceList.getData().get(position).getAnnum_interest_rate());
        intent.putExtra("Terms",invoiceList.getData().get(position).getTerms());
        // The row's items go last under "list"; order does not matter because the summary screen
        // reads each extra by key.
        intent.putExtra("list",invoiceList.getData().get(position).getItems());
        startActivity(intent);

    }
}
