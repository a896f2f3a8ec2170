/*
 * Shows seven invoice-list fragments as swipeable tabs, plus a button that opens the
 * create-invoice screen.
 */
package com.jalnemex;

import adapters.ViewPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fragments.FragmentCancelInvoice;
import fragments.FragmentDueInvoice;
import fragments.FragmentInvoicePaid;
import fragments.FragmentInvoiceSent;
import fragments.FragmentPendingInvoice;
import fragments.FragmentReceivedInvoice;

public class GenerateInvoiceActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private Button btn_create_invoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_invoice);
        setHeading(getString(R.string.generate_invoice));
        btn_create_invoice = findViewById(R.id.btn_create_invoice);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        // Pages are added in this order, and each is paired with the label passed beside it;
        // Recurring Invoice is the fourth page, at index 3.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.AddFragment(new FragmentInvoiceSent(), "Invoice Sent");
        viewPagerAdapter.AddFragment(new FragmentReceivedInvoice(), "Invoice Received");
        viewPagerAdapter.AddFragment(new FragmentPendingInvoice(), "Pending Invoice");
        viewPagerAdapter.AddFragment(new FragmentRecurringInvoice(), "Recurring Invoice");
        viewPagerAdapter.AddFragment(new FragmentInvoicePaid(), "Paid Invoice");
        viewPagerAdapter.AddFragment(new FragmentCancelInvoice(), "Cancel Invoice");
        viewPagerAdapter.AddFragment(new FragmentDueInvoice(), "Due Invoice");
        viewPager.setAdapter(viewPagerAdapter);
        // Runs after setAdapter so the tabs are built from the seven pages already in the adapter.
        tabLayout.setupWithViewPager(viewPager);


        btn_create_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only starts the create screen; no result is read back here.
                Intent intent = new Intent(GenerateInvoiceActivity.this, CreateInvoiceActivity.class);
                startActivity(intent);
            }
        });
    }
}
