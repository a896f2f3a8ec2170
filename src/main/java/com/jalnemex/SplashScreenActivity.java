/*
 * Decides at launch whether to ask for a sign-in. A stored user id sends the app straight to
 * MainActivity; otherwise the form is shown and checked before loginUser runs. Clearing "userID"
 * is what brings the form back.
 */
package com.jalnemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import services.Shared_Preferences_Class;

/**
 * The launcher. A signed-in user (preference "userID") goes straight to the dashboard; anyone
 * else signs in here with email and password.
 */
public class SplashScreenActivity extends BaseActivity {
    private TextInputLayout til_email,til_password;
    private EditText edt_email,edt_password;
    private Button btn_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readString gives "" for a missing key, so only a non-empty id skips the form. The early
        // return means setContentView never runs, and no view field is set in that case.
        if (!Shared_Preferences_Class.readString(context, "userID", "").isEmpty()) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_splash_screen);
        til_email = (TextInputLayout) findViewById(R.id.til_email);
        til_password = (TextInputLayout) findViewById(R.id.til_password);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_login = (Button) findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed; the password is kept exactly as typed, spaces
                // included.
                String email = edt_email.getText().toString().trim();
                String password = edt_password.getText().toString();
                // Both errors are cleared first so an earlier message doesn't linger. Only the
                // first empty field gets an error, email before password.
                til_email.setError(null);
                til_password.setError(null);
                if (email.isEmpty()) {
                    til_email.setError("Please enter email");
                } else if (password.isEmpty()) {
                    til_password.setError("Please enter password");
                } else {
                    loginUser(email, password);
                }
            }
        });
    }
}
