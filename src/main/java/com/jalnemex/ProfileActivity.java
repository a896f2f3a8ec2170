/*
 * onCreate reads user, which BaseActivity parsed from the "user_data" preference, and copies each
 * Data field into a TextView. The button opens UpdateKycActivity. No request is made, so the
 * values are only as current as the last stored sign-in reply.
 */
package com.jalnemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import models.Data;

/**
 * Shows the signed-in user's details from the stored sign-in reply and leads to the KYC form.
 */
public class ProfileActivity extends BaseActivity {

    private TextView tv_name, tv_email, tv_phone, tv_address, tv_city, tv_state, tv_pincode, tv_dob, tv_wallet_id;
    private Button btn_update_kyc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setHeading("Profile");

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_pincode = (TextView) findViewById(R.id.tv_pincode);
        tv_dob = (TextView) findViewById(R.id.tv_dob);
        tv_wallet_id = (TextView) findViewById(R.id.tv_wallet_id);
        btn_update_kyc = (Button) findViewById(R.id.btn_update_kyc);

        // Needs a stored sign-in reply: both user and its data must be non-null at this point.
        Data data = user.getData();
        tv_name.setText(data.getFname() + " " + data.getLname());
        tv_email.setText(data.getEmail());
        tv_phone.setText(data.getPhone());
        tv_address.setText(data.getAddress());
        tv_city.setText(data.getCity());
        tv_state.setText(data.getState());
        tv_pincode.setText(data.getPincode());
        tv_dob.setText(data.getDob());
        tv_wallet_id.setText(data.getWallet_id());

        btn_update_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, UpdateKycActivity.class);
                // Only kycType is passed; UpdateKycActivity receives no user fields from this
                // screen.
                intent.putExtra("kycType", "profile");
                startActivity(intent);
            }
        });
    }
}
