/*
 * Shows the add-escrow layout and nothing more: no fields, listeners or network calls.
 */
package com.jalnemex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AddEscrowActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_escrow);
    }
}
