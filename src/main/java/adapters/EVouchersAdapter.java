/*
 * Shows a list of VoucherData as rows with voucher number, card amount and a reformatted creation
 * date, each row carrying transfer and redeem buttons. The host hands over the list with setList
 * and registers a VoucherDetailsAction with onVoucherDetailsAction. A button click looks up the
 * row's current item and forwards it with CreateVoucherActivity.TRANSFER or
 * CreateVoucherActivity.REDEEM. setList does not notify the adapter, so the caller has to trigger
 * a refresh itself. Until a list is set, getItemCount reports zero rows.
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

import com.jalnemex.CreateVoucherActivity;
import com.jalnemex.R;

import interfaces.VoucherDetailsAction;

import java.util.ArrayList;

import models.VoucherData;

import services.Utility;

public class EVouchersAdapter extends RecyclerView.Adapter<EVouchersAdapter.CustomViewHolder> {

    /**
     * Holds the last row inflated; each onCreateViewHolder call overwrites it.
     */
    View rootView;
    private Context mContext;
    private ArrayList<VoucherData> voucherArrayList;
    /**
     * Shared by all binds rather than kept per row, and reassigned only when the bound voucher has
     * a non-null date.
     */
    private String strDate;
    private Utility utility;
    private VoucherDetailsAction voucherDetailsAction;

    public EVouchersAdapter(Context context) {
        this.mContext = context;
        // Built once from the same context and used by onBindViewHolder for the date conversion.
        utility = new Utility(mContext);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the root layout params from the XML, so full width
        // and content height are set explicitly below.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.list_voucher_details_row,
                null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(rootView);
        return viewHolder;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so rows already on screen
     * keep old data until the caller notifies.
     */
    public void setList(ArrayList<VoucherData> voucherArrayList) {
        this.voucherArrayList = voucherArrayList;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        // Uses the position passed to this bind; the click handlers below look their item up again
        // when clicked.
        VoucherData voucherData = voucherArrayList.get(i);
        AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        customViewHolder.tv_voucher_number.setText(voucherData.getVoucher_no());
        customViewHolder.tv_amount.setText(voucherData.getCard_amount());
        if (voucherData.getDateAdded() != null) {
            // Converts from the stored pattern "yyyy-MM-dd hh:mm:ss" to the display pattern
            // "dd-MM-yyyy".
            strDate = utility.convertStringDateToAnotherStringDate(voucherData.getDateAdded(), "yyyy-MM-dd hh:mm:ss", "dd-MM-yyyy");
        }
        customViewHolder.tv_created_date.setText(strDate);

        // Every child view is tagged with its holder, so a handler that receives only the view can
        // get back to the row.
        customViewHolder.tv_voucher_number.setTag(customViewHolder);
        customViewHolder.tv_created_date.setTag(customViewHolder);
        customViewHolder.tv_amount.setTag(customViewHolder);
        customViewHolder.btn_redeem.setTag(customViewHolder);
        customViewHolder.btn_transfer.setTag(customViewHolder);

        customViewHolder.btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind, so the
                // item still matches the row after items shift.
                VoucherData voucherData = voucherArrayList.get(customViewHolder.getAdapterPosition());
                // Clicks are ignored until onVoucherDetailsAction has registered a receiver.
                if (voucherDetailsAction != null) {
                    voucherDetailsAction.onVoucherDetailsClick(voucherData, CreateVoucherActivity.TRANSFER);
                }
            }
        });


        customViewHolder.btn_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup as transfer, but the action is REDEEM.
                VoucherData voucherData = voucherArrayList.get(customViewHolder.getAdapterPosition());
                if (voucherDetailsAction != null) {
                    voucherDetailsAction.onVoucherDetailsClick(voucherData, CreateVoucherActivity.REDEEM);
                }
            }
        });


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CustomViewHolder holder = (CustomViewHolder) view.getTag();
                final int position = holder.getPosition();
            }
        };

    }

    /**
     * The handlers read this field when clicked, so registering before or after binding both work.
     */
    public void onVoucherDetailsAction(VoucherDetailsAction voucherDetailsAction) {
        this.voucherDetailsAction = voucherDetailsAction;
    }


    @Override
    public int getItemCount() {
        // Zero rows until setList has supplied a list.
        return (voucherArrayList != null) ? voucherArrayList.size() : 0;
    }

    /**
     * Looks up the five row views once, so a bind only sets text, tags and listeners.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tv_voucher_number;
        TextView tv_amount;
        TextView tv_created_date;
        Button btn_transfer;
        Button btn_redeem;

        public CustomViewHolder(View view) {
            super(view);

            tv_voucher_number = (TextView) view.findViewById(R.id.tv_voucher_number);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_created_date = (TextView) view.findViewById(R.id.tv_created_date);
            btn_transfer = (Button) view.findViewById(R.id.btn_transfer);
            btn_redeem = (Button) view.findViewById(R.id.btn_redeem);
        }
    }
}
