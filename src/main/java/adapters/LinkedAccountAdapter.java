/*
 * Shows linked wallet accounts in a RecyclerView, one row per models.List entry with its wallet
 * ID, holder name and balance. The owner supplies rows through setList and a click listener
 * through onLinkedAccountDetailsAction, and setList itself calls no notify method.
 * onCreateViewHolder inflates a row and CustomViewHolder caches its views, then onBindViewHolder
 * fills them and wires the unlink button, which hands the clicked account to the listener with
 * action code 2.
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

import interfaces.LinkedAccountDetailsAction;

import java.util.ArrayList;

import models.List;

import services.Utility;

public class LinkedAccountAdapter extends RecyclerView.Adapter<LinkedAccountAdapter.CustomViewHolder> {
    /**
     * Backing rows; null until setList is called, and getItemCount then reports zero rows.
     */
    private ArrayList<List> accountArrayList;
    private Context mContext;
    /**
     * Receives unlink clicks; it may stay null, and then those clicks do nothing.
     */
    private LinkedAccountDetailsAction linkedAccountDetailsAction;
    private Utility utility;
    public LinkedAccountAdapter(Context context) {
        this.mContext = context;
        utility = new Utility(mContext);
    }

    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View rootView;

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without a parent, so layout params are set explicitly next to make
        // it fill the width and wrap its height.
        rootView = LayoutInflater.from(mContext).inflate(
                R.layout.list_linked_account_details_row, null, false);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        rootView.setLayoutParams(lp);

        CustomViewHolder viewHolder = new CustomViewHolder(rootView);
        return viewHolder;
    }

    public void setList(ArrayList<List> accountArrayList){
        this.accountArrayList = accountArrayList;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        // Position i indexes straight into the list given to setList.
        final List account = accountArrayList.get(i);
        AnimationUtils.loadAnimation(mContext, R.anim.slide_up);

        customViewHolder.tv_wallet_id.setText(account.getUserWalletID());
        customViewHolder.tv_wallet_holder.setText(account.getUserName());
        customViewHolder.tv_wallet_balance.setText(account.getWallet_balance());

        // Each view carries its holder as tag, so a handler given only the view can reach the
        // holder.
        customViewHolder.tv_wallet_id.setTag(customViewHolder);
        customViewHolder.tv_wallet_holder.setTag(customViewHolder);
        customViewHolder.tv_wallet_balance.setTag(customViewHolder);
        customViewHolder.btn_load_account.setTag(customViewHolder);
        customViewHolder.btn_unlink_account.setTag(customViewHolder);
        // The click handler reads the holder's position when clicked instead of capturing i, so a
        // row that has moved since binding still reports its current account.
        customViewHolder.btn_unlink_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List account = accountArrayList.get(customViewHolder.getAdapterPosition());
                if (linkedAccountDetailsAction != null){
                    linkedAccountDetailsAction.onAccountDetailsClick(account, 2);
                }
            }
        });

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

    /**
     * Replaces any earlier listener; passing null makes unlink clicks no-ops.
     */
    public void onLinkedAccountDetailsAction(LinkedAccountDetailsAction linkedAccountDetailsAction) {
        this.linkedAccountDetailsAction = linkedAccountDetailsAction;
    }

    @Override
    public int getItemCount() {
        return (null != accountArrayList ? accountArrayList.size() : 0);
    }

    /**
     * Caches a row's views once per inflated row, so each rebind reuses them without new
     * findViewById lookups.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        public CustomViewHolder(View view) {
            super(view);

            tv_wallet_id = view.findViewById(R.id.tv_wallet_id);
            tv_wallet_holder = view.findViewById(R.id.tv_wallet_holder);
            tv_wallet_balance = view.findViewById(R.id.tv_wallet_balance);
            btn_load_account = view.findViewById(R.id.btn_load_account);
            btn_unlink_account = view.findViewById(R.id.btn_unlink_account);

        }

        TextView tv_wallet_id, tv_wallet_holder, tv_wallet_balance;
        Button btn_load_account, btn_unlink_account;
    }
}
