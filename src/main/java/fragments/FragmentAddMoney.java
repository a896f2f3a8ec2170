/*
 * Add Money menu that turns each of five rows into an explicit Intent for a separate activity:
 * voucher, credit card, bank management, wire transfer and QR code. No extras are attached, so
 * each target gets no data from this screen. A voucher dialog helper builds a dialog with a
 * voucher field. Its Submit closes the dialog, and its Buy Now opens the credit-card screen and
 * then closes the dialog.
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
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.jalnemex.CreateVoucherActivity;
import com.jalnemex.CreditCardDetailsActivity;
import com.jalnemex.ManageBankActivity;
import com.jalnemex.QRCodeActivity;
import com.jalnemex.R;
import com.jalnemex.WireTransferActivity;

public class FragmentAddMoney extends BasicFragment {
    View view;
    private RelativeLayout lay_e_voucher;
    private RelativeLayout lay_credit_card;
    private RelativeLayout lay_ach;
    private RelativeLayout lay_wire_transfer;
    private RelativeLayout lay_qr_code;

    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_add_money, parent, false);
        // The host activity is locked to portrait, and the lock stays after this fragment is gone.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // All five ids must exist in fragment_add_money. A missing one makes findViewById return
        // null, and the setOnClickListener call below would then throw.
        lay_e_voucher = view.findViewById(R.id.lay_e_voucher);
        lay_credit_card = view.findViewById(R.id.lay_credit_card);
        lay_ach = view.findViewById(R.id.lay_ach);
        lay_wire_transfer = view.findViewById(R.id.lay_wire_transfer);
        lay_qr_code = view.findViewById(R.id.lay_qr_code);

        lay_e_voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CreateVoucherActivity.class);
                startActivity(in);
            }
        });

        lay_credit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CreditCardDetailsActivity.class);
                startActivity(in);
            }
        });

        // The row named lay_ach opens ManageBankActivity.
        lay_ach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), ManageBankActivity.class);
                startActivity(in);
            }
        });

        // The listener's parameter is named view and shadows the fragment's view field. Inside
        // onClick, view is the tapped row, not the inflated layout.
        lay_wire_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getActivity(), WireTransferActivity.class);
                startActivity(in);
            }
        });

        lay_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getActivity(), QRCodeActivity.class);
                startActivity(in);
            }
        });

        // The heading goes to the host activity's toolbar, so it does not depend on the listeners
        // above.
        setHeading("Add Money");
        return view;
    }

    private void showVoucherDialog() {
        // create() builds the dialog now, so setView and getWindow() work before show().
        final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View builder_view = inflater.inflate(R.layout.dialog_voucher, null);

        builder.setView(builder_view);

        final EditText edt_voucher_number = builder_view.findViewById(R.id.edt_voucher_number);

        final Button btn_submit = builder_view.findViewById(R.id.btn_submit);
        final Button btn_buy_now = builder_view.findViewById(R.id.btn_buy_now);

        // A transparent window background lets the dialog layout's own background show instead of
        // the default frame.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    builder.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The card-details activity starts first and the dialog is cancelled after.
                    // startActivity does not remove this fragment, so without cancel() the dialog
                    // would still be open on return.
                    Intent in = new Intent(getActivity(), CreditCardDetailsActivity.class);
                    startActivity(in);

                    builder.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Nothing is displayed until show() runs, after both listeners are attached.
        builder.show();
    }
}
