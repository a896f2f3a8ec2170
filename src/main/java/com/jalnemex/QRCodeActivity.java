package com.jalnemex;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Opened from the QR code row in FragmentAddMoney. Shows the signed-in user's wallet id and the
 * QR image of it that came with the login data, so others can scan it to pay into this wallet.
 */
public class QRCodeActivity extends BaseActivity {
    private TextView tv_wallet_id;
    private ImageView iv_qr_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        setHeading("QR Code");

        tv_wallet_id = findViewById(R.id.tv_wallet_id);
        iv_qr_code = findViewById(R.id.iv_qr_code);

        if (user != null && user.getData() != null) {
            tv_wallet_id.setText(user.getData().getWallet_id());
            String strQrImage = user.getData().getQr_images();
            // Picasso rejects an empty path, so without an image the layout's placeholder stays.
            if (strQrImage != null && !strQrImage.isEmpty()) {
                Picasso.get().load(strQrImage).placeholder(R.drawable.money_qr_placeholder).into(iv_qr_code);
            }
        }
    }
}
