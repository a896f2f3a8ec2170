/*
 * Edits invoice line items in place: each row has fields for name, description, quantity, price,
 * discount, tax and line total, plus a delete icon. The host passes the list and an outside
 * TextView for the grand total through setList. A change in quantity, price, tax, discount or
 * description runs calculateTotal, which copies the row's text back into its InvoiceItem,
 * recomputes that line's total and then sums all lines into the grand-total view. Delete clicks go
 * to the registered OnRemoveInvoiceItemClick, and getItemList hands back the same list the edits
 * were written into.
 */
package adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnemex.R;

import interfaces.CalculatePrice;
import interfaces.OnRemoveInvoiceItemClick;

import java.util.ArrayList;

import models.InvoiceItem;

import services.Utility;

public class InvoiceItemAdapter extends RecyclerView.Adapter<InvoiceItemAdapter.CustomViewHolder> {

    View rootView;
    private Context mContext;
    private ArrayList<InvoiceItem> invoiceItemList;
    private OnRemoveInvoiceItemClick onRemoveInvoiceItemClick;
    private Utility utility;
    private CalculatePrice calculatePrice;
    /**
     * Scratch values shared by all rows and overwritten on every calculateTotal call.
     */
    String strQuantity, strPrice, strDiscount, strTax, strDesc;
    /**
     * Receives the grand total; setList must have supplied it before any watched field changes,
     * since calculateTotal writes into it.
     */
    private TextView tv_total;
    /**
     * Index of the row most recently recalculated.
     */
    private int position;


    public InvoiceItemAdapter(Context context) {
        this.mContext = context;
        utility = new Utility(mContext);
    }

    /**
     * Stores both references and refreshes every row.
     */
    public void setList(ArrayList<InvoiceItem> invoiceItemList, TextView tv_total) {
        this.invoiceItemList = invoiceItemList;
        this.tv_total = tv_total;
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the XML root layout params, so width and height are
        // set explicitly below.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.list_invoice_item_row,
                null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(rootView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {

        InvoiceItem invoiceItem = invoiceItemList.get(i);
        AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        customViewHolder.edt_item_name.setText(invoiceItem.getItem_name());
        customViewHolder.edt_item_desc.setText(invoiceItem.getItem_description());
        // The fields are filled before the watchers below are added, so on a new holder these
        // setText calls do not trigger calculateTotal.
        customViewHolder.edt_quantity.setText(invoiceItem.getQantity());
        customViewHolder.edt_price.setText(invoiceItem.getPrice());
        customViewHolder.edt_discount.setText(invoiceItem.getDiscount());
        customViewHolder.edt_tax.setText(invoiceItem.getTax());
        customViewHolder.edt_total.setText(invoiceItem.getTotal());


        // Each child view is tagged with its holder, so a handler holding only the view can find
        // the row.
        customViewHolder.edt_item_name.setTag(customViewHolder);
        customViewHolder.edt_quantity.setTag(customViewHolder);
        customViewHolder.edt_price.setTag(customViewHolder);
        customViewHolder.edt_discount.setTag(customViewHolder);
        customViewHolder.edt_tax.setTag(customViewHolder);
        customViewHolder.edt_total.setTag(customViewHolder);
        customViewHolder.img_delete.setTag(customViewHolder);
        customViewHolder.edt_item_desc.setTag(customViewHolder);


        customViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onRemoveInvoiceItemClick != null) {
                    // Passes i, the position captured when this row was bound, not the row's
                    // position at the time of the click.
                    onRemoveInvoiceItemClick.removeInvoiceItemClick(i);
                }
            }
        });

        // Recalculates on every character change; the item name field has no watcher, so a name
        // edit reaches the model only when a watched field of the same row changes later.
        customViewHolder.edt_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal(customViewHolder);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        customViewHolder.edt_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal(customViewHolder);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        customViewHolder.edt_tax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal(customViewHolder);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        customViewHolder.edt_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal(customViewHolder);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The description has no part in the arithmetic; this watcher is what copies description
        // edits into the item.
        customViewHolder.edt_item_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal(customViewHolder);
            }

            @Override
            public void afterTextChanged(Editable editable) {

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
     * Line total = quantity × price − discount + tax. For example, quantity 2, price 10.5,
     * discount 1 and tax 0.5 give 21 − 1 + 0.5 = 20.5. A number still being typed ("." or "-")
     * leaves the line total as it was.
     */
    private void calculateTotal(CustomViewHolder holder) {
        // The holder's position chooses which InvoiceItem receives the row's text.
        position = holder.getPosition();

        strQuantity = holder.edt_quantity.getText().toString().trim();
        strPrice = holder.edt_price.getText().toString().trim();
        strDiscount = holder.edt_discount.getText().toString().trim();
        strTax = holder.edt_tax.getText().toString().trim();
        strDesc = holder.edt_item_desc.getText().toString().trim();

        double dbl_main_total = 0;

        // Raw trimmed text is stored before the defaults below apply, so an empty discount or tax
        // is stored empty while the arithmetic uses "0".
        invoiceItemList.get(position).setItem_name(holder.edt_item_name.getText().toString().trim());
        invoiceItemList.get(position).setQantity(strQuantity);
        invoiceItemList.get(position).setPrice(strPrice);
        invoiceItemList.get(position).setDiscount(strDiscount);
        invoiceItemList.get(position).setTax(strTax);
        invoiceItemList.get(position).setItem_description(strDesc);

        // An empty discount or tax counts as zero, so quantity 2 and price 5 with both left blank
        // give 10.0.
        if(strDiscount.isEmpty()) {
            strDiscount = "0";
        }
        if(strTax.isEmpty()) {
            strTax = "0";
        }

        // Without both quantity and price, the item keeps the total it had before.
        if (!strQuantity.isEmpty() && !strPrice.isEmpty()) {
            try {
                // String.valueOf on the double always prints a decimal part, for example quantity
                // 3 and price 4 give "12.0".
                holder.edt_total.setText(String.valueOf((Double.parseDouble(invoiceItemList.get(position).getQantity()) * Double.parseDouble(invoiceItemList.get(position).getPrice())) - Double.parseDouble(strDiscount) + Double.parseDouble(strTax)));
                // The stored total is read back from the field, so model and screen hold the same
                // text.
                invoiceItemList.get(position).setTotal(holder.edt_total.getText().toString().trim());
            } catch (NumberFormatException e) {
                // A partly typed number: the item keeps its previous total.
            }
        }
        // Adds every non-empty line total, for example "20.5", "" and "12.0" give 32.5; this loop
        // is outside the try, so each non-empty total must parse as a number.
        for(int i=0; i < invoiceItemList.size(); i++) {
            if(!invoiceItemList.get(i).getTotal().isEmpty()) {
                dbl_main_total = dbl_main_total+ Double.parseDouble(invoiceItemList.get(i).getTotal());
            }
        }

        // Printed the same way, so 32.5 shows as "32.5" and 30 shows as "30.0".
        tv_total.setText(String.valueOf(dbl_main_total));
    }

    /**
     * Only registers the delete callback; removing the item and refreshing is up to the receiver.
     */
    public void removeItem(OnRemoveInvoiceItemClick onRemoveInvoiceItemClick) {
        this.onRemoveInvoiceItemClick = onRemoveInvoiceItemClick;
    }

    public void calculatePrice(CalculatePrice calculatePrice) {
        this.calculatePrice = calculatePrice;
    }

    /**
     * Returns the live list that calculateTotal writes into, so the caller sees all edits made so
     * far.
     */
    public ArrayList<InvoiceItem> getItemList() {
        return invoiceItemList;
    }

    @Override
    public int getItemCount() {
        return (invoiceItemList != null) ? invoiceItemList.size() : 0;
    }


    /**
     * Giving each position its own view type means RecyclerView reuses a holder only for the same
     * position, so the rows do not swap holders.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's eight views once per holder.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private EditText edt_item_name, edt_quantity, edt_price, edt_discount, edt_tax, edt_total;
        private ImageView img_delete;
        private EditText edt_item_desc;


        public CustomViewHolder(View view) {
            super(view);

            edt_item_name = (EditText) view.findViewById(R.id.edt_item_name);
            edt_quantity = (EditText) view.findViewById(R.id.edt_quantity);
            edt_price = (EditText) view.findViewById(R.id.edt_price);
            edt_discount = (EditText) view.findViewById(R.id.edt_discount);
            edt_tax = (EditText) view.findViewById(R.id.edt_tax);
            edt_total = (EditText) view.findViewById(R.id.edt_total);
            img_delete = (ImageView) view.findViewById(R.id.img_delete);
            edt_item_desc = (EditText) view.findViewById(R.id.edt_item_desc);

        }
    }

}
