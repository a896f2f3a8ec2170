/*
 * Lets a signed-in user change their password and then forces a fresh login. The submit listener
 * checks the three fields and builds the parameter map only when every check passes.
 * changePassword then shows the loading dialog and sends the map as a JSON POST through
 * ServiceHandler. The callback dismisses the dialog and toasts the server's message; on a
 * "Success" status it ends the social-login sessions, deletes the stored profile keys and restarts
 * the app at the splash screen. It relies on context, utility, mGoogleApiClient and setHeading
 * inherited from BaseActivity.
 */
package com.jalnemex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class ChangePasswordActivity extends BaseActivity {
    private TextInputEditText edt_old_password, edt_new_password, edt_confirm_password;
    private TextInputLayout til_old_password, til_new_password, til_confirm_password;
    private Button button_submit;
    private LoadingDialog loadingDialog;
    /**
     * Built once per instance from the shared base URL; every change-password request posts here.
     */
    private String strChangePasswordUrl = Application_Constants.BaseURL + "Change_password";
    private TextView wallet_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setHeading(getString(R.string.change_password));

        loadingDialog = new LoadingDialog(this);
        til_old_password = findViewById(R.id.til_old_password);
        til_new_password = findViewById(R.id.til_new_password);
        til_confirm_password = findViewById(R.id.til_confirm_password);
        edt_old_password = findViewById(R.id.edt_old_password);
        edt_new_password = findViewById(R.id.edt_new_password);
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        button_submit = findViewById(R.id.button_submit);

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at click time, with "" when no id is stored, and sent unchanged as
                // "userid".
                String userid = Shared_Preferences_Class.readString(context, "userID", "");
                String old_password = edt_old_password.getText().toString();
                String new_password = edt_new_password.getText().toString();
                String confirm_password = edt_confirm_password.getText().toString();

                // Checks run in this order and stop at the first failure, so each tap marks at
                // most one field with an error; the errors of an earlier tap are cleared first.
                til_old_password.setError(null);
                til_new_password.setError(null);
                til_confirm_password.setError(null);
                if (old_password.isEmpty()) {
                    til_old_password.setError("Please enter old password");
                    edt_old_password.requestFocus();
                } else if (new_password.isEmpty()) {
                    til_new_password.setError("Please enter new password");
                    edt_new_password.requestFocus();
                } else if (confirm_password.isEmpty()) {
                    til_confirm_password.setError("Please enter confirm password");
                    edt_confirm_password.requestFocus();
                } else if (!new_password.equals(confirm_password)) {
                    til_confirm_password.setError("Please password doesn't match ");
                    edt_confirm_password.requestFocus();
                } else {
                    // These keys become the JSON body through new JSONObject(params), so they must
                    // match the field names the endpoint reads.
                    Map<String, String> params = new HashMap<>();
                    params.put("old_password", old_password);
                    params.put("new_password", new_password);
                    params.put("confirm_password", confirm_password);
                    params.put("userid", userid);

                    changePassword(params);
                }
            }
        });
    }

    private void changePassword(Map<String, String> params) {
        // With no connection nothing is sent and the dialog is never shown.
        if (utility.checkInternet()) {
            // A dialog still open from an earlier tap is closed first, so show() always starts
            // from a hidden dialog.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            final ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strChangePasswordUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // getString throws JSONException when "status" or "message" is
                            // missing; the catch below then only dismisses the dialog, with no
                            // toast.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            Log.v("TAG", jobject.toString());

                            // The dialog is closed and the message shown for every status; only
                            // "Success", in any letter case, goes on to sign the user out.
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            if (status.equalsIgnoreCase("Success")) {
                                // password changed: sign out everywhere and restart from the splash screen
                                if (LoginManager.getInstance() != null)
                                    LoginManager.getInstance().logOut();
                                if (mGoogleApiClient != null) {
                                    Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                                }
                                // Each key is removed and committed synchronously before the
                                // restart, so the splash screen no longer finds a userID.
                                Shared_Preferences_Class.getEditor(getApplicationContext()).remove("userID").commit();
                                Shared_Preferences_Class.getEditor(getApplicationContext()).remove("userfirstname").commit();
                                Shared_Preferences_Class.getEditor(getApplicationContext()).remove("userlastname").commit();
                                Shared_Preferences_Class.getEditor(getApplicationContext()).remove("email").commit();
                                Shared_Preferences_Class.getEditor(getApplicationContext()).remove("username").commit();
                                Shared_Preferences_Class.getEditor(getApplicationContext()).remove("type").commit();
                                Shared_Preferences_Class.getEditor(getApplicationContext()).remove("user_photo").commit();

                                // finishAffinity closes this activity and those below it in the
                                // task; the CLEAR_TASK and NEW_TASK flags make the splash screen
                                // the root of a new task, so Back cannot return to the signed-in
                                // screens.
                                ActivityCompat.finishAffinity(ChangePasswordActivity.this);
                                Intent in = new Intent(ChangePasswordActivity.this, SplashScreenActivity.class);

                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(in);
                                finish();
                            }
                        } else {
                            // A null response gets a generic toast instead of the server's
                            // message.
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
}
