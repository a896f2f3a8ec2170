/*
 * Shows the prepaid cards screen in portrait with its heading. It can also raise a voucher dialog
 * built from dialog_voucher; both of its buttons close the dialog, and one of them first opens
 * CreditCardDetailsActivity.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.jalnemex.CreditCardDetailsActivity;
import com.jalnemex.R;

public class FragmentPrepaidCards extends BasicFragment {

    View view;
    private LinearLayout lay_e_voucher;

    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_prepaid_card, parent, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setHeading("Prepaid Cards");
        return view;
    }

    private void showVoucherDialog(){
        // AlertDialog serves here only as a window for the custom layout; no title, message or
        // built-in buttons are set.
        final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        View builder_view = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_voucher, null);
        builder.setView(builder_view);
        // The dialog is not cancelable, so back presses and outside taps leave it open; the two
        // button handlers below are the only shown ways to close it.
        builder.setCancelable(false);

        EditText edt_voucher_number = (EditText)builder_view.findViewById(R.id.edt_voucher_number);
        Button btn_submit = (Button) builder_view.findViewById(R.id.btn_submit);
        Button btn_buy_now = (Button) builder_view.findViewById(R.id.btn_buy_now);

        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    builder.cancel();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        btn_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), CreditCardDetailsActivity.class);
                    // The card details screen is started before the dialog is cancelled, and the
                    // catch stops a failure in either step from escaping the click handler.
                    startActivity(intent);
                    builder.cancel();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


        builder.show();
    }


}
