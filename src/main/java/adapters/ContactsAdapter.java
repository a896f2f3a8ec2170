/*
 * Shows contacts as clickable rows with a photo, name and number, and narrows them by a
 * case-insensitive name match. setList points both the shown list and the filter source at the
 * same list, so setList has to come before any filtering. Each filter pass builds a new list from
 * the source off the main thread, and publishResults swaps it in as the shown list and redraws.
 * Row clicks look the contact up in whatever list is shown at click time and pass it to the
 * listener stored by onContactClick.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnemex.R;

import interfaces.onContactSelectAction;

import java.util.ArrayList;

import models.ContactModel;

import services.Utility;

/**
 * Binds contacts to rows and narrows them by name through getFilter. contactModelArrayList is what
 * is shown, and contactModelArrayListCopy is the source that every filter pass searches.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.CustomViewHolder> implements Filterable {

    /**
     * Rows, item count and click lookups all index this list. Until setList runs it is null and
     * getItemCount reports 0. After a filter pass it holds that pass's result.
     */
    private ArrayList<ContactModel> contactModelArrayList;
    // Full, unfiltered list used as the source for filtering
    private ArrayList<ContactModel> contactModelArrayListCopy;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private Filter fRecords;
    View rootView;
    private Context mContext;
    private Utility utility;

    /**
     * May be null, and then row clicks do nothing.
     */
    private onContactSelectAction contactSelectAction;

    public ContactsAdapter(Context context) {
        this.mContext = context;
        utility = new Utility(mContext);

    }

    public ContactsAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root layout params, so the next lines
        // set full width and wrapped height by hand.
        rootView = LayoutInflater.from(this.mContext).inflate(R.layout.list_contacts_row, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        ContactsAdapter.CustomViewHolder viewHolder = new ContactsAdapter.CustomViewHolder(rootView);
        return viewHolder;
    }

    public void setList(ArrayList<ContactModel> contactModelArrayList) {
        this.contactModelArrayList = contactModelArrayList;
        // Both fields hold the same list object, so an empty filter constraint hands back exactly
        // the list given here.
        contactModelArrayListCopy = contactModelArrayList;
    }

    public void onBindViewHolder(final ContactsAdapter.CustomViewHolder customViewHolder, int position) {
        final ContactModel contact = contactModelArrayList.get(position);

        AnimationUtils.loadAnimation(mContext, R.anim.slide_up);

        customViewHolder.tv_name.setText(contact.name);
        customViewHolder.tv_mobile_number.setText(contact.mobileNumber);
        // A contact without a bitmap shows the launcher icon. Setting the icon also clears any
        // photo left on a recycled holder.
        if (contact.photo != null) {
            customViewHolder.iv_contact.setImageBitmap(contact.photo);
        } else {
            customViewHolder.iv_contact.setImageResource(R.mipmap.ic_launcher);
        }


        customViewHolder.iv_contact.setTag(customViewHolder);
        customViewHolder.tv_name.setTag(customViewHolder);
        customViewHolder.tv_mobile_number.setTag(customViewHolder);
        customViewHolder.lay_contact.setTag(customViewHolder);



        customViewHolder.lay_contact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, so
                // after filtering or moves it still indexes the list currently shown.
                ContactModel contact = contactModelArrayList.get(customViewHolder.getAdapterPosition());
                if (contactSelectAction != null) {
                    contactSelectAction.onContactClick(contact);
                }
            }
        });

        View.OnClickListener myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        };

    }

    /**
     * Only stores the listener. Nothing is dispatched from here.
     */
    public void onContactClick(onContactSelectAction contactSelectAction) {
        this.contactSelectAction = contactSelectAction;


    }


    public int getItemCount() {
        return (null != contactModelArrayList ? contactModelArrayList.size() : 0);
    }

    public Filter getFilter() {
        if (fRecords == null) {
            fRecords = new RecordFilter();
        }
        return fRecords;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_contact;
        TextView tv_name, tv_mobile_number;
        LinearLayout lay_contact;


        public CustomViewHolder(View view) {
            super(view);

            this.iv_contact = (ImageView) view.findViewById(R.id.iv_contact);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_mobile_number = (TextView) view.findViewById(R.id.tv_mobile_number);
            this.lay_contact = (LinearLayout) view.findViewById(R.id.lay_contact);


        }
    }

    private class RecordFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();
            // Both sides are upper-cased and trimmed before the substring test. For example, the
            // constraint " jo " becomes "JO", which matches "John" and also "Marjorie" because
            // "MARJORIE" contains "JO".
            if (constraint != null && constraint.length() != 0) {
                ArrayList<ContactModel> filteredContacts = new ArrayList<>();
                for (ContactModel contact : contactModelArrayListCopy) {
                    if (contact.name.toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                        filteredContacts.add(contact);
                    }
                }
                results.values = filteredContacts;
                results.count = filteredContacts.size();
            } else {
                // A null or empty constraint returns the full source list itself, not a copy.
                results.values = contactModelArrayListCopy;
                results.count = contactModelArrayListCopy.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Filter calls this on the main thread, so replacing the shown list and notifying here
            // keeps the row count and the data in step.
            contactModelArrayList = (ArrayList<ContactModel>) results.values;
            notifyDataSetChanged();
        }
    }

}
