// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Wallet-to-wallet transfers (with an OTP and the wallet fee), transfers by wallet id, e-mail or phone
 * (no fee), and invitations by e-mail or to Facebook friends. Each transfer is recorded for both sides
 * as a "wallet" entry of the store's log.
 */
public class TransferApi {
    private static final Map<Backend, TransferApi> APIS = new HashMap<>();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Store store;
    private final List<Invitation> invitations = new ArrayList<>();

    private TransferApi(Backend b) {
        store = b.store();
    }

    static void register(Backend b) {
        TransferApi api = new TransferApi(b);
        synchronized (APIS) {
            APIS.put(b, api);
        }
        // {} (user from the header) -> {status, message}; the code goes to the console and to Otp.last(siteUserID)
        b.on("ewallet_transaction_otp", call -> {
            call.otp().issue(call.user("userid").siteUserID);
            return Call.ok("OTP sent to your registered mobile number");
        });
        // {otp, userid, toUser_wallet_id, fromuser_wallet_id, sending_amount, actual_amount, transaction_fees,
        //  transfer_to, wallet_payfees_from ("1" sender, "2" receiver), Descripation} -> {status, message}
        b.on("verify_ewallet_transaction_otp", api::walletTransfer);
        // {userid, fromuser_wallet_id, send_amount, transfer_to (wallet id, e-mail or phone), Descripation,
        //  transaction_fees, wallet_payfees_from ("1" sender, "2" receiver, "" none)}
        b.on("send_money_Byemail", api::sendMoney);
        // {friend_email_address, user_email_address} -> {status, message}
        b.on("send_invite_email", call -> api.invite(call, "email"));
        b.on("send_invite_fabook_friends", call -> api.invite(call, "facebook"));
    }

    /** The invitations that backend has recorded, oldest first. */
    public static List<Invitation> invitations(Backend b) {
        TransferApi api;
        synchronized (APIS) {
            api = APIS.get(b);
        }
        synchronized (b) {
            return api == null ? Collections.emptyList() : new ArrayList<>(api.invitations);
        }
    }

    private JsonObject walletTransfer(Call call) {
        Store.User from = sender(call);
        // the recipient as typed (wallet id, e-mail or phone); the looked-up wallet id must agree with it
        Store.User to = store.find(call.str("transfer_to"));
        if (to == null) {
            throw new Refusal("Recipient not found");
        }
        Store.User byWallet = store.byWallet(call.str("toUser_wallet_id"));
        if (byWallet != null && byWallet != to) {
            throw new Refusal("The recipient's wallet id does not match " + call.str("transfer_to").trim());
        }
        if (to == from) {
            throw new Refusal("You cannot send money to your own wallet");
        }
        BigDecimal amount = Store.money(call.amount("actual_amount"));
        String payer = call.str("wallet_payfees_from").trim();
        boolean senderPays = payer.equals("1");
        if (!senderPays && !payer.equals("2")) {
            throw new Refusal("Please select transaction fees type");
        }
        BigDecimal fee = store.walletFee(amount);
        BigDecimal debit = senderPays ? amount.add(fee) : amount;
        BigDecimal credit = senderPays ? amount : amount.subtract(fee);
        if (credit.signum() <= 0) {
            throw new Refusal("The amount does not cover the transaction fees of " + Store.text(fee));
        }
        if (!near(call.str("transaction_fees"), fee)) {
            throw new Refusal("The transaction fees should be " + Store.text(fee));
        }
        if (!near(call.str("sending_amount"), senderPays ? debit : credit)) {
            throw new Refusal("The sending amount should be " + Store.text(senderPays ? debit : credit));
        }
        if (from.wallet.compareTo(debit) < 0) {
            throw new Refusal("Insufficient wallet balance");
        }
        if (!call.otp().check(from.siteUserID, call.str("otp"))) {
            throw new Refusal("Invalid OTP");
        }
        move(from, to, debit, credit, fee, senderPays ? "Sender" : "Receiver", call.str("Descripation").trim());
        return Call.ok("Amount " + Store.text(amount) + " sent to " + name(to));
    }

    private JsonObject sendMoney(Call call) {
        Store.User from = sender(call);
        Store.User to = store.find(call.str("transfer_to"));
        if (to == null) {
            throw new Refusal("No account found for " + call.str("transfer_to").trim());
        }
        if (to == from) {
            throw new Refusal("You cannot send money to your own wallet");
        }
        BigDecimal amount = Store.money(call.amount("send_amount"));
        // the screen's 2% fee: on top for the sender ("1"), out of the amount for the receiver ("2"), none unchosen
        String payer = call.str("wallet_payfees_from").trim();
        boolean senderPays = payer.equals("1"), receiverPays = payer.equals("2");
        BigDecimal fee = senderPays || receiverPays ? Store.money(amount.multiply(new BigDecimal("0.02"))) : BigDecimal.ZERO;
        if ((senderPays || receiverPays) && !near(call.str("transaction_fees"), fee)) {
            throw new Refusal("The transaction fees should be " + Store.text(fee));
        }
        BigDecimal debit = senderPays ? amount.add(fee) : amount;
        if (from.wallet.compareTo(debit) < 0) {
            throw new Refusal("Insufficient wallet balance");
        }
        move(from, to, debit, receiverPays ? amount.subtract(fee) : amount, fee,
                senderPays ? "Sender" : receiverPays ? "Receiver" : "", call.str("Descripation").trim());
        return Call.ok("Amount " + Store.text(amount) + " sent to " + name(to));
    }

    private JsonObject invite(Call call, String via) {
        Store.User user = call.user("userid");
        String friend = call.str("friend_email_address").trim();
        if (!EMAIL.matcher(friend).matches()) {
            throw new Refusal("Please enter a valid email address");
        }
        if (store.byEmail(friend) != null) {
            throw new Refusal(friend + " already has an account");
        }
        invitations.add(new Invitation(user.email, friend, via, Store.now()));
        return Call.ok("Invitation sent to " + friend);
    }

    /** The signed-in user, who must own the wallet the request names (if it names one). */
    private static Store.User sender(Call call) {
        Store.User from = call.user("userid");
        String wallet = call.str("fromuser_wallet_id").trim();
        if (!wallet.isEmpty() && !wallet.equalsIgnoreCase(from.wallet_id)) {
            throw new Refusal("This wallet does not belong to you");
        }
        return from;
    }

    /** Takes debit from one wallet, gives credit to the other and records both sides. */
    private void move(Store.User from, Store.User to, BigDecimal debit, BigDecimal credit, BigDecimal fee,
                      String feesPaidBy, String remarks) {
        from.wallet = from.wallet.subtract(debit);
        to.wallet = to.wallet.add(credit);
        String sent = remarks.isEmpty() ? "Sent to " + name(to) : remarks;
        String received = remarks.isEmpty() ? "Received from " + name(from) : remarks;
        Store.Transaction out = store.record(from.siteUserID, "wallet", null, debit, sent, to.wallet_id);
        Store.Transaction in = store.record(to.siteUserID, "wallet", credit, null, received, from.wallet_id);
        for (Store.Transaction t : new Store.Transaction[] {out, in}) {
            t.extra.put("from_id", from.wallet_id);
            t.extra.put("to_id", to.wallet_id);
            t.extra.put("from_bal", Store.text(from.wallet));
            t.extra.put("to_bal", Store.text(to.wallet));
            t.extra.put("from_description", sent);
            t.extra.put("to_description", received);
            t.extra.put("transaction_fees", Store.text(fee));
            if (!feesPaidBy.isEmpty()) {
                t.extra.put("fees_paid_by", feesPaidBy);
            }
        }
        out.extra.put("amount", Store.text(debit));
        in.extra.put("amount", Store.text(credit));
    }

    /** True when the app's figure (computed with doubles) is within a cent of the stand-in's. */
    private static boolean near(String sent, BigDecimal expected) {
        try {
            return new BigDecimal(sent.trim()).subtract(expected).abs().compareTo(new BigDecimal("0.01")) <= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String name(Store.User u) {
        return u.fname + " " + u.lname;
    }

    /** An invitation to join, sent by e-mail or to a Facebook friend. */
    public static class Invitation {
        public final String from;
        public final String to;
        /** "email" or "facebook" */
        public final String via;
        /** yyyy-MM-dd HH:mm:ss */
        public final String date;

        Invitation(String from, String to, String via, String date) {
            this.from = from;
            this.to = to;
            this.via = via;
            this.date = date;
        }
    }
}
