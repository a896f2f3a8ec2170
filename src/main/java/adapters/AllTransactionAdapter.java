/*
 * Shows a transaction history grouped by day in a RecyclerView, one row per TransactionData. Each
 * row shows the time of day, a description, a signed credit or debit amount and a closing amount
 * fixed at "0.0". A date header appears above a row whenever its date differs from the row above
 * it. Binding formats through a shared Utility and reuses two fields, strDate and strTempDate,
 * which are rewritten on every bind, so they carry nothing from one row to the next.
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

import models.TransactionData;

import services.Utility;

public class AllTransactionAdapter extends RecyclerView.Adapter<AllTransactionAdapter.CustomViewHolder> {
    private Utility utility;
    private int transactionType;
    private Context mContext;
    private ArrayList<TransactionData> transactionArrayList;
    View rootView;
    private String strDate;
    private String strTempDate = "";

    public AllTransactionAdapter(Context context, ArrayList<TransactionData> transactionArrayList, int transactionType) {
        this.transactionArrayList = transactionArrayList;
        mContext = context;
        utility = new Utility(mContext);
        this.transactionType = transactionType;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the XML root's layout params, so the params set below
        // give each row full width and content height.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.list_all_transactions, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {
        final TransactionData transactionData = transactionArrayList.get(position);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);

        // strDate is a field shared by every row, so a row with no date-time clears it rather than
        // showing the time of the row bound before it.
        if (transactionData.getTransaction_dateTime() != null) {
            // The input is parsed as "yyyy-MM-dd hh:mm:ss", and only the 12-hour clock time with
            // its AM/PM marker is kept, such as "03:45 PM".
            strDate = utility.convertStringDateToAnotherStringDate(transactionData.getTransaction_dateTime(), "yyyy-MM-dd hh:mm:ss", "hh:mm aa");
        } else {
            strDate = null;
        }
        customViewHolder.tv_time.setText(strDate);

        // strTempDate holds the date of the row above ("" for the first row), so a row shows the
        // header when its date differs from the row above it, in whatever order rows are bound.
        strTempDate = position == 0 ? "" : transactionArrayList.get(position - 1).getDate();
        // For rows dated D1, D1, D2, the header shows on rows 0 and 2 only. Row 0 compares against
        // "", and row 1 matches row 0.
        if (!strTempDate.equals(transactionData.getDate())) {
            customViewHolder.tv_date.setVisibility(View.VISIBLE);
            customViewHolder.tv_date.setText(transactionData.getDate());
        } else {
            customViewHolder.tv_date.setVisibility(View.GONE);

        }

        // Always "0.0". Nothing from the transaction is read for the closing amount.
        customViewHolder.tv_closing_amount.setText("0.0");

        // The literal string "null" counts as missing too, so both a null and "null" show the
        // fallback text "Description".
        if (transactionData.getDescripation() != null && !transactionData.getDescripation().equals("null")) {
            customViewHolder.tv_description.setText(transactionData.getDescripation());
        } else {
            customViewHolder.tv_description.setText("Description");
        }

        // "+" and the credit show only when credit is non-zero and debit is absent or "0". In every
        // other case, both non-zero included, "-" and the debit are shown.
        if (transactionData.getCredit_amount() != null && !transactionData.getCredit_amount().equals("0")
                && (transactionData.getDebit_amount() == null || transactionData.getDebit_amount().equals("0"))) {
            // For example, credit "500" with debit "0" shows "+ 500", credit "500" with debit
            // "200" shows "- 200", and credit "0" shows "-" with whatever the debit holds.
            customViewHolder.tv_sign.setText("+");
            customViewHolder.tv_amount.setText(transactionData.getCredit_amount());
        } else {
            customViewHolder.tv_sign.setText("-");
            customViewHolder.tv_amount.setText(transactionData.getDebit_amount());
        }
        // Tagging each view with its holder lets a click handler that is given only the view reach
        // the row through getTag().
        customViewHolder.tv_time.setTag(customViewHolder);
        customViewHolder.tv_description.setTag(customViewHolder);
        customViewHolder.tv_sign.setTag(customViewHolder);
        customViewHolder.tv_closing_amount.setTag(customViewHolder);
        customViewHolder.tv_date.setTag(customViewHolder);
        customViewHolder.tv_amount.setTag(customViewHolder);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomViewHolder holder = (CustomViewHolder) view.getTag();
                int position1 = holder.getPosition();

            }
        };

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return (null != transactionArrayList ? transactionArrayList.size() : 0);
    }


    /**
     * Looks up every view of a list_all_transactions row once per holder, so binding only sets
     * texts, visibility and tags.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView tv_description, tv_rs, tv_closing_amount, tv_sign, tv_amount,
                tv_time, tv_date;

        LinearLayout lay_transaction_type, lay_debit, lay_credit;

        public CustomViewHolder(View view) {
            super(view);


            tv_description = view.findViewById(R.id.tv_description);
            tv_sign = view.findViewById(R.id.tv_sign);
            tv_rs = view.findViewById(R.id.tv_rs);
            tv_amount = view.findViewById(R.id.tv_amount);
            tv_time = view.findViewById(R.id.tv_time);
            tv_closing_amount = view.findViewById(R.id.tv_closing_amount);
            tv_date = view.findViewById(R.id.tv_date);
        }
    }
}
