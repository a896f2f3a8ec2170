/*
 * Shows the account settings screen and sends taps on its option rows to other screens. onCreate
 * inflates the layout, looks up the four rows and gives each the activity's own onClick as its
 * listener. onClick then picks a target screen by the tapped view's id.
 */
package com.jalnemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class AccountSettingsActivity extends BaseActivity implements View.OnClickListener {

    private ConstraintLayout lay_change_password;
    private ConstraintLayout lay_switch_account;
    private ConstraintLayout lay_deactivate_account;
    private ConstraintLayout lay_edit_profile;

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // The layout must be set before the findViewById calls below, or those lookups find no
        // views.
        setContentView(R.layout.activity_account_settings);

        setHeading("Account Settings");

        lay_change_password = (ConstraintLayout) findViewById(R.id.lay_change_password);
        lay_switch_account = (ConstraintLayout) findViewById(R.id.lay_switch_account);
        lay_deactivate_account = (ConstraintLayout) findViewById(R.id.lay_deactivate_account);
        lay_edit_profile = (ConstraintLayout) findViewById(R.id.lay_edit_profile);

        // Every row shares one handler, so onClick must tell the rows apart by view id.
        lay_change_password.setOnClickListener(this::onClick);
        lay_switch_account.setOnClickListener(this::onClick);
        lay_deactivate_account.setOnClickListener(this::onClick);
        lay_edit_profile.setOnClickListener(this::onClick);

    }


    @Override
    public void onClick(View v) {
        // If the id matches none of the branches, nothing starts.
        int id = v.getId();
        if (id == R.id.lay_change_password) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            startActivity(intent);
        } else if (id == R.id.lay_switch_account) {
            Intent intent = new Intent(this, SwitchAccountActivity.class);
            startActivity(intent);
        } else if (id == R.id.lay_deactivate_account) {
            // Deactivation has no action on this screen
        } else if (id == R.id.lay_edit_profile) {
            Intent intent = new Intent(this, ProfileActivity.class);
            startActivity(intent);
        }
    }
}
