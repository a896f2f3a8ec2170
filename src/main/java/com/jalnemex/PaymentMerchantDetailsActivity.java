/*
 * Shows a payee's wallet id, name, email and phone, which arrive as intent extras, and collects an
 * amount to send. onCreate reads the extras, binds the views with ButterKnife and fills them
 * through init. The send button checks the amount, then forwards it with the payee's wallet and
 * user ids to PaymentOtpActivity, with sendBy set to NFCTag.
 */
package com.jalnemex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PaymentMerchantDetailsActivity extends BaseActivity {


    @BindView(R.id.tvWalletId)
    TextView tvWalletId;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvPhoneNo)
    TextView tvPhoneNo;
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.btnSendDetails)
    Button btnSendDetails;

    /**
     * These empty strings remain when the intent carries no extras at all.
     */
    private String strToUserWalletId ="";
    private String strToUserId ="";
    private String strToUserName ="";
    private String strToUserEmail="";
    private String strToUserPhoneNo ="";


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_merchant_details);
        // Must come after setContentView so the @BindView ids resolve against the inflated layout.
        ButterKnife.bind(this);
        if (getIntent().getExtras()!=null){
            strToUserWalletId = getIntent().getExtras().getString("ToWalletId");
            strToUserId = getIntent().getExtras().getString("ToUserId");
            strToUserName = getIntent().getExtras().getString("ToUserName");
            strToUserEmail = getIntent().getExtras().getString("ToUserEmail");
            strToUserPhoneNo = getIntent().getExtras().getString("ToUserPhoneNo");
        }
        init();
    }

    private boolean validate(){
        // Only emptiness is checked, so any non-empty text, such as "0", passes.
        if (TextUtils.isEmpty(etAmount.getText().toString())){
            Toast.makeText(this, "Please enter amount to be send.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void init(){
        tvWalletId.setText(strToUserWalletId);
        tvName.setText(strToUserName);
        tvEmail.setText(strToUserEmail);
        tvPhoneNo.setText(strToUserPhoneNo);
    }

    @OnClick(R.id.btnSendDetails)
    public void onViewClicked() {
        if(validate()){
            // The amount travels as the raw text of the field, not as a number.
            startActivity(
                    new Intent(PaymentMerchantDetailsActivity.this,PaymentOtpActivity.class)
                    .putExtra("sendBy","NFCTag")
                    .putExtra("ToWalletId",strToUserWalletId)
                    .putExtra("Amount",etAmount.getText().toString())
                    .putExtra("ToUserId",strToUserId));
        // Finishes only after a valid amount; a failed check leaves this screen open for
        // correction.
        finish();
        }
    }
}
