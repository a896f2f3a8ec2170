/*
 * Lists invoices the signed-in user has sent and opens a summary screen for a tapped row.
 * provideYourFragmentView sets up the RecyclerView, rebuilds the stored user from its JSON string,
 * and passes that user's email to getInvoiceSent. getInvoiceSent posts the email to the
 * sent-invoice endpoint behind a loading dialog. On a success status the reply is parsed with Gson
 * into invoiceList, which backs a new adapter and is read again by onInvoiceClick by row position.
 * An empty list hides the list and shows text_swipe_message.
 */
package fragments;

import adapters.InvoiceListAdapter;

import android.content.Intent;
import android.util.Log;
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

public class FragmentInvoiceSent extends BasicFragment implements InvoiceListAdapter.onInvoiceClickListener {
    View view;

    public InvoiceListAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Package-private, unlike the matching fields on the due and paid screens, so other classes in
     * the fragments package can reach these.
     */
    RecyclerView recyclerView;
    InvoiceList invoiceList;
    TextView text_swipe_message;

    User user;
    /**
     * Passed to the adapter and, as invoiceType, to the summary screen.
     */
    String fragmentType = "INVOICE_SENT";
    private String strInvoiceSent = Application_Constants.BaseURL + "get_sent_invoice";

    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.invoice_sent_fragment, parent, false);

        loadingDialog = new LoadingDialog(getActivity());
        recyclerView = view.findViewById(R.id.recycler_view_invoice);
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
        getInvoiceSent(params);
        return view;
    }

    private void getInvoiceSent(Map<String, String> params) {
        // With no connection nothing is shown or sent and the list stays empty.
        if (utility.checkInternet()) {
            // Closing a dialog left open by an earlier call means only one dialog is on screen
            // once the new one is shown.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strInvoiceSent, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // getString throws if status or message is missing, which skips the
                            // dismiss below and goes to the catch.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();
                            // Case is ignored, so "SUCCESS" also passes.
                            if (status.equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                // The whole reply is parsed again; the rows come back through
                                // getData() and stay in the field for onInvoiceClick.
                                invoiceList = gson.fromJson(jobject.toString(), InvoiceList.class);
                                if (invoiceList.getData().size() > 0) {
                                    // A fresh adapter is built on each successful load; the method
                                    // reference sends row taps back to onInvoiceClick.
                                    InvoiceListAdapter invoiceListAdapter = new InvoiceListAdapter(FacebookSdk.getApplicationContext(), invoiceList.getData(), fragmentType,FragmentInvoiceSent.this::onInvoiceClick);
                                    recyclerView.setAdapter(invoiceListAdapter);

                                    text_swipe_message.setVisibility(View.GONE);

                                } else {

                                    // No rows: the message replaces the list.
                                    text_swipe_message.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {

                                // A non-success status only shows the server's message; the list
                                // and text_swipe_message keep whatever visibility they already
                                // had.
                                Toast.makeText(FacebookSdk.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            // A null reply only closes the dialog and shows a generic toast.
                            Toast.makeText(FacebookSdk.getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Missing keys or a parse error end here. Only the dialog is closed.
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }


    /**
     * position indexes invoiceList.getData(), the list given to the adapter. This screen sends
     * due_date, rec_date and the recipient to_id, where the due screen sends next_due_date,
     * next_rec_date and from_id.
     */
    @Override
    public void onInvoiceClick(int position, InvoiceSent invoiceSent) {
        // Each extra below re-reads getData().get(position), so a position past the end of the
        // list throws IndexOutOfBoundsException before the activity starts.
        Intent intent = new Intent(getActivity(), InvoiceSummaryActivity.class);

        // These extras are put in a different order than on the other screens; that is harmless
        // because each one is read by key.
        intent.putExtra("position",position);

        intent.putExtra("Total",invoiceList.getData().get(position).getTotal());
        intent.putExtra("DueDate",invoiceList.getData().get(position).getDue_date());
        intent.putExtra("InvoiceNumber",invoiceList.getData().get(position).getInvoice_id());
        // InvoiceDate still uses next_invoice_date, as the due and paid screens do.
        intent.putExtra("InvoiceDate",invoiceList.getData().get(position).getNext_invoice_date());


        intent.putExtra("email",invoiceList.getData().get(position).getTo_id());

        intent.putExtra("RecurringType",invoiceList.getData().get(position).getRecurring());
        intent.putExtra("RecurringDay",invoiceList.getData().get(position).getRecurring_day());
        intent.putExtra("RecurringDate",invoiceList.getData().get(position).getRec_date());
        intent.putExtra("InterestRate",invoiceList.getData().get(position).getAnnum_interest_rate());
        intent.putExtra("Terms",invoiceList.getData().get(position).getTerms());

        // The tapped row object and the list type travel along with the values read from
        // invoiceList.
        intent.putExtra("invoiceSent",invoiceSent);
        intent.putExtra("invoiceType",fragmentType);


        // The row's items go under the key "list", as on the other two screens.
        intent.putExtra("list",invoiceList.getData().get(position).getItems());
        startActivity(intent);

    }
}
