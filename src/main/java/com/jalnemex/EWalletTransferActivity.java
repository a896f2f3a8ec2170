/*
 * Runs one wallet-to-wallet transfer screen: it looks up the recipient, loads the sender's balance
 * and fee rates, computes the fee for whichever side pays, and confirms the transfer with a
 * one-time code. On open, onCreate cleans any wallet id passed in and calls verifyUser, then calls
 * getWalletBalance, which fills the fee and balance fields. Choosing a payer or pressing submit
 * recomputes the fee from the typed amount; submit snapshots the form into fields and calls
 * getEWalletOTP when the balance is high enough. A successful OTP request opens
 * showTransactionDetailsDialog, whose verify button posts the snapshot with the code through
 * verifyEWalletOTP.
 */
package com.jalnemex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

/**
 * Its network callbacks, listeners and dialog talk only through the instance fields below, so the
 * order in which callbacks complete decides what submit and the dialog see.
 */
public class EWalletTransferActivity extends BaseActivity {

    private EditText edt_wallet_id,edt_first_name,edt_last_name,edt_mobile,edt_email,edt_amount,edt_transferred_amount,edt_remarks,edt_otp;
    private TextView edt_transfer_to,tv_name,tv_wallet_id,tv_email,tv_wallet_balance;
    private Button btn_submit;
    private RadioGroup rg_transaction_fees;
    private RadioButton rbtn_senders_pay,rbtn_receivers_pay;
    private RelativeLayout lay_wallet_details;
    private LoadingDialog loadingDialog;
    /**
     * Apart from user_id, wallet_id, fromuser_wallet_id and wallet_payfees_from, these strings are
     * filled by the submit handler. The OTP dialog and its verify button read them, so they hold
     * the form as it was at the last submit.
     */
    private String user_id, wallet_id, fromuser_wallet_id, toUser_wallet_id, transaction_fees, sending_amount,actual_amount, transfer_to,Descripation,wallet_payfees_from;
    private LinearLayout lay_user_details;
    /**
     * dblTransactionFees holds the total fee (percentage part plus flat part); submit sends it as
     * transaction_fees.
     */
    private double dblTotalAmount = 0,dblActualAmount = 0,dblTransactionFees = 0,dbl_wallet_fees_percentage=0,dbl_wallet_transaction_fees=0;
    /**
     * Each of these endpoints gets a POST with a JSON body built from a string map through
     * ServiceHandler.
     */
    private String strVerifyUserUrl = Application_Constants.BaseURL+"get_userDataBy_wallet_mobile_email";
    private String strEWalletTransactionOTPUrl = Application_Constants.BaseURL+"ewallet_transaction_otp";
    private String strEWalletTransactionVerifyOTPUrl = Application_Constants.BaseURL+"verify_ewallet_transaction_otp";
    private String strGetWalletBalanceUrl = Application_Constants.BaseURL+"get_wallet_balance_fess";
    /**
     * The OTP dialog. It is created anew on each successful OTP request and cancelled by its own
     * cancel button or by the verify-OTP response.
     */
    private AlertDialog builder;
    /**
     * Filled only by a successful balance response. Until then they are null, and the fee
     * listener's parse of the wallet pair throws, is caught, and computes nothing.
     */
    private String ach_fees_percentage,
            ach_transaction_fees,
            wire_fees_percentage,
            wire_transaction_fees,
            card_fees_percentage,
            card_transaction_fees,
            wallet_fees_percentage,
            wallet_transaction_fees,
            wallet_balance;

    /**
     * Set by submit when the balance check fails; it decides whether an OTP is requested.
     */
    boolean FLAG = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_wallet_transfer);
        setHeading("Wallet Transfer");
        loadingDialog = new LoadingDialog(this);

        edt_transfer_to = findViewById(R.id.edt_transfer_to);
        edt_wallet_id = findViewById(R.id.edt_wallet_id);
        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_email = findViewById(R.id.edt_email);
        edt_amount = findViewById(R.id.edt_amount);
        edt_transferred_amount = findViewById(R.id.edt_transferred_amount);
        edt_remarks = findViewById(R.id.edt_remarks);
        rg_transaction_fees = findViewById(R.id.rg_transaction_fees);
        rbtn_senders_pay = findViewById(R.id.rbtn_senders_pay);
        rbtn_receivers_pay = findViewById(R.id.rbtn_receivers_pay);
        btn_submit = findViewById(R.id.btn_submit);
        lay_wallet_details = findViewById(R.id.lay_wallet_details);
        tv_name = findViewById(R.id.tv_name);
        tv_wallet_id = findViewById(R.id.tv_wallet_id);
        tv_email = findViewById(R.id.tv_email);
        tv_wallet_balance = findViewById(R.id.tv_wallet_balance);
        // Shows the raw extra at first, before any cleaning. A successful verifyUser replaces it
        // with the wallet id from the server, and submit reads this view as the recipient wallet
        // id.
        tv_wallet_id.setText(getIntent().getStringExtra("wallet_id"));

        edt_wallet_id.setEnabled(false);
        edt_first_name.setEnabled(false);
        edt_last_name.setEnabled(false);
        edt_email.setEnabled(false);
        edt_mobile.setEnabled(false);
        edt_transferred_amount.setEnabled(false);

        // The sender's wallet id and user id come from shared preferences; both go into the dialog
        // and the verify request.
        fromuser_wallet_id = Shared_Preferences_Class.readString(context, "wallet_id", "");
        user_id = Shared_Preferences_Class.readString(context, "userID", "");

        Intent intent = getIntent();
        // Recipient lookup runs at start only when extras exist; otherwise it waits until the
        // recipient field loses focus.
        if(intent.getExtras() != null){
            wallet_id = intent.getStringExtra("wallet_id");

            // Strip dashes, then a leading country code, from phone numbers
            if (wallet_id.contains("-")) {
                wallet_id = wallet_id.replace("-", "");
            }
            // Only values starting with "+" are cut, and only at two lengths. A "+" followed by 12
            // digits (13 characters) loses its first 3 characters, and a "+" followed by 13 digits
            // (14 characters) loses 4; any other length is kept as it is.
            if (wallet_id.startsWith("+")) {
                if (wallet_id.length() == 13) {
                    wallet_id = wallet_id.substring(3);
                } else if (wallet_id.length() == 14) {
                    wallet_id = wallet_id.substring(4);
                }
            }

            edt_transfer_to.setText(wallet_id);

            // The lookup sends the cleaned id as senderid even though it names the recipient; the
            // server accepts a wallet id, email or phone here.
            Map<String,String> params=new HashMap<>();
            params.put("userid",user_id);
            params.put("senderid",wallet_id);
            verifyUser(params);
        }


        // Transaction fees
        final RadioGroup.OnCheckedChangeListener feesListener = new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                try {

                    // Rates are parsed on every call so that a balance response arriving later is
                    // picked up.
                    dbl_wallet_fees_percentage = Double.parseDouble(wallet_fees_percentage);
                    dbl_wallet_transaction_fees = Double.parseDouble(wallet_transaction_fees);
                    DecimalFormat form = new DecimalFormat("0.00");

                    // Fees are computed when the payer selection changes and again on submit, using
                    // the amount typed at that moment. With an empty amount nothing is computed.
                    if (!edt_amount.getText().toString().isEmpty()) {
                        dblActualAmount = Double.parseDouble(edt_amount.getText().toString());

                        // Example: amount 100, rate 2 percent, flat fee 0.5 gives a fee of 100 * 2
                        // / 100 + 0.5 = 2.5. Sender pays: the shown amount is 102.50 and
                        // wallet_payfees_from is "1".
                        if (checkedId == R.id.rbtn_senders_pay) {
                            wallet_payfees_from = "1";
                            dblTransactionFees = (dblActualAmount * dbl_wallet_fees_percentage / 100  );
                            dblTransactionFees = dblTransactionFees + dbl_wallet_transaction_fees;
                            dblTotalAmount = dblActualAmount + dblTransactionFees;
                            edt_transferred_amount.setText(form.format(dblTotalAmount));
                        } else {
                            wallet_payfees_from = "2";
                            dblTransactionFees = (dblActualAmount * dbl_wallet_fees_percentage / 100  );
                            dblTransactionFees = dblTransactionFees + dbl_wallet_transaction_fees;
                            // Receiver pays: the same fee is taken off instead, so 100 becomes
                            // 97.50 and wallet_payfees_from is "2". Large fees can make this
                            // negative; nothing here stops that.
                            dblTotalAmount = dblActualAmount - dblTransactionFees;
                            edt_transferred_amount.setText(form.format(dblTotalAmount));
                        }
                    }
                } catch (Exception e) {
                    // Parse failures in the rates or the amount land here, leaving the previous
                    // fee and total in place.
                    e.printStackTrace();
                }
            }
        };
        rg_transaction_fees.setOnCheckedChangeListener(feesListener);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rerun the fee calculation so that an amount edited after the payer was picked is
                // reflected in the fee and in the transferred amount read below.
                if (rg_transaction_fees.getCheckedRadioButtonId() != -1) {
                    feesListener.onCheckedChanged(rg_transaction_fees, rg_transaction_fees.getCheckedRadioButtonId());
                }
                toUser_wallet_id = tv_wallet_id.getText().toString();
                actual_amount = edt_amount.getText().toString();
                // Taken from the field the listener just set, so it matches the current amount
                // whenever an amount is present.
                transaction_fees = String.valueOf(dblTransactionFees);
                transfer_to = edt_transfer_to.getText().toString();
                Descripation = edt_remarks.getText().toString();
                sending_amount = edt_transferred_amount.getText().toString();

                // Checks run in order and stop at the first failure: recipient, then amount, then
                // payer choice.
                if(transfer_to.isEmpty()){
                    edt_transfer_to.setError("Please enter Wallet Id/Email/Phone");
                    edt_transfer_to.requestFocus();
                }else if(actual_amount.isEmpty()){
                    edt_amount.setError("Please enter amount");
                    edt_amount.requestFocus();
                }else if(rg_transaction_fees.getCheckedRadioButtonId() == -1){
                    Toast.makeText(context, "Please select transaction fees type", Toast.LENGTH_SHORT).show();
                }else
                {
                    // Reset on every press so an earlier low-balance result does not block a later
                    // attempt.
                    FLAG = false;
                    // A balance equal to the sending amount also counts as too low. A balance that
                    // did not load, or came as "" or "null" (which the balance line shows as 0),
                    // counts as 0.
                    if (wallet_balance == null || wallet_balance.isEmpty() || wallet_balance.equalsIgnoreCase("null")
                            || Double.valueOf(wallet_balance) <= Double.valueOf(sending_amount)) {
                        FLAG = true;
                        showWarning();
                    }

                    // On a low balance both the bottom sheet and a toast are shown and no OTP is
                    // requested.
                    if (FLAG) {
                        Toast.makeText(context, "Account balance is low..!", Toast.LENGTH_SHORT).show();
                    } else {
                        FLAG = false;
                        //Send OTP
                        Map<String, String> params = new HashMap<>();
                        // The OTP request carries no fields; the transfer details go to the server
                        // only with the code, from the dialog's verify button.
                        getEWalletOTP(params);
                    }

                }
            }
        });

        // Losing focus with a non-empty recipient repeats the lookup with the text as typed,
        // without the dash and country-code cleaning done for the passed-in id.
        edt_transfer_to.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                   if(!edt_transfer_to.getText().toString().isEmpty()){
                       Map<String,String> params=new HashMap<>();
                       params.put("userid",user_id);
                       params.put("senderid",edt_transfer_to.getText().toString());
                       verifyUser(params);
                   }

                }
            }
        });
        // Runs on every create, after any lookup started above; both share one loading dialog, so
        // whichever response comes first dismisses it.
        getWalletBalance();
    }

    /**
     * Shows the low-balance bottom sheet. It is only shown here; nothing else reads it.
     */
    private void showWarning() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(EWalletTransferActivity.this);
        View parentView = getLayoutInflater().inflate(R.layout.warning_bottom_sheet, null);
        bottomSheetDialog.setContentView(parentView);
        // The behaviour is taken from the sheet's container, the parent of the inflated view, so
        // the close icon can hide the sheet through it.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) parentView.getParent());
        bottomSheetDialog.show();

        ImageView iv_close = parentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
    }

    /**
     * Looks up a recipient by wallet id, email or phone. On success it fills the details panel and
     * tv_wallet_id; on failure it clears both. Without internet nothing is sent.
     */
    private void verifyUser(final Map<String,String> params){
        if(utility.checkInternet()) {
            // Dismiss before show so one loading dialog is reused rather than stacked.
            if(loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

            loadingDialog.show();

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strVerifyUserUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // A missing status or message throws JSONException, which the catch
                            // below handles by dismissing the loading dialog.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success"))
                            {
                                JSONObject data=jobject.getJSONObject("data");

                                // This local wallet_id hides the field of the same name; only the
                                // view is updated, not the field.
                                String wallet_id=data.getString("wallet_id");
                                String fname=data.getString("fname");
                                String lname=data.getString("lname");
                                String email=data.getString("email");
                                data.getString("phone");

                                lay_wallet_details.setVisibility(View.VISIBLE);

                                tv_name.setText(fname+" "+lname);
                                // This is the value submit later sends as toUser_wallet_id.
                                tv_wallet_id.setText(wallet_id);
                                tv_email.setText(email);
                            }else {
                                // The recipient found earlier no longer stands for the typed one.
                                lay_wallet_details.setVisibility(View.GONE);
                                // Clearing it means a later submit sends an empty recipient wallet
                                // id unless a new lookup succeeds.
                                tv_wallet_id.setText("");
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }

            });
        }
    }

    /**
     * Asks the server to issue a code for the transfer. The server message is always shown, and
     * only a "Success" status, in any letter case, opens the confirmation dialog.
     */
    private void getEWalletOTP(final Map<String,String> params){
        if(utility.checkInternet()) {
            if(loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

            loadingDialog.show();

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strEWalletTransactionOTPUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();

                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                            if (status.equalsIgnoreCase("Success"))
                            {
                                showTransactionDetailsDialog();
                            }
                        }
                        else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }

            });
        }
    }

    /**
     * Sends the code with the transfer snapshot. Whatever status comes back, the message is shown
     * and the confirmation dialog is closed, so a new attempt starts again from submit.
     */
    private void verifyEWalletOTP(final Map<String,String> params){
        if(utility.checkInternet()) {
            if(loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

            loadingDialog.show();

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strEWalletTransactionVerifyOTPUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();

                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            // builder is always set here, since this request is only sent from a
                            // dialog that showTransactionDetailsDialog created.
                            builder.cancel();

                        }
                        else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }

            });
        }
    }

    /**
     * Builds the confirmation dialog from the snapshot fields and the payer choice, and wires its
     * verify and cancel buttons. It cannot be dismissed by touch or back because it is not
     * cancelable.
     */
    private void showTransactionDetailsDialog() {

        builder = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View builder_view = inflater.inflate(R.layout.dialog_ewallet_transaction_details, null);
        builder.setView(builder_view);
        builder.setCancelable(false);

        TextView tv_transfer_from = builder_view.findViewById(R.id.tv_transfer_from);
        TextView tv_transfer_to = builder_view.findViewById(R.id.tv_transfer_to);
        TextView tv_amount = builder_view.findViewById(R.id.tv_amount);
        TextView tv_fees_paid_by = builder_view.findViewById(R.id.tv_fees_paid_by);
        TextView tv_total_amount = builder_view.findViewById(R.id.tv_total_amount);
        TextView tv_total_fees = builder_view.findViewById(R.id.tv_total_fees);
        TextView tv_gateway_fees = builder_view.findViewById(R.id.tv_gateway_fees);
        TextView tv_total_received = builder_view.findViewById(R.id.tv_total_received);

        EditText edt_otp = builder_view.findViewById(R.id.edt_otp);

        int selectedId = rg_transaction_fees.getCheckedRadioButtonId();

        // The sender line joins the stored wallet id with the first and last name from
        // user.getData(); the recipient line uses the name filled in by verifyUser.
        String transfer_from = fromuser_wallet_id+"\n"+user.getData().getFname()+" "+user.getData().getLname();
        String transfer_to = toUser_wallet_id+"\n"+tv_name.getText().toString();

        tv_transfer_from.setText(transfer_from);
        tv_transfer_to.setText(transfer_to);
        tv_amount.setText(sending_amount);
        // These show the wallet rate and the flat fee as received, not the computed fee amount.
        tv_total_fees.setText(String.valueOf(wallet_fees_percentage));
        tv_total_received.setText(sending_amount);

        tv_gateway_fees.setText(String.valueOf(wallet_transaction_fees));


        // Both branches end up showing the transferred-amount text captured at submit, since the
        // field is disabled and sending_amount was read from it.
        if(selectedId == R.id.rbtn_receivers_pay){

            tv_fees_paid_by.setText("Receiver");
            tv_total_amount.setText(sending_amount);
        }else{

            tv_fees_paid_by.setText("Sender");
            tv_total_amount.setText(edt_transferred_amount.getText().toString());
        }

        Button btn_verify = builder_view.findViewById(R.id.btn_verify);
        Button btn_cancel = builder_view.findViewById(R.id.btn_cancel);
        // A transparent window background means only the inflated layout is drawn.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    // This local edt_otp hides the unused field of the same name; the listener
                    // captures the local one.
                    String otp = edt_otp.getText().toString();
                    if(otp.isEmpty()){
                        edt_otp.setError("Enter OTP");
                        edt_otp.requestFocus();
                    }else{
                        // The request body is the submit snapshot plus the code; transaction_fees
                        // is the fee value turned into a string, not the two-decimal text.
                        Map<String,String> params = new HashMap<>();
                        params.put("otp",otp);
                        params.put("userid",user_id);
                        params.put("toUser_wallet_id",toUser_wallet_id);
                        params.put("fromuser_wallet_id",fromuser_wallet_id);
                        params.put("sending_amount",sending_amount);
                        params.put("actual_amount",actual_amount);
                        params.put("transaction_fees",transaction_fees);
                        // Qualified because the local transfer_to string built above, the
                        // recipient display text, hides the field.
                        params.put("transfer_to",EWalletTransferActivity.this.transfer_to);
                        params.put("wallet_payfees_from",wallet_payfees_from);
                        params.put("Descripation",Descripation);

                        verifyEWalletOTP(params);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    builder.cancel();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Shown only after both listeners are attached, so the buttons work from the first frame.
        builder.show();
    }

    /**
     * Loads the fee rates and balance with an empty request body. On success it stores them as
     * strings and updates the balance line; on a failed status it shows the server message.
     */
    private void getWalletBalance(){
        if(utility.checkInternet()) {

            if(loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();

            // No parameters are sent; the server must identify the user some other way.
            Map<String,String> params=new HashMap<>();

            ServiceHandler serviceHandler=new ServiceHandler(context);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strGetWalletBalanceUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();

                            if (status.equalsIgnoreCase("Success"))
                            {
                                JSONObject data = jobject.getJSONObject("data");

                                ach_fees_percentage = data.getString("ach_fees_percentage");
                                ach_transaction_fees = data.getString("ach_transaction_fees");
                                wire_fees_percentage = data.getString("wire_fees_percentage");
                                wire_transaction_fees = data.getString("wire_transaction_fees");
                                card_fees_percentage = data.getString("card_fees_percentage");
                                card_transaction_fees = data.getString("card_transaction_fees");
                                wallet_fees_percentage = data.getString("wallet_fees_percentage");
                                wallet_transaction_fees = data.getString("wallet_transaction_fees");
                                // Kept as a string. Submit parses it, apart from the "" and "null"
                                // it counts as 0, so any other value must be numeric by then.
                                wallet_balance = data.getString("wallet_balance");


                                // The line shows 0 for an empty or "null" balance, which matches
                                // how submit treats those values.
                                if (wallet_balance.isEmpty() || wallet_balance.equalsIgnoreCase("null")) {
                                    tv_wallet_balance.setText("Available Wallet Balance : 0");
                                }else{
                                    tv_wallet_balance.setText("Available Wallet Balance : "+wallet_balance);
                                }


                            }else{
                                // On a failed status the rates stay null, so fee calculation keeps
                                // failing quietly until a later load succeeds.
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            }
                        }
                        else {
                            loadingDialog.dismiss();
                            Toast.makeText(context, "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }

            });
        }
    }
}
