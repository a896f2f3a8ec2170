/*
 * Lists saved beneficiary bank accounts in a RecyclerView, one row per Bank showing name on
 * account, account and routing numbers, and a readable account type. setList supplies the rows
 * without notifying the RecyclerView, and onBankDetailsAction registers the listener for row
 * buttons. onCreateViewHolder inflates list_beneficiary_bank_details_row, CustomViewHolder caches
 * its views, and onBindViewHolder fills them, passing account and routing numbers through
 * Utility.decode5T first. The pay and unlink buttons resolve the bank at the holder's current
 * position and send it with ManageBankBeneficiaryActivity.PAY or UNLINK_BENEFICIARY.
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

import com.jalnemex.ManageBankBeneficiaryActivity;
import com.jalnemex.R;

import interfaces.BankDetailsAction;

import java.util.ArrayList;

import models.Bank;

import services.Utility;

public class ManageBeneficiaryBankAdapter extends RecyclerView.Adapter<ManageBeneficiaryBankAdapter.CustomViewHolder> {
    /**
     * Beneficiary rows; null until setList is called, in which case getItemCount returns zero.
     */
    private ArrayList<Bank> bankArrayList;
    private Context mContext;
    /**
     * Receives pay and unlink clicks; it may be null, and then the buttons do nothing.
     */
    private BankDetailsAction bankDetailsAction;
    /**
     * Created from the adapter's context and used to convert stored account and routing numbers
     * for display.
     */
    private Utility utility;
    public ManageBeneficiaryBankAdapter(Context context) {
        this.mContext = context;
        utility = new Utility(mContext);
    }

    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View rootView;

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so explicit params follow to make the row match the list
        // width and wrap its height.
        rootView = LayoutInflater.from(mContext).inflate(
                R.layout.list_beneficiary_bank_details_row, null, false);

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
        // The bound index i selects the bank for filling the row; the click handlers look it up
        // again when clicked.
        final Bank bank = bankArrayList.get(i);
        AnimationUtils.loadAnimation(mContext, R.anim.slide_up);


        // First and last name are joined with one space; a null part shows as the text "null"
        // through string concatenation.
        customViewHolder.tv_name_on_account.setText(bank.getFirstName()+" "+bank.getLastName());
        String acc_no = bank.getAccount_number();
        // The displayed account number is whatever decode5T returns for the stored value.
        String accountNumber= utility.decode5T(acc_no);
        customViewHolder.tv_account_number.setText(accountNumber);
        String routing_no = bank.getRouting_number();
        String routingNumber = utility.decode5T(routing_no);
        customViewHolder.tv_routing_number.setText(routingNumber);
        String accountType = bank.getType_of_account();
        // Codes "58" to "61" become fixed labels; any other code, such as "62", is shown
        // unchanged.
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

        // Tags let code that has only a view reach that row's holder.
        customViewHolder.tv_name_on_account.setTag(customViewHolder);
        customViewHolder.tv_account_number.setTag(customViewHolder);
        customViewHolder.tv_routing_number.setTag(customViewHolder);
        customViewHolder.tv_account_type.setTag(customViewHolder);
        customViewHolder.btn_pay.setTag(customViewHolder);
        customViewHolder.btn_unlink_beneficiary.setTag(customViewHolder);
        customViewHolder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION (-1) means the holder is being removed or not yet placed; returning
                // early keeps -1 from reaching bankArrayList.get.
                if (customViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Reads the position at click time rather than using i, so an insertion above this
                // row after binding still resolves to the right beneficiary.
                Bank bank = bankArrayList.get(customViewHolder.getAdapterPosition());
                if (bankDetailsAction != null){
                    // PAY requests a payment and UNLINK_BENEFICIARY below requests an unlink.
                    // Without a listener, the click is dropped.
                    bankDetailsAction.onBankDetailsClick(bank, ManageBankBeneficiaryActivity.PAY);
                }
            }
        });
        customViewHolder.btn_unlink_beneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same NO_POSITION guard as the pay button, applied before the unlink lookup.
                if (customViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Bank bank = bankArrayList.get(customViewHolder.getAdapterPosition());
                if (bankDetailsAction != null){
                    bankDetailsAction.onBankDetailsClick(bank, ManageBankBeneficiaryActivity.UNLINK_BENEFICIARY);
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
     * Replaces any earlier listener; null disables both row buttons.
     */
    public void onBankDetailsAction(BankDetailsAction bankDetailsAction) {
        this.bankDetailsAction = bankDetailsAction;
    }

    @Override
    public int getItemCount() {
        return (null != bankArrayList ? bankArrayList.size() : 0);
    }

    /**
     * Looks up each row view once when the row is inflated, so later binds reuse the references.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        public CustomViewHolder(View view) {
            super(view);

            tv_id = view.findViewById(R.id.tv_id);
            tv_name_on_account = view.findViewById(R.id.tv_name_on_account);
            tv_account_number = view.findViewById(R.id.tv_account_number);
            tv_routing_number = view.findViewById(R.id.tv_routing_number);
            tv_account_type = view.findViewById(R.id.tv_account_type);
            btn_pay = view.findViewById(R.id.btn_pay);
            btn_unlink_beneficiary = view.findViewById(R.id.btn_unlink_beneficiary);

        }

        TextView tv_id, tv_name_on_account, tv_account_number, tv_routing_number, tv_account_type;
        Button btn_pay, btn_unlink_beneficiary;
    }
}
