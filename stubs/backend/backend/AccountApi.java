// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import com.google.gson.JsonObject;

/** Sign-in and user look-up. */
class AccountApi {
    static void register(Backend b) {
        // {username (email), password, device_token, device_type} -> {status, message, data: the user}
        b.on("getLogin", call -> {
            Store.User user = call.store().byEmail(call.str("username"));
            if (user == null || !user.password.equals(call.str("password"))) {
                throw new Refusal("Invalid email or password");
            }
            return Call.ok("Login successful", user.toData());
        });
        // {userid, senderid}: the searched wallet id, e-mail or phone number
        // a wallet id, e-mail or phone number -> {status, message, data: {siteUserID, wallet_id, fname, lname, email, phone}}
        b.on("get_userDataBy_wallet_mobile_email", call -> {
            Store.User found = call.store().find(call.str("senderid"));
            if (found == null) {
                throw new Refusal("User not found");
            }
            JsonObject data = new JsonObject();
            data.addProperty("siteUserID", found.siteUserID);
            data.addProperty("wallet_id", found.wallet_id);
            data.addProperty("fname", found.fname);
            data.addProperty("lname", found.lname);
            data.addProperty("email", found.email);
            data.addProperty("phone", found.phone);
            return Call.ok("User found", data);
        });
    }
}
