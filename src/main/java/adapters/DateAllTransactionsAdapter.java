/*
 * Date-heading rows that each host a nested RecyclerView of transactions. When a row is bound, a
 * new AllTransactionAdapter is built from the transaction field's data and the adapter-wide
 * transactionType, then set on that row's nested list. getItemCount reports a fixed count of zero,
 * and that count is the number of rows RecyclerView asks this adapter to create and bind.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.jalnemex.R;

import java.util.ArrayList;

import models.Transaction;
import models.TransactionData;

import services.Utility;

public class DateAllTransactionsAdapter extends RecyclerView.Adapter<DateAllTransactionsAdapter.CustomViewHolder> {

    private ArrayList<TransactionData> transactionArrayList;
    View rootView;
    private Context mContext;
    private Utility utility;
    private int transactionType;
    private String strDate;
    Transaction transaction;


    private AllTransactionAdapter allTransactionAdapter;

    /**
     * Stores the list, the transaction type passed on to each nested adapter, and a Utility built
     * on the given context.
     */
    public DateAllTransactionsAdapter(Context context, ArrayList<TransactionData> transactionArrayList, int transactionType) {
        this.transactionArrayList = transactionArrayList;
        this.mContext = context;
        utility = new Utility(mContext);
        this.transactionType = transactionType;
    }

    public DateAllTransactionsAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are dropped and full width
        // with wrapped height is set next.
        rootView = LayoutInflater.from(this.mContext).inflate(R.layout.date_heading_all_transactions, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        DateAllTransactionsAdapter.CustomViewHolder viewHolder = new DateAllTransactionsAdapter.CustomViewHolder(rootView);
        return viewHolder;
    }


    public void onBindViewHolder(final DateAllTransactionsAdapter.CustomViewHolder holder, int position) {
        // Each bind makes a fresh nested adapter that replaces the holder's previous one. It is
        // built with the application context from FacebookSdk rather than mContext, and it reads
        // from the single transaction field, not from a per-position entry of
        // transactionArrayList.
        allTransactionAdapter = new AllTransactionAdapter(FacebookSdk.getApplicationContext(), transaction.getData(), transactionType);
        holder.report_list_recycler_view.setAdapter(allTransactionAdapter);

        View.OnClickListener myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateAllTransactionsAdapter.CustomViewHolder holder = (DateAllTransactionsAdapter.CustomViewHolder) view.getTag();
                int position = holder.getPosition();
            }
        };
    }


    @Override
    public int getItemCount() {
        return 0;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {


        TextView tv_date_all_transactions;
        RecyclerView report_list_recycler_view;


        /**
         * Looks up the date heading text and the nested list that onBindViewHolder fills.
         */
        public CustomViewHolder(View view) {
            super(view);

            this.tv_date_all_transactions = (TextView) view.findViewById(R.id.tv_date_all_transactions);
            this.report_list_recycler_view = (RecyclerView) view.findViewById(R.id.report_list_recycler_view);


        }
    }
}
