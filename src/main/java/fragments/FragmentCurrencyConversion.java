/*
 * Loads the currency list for the signed-in user when the view is built. provideYourFragmentView
 * reads the user id and wallet id from shared preferences and hands them to CurrencyConversion.
 * CurrencyConversion posts the user id and the stored identity key as JSON to CurrencyURL, with a
 * loading dialog on screen until the reply arrives. The callback closes the dialog on each path it
 * reaches and reports the outcome with a toast; it reads only status and message from the reply.
 */
package fragments;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.facebook.FacebookSdk;
import com.jalnemex.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class FragmentCurrencyConversion extends BasicFragment {
    View view;

    private LoadingDialog loadingDialog;

    public String strDeviceId,identity_key, userId;
    /**
     * Static, so all instances share one URL, built from the base URL when the class loads.
     */
    public static String CurrencyURL=Application_Constants.BaseURL+"currency_list";


    int count;

    @Override
    protected View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.fragment_currency_conversion, parent, false);

        setHeading("Currency Conversion");

        loadingDialog = new LoadingDialog(getActivity());

        // A missing preference falls back to an empty string, so the request is still sent with an
        // empty id rather than stopping here.
        userId = Shared_Preferences_Class.readString(context, "userID", "");
        String fromuser_wallet_id = Shared_Preferences_Class.readString(context, "wallet_id", "");
        // Runs on each view creation, so a recreated view fetches again.
        CurrencyConversion(fromuser_wallet_id, userId);

        return view;
    }

    private void CurrencyConversion(String WalletId, String userID) {

        String ekyc_status = Shared_Preferences_Class.readString(context, "ekyc_status", null);
        // Kept in the identity_key field as well as being sent in the request body.
        identity_key = Shared_Preferences_Class.readString(context, "identity_no", "");
        // With no connection the method returns without showing the dialog or sending anything.
        if (utility.checkInternet()) {
            // Closing a dialog left open by an earlier call means only one dialog is on screen
            // once the new one is shown.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();

            Map<String, String> params = new HashMap<String, String>();

            params.put("userid", userID);
            params.put("identity_key", identity_key);
            Log.v("PARAMS :", String.valueOf(params));

            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), CurrencyURL, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            // getString throws if either key is missing, which skips the dismiss
                            // below; the catch then closes the dialog instead.
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();
                            // Case is ignored, so "SUCCESS" also passes; any other status shows
                            // the server's message.
                            if (status.equalsIgnoreCase("Success")) {
                                Toast.makeText(FacebookSdk.getApplicationContext(), "hi", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(FacebookSdk.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            loadingDialog.dismiss();
                            // A null reply gets a generic toast, made with the activity rather
                            // than the application context used above.
                            Toast.makeText(getActivity(), "This may be server issue", Toast.LENGTH_SHORT).show();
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
