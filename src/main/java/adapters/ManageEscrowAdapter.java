/*
 * Displays escrow transfers in a RecyclerView, one row per EscrowData with the source,
 * destination, fee and amount text taken as-is from the model. setList supplies the rows without
 * notifying the RecyclerView. onCreateViewHolder inflates list_escrow_details_row and
 * CustomViewHolder caches its views, and onBindViewHolder copies the four values into them and
 * tags each view with its holder.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnemex.R;

import interfaces.BankDetailsAction;

import java.util.ArrayList;

import models.EscrowData;

import services.Utility;

public class ManageEscrowAdapter extends RecyclerView.Adapter<ManageEscrowAdapter.CustomViewHolder> {
    /**
     * Escrow rows; null until setList is called, and getItemCount then reports zero.
     */
    private ArrayList<EscrowData> escrowArrayList;
    private Context mContext;
    private BankDetailsAction bankDetailsAction;
    private Utility utility;
    public ManageEscrowAdapter(Context context) {
        this.mContext = context;
        utility = new Utility(mContext);
    }

    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View rootView;

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row has no parent at inflation, so params are applied next to make it full width and
        // content height.
        rootView = LayoutInflater.from(mContext).inflate(
                R.layout.list_escrow_details_row, null, false);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        rootView.setLayoutParams(lp);

        CustomViewHolder viewHolder = new CustomViewHolder(rootView);
        return viewHolder;
    }

    public void setList(ArrayList<EscrowData> escrowArrayList){
        this.escrowArrayList = escrowArrayList;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        // Position i indexes directly into the list passed to setList.
        final EscrowData escrowData = escrowArrayList.get(i);
        AnimationUtils.loadAnimation(mContext, R.anim.slide_up);

        // Values are shown as the model returns them, with no formatting of the fee or amount.
        customViewHolder.tv_transfer_from.setText(escrowData.getTransfer_from());
        customViewHolder.tv_transfer_to.setText(escrowData.getTransfer_to());
        customViewHolder.tv_transaction_fees.setText(escrowData.getTransaction_fees());
        customViewHolder.tv_amount.setText(escrowData.getTransfer_amount());

        // Each view carries its holder as tag so code holding only the view can reach the holder.
        customViewHolder.tv_transfer_from.setTag(customViewHolder);
        customViewHolder.tv_transfer_to.setTag(customViewHolder);
        customViewHolder.tv_amount.setTag(customViewHolder);
        customViewHolder.tv_transaction_fees.setTag(customViewHolder);
        customViewHolder.btn_load_card.setTag(customViewHolder);
        customViewHolder.btn_unlink_card.setTag(customViewHolder);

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
        return (null != escrowArrayList ? escrowArrayList.size() : 0);
    }

    /**
     * Caches the row's text views and buttons once per inflated row for reuse on each bind.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        public CustomViewHolder(View view) {
            super(view);

            tv_transfer_from = view.findViewById(R.id.tv_transfer_from);
            tv_transfer_to = view.findViewById(R.id.tv_transfer_to);
            tv_amount = view.findViewById(R.id.tv_amount);
            tv_transaction_fees = view.findViewById(R.id.tv_transaction_fees);
            btn_load_card = view.findViewById(R.id.btn_load_card);
            btn_unlink_card = view.findViewById(R.id.btn_unlink_card);

        }

        TextView tv_transfer_from, tv_transfer_to, tv_amount, tv_transaction_fees;
        Button btn_load_card, btn_unlink_card;
    }
}
