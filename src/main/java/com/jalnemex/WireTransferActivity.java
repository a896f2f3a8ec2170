/*
 * Shows the wire-transfer screen by inflating its layout and passing the wire_transfer string to
 * BaseActivity's setHeading.
 */
package com.jalnemex;

import android.os.Bundle;

public class WireTransferActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wire_transfer);

        setHeading(getString(R.string.wire_transfer));
    }

}
