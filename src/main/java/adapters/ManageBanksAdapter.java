/*
 * Lists a user's bank accounts in a RecyclerView, one row per Bank with ID, name on account,
 * account and routing numbers, and a readable account type. The owner supplies rows through
 * setList, which does not notify the RecyclerView, and a listener through onBankDetailsAction.
 * onCreateViewHolder inflates list_bank_details_row and CustomViewHolder caches its views;
 * onBindViewHolder fills them, passing the stored account and routing numbers through
 * Utility.decode5T before display. The load and unlink buttons fetch the bank at the holder's
 * current position and forward it with ManageBankActivity.LOAD_BANK or UNLINK_BANK.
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

import com.jalnemex.ManageBankActivity;
import com.jalnemex.R;

import interfaces.BankDetailsAction;

import java.util.ArrayList;

import models.Bank;

import services.Utility;

public class ManageBanksAdapter extends RecyclerView.Adapter<ManageBanksAdapter.CustomViewHolder> {
    /**
     * Rows to show; null until setList is called, and getItemCount then reports zero.
     */
    private ArrayList<Bank> bankArrayList;
    private Context mContext;
    /**
     * Receives load and unlink clicks for a bank; set through onBankDetailsAction.
     */
    private BankDetailsAction bankDetailsAction;
    /**
     * Built from the adapter's context and used in onBindViewHolder to turn stored account and
     * routing numbers into display text.
     */
    private Utility utility;
    public ManageBanksAdapter(Context context) {
        this.mContext = context;
        utility = new Utility(mContext);
    }

    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View rootView;

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the next lines attach params that make the row span the
        // width and wrap its content height.
        rootView = LayoutInflater.from(mContext).inflate(
                R.layout.list_bank_details_row, null, false);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        rootView.setLayoutParams(lp);

        CustomViewHolder viewHolder = new CustomViewHolder(rootView);
        return viewHolder;
    }

    public void setList(ArrayList<Bank> bankArrayList){
        this.bankArrayList = bankArrayList;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        // The bound index i selects the bank; click handlers below look the bank up again at click
        // time.
        final Bank bank = bankArrayList.get(i);
        AnimationUtils.loadAnimation(mContext, R.anim.slide_up);

        customViewHolder.tv_id.setText(bank.getBankID());
        // First and last name are joined with one space; a null part is rendered as the text
        // "null" by string concatenation.
        customViewHolder.tv_name_on_account.setText(bank.getFirstName()+" "+bank.getLastName());
        String acc_no = bank.getAccount_number();
        // Only the result of decode5T is shown, never the stored account value itself.
        String accountNumber= utility.decode5T(acc_no);
        customViewHolder.tv_account_number.setText(accountNumber);
        String routing_no = bank.getRouting_number();
        String routingNumber = utility.decode5T(routing_no);
        customViewHolder.tv_routing_number.setText(routingNumber);
        String accountType = bank.getType_of_account();
        // Codes "58" to "61" map to fixed labels; any other code, for example "62", is displayed
        // exactly as received.
        if (accountType.equals("58")){
            customViewHolder.tv_account_type.setText("Saving Account");
        }else if (accountType.equals("59")){
            customViewHolder.tv_account_type.setText("Checking Account");
        }else if (accountType.equals("60")){
            customViewHolder.tv_account_type.setText("Revenue Account");
        }else if (accountType.equals("61")){
            customViewHolder.tv_account_type.setText("Liabilities Account");
        }else {
            customViewHolder.tv_account_type.setText(bank.getType_of_account());
        }

        // Each view carries its holder as tag so code given only the view can find the row's
        // holder.
        customViewHolder.tv_id.setTag(customViewHolder);
        customViewHolder.tv_name_on_account.setTag(customViewHolder);
        customViewHolder.tv_account_number.setTag(customViewHolder);
        customViewHolder.tv_routing_number.setTag(customViewHolder);
        customViewHolder.tv_account_type.setTag(customViewHolder);
        customViewHolder.btn_load_card.setTag(customViewHolder);
        customViewHolder.btn_unlink_card.setTag(customViewHolder);
        customViewHolder.btn_load_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A holder being removed or not yet laid out reports NO_POSITION, which is -1;
                // returning early keeps -1 from being used as a list index.
                if (customViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Uses the current adapter position rather than the bound index i, so a row that
                // shifted after binding still reports the right bank.
                Bank bank = bankArrayList.get(customViewHolder.getAdapterPosition());
                if (bankDetailsAction != null){
                    // LOAD_BANK asks to load from this bank and UNLINK_BANK below asks to unlink it.
                    // With a null listener, clicks are ignored.
                    bankDetailsAction.onBankDetailsClick(bank, ManageBankActivity.LOAD_BANK);
                }
            }
        });
        customViewHolder.btn_unlink_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same NO_POSITION guard as the load button, for the same reason.
                if (customViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Bank bank = bankArrayList.get(customViewHolder.getAdapterPosition());
                if (bankDetailsAction != null){
                    bankDetailsAction.onBankDetailsClick(bank, ManageBankActivity.UNLINK_BANK);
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
     * Replaces any earlier listener; passing null makes both buttons ignore clicks.
     */
    public void onBankDetailsAction(BankDetailsAction bankDetailsAction) {
        this.bankDetailsAction = bankDetailsAction;
    }

    @Override
    public int getItemCount() {
        return (null != bankArrayList ? bankArrayList.size() : 0);
    }

    /**
     * Caches the row's text views and buttons once per inflated row so rebinding reuses them.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        public CustomViewHolder(View view) {
            super(view);

            tv_id = view.findViewById(R.id.tv_id);
            tv_name_on_account = view.findViewById(R.id.tv_name_on_account);
            tv_account_number = view.findViewById(R.id.tv_account_number);
            tv_routing_number = view.findViewById(R.id.tv_routing_number);
            tv_account_type = view.findViewById(R.id.tv_account_type);
            btn_load_card = view.findViewById(R.id.btn_load_card);
            btn_unlink_card = view.findViewById(R.id.btn_unlink_card);

        }

        TextView tv_id, tv_name_on_account, tv_account_number, tv_routing_number, tv_account_type;
        Button btn_load_card, btn_unlink_card;
    }
}
