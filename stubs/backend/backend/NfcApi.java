// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * NFC payments. Look-ups: the user behind the wallet id a tapping device sent (getWalletUserByID) and
 * the merchant a tag names (getMerchantUserByID); the payer's OTP (sendOTPToWalletUser); the payment
 * (submitTransction: the signed-in user pays the tag's merchant; submitMobileTranscition: the tapping
 * device's user pays the signed-in user). A payment moves sending_amount (no fee) from payer to payee,
 * checks the payer's OTP and is recorded for both sides as a "wallet" entry of the store's log.
 */
class NfcApi {
    private final Store store;

    private NfcApi(Backend b) {
        store = b.store();
    }

    static void register(Backend b) {
        NfcApi api = new NfcApi(b);
        // {senderid: the wallet id from the tapping device, userid} -> {status, message,
        //  data: {wallet_id, fname, lname, email, phone, siteUserID}}
        b.on("getWalletUserByID", call -> {
            call.user("userid");
            Store.User found = api.store.byWallet(call.str("senderid"));
            if (found == null) {
                throw new Refusal("No wallet found for " + call.str("senderid").trim());
            }
            return Call.ok("User found", data(found));
        });
        // {senderid: the tag's text (the merchant's wallet id, e-mail, phone or user id), userid} -> as above
        b.on("getMerchantUserByID", call -> {
            call.user("userid");
            String tag = call.str("senderid").trim();
            Store.User found = api.store.find(tag);
            if (found == null) {
                found = api.store.byId(tag);
            }
            if (found == null || !found.merchant) {
                throw new Refusal("Merchant not found");
            }
            return Call.ok("Merchant found", data(found));
        });
        // {OTPSendID: the payer's wallet id, OTPuserid: the payer's siteUserID, senderid, userid (the asking user)}
        // -> {status, message}; the code goes to the console and to Otp.last(payer's siteUserID)
        b.on("sendOTPToWalletUser", call -> {
            call.user("userid");
            Store.User payer = api.store.byId(call.str("OTPuserid").trim());
            if (payer == null || !payer.wallet_id.equalsIgnoreCase(call.str("OTPSendID").trim())) {
                throw new Refusal("User not found");
            }
            call.otp().issue(payer.siteUserID);
            return Call.ok("OTP sent to the registered mobile number of " + name(payer));
        });
        // {fromuserid, fromuser_wallet_id (payer), touserid, toUser_wallet_id (payee), otpCode (the payer's),
        //  sending_amount, identity_key} -> {status, message}
        b.on("submitTransction", call -> api.pay(call, "NFC tag"));
        b.on("submitMobileTranscition", call -> api.pay(call, "tap"));
    }

    private JsonObject pay(Call call, String via) {
        Store.User from = party(call, "fromuserid", "fromuser_wallet_id");
        Store.User to = party(call, "touserid", "toUser_wallet_id");
        if (from == to) {
            throw new Refusal("You cannot pay your own wallet");
        }
        BigDecimal amount = Store.money(call.amount("sending_amount"));
        if (from.wallet.compareTo(amount) < 0) {
            throw new Refusal("Insufficient wallet balance");
        }
        if (!call.otp().check(from.siteUserID, call.str("otpCode"))) {
            throw new Refusal("Invalid OTP");
        }
        from.wallet = from.wallet.subtract(amount);
        to.wallet = to.wallet.add(amount);
        String sent = "Paid to " + name(to) + " by " + via;
        String received = "Received from " + name(from) + " by " + via;
        Store.Transaction out = store.record(from.siteUserID, "wallet", null, amount, sent, to.wallet_id);
        Store.Transaction in = store.record(to.siteUserID, "wallet", amount, null, received, from.wallet_id);
        for (Store.Transaction t : new Store.Transaction[] {out, in}) {
            t.extra.put("from_id", from.wallet_id);
            t.extra.put("to_id", to.wallet_id);
            t.extra.put("from_bal", Store.text(from.wallet));
            t.extra.put("to_bal", Store.text(to.wallet));
            t.extra.put("from_description", sent);
            t.extra.put("to_description", received);
            t.extra.put("transaction_fees", Store.text(BigDecimal.ZERO));
            t.extra.put("amount", Store.text(amount));
        }
        return Call.ok("Payment of " + Store.text(amount) + " to " + name(to) + " successful");
    }

    /** The user under idKey, who must own the wallet under walletKey. */
    private Store.User party(Call call, String idKey, String walletKey) {
        Store.User user = store.byId(call.str(idKey).trim());
        if (user == null || !user.wallet_id.equalsIgnoreCase(call.str(walletKey).trim())) {
            throw new Refusal("Unknown user");
        }
        return user;
    }

    /** The user look-up shape the NFC screens read. */
    private static JsonObject data(Store.User u) {
        JsonObject data = new JsonObject();
        data.addProperty("siteUserID", u.siteUserID);
        data.addProperty("wallet_id", u.wallet_id);
        data.addProperty("fname", u.fname);
        data.addProperty("lname", u.lname);
        data.addProperty("email", u.email);
        data.addProperty("phone", u.phone);
        return data;
    }

    private static String name(Store.User u) {
        return u.fname + " " + u.lname;
    }
}
