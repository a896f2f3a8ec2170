// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Banks and beneficiaries: the user's own banks (add, list, unlink, ACH load into the wallet) and the
 * beneficiary banks the user pays from the wallet with an OTP. Records carry models.Bank's keys; account
 * and routing numbers stay encoded as the app sent them.
 */
class BankApi {
    private final Store store;
    private final JsonArray accountTypes;
    /** siteUserID -> the user's own banks / beneficiary banks. */
    private final Map<String, List<JsonObject>> own = new HashMap<>();
    private final Map<String, List<JsonObject>> beneficiaries = new HashMap<>();
    private int nextBankId = 5101;

    private BankApi(Backend b) {
        store = b.store();
        JsonElement section = store.seed("banks");
        JsonObject seed = section == null ? new JsonObject() : section.getAsJsonObject();
        accountTypes = seed.has("account_types") ? seed.getAsJsonArray("account_types") : new JsonArray();
        load(seed, "own", own);
        load(seed, "beneficiaries", beneficiaries);
    }

    private static void load(JsonObject seed, String key, Map<String, List<JsonObject>> into) {
        if (!seed.has(key)) {
            return;
        }
        for (Map.Entry<String, JsonElement> perUser : seed.getAsJsonObject(key).entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement bank : perUser.getValue().getAsJsonArray()) {
                list.add(bank.getAsJsonObject());
            }
            into.put(perUser.getKey(), list);
        }
    }

    static void register(Backend b) {
        BankApi api = new BankApi(b);
        // {} -> data [{categoryID, categoryTitle}]
        b.on("getTypeOfAccount", call -> Call.ok("Account types", api.accountTypes.deepCopy()));
        // AddBankActivity's form (Bank keys, bankName, ein_number, company_name, bank_stmt) -> {status, message}
        b.on("add_bank", api::addBank);
        // {} -> data [Bank]
        b.on("manage_bank", call -> Call.ok("Banks", api.listOf(api.own, call.user())));
        // {bank_id} -> {status, message}
        b.on("unlink_bank", call -> api.unlink(api.own, call, "Bank unlinked successfully"));
        // {bank_id, amount} -> {status, message}
        b.on("loadACH_bank", api::loadAch);
        // AddBankBeneficiaryActivity's form (fname, lname, city, state, zip_code, acc_no, ssn_number, ...)
        b.on("add_beneficiaryBank", api::addBeneficiary);
        // {} -> data [Bank]
        b.on("get_beneficiaryBank", call -> Call.ok("Beneficiaries", api.listOf(api.beneficiaries, call.user())));
        // {bank_id} -> {status, message}
        b.on("unlink_beneficiary_bank", call -> api.unlink(api.beneficiaries, call, "Beneficiary unlinked successfully"));
        // {} -> {status, message}; the code goes to the console and to Otp.last(siteUserID)
        b.on("send_beneficiary_transactionOTP", call -> {
            call.otp().issue(call.user().siteUserID);
            return Call.ok("OTP sent to your registered mobile number");
        });
        // {otp, fromuser_wallet_id, sending_amount, actual_amount, transaction_fees, Descripation, bank_id,
        //  fees_pay_from (Sender|Receiver)} -> {status, message}
        b.on("verify_beneficiary_transactionOTP", api::payBeneficiary);
    }

    private JsonObject addBank(Call call) {
        Store.User user = call.user();
        JsonObject bank = copyOf(call.body);
        checkAccount(bank);
        own.computeIfAbsent(user.siteUserID, k -> new ArrayList<>()).add(stamp(bank, user));
        return Call.ok("Bank added successfully");
    }

    private JsonObject addBeneficiary(Call call) {
        Store.User user = call.user();
        JsonObject bank = copyOf(call.body);
        Store.rename(bank, "fname", "FirstName");
        Store.rename(bank, "lname", "LastName");
        Store.rename(bank, "city", "City");
        Store.rename(bank, "state", "State");
        Store.rename(bank, "zip_code", "Zip_code");
        Store.rename(bank, "acc_no", "account_number");
        Store.rename(bank, "ssn_number", "ss_number");
        checkAccount(bank);
        beneficiaries.computeIfAbsent(user.siteUserID, k -> new ArrayList<>()).add(stamp(bank, user));
        return Call.ok("Beneficiary added successfully");
    }

    private JsonObject loadAch(Call call) {
        Store.User user = call.user();
        JsonObject bank = find(own, user, call.str("bank_id"));
        if (bank == null) {
            throw new Refusal("Bank not found");
        }
        BigDecimal amount = Store.money(call.amount("amount"));
        user.wallet = user.wallet.add(amount);
        Store.Transaction t = store.record(user.siteUserID, "bank", amount, null,
                "ACH load from " + nameOf(bank), nameOf(bank));
        t.extra.put("bank_id", Store.str(bank, "bankID"));
        return Call.ok("Amount " + Store.text(amount) + " added to your wallet");
    }

    private JsonObject payBeneficiary(Call call) {
        Store.User user = call.user();
        if (!call.otp().check(user.siteUserID, call.str("otp"))) {
            throw new Refusal("Invalid OTP");
        }
        JsonObject bank = find(beneficiaries, user, call.str("bank_id"));
        if (bank == null) {
            throw new Refusal("Beneficiary not found");
        }
        BigDecimal amount = Store.money(call.amount("sending_amount"));
        String paidBy = call.str("fees_pay_from").trim();
        boolean senderPays = paidBy.equalsIgnoreCase("Sender");
        if (!senderPays && !paidBy.equalsIgnoreCase("Receiver")) {
            throw new Refusal("Please choose who pays the fees");
        }
        BigDecimal fee = store.walletFee(amount);
        BigDecimal debit = senderPays ? amount.add(fee) : amount;
        if (user.wallet.compareTo(debit) < 0) {
            throw new Refusal("Insufficient wallet balance");
        }
        user.wallet = user.wallet.subtract(debit);
        String description = call.str("Descripation").trim().isEmpty()
                ? "Payment to " + nameOf(bank) : call.str("Descripation").trim();
        Store.Transaction t = store.record(user.siteUserID, "bank", null, debit, description, nameOf(bank));
        t.extra.put("bank_id", Store.str(bank, "bankID"));
        t.extra.put("amount", Store.text(amount));
        t.extra.put("transaction_fees", Store.text(fee));
        t.extra.put("fees_paid_by", senderPays ? "Sender" : "Receiver");
        t.extra.put("received_amount", Store.text(senderPays ? amount : amount.subtract(fee)));
        return Call.ok("Amount " + Store.text(amount) + " sent to " + nameOf(bank));
    }

    private JsonObject unlink(Map<String, List<JsonObject>> lists, Call call, String message) {
        Store.User user = call.user();
        JsonObject bank = find(lists, user, call.str("bank_id"));
        if (bank == null) {
            throw new Refusal("Bank not found");
        }
        lists.get(user.siteUserID).remove(bank);
        return Call.ok(message);
    }

    private void checkAccount(JsonObject bank) {
        if (Store.str(bank, "account_number").isEmpty() || Store.str(bank, "routing_number").isEmpty()) {
            throw new Refusal("Please enter the account and routing numbers");
        }
        for (JsonElement type : accountTypes) {
            if (Store.str(type.getAsJsonObject(), "categoryID").equals(Store.str(bank, "type_of_account"))) {
                return;
            }
        }
        throw new Refusal("Please select account type");
    }

    private JsonObject stamp(JsonObject bank, Store.User user) {
        String now = Store.now();
        bank.addProperty("bankID", String.valueOf(nextBankId++));
        bank.addProperty("userWallet_id", user.wallet_id);
        bank.addProperty("status", "1");
        bank.addProperty("dateAdded", now);
        bank.addProperty("dateModified", now);
        return bank;
    }

    private JsonArray listOf(Map<String, List<JsonObject>> lists, Store.User user) {
        JsonArray data = new JsonArray();
        for (JsonObject bank : lists.getOrDefault(user.siteUserID, new ArrayList<>())) {
            JsonObject row = bank.deepCopy();
            if (!row.has("userWallet_id")) {
                row.addProperty("userWallet_id", user.wallet_id);
            }
            data.add(row);
        }
        return data;
    }

    private static JsonObject find(Map<String, List<JsonObject>> lists, Store.User user, String bankId) {
        for (JsonObject bank : lists.getOrDefault(user.siteUserID, new ArrayList<>())) {
            if (Store.str(bank, "bankID").equals(bankId.trim())) {
                return bank;
            }
        }
        return null;
    }

    /** The body's values as strings (the app sends strings; a null becomes ""). */
    private static JsonObject copyOf(JsonObject body) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            JsonElement v = e.getValue();
            copy.addProperty(e.getKey(), v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return copy;
    }

    private static String nameOf(JsonObject bank) {
        String name = (Store.str(bank, "FirstName") + " " + Store.str(bank, "LastName")).trim();
        String bankName = Store.str(bank, "bankName");
        return bankName.isEmpty() ? name : name + " (" + bankName + ")";
    }
}
