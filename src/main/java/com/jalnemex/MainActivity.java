/*
 * Hosts the main screen: a navigation drawer whose rows either swap a fragment into the frame
 * container or start another activity, with a dashboard fragment shown first. onCreate does all
 * the wiring in one pass: layout, drawer toggle bound to the inherited toolbar, header views
 * filled from the stored user and photo URL, the initial fragment, every drawer click handler, and
 * last the KYC check. A KYC flag read from shared preferences decides between a short toast and a
 * non-cancelable dialog that offers to open the profile screen. The row views are kept in fields
 * so the anonymous listeners can reach them.
 */
package com.jalnemex;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import fragments.FragmentAddMoney;
import fragments.FragmentCalendar;
import fragments.FragmentCurrencyConversion;
import fragments.FragmentDashboard;
import fragments.FragmentSendMoney;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import services.Application_Constants;
import services.Shared_Preferences_Class;

/**
 * Main drawer activity; user, context, toolbar and setHeading all come from BaseActivity, which
 * must have set them up by the time this onCreate runs after super.onCreate.
 */
public class MainActivity extends BaseActivity {

    /**
     * Stored KYC flag; only the exact value "1" counts as completed, so any other value, including
     * the empty default when nothing was saved, leads to the update dialog.
     */
    private String EKYC_STATUS;
    /**
     * Reassigned with a new builder on every showKycAlertDialog call.
     */
    AlertDialog.Builder builder;
    private LinearLayout lay_my_account, lay_transactions, lay_all_transaction, lay_bank_transaction, lay_wallet_transaction, lay_cash_transaction;
    private TextView tv_user_name, tv_email;
    private ImageView iv_user;
    /**
     * lay_sub_transaction is the collapsible group that holds the four transaction-type rows;
     * lay_transactions opens and closes it.
     */
    private LinearLayout lay_add_money, lay_send_money, lay_bill_payment, lay_invoice_management, lay_flight_booking, lay_calender, lay_sub_transaction, lay_currency;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setHeading(getString(R.string.dashboard));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // The toggle links the drawer to the toolbar's navigation button, and syncState sets the
        // indicator to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.getHeaderView(0);

        // Header views are looked up from the activity, so their ids must be reachable from the
        // content view set above.
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_email = findViewById(R.id.tv_email);
        iv_user = findViewById(R.id.iv_user);

        lay_my_account = findViewById(R.id.lay_my_account);
        lay_transactions = findViewById(R.id.lay_transactions);
        lay_all_transaction = findViewById(R.id.lay_all_transaction);
        lay_bank_transaction = findViewById(R.id.lay_bank_transaction);
        lay_wallet_transaction = findViewById(R.id.lay_wallet_transaction);
        lay_cash_transaction = findViewById(R.id.lay_cash_transaction);
        lay_add_money = findViewById(R.id.lay_add_money);
        lay_send_money = findViewById(R.id.lay_send_money);
        lay_bill_payment = findViewById(R.id.lay_bill_payment);
        lay_invoice_management = findViewById(R.id.lay_invoice_management);
        lay_flight_booking = findViewById(R.id.lay_flight_booking);
        lay_calender = findViewById(R.id.lay_calender);
        lay_sub_transaction = findViewById(R.id.lay_sub_transaction);
        lay_currency = findViewById(R.id.lay_currency);

        // Joins first and last name with one space; user and its data are expected to be loaded
        // already by BaseActivity.
        tv_user_name.setText(user.getData().getFname() + " " + user.getData().getLname());

        tv_email.setText(user.getData().getEmail());

        // An empty string is the default for no stored photo, so Picasso is asked to load only
        // when a URL was saved; otherwise the image from the layout stays.
        String strImage = Shared_Preferences_Class.readString(context, "user_photo", "");
        if (!strImage.isEmpty()) {
            Picasso.get().load(strImage).into(iv_user);
        }

        // The dashboard goes in without a back-stack entry, so Back from it leaves the activity.
        // The drawer fragments below are added with one, so Back returns here. After a
        // configuration change the fragment manager restores the shown fragment and its back stack.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            FragmentDashboard fragment = new FragmentDashboard();
            fragmentTransaction.replace(R.id.frame, fragment);
            fragmentTransaction.commit();
        }

        lay_my_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                // Opens the account settings (change password, switch account, profile).
                Intent intent = new Intent(MainActivity.this, AccountSettingsActivity.class);
                startActivity(intent);
            }
        });

        lay_transactions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE counts as hidden here: a VISIBLE or INVISIBLE group goes to GONE, and
                // a GONE group becomes VISIBLE.
                if (lay_sub_transaction.getVisibility() == View.GONE) {
                    lay_sub_transaction.setVisibility(View.VISIBLE);
                } else {
                    lay_sub_transaction.setVisibility(View.GONE);
                }
            }
        });

        lay_all_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four transaction rows open the same list screen and differ only in the
                // transactionType extra it receives.
                Intent intent = new Intent(getApplicationContext(), TransactionsListActivity.class);
                intent.putExtra("transactionType", Application_Constants.ALL_TRANSACTIONS);
                startActivity(intent);

                // The drawer is closed after the new activity starts, so it is shut when the user
                // comes back.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        lay_bank_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionsListActivity.class);
                intent.putExtra("transactionType", Application_Constants.BANK_TRANSACTIONS);
                startActivity(intent);

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        lay_wallet_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionsListActivity.class);
                intent.putExtra("transactionType", Application_Constants.WALLET_TRANSACTIONS);
                startActivity(intent);

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        lay_cash_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionsListActivity.class);
                intent.putExtra("transactionType", Application_Constants.CASH_TRANSACTIONS);
                startActivity(intent);

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        lay_add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentAddMoney fragment = new FragmentAddMoney();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Each tap pushes a new back-stack entry, so tapping the same row twice needs two
                // Back presses to reach the dashboard again.
                fragmentTransaction.replace(R.id.frame, fragment).addToBackStack("AddMoney");
                fragmentTransaction.commit();

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        lay_send_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentSendMoney fragment = new FragmentSendMoney();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment).addToBackStack("SendMoney");
                fragmentTransaction.commit();

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        lay_bill_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);

            }
        });

        lay_invoice_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the invoice screen from the base class's context; unlike the fragment
                // rows this leaves the frame contents unchanged.
                Intent intent = new Intent(context, GenerateInvoiceActivity.class);
                startActivity(intent);

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        lay_flight_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        lay_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentCalendar fragment = new FragmentCalendar();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment).addToBackStack("Calendar");
                fragmentTransaction.commit();

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        lay_currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentCurrencyConversion fragment = new FragmentCurrencyConversion();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment).addToBackStack("Currency Conversion");
                fragmentTransaction.commit();

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        // Read on every onCreate, so the toast or dialog appears again after a configuration
        // change recreates the activity.
        EKYC_STATUS = Shared_Preferences_Class.readString(context,"ekyc_status","");

        if(EKYC_STATUS.equals("1"))
        {
            Toast.makeText(context,"KYC Already Updated",Toast.LENGTH_SHORT).show();

            try {
                // For a completed KYC, looks up this app's own signing certificates, hashes each
                // one with the SHA message digest and logs it Base64-encoded under the tag
                // "KeyHash:"; Base64.DEFAULT appends a line break, and both lookup exceptions are
                // caught with no further action.
                PackageInfo info = getPackageManager().getPackageInfo(
                        "com.jalnemex",
                        PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    Log.v("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));

                }
            } catch (PackageManager.NameNotFoundException e) {

            } catch (NoSuchAlgorithmException e) {

            }

        }
        else
        {
            showKycAlertDialog();
        }

    }

    /**
     * Shows a blocking dialog asking whether to update KYC; it is built fresh on each call and
     * shown immediately.
     */
    private void showKycAlertDialog()
    {
        builder = new AlertDialog.Builder(this);
        // setCancelable(false) means Back and taps outside do not close it, so the user has to
        // pick Yes or No.
        builder.setMessage("KYC Details are not updated,Do you want to update KYC?").setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int id) {


                // Yes opens ProfileActivity without finishing this one, so Back from the profile
                // returns to the dashboard; the dialog itself is closed by the platform's button
                // handling.
                Intent intent= new Intent(MainActivity.this,ProfileActivity.class);
                startActivity(intent);


            }

        }).setNegativeButton("No",new DialogInterface.OnClickListener() {

            // No closes the dialog and stays on the dashboard with a short greeting toast.
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                Toast.makeText(context,"Welcome to Dashboard",Toast.LENGTH_SHORT).show();
            }

        });

        AlertDialog alert = builder.create();

        alert.setTitle("UPDATE KYC DETAILS");

        alert.show();
    }


}
