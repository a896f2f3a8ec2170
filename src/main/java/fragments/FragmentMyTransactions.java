/*
 * Shows a portrait-locked menu of four transaction categories (cash, wallet, bank and all) and
 * opens TransactionsListActivity for the tapped one. provideYourFragmentView looks up the four
 * rows and gives each one a click listener. The listeners differ only in the Application_Constants
 * value they put under the "transactionType" extra, so that value is the only thing the list
 * screen receives to tell the rows apart.
 */
package fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnemex.R;
import com.jalnemex.TransactionsListActivity;

import services.Application_Constants;

public class FragmentMyTransactions extends BasicFragment {

    View view;
    /**
     * Each row id must exist in fragment_my_transactions, because listeners are attached to the
     * looked-up views without any null check.
     */
    private LinearLayout lay_cash_transaction, lay_wallet_transaction, lay_bank_transaction, lay_all_transaction;

    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_my_transactions, parent, false);
        // The orientation is requested on the host activity, not only on this fragment, so it
        // stays portrait after this screen unless something else changes it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        lay_cash_transaction = (LinearLayout) view.findViewById(R.id.lay_cash_transaction);
        lay_all_transaction = (LinearLayout) view.findViewById(R.id.lay_all_transaction);
        lay_bank_transaction = (LinearLayout) view.findViewById(R.id.lay_bank_transaction);
        lay_wallet_transaction = (LinearLayout) view.findViewById(R.id.lay_wallet_transaction);

        lay_cash_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), TransactionsListActivity.class);
                // The key "transactionType" is shared by all four listeners, and
                // TransactionsListActivity must read this same key.
                intent.putExtra("transactionType", Application_Constants.CASH_TRANSACTIONS);
                startActivity(intent);
            }
        });

        lay_wallet_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), TransactionsListActivity.class);
                intent.putExtra("transactionType", Application_Constants.WALLET_TRANSACTIONS);
                startActivity(intent);
            }
        });

        lay_bank_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), TransactionsListActivity.class);
                intent.putExtra("transactionType", Application_Constants.BANK_TRANSACTIONS);
                startActivity(intent);
            }
        });

        lay_all_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), TransactionsListActivity.class);
                intent.putExtra("transactionType", Application_Constants.ALL_TRANSACTIONS);
                startActivity(intent);
            }
        });

        setHeading("My Transactions");
        return view;
    }



}
