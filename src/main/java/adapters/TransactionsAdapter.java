/*
 * Renders a transaction history in a RecyclerView, one row per TransactionsNew with ID, date,
 * description, type and either a debit or a credit amount. The list and a transaction type are
 * fixed at construction; there is no setter to replace the list. onCreateViewHolder inflates
 * list_transaction_row and CustomViewHolder caches its views, then onBindViewHolder reformats the
 * timestamp and chooses which amount panel to show.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnemex.R;

import java.util.ArrayList;

import models.TransactionsNew;

import services.Utility;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.CustomViewHolder> {
    /**
     * Holds the caller's list by reference, as assigned in the constructor; getItemCount treats
     * null as zero rows.
     */
    private ArrayList<TransactionsNew> transactionArrayList;
    private Context mContext;
    private Utility utility;
    /**
     * Rewritten on every bind; it only carries the formatted date from conversion to the text view
     * within one bind call.
     */
    private String strDate;
    private int transactionType;
    public TransactionsAdapter(Context context, ArrayList<TransactionsNew> transactionArrayList, int transactionType) {
        this.transactionArrayList = transactionArrayList;
        this.mContext = context;
        utility = new Utility(mContext);
        this.transactionType = transactionType;
    }

    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View rootView;

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so explicit params follow for full width and content height.
        rootView = LayoutInflater.from(mContext).inflate(
                R.layout.list_transaction_row, null, false);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        rootView.setLayoutParams(lp);

        CustomViewHolder viewHolder = new CustomViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        final TransactionsNew transactionData = transactionArrayList.get(i);
        AnimationUtils.loadAnimation(mContext, R.anim.slide_up);

        if (transactionData.getTransaction_dateTime() != null) {
            // The stored timestamp is parsed with pattern yyyy-MM-dd hh:mm:ss and rewritten as
            // dd-MM-yyyy, so only the day, month and year reach the row.
            strDate = utility.convertStringDateToAnotherStringDate(transactionData.getTransaction_dateTime(), "yyyy-MM-dd hh:mm:ss", "dd-MM-yyyy");
        } else {
            // Cleared so that a recycled holder does not keep showing the previous row's date.
            strDate = null;
        }
        customViewHolder.tv_id.setText(transactionData.getTransaction_id());
        customViewHolder.tv_date.setText(strDate);
        customViewHolder.tv_description.setText(transactionData.getDescripation());
        customViewHolder.tv_transaction_type.setText(transactionData.getTransaction_type());
        // Only null or the exact string "0" count as no credit, so "0.00" is treated as a credit.
        // A row with credit "0" and debit "25", or with both non-zero, shows only the debit panel.
        if (transactionData.getCredit_amount() == null || transactionData.getCredit_amount().equals("0")
                || (transactionData.getDebit_amount() != null && !transactionData.getDebit_amount().equals("0"))){
            // Both panels are set on every bind because holders are recycled; touching only one
            // could leave a stale panel from an earlier row visible.
            customViewHolder.lay_credit.setVisibility(View.GONE);
            customViewHolder.lay_debit.setVisibility(View.VISIBLE);
            customViewHolder.tv_debit.setText(transactionData.getDebit_amount());
        }else {
            // Reached only when credit is non-null and not "0" and debit is null or "0", for
            // example credit "40" with debit "0".
            customViewHolder.lay_debit.setVisibility(View.GONE);
            customViewHolder.lay_credit.setVisibility(View.VISIBLE);
            customViewHolder.tv_credit.setText(transactionData.getCredit_amount());
        }

        // Forced visible on every bind, whatever state a recycled view had.
        customViewHolder.lay_transaction_type.setVisibility(View.VISIBLE);
        customViewHolder.tv_transaction_type.setText(transactionData.getTransaction_type());
        // Each view carries its holder as tag so code given just the view can reach the holder.
        customViewHolder.tv_id.setTag(customViewHolder);
        customViewHolder.tv_date.setTag(customViewHolder);
        customViewHolder.tv_description.setTag(customViewHolder);
        customViewHolder.tv_debit.setTag(customViewHolder);
        customViewHolder.tv_credit.setTag(customViewHolder);
        customViewHolder.tv_transaction_type.setTag(customViewHolder);
        customViewHolder.lay_debit.setTag(customViewHolder);
        customViewHolder.lay_credit.setTag(customViewHolder);
        customViewHolder.lay_transaction_type.setTag(customViewHolder);

        View.OnClickListener myOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CustomViewHolder holder = (CustomViewHolder) view.getTag();
                int position = holder.getPosition();
            }
        };
    }

    @Override
    public int getItemCount() {
        return (null != transactionArrayList ? transactionArrayList.size() : 0);
    }

    /**
     * Caches the row's text views and the three panels once per inflated row so each bind reuses
     * them.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tv_id, tv_date, tv_description, tv_debit, tv_credit, tv_transaction_type;
        LinearLayout lay_debit, lay_credit, lay_transaction_type;
        public CustomViewHolder(View view) {
            super(view);

            // tv_id is bound to the view with ID tv_lbl_id, unlike the other fields whose IDs
            // match their names.
            tv_id = view.findViewById(R.id.tv_lbl_id);
            tv_date = view.findViewById(R.id.tv_date);
            tv_description = view.findViewById(R.id.tv_description);
            tv_debit = view.findViewById(R.id.tv_debit);
            lay_debit = view.findViewById(R.id.lay_debit);
            lay_credit = view.findViewById(R.id.lay_credit);
            tv_credit = view.findViewById(R.id.tv_credit);
            tv_transaction_type = view.findViewById(R.id.tv_transaction_type);
            lay_transaction_type = view.findViewById(R.id.lay_transaction_type);

        }
    }
}
