/*
 * Runs a screen that sends wallet money to a bank beneficiary passed in through the Intent. On
 * creation it shows the beneficiary's details and fetches the wallet balance and fee settings from
 * the server. The Send button compares that balance with the entered amount. If the balance is too
 * low, it opens a top-up sheet; otherwise it requests a transaction OTP. When the OTP request
 * succeeds, a details dialog collects the code and posts the transfer for verification. The shared
 * state includes the balance, the two fee settings, the last computed fee and the open dialog, so
 * the balance response must arrive before the fee figures mean anything.
 */
package com.jalnemex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.Map;

import models.Bank;
import models.WalletBalanceAndFees;

import org.json.JSONException;
import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

/**
 * The layout, the current user record, the context field and the utility helper come from
 * BaseActivity. This class uses them without setting them.
 */
public class BankAccountPayTransferActivity extends BaseActivity {

    private EditText edt_amount,edt_description,edt_sender_pays;
    private TextView tv_available_balance;
    private RadioGroup rg_pay_transfer;
    private RadioButton rbtn_senders_pay,rbtn_receivers_pay;
    private TextView tv_name_on_account,tv_account_number,tv_routing_number;
    private Button btn_send;
     /**
      * This holds the transaction-details dialog while it is open. The verify callback later
      * cancels it through this field, so it must be assigned before any verification request is
      * sent.
      */
     private AlertDialog builder;
    /**
     * This is the beneficiary read from the Intent. It stays null if the Intent carried no extras.
     */
    private Bank bank;
    /**
     * wallet_balance stays null until a balance-and-fees response succeeds. The Send handler
     * checks for that null before parsing the balance. The wallet ids and sending_amount are
     * reused in the details dialog and in the verification parameters.
     */
    private String wallet_balance,fromuser_wallet_id,toUser_wallet_id,sending_amount;
    private String Descripation,user_id,transfer_to;
    /**
     * Each endpoint is the shared base URL plus a path. strVerifyUserUrl is declared but no method
     * here posts to it.
     */
    private String strVerifyUserUrl = Application_Constants.BaseURL +"get_userDataBy_wallet_mobile_email";
    private String strBankPayTransactionOTPUrl = Application_Constants.BaseURL +"send_beneficiary_transactionOTP";
    private String strBankPayTransactionVerifyOTPUrl = Application_Constants.BaseURL +"verify_beneficiary_transactionOTP";
    private String strGetWalletBalanceAndFees = Application_Constants.BaseURL +"get_wallet_balance_fess";
    private double dblTotalAmount = 0.0, dblActualAmount = 0.0, dblTransactionFees = 0.0;
    /**
     * This is the fee last computed by getTransactionFees. The radio listener and the details
     * dialog both overwrite it, and the value at the moment of verification is the one posted.
     */
    public Double transaction_fees =0.0;
    /**
     * These start at zero and are replaced only by a successful balance response. Until then every
     * fee works out to 0.0.
     */
    public Double wallet_transaction_fees = 0.0,wallet_fees_percentage= 0.0;
    private LoadingDialog loadingDialog;
    /**
     * FLAG is reset to false on each Send click and set to true when the balance does not cover
     * the amount.
     */
    boolean FLAG = false;
    private WalletBalanceAndFees walletBalanceAndFees;

    /**
     * Binds the views, reads the sender's wallet id and user id from shared preferences, and fills
     * in the beneficiary details. It then starts the balance-and-fees request and wires the
     * fee-side radio group and the Send button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account_pay_transfer);
        setHeading("Send to");
        loadingDialog = new LoadingDialog(this);
        edt_amount = (EditText) findViewById(R.id.edt_amount);
        tv_available_balance = (TextView) findViewById(R.id.tv_available_balance);
        edt_description = (EditText) findViewById(R.id.edt_description);
        edt_sender_pays = (EditText) findViewById(R.id.edt_sender_pays);
        rg_pay_transfer = (RadioGroup) findViewById(R.id.rg_pay_transfer);
        rbtn_senders_pay = (RadioButton) findViewById(R.id.rbtn_senders_pay);
        rbtn_receivers_pay = (RadioButton) findViewById(R.id.rbtn_receivers_pay);
        tv_name_on_account = (TextView) findViewById(R.id.tv_name_on_account);
        tv_account_number = (TextView) findViewById(R.id.tv_account_number);
        tv_routing_number = (TextView) findViewById(R.id.tv_routing_number);
        btn_send = (Button) findViewById(R.id.btn_send);
        fromuser_wallet_id = Shared_Preferences_Class.readString(context, "wallet_id", "");
        user_id = Shared_Preferences_Class.readString(context, "userID", "");

        Intent intent = getIntent();
        // Only a non-null extras bundle leads to reading the beneficiary. Without it, bank and
        // toUser_wallet_id stay null.
        if (intent.getExtras() != null) {
            bank = (Bank) intent.getSerializableExtra("bank");
            toUser_wallet_id = bank.getUserWallet_id();
            tv_name_on_account.setText(bank.getFirstName()+" "+bank.getLastName());
            String acc_no = bank.getAccount_number();
            // The stored account and routing numbers go through utility.decode5T before they are
            // shown. The raw values from the Bank object are never displayed.
            String accountNumber = utility.decode5T(acc_no);
            tv_account_number.setText(accountNumber);
            String routing_no = bank.getRouting_number();
            String routingNumber = utility.decode5T(routing_no);
            tv_routing_number.setText(routingNumber);
        }

        // This request is asynchronous, so Send can be pressed before wallet_balance and the fee
        // settings have arrived.
        getWalletBalanceAndFees();
        // Recomputes the figure shown in edt_sender_pays whenever the fee side changes. It does
        // not react to later edits of the amount field itself.
        rg_pay_transfer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try
                {
                    // With an empty amount nothing is recomputed. Text that is not a number makes
                    // parseDouble throw, and the catch below only logs it.
                    if (!edt_amount.getText().toString().isEmpty()) {
                        dblActualAmount = Double.parseDouble(edt_amount.getText().toString());
                        transaction_fees = getTransactionFees(dblActualAmount);
                        // Sender pays: amount plus fee. Receiver pays: amount minus fee. For
                        // example, with a 200 amount, 1.5 percent and a 0.5 flat fee, the fee is
                        // 3.5, so the field shows 203.5 for the sender or 196.5 for the receiver.
                        if(checkedId==R.id.rbtn_senders_pay)
                        {
                            Double newAmount = dblActualAmount + transaction_fees;
                            edt_sender_pays.setText(String.valueOf(newAmount));
                        }
                        else
                        {
                            Double newAmount = dblActualAmount-transaction_fees;
                            edt_sender_pays.setText(String.valueOf(newAmount));
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sending_amount = edt_amount.getText().toString();
                Descripation = edt_description.getText().toString();
                // An empty amount stops the click here with a field error. No request is made.
                if (sending_amount.isEmpty())
                {
                    edt_amount.setError("Please enter amount");
                    edt_amount.requestFocus();
                    return ;
                }
                else if (wallet_balance == null)
                {
                    // No balance has arrived: offline, or the request failed or was refused.
                    Toast.makeText(context, "Wallet balance is not available", Toast.LENGTH_SHORT).show();
                }
                else {
                    // wallet_balance holds the balance string from the last successful
                    // balance-and-fees response.
                    Double current_balance = Double.valueOf(wallet_balance);
                    Double amount_to_send = Double.valueOf(sending_amount);
                    FLAG=false;
                    // The comparison includes equality. A balance of exactly 100 against an amount
                    // of 100 still opens the warning sheet instead of requesting an OTP.
                    if(current_balance<=amount_to_send)
                    {
                        FLAG=true;
                        showWarning();
                    }
                    if(FLAG)
                    {
                        Toast.makeText(context, "Account balance is low..!", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        FLAG=false;
                        // This is reached only when the balance is strictly greater than the
                        // amount. The fee is not added to the amount for this check.
                        getBankPayTransactionOTP();
                    }
                }
            }
        });
    }

    /**
     * Shows a bottom sheet with the entered amount, the current balance and the shortfall. It lets
     * the user pick a top-up route, bank or credit card.
     */
    private void showWarning() {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        final View parentView = getLayoutInflater().inflate(R.layout.warning_bottom_sheet, null);
        bottomSheetDialog.setContentView(parentView);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The behavior is looked up on the sheet's parent view. That parent exists only after
        // setContentView, so this line must stay below it.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from
                ((View) parentView.getParent());

        bottomSheetDialog.show();

        ImageView iv_close = parentView.findViewById(R.id.iv_close);

         TextView tv_amount = parentView.findViewById(R.id.tv_amount);
         TextView tv_wallet_balance = parentView.findViewById(R.id.tv_wallet_balance);
         TextView tv_amount_needed = parentView.findViewById(R.id.tv_amount_needed);
        final RadioGroup rbg_add_amount_using =   parentView.findViewById(R.id.rbg_add_amount_using);
         RadioButton rbt_bank =   parentView.findViewById(R.id.rbt_bank);
         RadioButton rbt_credit_card = parentView.findViewById(R.id.rbt_credit_card);
            tv_amount.setText(sending_amount);
            tv_wallet_balance.setText(wallet_balance);
             // For example, a 120 amount against a 45.75 balance gives a shortfall of 74.25.
             final Double amt_needed = Double.valueOf(sending_amount)-Double.valueOf(wallet_balance);
            // The shortfall is floored only for display, so 74.25 shows as 74.0. The Intents below
            // still pass the unfloored 74.25.
            String newValue = Double.toString(Math.floor(amt_needed));
             tv_amount_needed.setText(newValue);

        // Opens the chosen top-up screen with the missing amount
        rbg_add_amount_using.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try
                {
                    // Any checked id other than the bank button opens the credit-card screen. The
                    // sheet stays open behind the new screen.
                    if(checkedId==R.id.rbt_bank)
                    {
                        Intent intent = new Intent(BankAccountPayTransferActivity.this,ManageBankActivity.class);
                        intent.putExtra("amount",amt_needed.toString());
                        // Both routes pass the same "Uniqid" marker and the beneficiary, so the
                        // opened screen can tell it was started from this transfer flow.
                        intent.putExtra("Uniqid","From_pay_transfer");
                        intent.putExtra("bank",bank);
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(BankAccountPayTransferActivity.this,CreditCardDetailsActivity.class);
                        intent.putExtra("amount",amt_needed.toString());
                        intent.putExtra("Uniqid","From_pay_transfer");
                        intent.putExtra("bank",bank);
                        startActivity(intent);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Hiding the sheet through its behavior closes it. The top-up radio state is not reset.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
    }

    /**
     * Posts an empty JSON body to the balance-and-fees endpoint. When there is no internet
     * connection it does nothing, leaving wallet_balance as it was.
     */
    private void getWalletBalanceAndFees() {
        if (utility.checkInternet())
        {
            // Any loading dialog already showing is dismissed before it is shown again. This
            // pattern repeats in each request method below.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();

            Map<String, String> params = new HashMap<String, String>();

            ServiceHandler serviceHandler = new ServiceHandler(BankAccountPayTransferActivity.this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strGetWalletBalanceAndFees, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    if (jobject != null)
                    {
                        try {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            // The loading dialog is dismissed before the status check, so it also
                            // closes on a non-success status. In that case wallet_balance keeps
                            // its earlier value, which may be null.
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                JSONObject data = jobject.getJSONObject("data");
                                // An empty data object leaves the balance and both fee settings
                                // unchanged.
                                if (data.length() > 0) {
                                    wallet_transaction_fees=data.getDouble("wallet_transaction_fees");
                                    wallet_fees_percentage=data.getDouble("wallet_fees_percentage");
                                    // The balance is kept as the server's string. It is parsed
                                    // only when Send is pressed or the warning sheet is built.
                                    wallet_balance =data.getString("wallet_balance");
                                    tv_available_balance.setText(wallet_balance);
                                    Log.v("getTransaction_fees",wallet_transaction_fees.toString());
                                    Log.v("fees_percentage",wallet_fees_percentage.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }
                    else {
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Posts an empty JSON body to the OTP endpoint and shows the server's message. Only a
     * "Success" status, compared case-insensitively, opens the details dialog.
     */
    private void getBankPayTransactionOTP() {
        if (utility.checkInternet())
        {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();

            Map<String, String> params = new HashMap<String, String>();

            ServiceHandler serviceHandler = new ServiceHandler(BankAccountPayTransferActivity.this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strBankPayTransactionOTPUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            if (status.equalsIgnoreCase("Success")) {
                                showTransactionDetailsDialog();
                            }

                        }
                        else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Posts the OTP and transfer details to the verification endpoint and shows the server's
     * message.
     */
    private void verifyBankPayTransactionOTP(Map<String, String> params) {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(BankAccountPayTransferActivity.this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strBankPayTransactionVerifyOTPUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            // The dialog is cancelled for any non-null response, whatever its
                            // status. A rejected code therefore also closes the dialog, and the
                            // user has to press Send again.
                            builder.cancel();
                        } else {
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
     * Builds the non-cancelable dialog that summarizes the transfer and collects the OTP. Its
     * Verify button assembles the verification parameters from this activity's shared fields.
     */
    private void showTransactionDetailsDialog() {

        builder = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View builder_view = inflater.inflate(R.layout.dialog_ewallet_transaction_details, null);
        builder.setView(builder_view);
        builder.setCancelable(false);

        TextView tv_transfer_from = (TextView) builder_view.findViewById(R.id.tv_transfer_from);
        TextView tv_transfer_to = (TextView) builder_view.findViewById(R.id.tv_transfer_to);
        TextView tv_amount = (TextView) builder_view.findViewById(R.id.tv_amount);
        TextView tv_fees_paid_by = (TextView) builder_view.findViewById(R.id.tv_fees_paid_by);
        TextView tv_total_amount = (TextView) builder_view.findViewById(R.id.tv_total_amount);
        TextView tv_total_fees = (TextView) builder_view.findViewById(R.id.tv_total_fees);
        TextView tv_gateway_fees = (TextView) builder_view.findViewById(R.id.tv_gateway_fees);
        TextView tv_total_received = (TextView) builder_view.findViewById(R.id.tv_total_received);
        final EditText edt_otp = (EditText) builder_view.findViewById(R.id.edt_otp);
        // If no fee-side button is checked, this id is -1 and falls into the Sender branch below.
        int selectedId = rg_pay_transfer.getCheckedRadioButtonId();
        // The wallet id and the names are joined without separators. user comes from BaseActivity
        // and must already be loaded.
        String transfer_from = fromuser_wallet_id+user.getData().getFname()+user.getData().getLname();
        String transfer_to = toUser_wallet_id+tv_name_on_account.getText().toString();
        tv_transfer_from.setText(transfer_from);
        tv_transfer_to.setText(transfer_to);
        tv_amount.setText(sending_amount);
        tv_total_fees.setText(String.valueOf(wallet_fees_percentage));
        // The received amount shown is always the entered amount, whichever side pays the fee.
        tv_total_received.setText(sending_amount);
        tv_gateway_fees.setText(String.valueOf(wallet_transaction_fees));
        // When the receiver pays, the total is the entered amount. When the sender pays, the total
        // is that amount plus its fee, worked out here from the amount now being sent.
        transaction_fees = getTransactionFees(Double.valueOf(sending_amount));
        // The chosen side is read from the radio group at the moment the dialog opens. Changing it
        // while the dialog is up has no effect on the figures shown here.
        if(selectedId == R.id.rbtn_receivers_pay)
        {
            tv_fees_paid_by.setText("Receiver");
            tv_total_amount.setText(sending_amount);
        }
        else {
                tv_fees_paid_by.setText("Sender");
                tv_total_amount.setText(String.valueOf(Double.valueOf(sending_amount) + transaction_fees));
        }
        Button btn_verify = (Button) builder_view.findViewById(R.id.btn_verify);
        Button btn_cancel = (Button) builder_view.findViewById(R.id.btn_cancel);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    String otp = edt_otp.getText().toString();
                    // An empty OTP only sets a field error, and the dialog stays open.
                    if (otp.isEmpty()) {
                        edt_otp.setError("Enter OTP");
                        edt_otp.requestFocus();
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("otp",otp);
                        params.put("fromuser_wallet_id",fromuser_wallet_id);
                        params.put("sending_amount",sending_amount);
                        // This sends the fee computed when the dialog opened, not anything entered
                        // later. sending_amount and actual_amount carry the same entered string.
                        params.put("transaction_fees",String.valueOf(transaction_fees));
                        params.put("Descripation",Descripation);
                        params.put("actual_amount",sending_amount);
                        params.put("bank_id",bank.getBankID());
                        // The fee side is posted as the label text the dialog set, "Sender" or
                        // "Receiver".
                        params.put("fees_pay_from",tv_fees_paid_by.getText().toString());

                        verifyBankPayTransactionOTP(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    builder.cancel();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        // The dialog is shown only after both buttons are wired. Cancel and a verification
        // response are the only ways it closes, because setCancelable(false) blocks back and
        // outside taps.
        builder.show();
    }

    /**
     * The fee is a percentage of the amount plus the flat wallet fee, both taken from the last
     * balance response.
     */
    private Double getTransactionFees(Double dblActualAmount ) {

        Double fees_percentage_amount = 0.0;

            // For example, an amount of 200 at 1.5 percent gives 3.0. Adding a 0.5 flat fee
            // returns 3.5. With no response yet, both settings are 0.0 and the fee is 0.0.
            fees_percentage_amount  = (dblActualAmount * wallet_fees_percentage)/100;
        Double fees = fees_percentage_amount + wallet_transaction_fees;
        Log.v("fees",fees.toString());
        return fees;
    }

    /**
     * After the default back handling, the beneficiary list screen is started explicitly instead
     * of relying on whatever sits underneath in the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(BankAccountPayTransferActivity.this,ManageBankBeneficiaryActivity.class);
        startActivity(intent);
    }
}
