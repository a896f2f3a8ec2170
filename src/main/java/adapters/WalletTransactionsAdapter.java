/*
 * Shows wallet transactions as RecyclerView rows, one row per Wallet in the list given to the
 * constructor. onCreateViewHolder inflates the row layout and CustomViewHolder looks up its views
 * once. onBindViewHolder then fills those views for a position, turning the transaction date into
 * day-month-year text through Utility and showing either the debit or the credit section. The date
 * string is kept in a field shared by all binds.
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

import models.Wallet;

import services.Utility;

public class WalletTransactionsAdapter extends RecyclerView.Adapter<WalletTransactionsAdapter.CustomViewHolder> {

    /**
     * The constructor stores this reference as given, so each bind and getItemCount read the
     * list's current contents.
     */
    private ArrayList<Wallet> transactionArrayList;
    private Context mContext;
    private int transactionType;
    private Utility utility;
    /**
     * Every bind assigns this before reading it, so no date carries over from one row to the next.
     */
    private String strDate;
    View rootView;

    public WalletTransactionsAdapter(Context context, ArrayList<Wallet> transactionArrayList,
                                     int transactionType) {
        this.transactionArrayList = transactionArrayList;
        this.mContext = context;
       utility = new Utility(mContext);
       this.transactionType = transactionType;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the row's XML root layout params are not applied, which is why the
        // next lines set full width and content height.
        rootView = LayoutInflater.from(mContext)
                .inflate(R.layout.list_transaction_row, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);

        CustomViewHolder viewHolder = new CustomViewHolder(rootView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        // i is an adapter position from 0 to getItemCount() minus 1.
        Wallet wallet = transactionArrayList.get(i);

        AnimationUtils.loadAnimation(mContext, R.anim.slide_up);


        if(wallet.getTransaction_dateTime() != null){

             // The stored text is parsed with the first pattern and written back with the second,
             // so the time part is dropped.
             strDate = utility.convertStringDateToAnotherStringDate(
                    wallet.getTransaction_dateTime(), "yyyy-MM-dd hh:mm:ss",
                    "dd-MM-yyyy");
        } else {
            // Reset here so the previous row's date is not shown; a null date leaves the date view
            // empty.
            strDate = null;
        }


        customViewHolder.tv_id.setText(wallet.getTransaction_id());
        customViewHolder.tv_date.setText(strDate);

        // Credit is tested first, so a row whose credit is null or "0" shows the debit side even
        // when its debit is also null or "0"; a row with both non-zero shows the debit side too.
        if(wallet.getCredit_amount() == null || wallet.getCredit_amount().equals("0")
                || (wallet.getDebit_amount() != null && !wallet.getDebit_amount().equals("0"))){

            // Both sections are set on every bind because holders are reused, and a holder that
            // last showed a credit row would otherwise keep its credit section visible.
            customViewHolder.lay_credit.setVisibility(View.GONE);
            customViewHolder.lay_debit.setVisibility(View.VISIBLE);

            customViewHolder.tv_debit.setText(wallet.getDebit_amount());
        }

        else {

            customViewHolder.lay_debit.setVisibility(View.GONE);
            customViewHolder.lay_credit.setVisibility(View.VISIBLE);

            customViewHolder.tv_credit.setText(wallet.getCredit_amount());
        }
        customViewHolder.lay_transaction_type.setVisibility(View.VISIBLE);
        customViewHolder.tv_transaction_type.setText(wallet.getTransaction_type());

    }

    @Override
    public int getItemCount() {

        // An empty list gives zero rows, the same result as returning the size.
        if(transactionArrayList.size() != 0)return transactionArrayList.size();
        else return 0;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tv_id;
        TextView tv_date;
        TextView tv_description;
        TextView tv_debit;
        LinearLayout lay_debit;
        LinearLayout lay_credit;

        TextView tv_credit;
        TextView tv_transaction_type;
        LinearLayout lay_transaction_type;
        /**
         * Views are found once per holder, so later binds reuse these references.
         */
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
