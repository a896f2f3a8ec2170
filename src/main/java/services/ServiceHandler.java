package services;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends JSON requests to the backend with Volley. The answer, or null on any network or HTTP
 * error, reaches the callback on the main thread. Every request carries the signed-in user's id
 * (preference "userID") in the header "userid".
 */
public class ServiceHandler {
    private static RequestQueue requestQueue;
    private static Context queueContext;
    private final Context context;

    public interface VolleyJsonCallback {
        void onSuccess(JSONObject response);
    }

    public ServiceHandler(Context context) {
        this.context = context;
    }

    public void jsonRequest(int method, JSONObject body, String url, final VolleyJsonCallback callback) {
        final String userId = Shared_Preferences_Class.readString(context, "userID", "");
        JsonObjectRequest request = new JsonObjectRequest(method, url, body,
                response -> callback.onSuccess(response),
                error -> callback.onSuccess(null)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("userid", userId == null ? "" : userId);
                return headers;
            }
        };
        // a payment must not be sent twice: no retry
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue(context).add(request);
    }

    public void jsonRequestNFC(int method, JSONObject body, String url, VolleyJsonCallback callback) {
        jsonRequest(method, body, url, callback);
    }

    private static synchronized RequestQueue queue(Context context) {
        Context app = context.getApplicationContext();
        if (requestQueue == null || queueContext != app) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            requestQueue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return requestQueue;
    }
}
