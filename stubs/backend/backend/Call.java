// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

/** One POST request: its JSON body and headers, plus helpers to read them and to build replies. */
public class Call {
    public final Backend backend;
    public final JsonObject body;
    private final Headers headers;

    Call(Backend backend, JsonObject body, Headers headers) {
        this.backend = backend;
        this.body = body;
        this.headers = headers;
    }

    public Store store() {
        return backend.store();
    }

    public Otp otp() {
        return backend.otp();
    }

    /** The body value under key as a string, "" when absent or null. */
    public String str(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The request header name, "" when absent. */
    public String header(String name) {
        String value = headers == null ? null : headers.getFirst(name);
        return value == null ? "" : value;
    }

    /** The body value under key as a positive finite number. */
    public double amount(String key) {
        double value;
        try {
            value = Double.parseDouble(str(key).trim());
        } catch (NumberFormatException e) {
            throw new Refusal("Please enter a valid amount");
        }
        if (Double.isNaN(value) || Double.isInfinite(value) || value <= 0) {
            throw new Refusal("Please enter a valid amount");
        }
        return value;
    }

    /**
     * The signed-in user: the siteUserID under the first non-empty body key among bodyKeys, else the
     * request header "userid" (ServiceHandler sends the stored userID there).
     */
    public Store.User user(String... bodyKeys) {
        String id = "";
        for (String key : bodyKeys) {
            if (!str(key).isEmpty()) {
                id = str(key);
                break;
            }
        }
        if (id.isEmpty()) {
            id = header("userid");
        }
        Store.User user = store().byId(id.trim());
        if (user == null) {
            throw new Refusal("Unknown user");
        }
        return user;
    }

    public static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "Success");
        reply.addProperty("message", message);
        return reply;
    }

    public static JsonObject ok(String message, JsonElement data) {
        JsonObject reply = ok(message);
        reply.add("data", data);
        return reply;
    }

    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "Failure");
        reply.addProperty("message", message);
        return reply;
    }
}
