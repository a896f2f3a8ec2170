/*
 * Shows the Items of one invoice as read-only rows with title, description, quantity, price,
 * discount, tax and total. Each text field except the total falls back to "0" when its value is
 * null or empty, while the total is shown exactly as stored. The items list, the InvoiceSent
 * record and a position are all handed in through the constructor, and getItemCount follows the
 * size of that list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnemex.R;

import java.util.ArrayList;

import models.InvoiceSent;
import models.Items;

import services.Utility;

/**
 * Read-only rows for the items of one invoice, each with its own total.
 */
public class InvoiceSummaryItemAdapter extends RecyclerView.Adapter<InvoiceSummaryItemAdapter.CustomViewHolder> {

    View rootView;
    private String strTempDate = "";
    private Context mContext;
    private ArrayList<Items> items;
    private Utility utility;
    private int transactionType;
    private InvoiceSent invoiceSent;
    /**
     * In onBindViewHolder, the parameter of the same name hides this field.
     */
    private int position;

    /**
     * The items list must be non-null, since getItemCount reads its size directly.
     */
    public InvoiceSummaryItemAdapter(Context context, ArrayList<Items> items, InvoiceSent invoiceSent, int position) {
        this.items = items;
        this.invoiceSent = invoiceSent;
        this.mContext = context;
        this.position = position;
        utility = new Utility(mContext);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the XML root layout params, so they are set
        // explicitly below.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.invoice_item_list,
                null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(rootView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        // The item at this position supplies every value shown in the row.
        Items item = items.get(position);
        for (int i = 0; i <= items.size(); i++) {
            // Null and empty are treated alike; a blank name shows as "0", and the same rule
            // applies to the five fields after it.
            if(item.getName() != null && !item.getName().isEmpty()) {
                customViewHolder.tv_item_title.setText(item.getName());
            }else {
                customViewHolder.tv_item_title.setText("0");
            }
            if(item.getDetails() != null && !item.getDetails().isEmpty()) {
                customViewHolder.tv_item_description.setText(item.getDetails());
            }else {
                customViewHolder.tv_item_description.setText("0");
            }
            if(item.getQantity() != null && !item.getQantity().isEmpty()) {
                customViewHolder.tv_quantity.setText(item.getQantity());
            }else {
                customViewHolder.tv_quantity.setText("0");
            }
            if(item.getDiscount() != null && !item.getDiscount().isEmpty()) {
                customViewHolder.tv_discount.setText(item.getDiscount());
            }else {
                customViewHolder.tv_discount.setText("0");
            }
            if(item.getPrice() != null && !item.getPrice().isEmpty()) {
                customViewHolder.tv_price.setText(item.getPrice());
            }else {
                customViewHolder.tv_price.setText("0");
            }
            if(item.getTax() != null && !item.getTax().isEmpty()) {
                customViewHolder.tv_tax.setText(item.getTax());
            }else {
                customViewHolder.tv_tax.setText("0");
            }
            // The total has no fallback, so a null total leaves the field empty.
            customViewHolder.tv_total.setText(item.getTotal());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the seven text views once per holder.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_title, tv_item_description,
                tv_quantity, tv_price, tv_discount,
                tv_tax, tv_total;


        public CustomViewHolder(View view) {
            super(view);

            tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
            tv_item_description = (TextView) view.findViewById(R.id.tv_item_description);
            tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_discount = (TextView) view.findViewById(R.id.tv_discount);
            tv_tax = (TextView) view.findViewById(R.id.tv_tax);
            tv_total = (TextView) view.findViewById(R.id.tv_total);
        }
    }

}
