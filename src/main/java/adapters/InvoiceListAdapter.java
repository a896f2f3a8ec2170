/*
 * Lists InvoiceSent records for one invoice category, picked by the invoiceType string given at
 * construction. Each row shows a counterparty id, a due date and the total. Sent, pending, paid
 * and cancelled rows show the recipient id, while received, recurring and due rows show the sender
 * id. Only the sent category reads due_date; the rest read next_due_date. A type matching none of
 * the seven names leaves the rows as inflated. Row clicks go through the holder to an optional
 * onInvoiceClickListener together with the row's current position.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnemex.R;

import java.util.List;

import models.InvoiceSent;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.CustomViewHolder> {

    /**
     * mData must be non-null; both getItemCount and the binds read it directly.
     */
    Context mContext;
    List<InvoiceSent> mData;
    /**
     * Matched case-insensitively against the category names in onBindViewHolder, and must be
     * non-null.
     */
    String invoiceType;
    private onInvoiceClickListener onInvoiceClickListener;

    /**
     * The only constructor that sets the click listener.
     */
    public InvoiceListAdapter(Context mContext, List<InvoiceSent> mData, String invoiceType, onInvoiceClickListener onInvoiceClickListener) {
        this.mContext = mContext;
        this.mData = mData;
        this.invoiceType = invoiceType;
        this.onInvoiceClickListener = onInvoiceClickListener;
    }

    /**
     * Rows built through this constructor ignore clicks, since the holder receives a null
     * listener.
     */
    public InvoiceListAdapter(Context mContext, List<InvoiceSent> mData, String invoiceType) {
        this.mContext = mContext;
        this.mData = mData;
        this.invoiceType = invoiceType;
    }

    /**
     * Receives the adapter position at click time together with the invoice of that row.
     */
    public interface onInvoiceClickListener {
        void onInvoiceClick(int position, InvoiceSent invoiceSent);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root layout params from the XML
        // are kept.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_invoice_sent,parent,false);
        CustomViewHolder myViewHolder = new CustomViewHolder(view, onInvoiceClickListener);
        return myViewHolder;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_email, tv_due_date, tv_amount;
        onInvoiceClickListener onInvoiceClickListener;

        public CustomViewHolder(View itemView, onInvoiceClickListener onInvoiceClickListener) {
            super(itemView);

            tv_email = (TextView) itemView.findViewById(R.id.tv_email);
            tv_due_date = (TextView) itemView.findViewById(R.id.tv_due_date);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            this.onInvoiceClickListener = onInvoiceClickListener;
            // The whole row acts as the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The three-argument constructor leaves the listener unset
            if (onInvoiceClickListener != null) {
                // Reads the position when clicked, so the item passed matches the row even after
                // items shift.
                onInvoiceClickListener.onInvoiceClick(getAdapterPosition(), mData.get(getAdapterPosition()));
            }
        }
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // Sent invoices show the recipient id and the due_date field.
        if (invoiceType.equalsIgnoreCase("INVOICE_SENT")){
            holder.tv_email.setText(mData.get(position).getTo_id());
            String due_date = mData.get(position).getDue_date();
            // TextUtils.isEmpty already returns true for null, so null and "" both fall back to
            // the placeholder.
            if (!TextUtils.isEmpty(due_date) && due_date != null)
            {
                holder.tv_due_date.setText(due_date);
            }
            else
            {
                // A fixed placeholder stands in for a missing date.
                holder.tv_due_date.setText("00-00-0000");
            }
            String amount_value = mData.get(position).getTotal();
            // Removes every minus sign, for example "-150.00" becomes "150.00"; getTotal must not
            // return null here.
            String amount_main = amount_value.replace("-","");
            holder.tv_amount.setText(amount_main);
        }else if(invoiceType.equalsIgnoreCase("INVOICE_RECEIVED")){
            holder.tv_email.setText(mData.get(position).getFrom_id());
            String due_date = mData.get(position).getNext_due_date();
            if (!TextUtils.isEmpty(due_date) && due_date != null)
            {
                holder.tv_due_date.setText(due_date);
            }
            else
            {
                holder.tv_due_date.setText("00-00-0000");
            }
            String amount_value = mData.get(position).getTotal();
            String amount_main = amount_value.replace("-","");
            holder.tv_amount.setText(amount_main);
        }else if(invoiceType.equalsIgnoreCase("INVOICE_PENDING")) {
            holder.tv_email.setText(mData.get(position).getTo_id());
            String due_date = mData.get(position).getNext_due_date();
            if (!TextUtils.isEmpty(due_date) && due_date != null)
            {
                holder.tv_due_date.setText(due_date);
            }
            else
            {
                holder.tv_due_date.setText("00-00-0000");
            }
            String amount_value = mData.get(position).getTotal();
            String amount_main = amount_value.replace("-","");
            holder.tv_amount.setText(amount_main);
        }else if(invoiceType.equalsIgnoreCase("INVOICE_RECURRING")) {
            holder.tv_email.setText(mData.get(position).getFrom_id());
            String due_date = mData.get(position).getNext_due_date();
            if (!TextUtils.isEmpty(due_date) && due_date != null)
            {
                holder.tv_due_date.setText(due_date);
            }
            else
            {
                holder.tv_due_date.setText("00-00-0000");
            }
            String amount_value = mData.get(position).getTotal();
            String amount_main = amount_value.replace("-","");
            holder.tv_amount.setText(amount_main);
        }else if(invoiceType.equalsIgnoreCase("INVOICE_PAID")) {
            holder.tv_email.setText(mData.get(position).getTo_id());
            String due_date = mData.get(position).getNext_due_date();
            if (!TextUtils.isEmpty(due_date) && due_date != null)
            {
                holder.tv_due_date.setText(due_date);
            }
            else
            {
                holder.tv_due_date.setText("00-00-0000");
            }
            String amount_value = mData.get(position).getTotal();
            String amount_main = amount_value.replace("-","");
            holder.tv_amount.setText(amount_main);
        }else if(invoiceType.equalsIgnoreCase("INVOICE_CANCEL")) {
            holder.tv_email.setText(mData.get(position).getTo_id());
            String due_date = mData.get(position).getNext_due_date();
            if (!TextUtils.isEmpty(due_date) && due_date != null)
            {
                holder.tv_due_date.setText(due_date);
            }
            else
            {
                holder.tv_due_date.setText("00-00-0000");
            }
            String amount_value = mData.get(position).getTotal();
            String amount_main = amount_value.replace("-","");
            holder.tv_amount.setText(amount_main);
        }else if(invoiceType.equalsIgnoreCase("INVOICE_DUE")) {
            holder.tv_email.setText(mData.get(position).getFrom_id());
            String due_date = mData.get(position).getNext_due_date();
            if (!TextUtils.isEmpty(due_date) && due_date != null)
            {
                holder.tv_due_date.setText(due_date);
            }
            else
            {
                holder.tv_due_date.setText("00-00-0000");
            }
            String amount_value = mData.get(position).getTotal();
            String amount_main = amount_value.replace("-","");
            holder.tv_amount.setText(amount_main);
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list given at construction.
        return mData.size();
    }
}
