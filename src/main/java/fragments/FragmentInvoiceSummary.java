/*
 * Shows the fixed invoice summary layout under an "Invoice Summary" heading; it loads no data and
 * keeps only the inflated view.
 */
package fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnemex.R;

public class FragmentInvoiceSummary extends BasicFragment {

    View view;

    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.fragment_invoice_summary, parent, false);

        setHeading("Invoice Summary");

        return view;
    }

}
