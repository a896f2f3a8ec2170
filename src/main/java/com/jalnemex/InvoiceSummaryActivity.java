/*
 * onCreate binds the views, copies each string extra into its TextView, and sets an item adapter
 * only when both the item list and the InvoiceSent object arrive. No request is made; everything
 * shown comes from the launching Intent.
 */
package com.jalnemex;

import adapters.InvoiceSummaryItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import models.InvoiceSent;
import models.Items;

/**
 * Shows one invoice opened from an invoice tab: the details from the extras the tab put, and its
 * items through InvoiceSummaryItemAdapter. The content is the layout of FragmentInvoiceSummary.
 */
public class InvoiceSummaryActivity extends BaseActivity {

    private TextView tv_invoice_number, tv_invoice_user_email, tv_invoice_date, tv_due_date,
            tv_recurring_type, tv_recurring_day, tv_recurring_date, tv_interest_rate,
            tv_terms_conditions_text, tv_grand_total;
    private RecyclerView recycler_view_summary_items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_summary);
        setHeading("Invoice Summary");

        tv_invoice_number = findViewById(R.id.tv_invoice_number);
        tv_invoice_user_email = findViewById(R.id.tv_invoice_user_email);
        tv_invoice_date = findViewById(R.id.tv_invoice_date);
        tv_due_date = findViewById(R.id.tv_due_date);
        tv_recurring_type = findViewById(R.id.tv_recurring_type);
        tv_recurring_day = findViewById(R.id.tv_recurring_day);
        tv_recurring_date = findViewById(R.id.tv_recurring_date);
        tv_interest_rate = findViewById(R.id.tv_interest_rate);
        tv_terms_conditions_text = findViewById(R.id.tv_terms_conditions_text);
        tv_grand_total = findViewById(R.id.tv_grand_total);
        recycler_view_summary_items = findViewById(R.id.recycler_view_summary_items);
        // Set even when no adapter follows, so in that case the list simply stays empty.
        recycler_view_summary_items.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        // A missing extra gives null, and TextView shows null as empty text rather than failing.
        tv_invoice_number.setText(intent.getStringExtra("InvoiceNumber"));
        tv_invoice_user_email.setText(intent.getStringExtra("email"));
        tv_invoice_date.setText(intent.getStringExtra("InvoiceDate"));
        tv_due_date.setText(intent.getStringExtra("DueDate"));
        tv_recurring_type.setText(intent.getStringExtra("RecurringType"));
        tv_recurring_day.setText(intent.getStringExtra("RecurringDay"));
        tv_recurring_date.setText(intent.getStringExtra("RecurringDate"));
        tv_interest_rate.setText(intent.getStringExtra("InterestRate"));
        tv_terms_conditions_text.setText(intent.getStringExtra("Terms"));
        // Shown unsigned, as the invoice lists show it.
        String total = intent.getStringExtra("Total");
        if (total != null) {
            // replace removes every minus sign, e.g. "-150.00" becomes "150.00"; the null check is
            // needed because replace on null would throw.
            tv_grand_total.setText(total.replace("-", ""));
        }

        // Falls back to 0 when absent; it reaches the adapter together with the InvoiceSent
        // object.
        int position = intent.getIntExtra("position", 0);
        // The cast throws ClassCastException if the extra holds another type; an absent extra
        // gives null.
        InvoiceSent invoiceSent = (InvoiceSent) intent.getSerializableExtra("invoiceSent");
        // "list" is the tapped invoice's items, null when its reply had no items list.
        ArrayList<Items> list = (ArrayList<Items>) intent.getSerializableExtra("list");
        // The adapter needs both values. If either is missing, the items section stays empty while
        // the details above still show.
        if (list != null && invoiceSent != null) {
            recycler_view_summary_items.setAdapter(new InvoiceSummaryItemAdapter(this, list, invoiceSent, position));
        }
    }
}
