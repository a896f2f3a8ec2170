/*
 * Displays a list of invoice line items in a RecyclerView and sends the copy, edit and delete
 * buttons on each row back to a caller-supplied onCardDetailsAction listener. Each row picks which
 * fields to show from its own item's type string, so one list can mix quantity, hours and amount
 * rows. The adapter keeps the caller's list by reference. setList swaps it and redraws, and a
 * delete removes from that same list before telling the listener. The listener is registered
 * through onCardDetailsAction(...) after construction. Until then copy and edit clicks do nothing,
 * while delete still removes the row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnemex.CreateInvoiceActivity;
import com.jalnemex.R;

import interfaces.onCardDetailsAction;
import interfaces.onClickInterface;

import java.util.ArrayList;

import models.InvoiceItem;

import services.Utility;

public class AddItemAdapter extends RecyclerView.Adapter<AddItemAdapter.CustomViewHolder> {
    private Utility utility;
    private Context mContext;
    /**
     * Backing rows, held by reference rather than copied, so a delete made here also shrinks the
     * list the caller passed in. Several constructors leave it null until setList supplies one.
     */
    private ArrayList<InvoiceItem> invoiceItemList;
    private String itemType;
    View rootView;
    /**
     * Receives row actions. It stays null until onCardDetailsAction(...) is called, and every
     * click handler checks for null before calling it.
     */
    onCardDetailsAction onCardDetailsAction;
    private onClickInterface onclickInterface;

    /**
     * Sets up only the context and Utility. The list stays null, so getItemCount reports 0 rows
     * until setList is called.
     */
    public AddItemAdapter(Context context) {
        mContext = context;
        utility = new Utility(mContext);
    }

    public AddItemAdapter(Context mContext, ArrayList<InvoiceItem> invoiceItemList, onClickInterface onclickInterface) {
        this.mContext = mContext;
        this.invoiceItemList = invoiceItemList;
        this.onclickInterface = onclickInterface;
    }

    public AddItemAdapter(View rootView, Context mContext, ArrayList<InvoiceItem> invoiceItemList) {
        this.rootView = rootView;
        this.mContext = mContext;
        this.invoiceItemList = invoiceItemList;
    }

    /**
     * Replaces the whole list and redraws every row with notifyDataSetChanged. Rows are laid out
     * by each item's own getItemType(), which is read into a local of the same name inside
     * onBindViewHolder and shadows the itemType stored here.
     */
    public void setList(ArrayList<InvoiceItem> invoiceItemList, String itemType) {
        this.invoiceItemList = invoiceItemList;
        this.itemType = itemType;
        notifyDataSetChanged();
    }

    public AddItemAdapter(View rootView, Context mContext, ArrayList<InvoiceItem> invoiceItemList, String item_name_quantity, String item_desc_quantity, String quantity, String price, String discount_quantity, String tax_quantity, String total_quantity,
                          String item_name_amount, String item_desc_amount, String amount, String discount_amount, String tax_amount, String total_amount,
                          String item_name_hours, String item_desc_hours, String hours, String rate, String discount_hours, String tax_hours, String total_hours, boolean hours_type, int quantity_type, String itemType) {
        this.rootView = rootView;
        this.mContext = mContext;
        this.invoiceItemList = invoiceItemList;
        this.item_name_quantity = item_name_quantity;
        this.item_desc_quantity = item_desc_quantity;
        this.quantity = quantity;
        this.price = price;
        this.discount_quantity = discount_quantity;
        this.tax_quantity = tax_quantity;
        this.total_quantity = total_quantity;
        this.item_name_amount = item_name_amount;
        this.item_desc_amount = item_desc_amount;
        this.amount = amount;
        this.discount_amount = discount_amount;
        this.tax_amount = tax_amount;
        this.total_amount = total_amount;
        this.item_name_hours = item_name_hours;
        this.item_desc_hours = item_desc_hours;
        this.hours = hours;
        this.rate = rate;
        this.discount_hours = discount_hours;
        this.tax_hours = tax_hours;
        this.total_hours = total_hours;
        this.hours_type = hours_type;
        this.quantity_type = quantity_type;
        this.itemType = itemType;
    }

    String item_name_amount;
    String item_desc_amount;
    String amount;
    String discount_amount;
    String tax_amount;
    String total_amount;
    String item_name_quantity;
    String item_desc_quantity;
    String quantity;
    String price;
    String discount_quantity;
    String tax_quantity;
    String total_quantity;
    boolean hours_type;
    int quantity_type;
    String item_name_hours;
    String item_desc_hours;
    String hours;
    String rate;
    String discount_hours;
    String tax_hours;
    String total_hours;

    /**
     * Like the two constructors below it, this supplies no list, so the adapter shows no rows
     * until setList is called.
     */
    public AddItemAdapter(Context mContext, String item_name_quantity, String item_desc_quantity, String quantity, String price, String discount_quantity, String tax_quantity, String total_quantity, int quantity_type) {
        this.mContext = mContext;
        this.item_name_quantity = item_name_quantity;
        this.item_desc_quantity = item_desc_quantity;
        this.quantity = quantity;
        this.price = price;
        this.discount_quantity = discount_quantity;
        this.tax_quantity = tax_quantity;
        this.total_quantity = total_quantity;
        this.quantity_type = quantity_type;
    }

    public AddItemAdapter(Context mContext, String item_name_amount, String item_desc_amount, String amount, String discount_amount, String tax_amount, String total_amount) {
        this.mContext = mContext;
        this.item_name_amount = item_name_amount;
        this.item_desc_amount = item_desc_amount;
        this.amount = amount;
        this.discount_amount = discount_amount;
        this.tax_amount = tax_amount;
        this.total_amount = total_amount;
    }

    public AddItemAdapter(Context mContext, String item_name_hours, String item_desc_hours, String hours, String rate, String discount_hours, String tax_hours, String total_hours, boolean hours_type) {
        this.mContext = mContext;
        this.item_name_hours = item_name_hours;
        this.item_desc_hours = item_desc_hours;
        this.hours = hours;
        this.rate = rate;
        this.discount_hours = discount_hours;
        this.tax_hours = tax_hours;
        this.total_hours = total_hours;
        this.hours_type = hours_type;
    }

    @Override
    public AddItemAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Inflating with no parent drops the XML root's layout params, so the params set below
        // give the row full width and content height. rootView is overwritten by each new holder,
        // so it only refers to the most recently created row.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.add_item_list, null,false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        CustomViewHolder viewHolder = new AddItemAdapter.CustomViewHolder(rootView);
        return viewHolder;
    }

    private int index;
    @Override
    public void onBindViewHolder(AddItemAdapter.CustomViewHolder holder, final int position) {
        index = position;
        final InvoiceItem invoiceItem = invoiceItemList.get(position);

        String itemType = invoiceItem.getItemType();
        // Matching ignores case, so "hours" and "HOURS" both choose the hours layout. An item
        // whose type matches none of the three strings leaves the layouts and texts as the
        // holder's previous binding set them.
        if(itemType.equalsIgnoreCase("Quantity")){
            holder.lay_quantity.setVisibility(View.VISIBLE);
            holder.lay_price.setVisibility(View.VISIBLE);
            holder.lay_amount.setVisibility(View.GONE);
            holder.lay_hours.setVisibility(View.GONE);
            holder.lay_rate.setVisibility(View.GONE);
            holder.card_add_item.setBackgroundResource(R.drawable.bottom_sheet_box_style);
            holder.tv_item_name.setText(invoiceItem.getItem_name());
            holder.tv_item_description.setText(invoiceItem.getItem_description());
            holder.tv_quantity.setText(invoiceItem.getQantity());
            holder.tv_price.setText(invoiceItem.getPrice());
            holder.tv_discount.setText(invoiceItem.getDiscount());
            holder.tv_tax.setText(invoiceItem.getTax());
            holder.tv_total.setText(invoiceItem.getTotal());

        }else if(itemType.equalsIgnoreCase("Hours")){
            holder.lay_quantity.setVisibility(View.GONE);
            holder.lay_price.setVisibility(View.GONE);
            holder.lay_amount.setVisibility(View.GONE);
            holder.lay_hours.setVisibility(View.VISIBLE);
            holder.lay_rate.setVisibility(View.VISIBLE);
            holder.card_add_item.setBackgroundResource(R.drawable.bottom_sheet_box_style);
            holder.tv_item_name.setText(invoiceItem.getItem_name());
            holder.tv_item_description.setText(invoiceItem.getItem_description());
            holder.tv_hours.setText(invoiceItem.getHours());
            holder.tv_rate.setText(invoiceItem.getRate());
            holder.tv_discount.setText(invoiceItem.getDiscount());
            holder.tv_tax.setText(invoiceItem.getTax());
            holder.tv_total.setText(invoiceItem.getTotal());

        }else if(itemType.equalsIgnoreCase("Amount Only")){
            holder.lay_quantity.setVisibility(View.GONE);
            holder.lay_price.setVisibility(View.GONE);
            holder.lay_amount.setVisibility(View.VISIBLE);
            holder.lay_hours.setVisibility(View.GONE);
            holder.lay_rate.setVisibility(View.GONE);
            holder.card_add_item.setBackgroundResource(R.drawable.bottom_sheet_box_style);
            holder.tv_item_name.setText(invoiceItem.getItem_name());
            holder.tv_item_description.setText(invoiceItem.getItem_description());
            holder.tv_amount.setText(invoiceItem.getAmount());
            holder.tv_discount.setText(invoiceItem.getDiscount());
            holder.tv_tax.setText(invoiceItem.getTax());
            holder.tv_total.setText(invoiceItem.getTotal());
        }

        // The position is read at click time from the holder, not captured at bind, so rows
        // inserted or removed since binding still resolve to the right item. The mode sent to the
        // listener is COPY_ITEM, EDIT_ITEM or DELETE_ITEM.
        holder.iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceItem  invoiceItem=invoiceItemList.get(holder.getAdapterPosition());
                int mode = CreateInvoiceActivity.COPY_ITEM;
                if (onCardDetailsAction != null) {

                    onCardDetailsAction.onItemClick(invoiceItem,holder.getAdapterPosition(),mode);
                }


            }
        });

        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceItem  invoiceItem=invoiceItemList.get(holder.getAdapterPosition());
                int mode = CreateInvoiceActivity.EDIT_ITEM;

                if (onCardDetailsAction != null) {

                    onCardDetailsAction.onItemClick(invoiceItem,holder.getAdapterPosition(),mode);

               }

            }
        });

     holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes straight from the shared backing list at the holder's current position.
                // It then reports the remaining count rather than the removed index. For example,
                // deleting one row out of three sends (null, 2, DELETE_ITEM), and deleting the
                // last row sends (null, 0, DELETE_ITEM).
                invoiceItemList.remove(holder.getPosition());
                 int size = invoiceItemList.size();
                 int mode = CreateInvoiceActivity.DELETE_ITEM;
                 if(size==0)
                 {

                    if (onCardDetailsAction != null) {

                        onCardDetailsAction.onItemClick(null,size,mode);
                    }
                 }
                 else{

                     if (onCardDetailsAction != null) {

                         onCardDetailsAction.onItemClick(null,size,mode);
                     }
                 }
                // A full redraw after the removal lets every later row rebind at its shifted
                // position. Without it, the deleted row would stay on screen while the list no
                // longer holds it.
                notifyDataSetChanged();

            }
        });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomViewHolder holder = (CustomViewHolder) view.getTag();
                int position1 = holder.getPosition();

            }
        };



    }

    /**
     * Shows a short "No items in list" toast when the list is empty but still returns it. The
     * returned list is the adapter's own, so a caller that changes it changes the adapter's rows
     * too.
     */
    public ArrayList<InvoiceItem> getItemList() {
        if (invoiceItemList.size() == 0 || invoiceItemList.isEmpty()) {
            Toast.makeText(mContext, "No items in list", Toast.LENGTH_SHORT).show();
        }
        return invoiceItemList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which the constructors that take no list rely on.
        return (null != invoiceItemList ? invoiceItemList.size() : 0);
    }


    /**
     * Looks up every view of an add_item_list row once per holder, so binding only sets
     * visibility, text and listeners.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {


        TextView tv_item_name, tv_item_description, tv_quantity, tv_price, tv_amount, tv_discount, tv_tax, tv_total, tv_hours, tv_rate;
        RelativeLayout lay_quantity, lay_hours, lay_rate, lay_amount, lay_price;
        ImageView iv_copy, iv_edit, iv_delete;
        CardView card_add_item;
        AdapterView.OnItemClickListener onItemClickListener;

        public CustomViewHolder(View itemView) {
            super(itemView);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
            tv_item_description = itemView.findViewById(R.id.tv_item_description);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_rate = itemView.findViewById(R.id.tv_rate);
            tv_hours = itemView.findViewById(R.id.tv_hours);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_discount = itemView.findViewById(R.id.tv_discount);
            tv_tax = itemView.findViewById(R.id.tv_tax);
            tv_total = itemView.findViewById(R.id.tv_total);

            iv_copy = itemView.findViewById(R.id.iv_copy);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            iv_delete = itemView.findViewById(R.id.iv_delete);

            lay_quantity = itemView.findViewById(R.id.lay_quantity);
            lay_hours = itemView.findViewById(R.id.lay_hours);
            lay_amount = itemView.findViewById(R.id.lay_amount);
            lay_price = itemView.findViewById(R.id.lay_price);
            lay_rate = itemView.findViewById(R.id.lay_rate);
            card_add_item = itemView.findViewById(R.id.card_add_item);

        }
    }

    /**
     * Registers the one listener for copy, edit and delete. Calling this again replaces the
     * earlier listener, and passing null silences copy and edit while delete still removes rows.
     */
    public void onCardDetailsAction(onCardDetailsAction onCardDetailsAction) {
        this.onCardDetailsAction = onCardDetailsAction;
    }

}
