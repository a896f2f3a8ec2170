// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-in and user look-up; the account: password change, linked accounts (a link joins two accounts,
 * each one lists the other; linking needs an OTP sent to the other account) and the KYC documents.
 */
public class AccountApi {
    private static final Map<Backend, AccountApi> APIS = new HashMap<>();

    private final Store store;
    private final List<Link> links = new ArrayList<>();
    /** siteUserID -> the KYC documents last sent. */
    private final Map<String, Kyc> kyc = new HashMap<>();
    private int nextLinkId = 1;

    private AccountApi(Backend b) {
        store = b.store();
        // "account_links": [{"user": siteUserID, "linked": siteUserID}]
        JsonElement seeded = store.seed("account_links");
        if (seeded != null) {
            for (JsonElement e : seeded.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                links.add(new Link(String.valueOf(nextLinkId++), o.get("user").getAsString(), o.get("linked").getAsString()));
            }
        }
    }

    static void register(Backend b) {
        AccountApi api = new AccountApi(b);
        synchronized (APIS) {
            APIS.put(b, api);
        }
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
        // {userid, old_password, new_password, confirm_password} -> {status, message}
        b.on("Change_password", api::changePassword);
        // {} (user from the header) -> {status, message, data: {List: [{userWalletID, linkID, UserName, linkWalletID, wallet_balance}]}}
        b.on("account_link_list", api::linkList);
        // {userid, account_id (the linkID)} -> {status, message}
        b.on("account_unlink", api::unlink);
        // {userid, searchdata (wallet id, e-mail or phone)} -> {status, message}; the code goes to the console
        // and to Otp.last(siteUserID of the account to link)
        b.on("send_account_linkOTP", call -> {
            Store.User other = api.toLink(call);
            call.otp().issue(other.siteUserID);
            return Call.ok("OTP sent to the registered mobile number of " + other.fname + " " + other.lname);
        });
        // {userid, searchdata, otp_code} -> {status, message}
        b.on("verify_account_linkOTP", api::verifyLink);
        // {userid, identity_key, photoID_type, photoID_Image, other_photoID_type, address_proof_type,
        //  addressproofID_image, other_addressproof_type, kyc_image, kyc_type, API_type} -> {status, message}
        b.on("update_kyc", api::updateKyc);
    }

    /** The links that backend holds, oldest first. */
    public static List<Link> links(Backend b) {
        AccountApi api = of(b);
        synchronized (b) {
            return api == null ? Collections.emptyList() : new ArrayList<>(api.links);
        }
    }

    /** The KYC documents the user last sent to that backend, or null. */
    public static Kyc kyc(Backend b, String siteUserID) {
        AccountApi api = of(b);
        synchronized (b) {
            return api == null ? null : api.kyc.get(siteUserID);
        }
    }

    private static AccountApi of(Backend b) {
        synchronized (APIS) {
            return APIS.get(b);
        }
    }

    private JsonObject changePassword(Call call) {
        Store.User user = call.user("userid");
        if (!user.password.equals(call.str("old_password"))) {
            throw new Refusal("Old password is incorrect");
        }
        String password = call.str("new_password");
        if (password.isEmpty()) {
            throw new Refusal("Please enter new password");
        }
        if (!password.equals(call.str("confirm_password"))) {
            throw new Refusal("New password and confirm password do not match");
        }
        user.password = password;
        return Call.ok("Password changed successfully, please login again");
    }

    private JsonObject linkList(Call call) {
        Store.User user = call.user("userid");
        JsonArray rows = new JsonArray();
        for (Link link : links) {
            if (link.joins(user.siteUserID)) {
                // the row tells of the other account; linkWalletID is the signed-in user's own wallet
                Store.User other = store.byId(link.other(user.siteUserID));
                JsonObject row = new JsonObject();
                row.addProperty("userWalletID", other.wallet_id);
                row.addProperty("linkID", link.id);
                row.addProperty("UserName", other.fname + " " + other.lname);
                row.addProperty("linkWalletID", user.wallet_id);
                row.addProperty("wallet_balance", Store.text(other.wallet));
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("List", rows);
        return Call.ok(rows.size() == 0 ? "No linked accounts" : "Linked accounts", data);
    }

    private JsonObject unlink(Call call) {
        Store.User user = call.user("userid");
        for (Link link : links) {
            if (link.id.equals(call.str("account_id").trim()) && link.joins(user.siteUserID)) {
                links.remove(link);
                return Call.ok("Account unlinked successfully");
            }
        }
        throw new Refusal("Linked account not found");
    }

    /** The account that searchdata names, which the signed-in user may link. */
    private Store.User toLink(Call call) {
        Store.User user = call.user("userid");
        Store.User other = store.find(call.str("searchdata"));
        if (other == null) {
            throw new Refusal("User not found");
        }
        if (other == user) {
            throw new Refusal("You cannot link your own account");
        }
        for (Link link : links) {
            if (link.joins(user.siteUserID) && link.joins(other.siteUserID)) {
                throw new Refusal("This account is already linked");
            }
        }
        return other;
    }

    private JsonObject verifyLink(Call call) {
        Store.User other = toLink(call);
        if (!call.otp().check(other.siteUserID, call.str("otp_code"))) {
            throw new Refusal("Invalid OTP");
        }
        links.add(new Link(String.valueOf(nextLinkId++), call.user("userid").siteUserID, other.siteUserID));
        return Call.ok("Account linked successfully");
    }

    private JsonObject updateKyc(Call call) {
        Store.User user = call.user("userid");
        Kyc sent = new Kyc(call.str("API_type"));
        sent.add("photo ID", type(call, "photoID_type", "other_photoID_type", "photo ID"),
                image(call, "photoID_Image", "photo ID"));
        sent.add("address proof", type(call, "address_proof_type", "other_addressproof_type", "address proof"),
                image(call, "addressproofID_image", "address proof"));
        sent.add("eKYC", type(call, "kyc_type", "other_kyc_type", "eKYC document"), image(call, "kyc_image", "eKYC document"));
        kyc.put(user.siteUserID, sent);
        user.ekyc_status = "1";
        return Call.ok("KYC details updated successfully");
    }

    /** The document's type; for "Other Government ID", the name typed for it. */
    private static String type(Call call, String key, String otherKey, String what) {
        String type = call.str(key).trim();
        if (type.isEmpty()) {
            throw new Refusal("Please select the " + what + " type");
        }
        if (type.equals("Other Government ID")) {
            String other = call.str(otherKey).trim();
            if (other.isEmpty()) {
                throw new Refusal("Please enter the name of the other " + what);
            }
            return type + ": " + other;
        }
        return type;
    }

    /** The document's JPEG, sent as Base64 (line breaks allowed). */
    private static byte[] image(Call call, String key, String what) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(call.str(key));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length < 4 || (bytes[0] & 0xFF) != 0xFF || (bytes[1] & 0xFF) != 0xD8) {
            throw new Refusal("Please add the " + what + " image");
        }
        return bytes;
    }

    /** Two accounts joined: the one that asked and the one it linked. */
    public static class Link {
        public final String id;
        public final String user;
        public final String linked;

        Link(String id, String user, String linked) {
            this.id = id;
            this.user = user;
            this.linked = linked;
        }

        boolean joins(String siteUserID) {
            return user.equals(siteUserID) || linked.equals(siteUserID);
        }

        String other(String siteUserID) {
            return user.equals(siteUserID) ? linked : user;
        }
    }

    /** The KYC documents of one request: document -> its type and its JPEG bytes. */
    public static class Kyc {
        public final String apiType;
        public final Map<String, String> types = new LinkedHashMap<>();
        public final Map<String, byte[]> images = new LinkedHashMap<>();

        Kyc(String apiType) {
            this.apiType = apiType;
        }

        void add(String document, String type, byte[] image) {
            types.put(document, type);
            images.put(document, image);
        }
    }
}
