/*
 * Lists cash transactions in a RecyclerView, one row per Cash item, showing its id, its date, its
 * transaction type and either a credit or a debit amount. Binding picks one of two amount layouts
 * for each row and hides the other, so a recycled row never shows both. Dates are formatted
 * through the shared Utility into the strDate field, which is rewritten on every bind.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnemex.R;

import java.util.ArrayList;

import models.Cash;

import services.Utility;

public class CashTransactionsAdapter extends RecyclerView.Adapter<CashTransactionsAdapter.CustomViewHolder> {
    private Utility utility;
    private int transactionType;
    private Context mContext;
    private ArrayList<Cash> transactionArrayList;
    View rootView;
    private String strDate;

    public CashTransactionsAdapter(Context context, ArrayList<Cash> transactionArrayList, int transactionType) {
        this.transactionArrayList = transactionArrayList;
        mContext = context;
        utility = new Utility(mContext);
        this.transactionType = transactionType;
    }

    @Override
    public CashTransactionsAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the XML root's layout params, so the params set below
        // give each row full width and content height.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.list_transaction_row, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        CashTransactionsAdapter.CustomViewHolder viewHolder = new CashTransactionsAdapter.CustomViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CashTransactionsAdapter.CustomViewHolder customViewHolder, int position) {
        final Cash transactionData = transactionArrayList.get(position);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        // strDate is a field, so a row without a date-time clears it rather than repeating the date
        // of the row bound before it. Only the day part is kept, as "dd-MM-yyyy".
        if (transactionData.getTransaction_dateTime() != null) {
            strDate = utility.convertStringDateToAnotherStringDate(transactionData.getTransaction_dateTime(), "yyyy-MM-dd hh:mm:ss", "dd-MM-yyyy");
        } else {
            strDate = null;
        }

        // The id goes into the view found under R.id.tv_lbl_id.
        customViewHolder.tv_id.setText(transactionData.getTransaction_id());
        customViewHolder.tv_date.setText(strDate);

        // Credit shows only when it is non-zero and debit is absent or "0". Otherwise, both
        // non-zero included, the debit layout is shown.
        if (transactionData.getCredit_amount() != null && !transactionData.getCredit_amount().equals("0")
                && (transactionData.getDebit_amount() == null || transactionData.getDebit_amount().equals("0"))) {
            // For example, credit "50" with debit "0" shows the credit layout with "50". Credit
            // "50" with debit "20", or credit "0", shows the debit layout with the debit value.
            customViewHolder.lay_debit.setVisibility(View.GONE);
            customViewHolder.lay_credit.setVisibility(View.VISIBLE);
            customViewHolder.tv_credit.setText(transactionData.getCredit_amount());
        } else {
            customViewHolder.lay_credit.setVisibility(View.GONE);
            customViewHolder.lay_debit.setVisibility(View.VISIBLE);
            customViewHolder.tv_debit.setText(transactionData.getDebit_amount());
        }

        // The type row is made visible on every bind, whatever the data holds.
        customViewHolder.lay_transaction_type.setVisibility(View.VISIBLE);
        customViewHolder.tv_transaction_type.setText(transactionData.getTransaction_type());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return (null != transactionArrayList ? transactionArrayList.size() : 0);
    }


    /**
     * Looks up every view of a list_transaction_row row once per holder. The id text view comes
     * from R.id.tv_lbl_id, not from an id named after the field.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView tv_id, tv_date, tv_description, tv_debit, tv_transaction_type, tv_credit;

        LinearLayout lay_transaction_type, lay_credit,lay_debit;

        public CustomViewHolder(View view) {
            super(view);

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
