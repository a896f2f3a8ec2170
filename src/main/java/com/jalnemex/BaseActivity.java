/*
 * Provides the shared setup and sign-in for the app's screens. On creation it builds the helpers
 * and rebuilds the signed-in user from the JSON stored under "user_data". setHeading titles the
 * toolbar of the layout a subclass has already set. loginUser posts the credentials through
 * ServiceHandler while a loading dialog shows. On a "Success" reply it stores the reply and the
 * user's wallet id, eKYC status and id in preferences, then opens MainActivity in a fresh task;
 * other replies, failed requests and parse errors dismiss the dialog.
 */
package com.jalnemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import models.User;
import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;
import services.Utility;

/**
 * What every screen shares: the signed-in user (from the "user_data" preference), the helpers,
 * the toolbar heading and the sign-in request.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected Utility utility;
    protected User user;
    protected Toolbar toolbar;
    protected GoogleApiClient mGoogleApiClient;
    private LoadingDialog loadingDialog;
    /**
     * Built from BaseURL when each activity is created, so it follows the "jalnemex.base_url"
     * setting read by Application_Constants.
     */
    private String strLoginUrl = Application_Constants.BaseURL+"getLogin";
    private String device_token="YOUR_DEVICE_TOKEN", device_type="android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        utility = new Utility(this);
        // With no stored "user_data" the default "" makes Gson return null, so user stays null
        // until a sign-in has been stored; subclasses such as QRCodeActivity check for that.
        user = new Gson().fromJson(Shared_Preferences_Class.readString(this, "user_data", ""), User.class);
        loadingDialog = new LoadingDialog(this);
    }

    public void setHeading(String heading) {
        // Must run after setContentView, since the toolbar is looked up in the current layout; a
        // layout without R.id.toolbar makes the next line throw.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(heading);
    }

    //Login user
    void loginUser(String strUserName,String strPassword) {
        // Without a connection the call returns at once, with no dialog and no message.
        if (utility.checkInternet()) {
            // Dismissing first keeps a second login tap from stacking dialogs; show() then puts up
            // the single dialog the callback later dismisses.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Showing progress dialog before making http request
            loadingDialog.show();
            Map<String, String> params = new HashMap<>();
            params.put("username", strUserName);
            params.put("password", strPassword);
            // The fixed device_token and device_type fields are sent with every login, from
            // whichever screen calls this.
            params.put("device_token",device_token);
            params.put("device_type",device_type);
            ServiceHandler serviceHandler = new ServiceHandler(context);
            // ServiceHandler hands null to onSuccess on any network or HTTP error, which lands in
            // the null branch below.
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strLoginUrl, new ServiceHandler.VolleyJsonCallback() {

                @Override
                public void onSuccess(JSONObject jobject) {
                    // Hiding progress dialog after getting success response
                    try {
                        if (jobject != null) {
                            // A reply without "status" or "message" throws here; the catch then
                            // only dismisses the dialog, with no toast.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            Log.v("TAG",jobject.toString());
                            if (status.equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                user = gson.fromJson(jobject.toString(), User.class);
                                // A reply without data.ekycStatus also throws into the catch,
                                // before anything is stored or started.
                                Log.v("TAG:", jobject.getJSONObject("data").getString("ekycStatus"));
                                // The whole reply is stored, the same shape onCreate later parses
                                // back into User.
                                Shared_Preferences_Class.writeString(context, "user_data", jobject.toString());
                                Shared_Preferences_Class.writeString(context, "wallet_id", user.getData().getWallet_id());
                                Shared_Preferences_Class.writeString(context, "ekyc_status", user.getData().getEkyc_status());
                                // This replaces any stored "userID", so later screens run as
                                // the account just logged into.
                                Shared_Preferences_Class.writeString(context, "userID", user.getData().getSiteUserID());
                                Toast.makeText(getApplicationContext(), user.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context,MainActivity.class);
                                // Clearing the task makes MainActivity the only screen left. Back
                                // cannot return to the screen that signed in.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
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
}
