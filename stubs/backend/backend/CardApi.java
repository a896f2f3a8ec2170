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
 * Cards, e-vouchers and escrow: the user's payment cards (add, list, load into the wallet, unlink), the
 * e-vouchers the user holds (seeded: list, redeem into the wallet, transfer to another user) and the
 * seeded escrow entries. Records carry the keys of models.CreditCard, models.VoucherData and
 * models.EscrowData.
 */
class CardApi {
    private final Store store;
    private final JsonArray cardTypes;
    /** siteUserID -> the user's cards. */
    private final Map<String, List<JsonObject>> cards = new HashMap<>();
    /** Every voucher; its holder is the wallet in userWallet_id. */
    private final List<JsonObject> vouchers = new ArrayList<>();
    private final List<JsonObject> escrows = new ArrayList<>();
    private int nextCardId = 7101;

    private CardApi(Backend b) {
        store = b.store();
        JsonElement section = store.seed("cards");
        JsonObject seed = section == null ? new JsonObject() : section.getAsJsonObject();
        cardTypes = seed.has("card_types") ? seed.getAsJsonArray("card_types") : new JsonArray();
        if (seed.has("cards")) {
            for (Map.Entry<String, JsonElement> perUser : seed.getAsJsonObject("cards").entrySet()) {
                Store.User user = store.byId(perUser.getKey());
                if (user == null) {
                    continue;
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement card : perUser.getValue().getAsJsonArray()) {
                    JsonObject c = card.getAsJsonObject();
                    c.addProperty("userWallet_id", user.wallet_id);
                    c.addProperty("status", "1");
                    list.add(c);
                }
                cards.put(perUser.getKey(), list);
            }
        }
        addAll(seed, "vouchers", vouchers);
        addAll(seed, "escrows", escrows);
    }

    private static void addAll(JsonObject seed, String key, List<JsonObject> into) {
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                into.add(e.getAsJsonObject());
            }
        }
    }

    static void register(Backend b) {
        CardApi api = new CardApi(b);
        // {} -> data [{categoryID, categoryTitle}]
        b.on("get_card_type", call -> Call.ok("Card types", api.cardTypes.deepCopy()));
        // AddCreditCardActivity's form (fname, lname, address1, address2, city, state, country, zipcode,
        // contact_no, email, ssn_no, card_no, card_cvv_no, card_type, name_on_card, card_month, card_year)
        b.on("add_credit_card", api::addCard);
        // {} -> data [CreditCard]
        b.on("get_manage_card", api::listCards);
        // {card_id, card_amount, card_cvv} -> {status, message}
        b.on("load_card", api::loadCard);
        // {card_id} -> {status, message}
        b.on("unlink_card", api::unlinkCard);
        // {} -> data [VoucherData] held by the user
        b.on("get_e_voucher", api::listVouchers);
        // {amount, voucher_id} -> {status, message}
        b.on("voucher_redeem", api::redeem);
        // {voucher_id, amount, transfer_to (wallet id, email or phone)} -> {status, message}
        b.on("voucher_transfer", api::transfer);
        // {} -> data [EscrowData] the user sends or receives
        b.on("get_escrow", api::listEscrows);
    }

    private JsonObject addCard(Call call) {
        Store.User user = call.user();
        JsonObject card = new JsonObject();
        for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
            card.addProperty(e.getKey(), call.str(e.getKey()).trim());
        }
        String number = Store.str(card, "card_no").replaceAll("[ -]", "");
        if (!number.matches("[0-9]{12,19}")) {
            throw new Refusal("Please enter a valid card number");
        }
        if (!Store.str(card, "card_cvv_no").matches("[0-9]{3,4}")) {
            throw new Refusal("Please enter a valid CVV");
        }
        boolean knownType = false;
        for (JsonElement type : cardTypes) {
            knownType |= Store.str(type.getAsJsonObject(), "categoryID").equals(Store.str(card, "card_type"));
        }
        if (!knownType) {
            throw new Refusal("Please select card type");
        }
        card.addProperty("card_no", number);
        Store.rename(card, "fname", "FirstName");
        Store.rename(card, "lname", "LastName");
        Store.rename(card, "address1", "Address1");
        Store.rename(card, "address2", "Address2");
        Store.rename(card, "city", "City");
        Store.rename(card, "state", "State");
        Store.rename(card, "zipcode", "Zip_code");
        Store.rename(card, "email", "EmailAddress");
        Store.rename(card, "name_on_card", "Name_on_card");
        String now = Store.now();
        card.addProperty("cardID", String.valueOf(nextCardId++));
        card.addProperty("userWallet_id", user.wallet_id);
        card.addProperty("status", "1");
        card.addProperty("amount", "0.00");
        card.addProperty("dateAdded", now);
        card.addProperty("dateModified", now);
        cards.computeIfAbsent(user.siteUserID, k -> new ArrayList<>()).add(card);
        return Call.ok("Card added successfully");
    }

    private JsonObject listCards(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject card : cards.getOrDefault(call.user().siteUserID, new ArrayList<>())) {
            data.add(card.deepCopy());
        }
        return Call.ok("Cards", data);
    }

    private JsonObject loadCard(Call call) {
        Store.User user = call.user();
        JsonObject card = card(user, call.str("card_id"));
        BigDecimal amount = Store.money(call.amount("card_amount"));
        if (!Store.str(card, "card_cvv_no").equals(call.str("card_cvv").trim())) {
            throw new Refusal("Invalid CVV");
        }
        user.wallet = user.wallet.add(amount);
        card.addProperty("amount", Store.text(Store.money(Store.str(card, "amount").isEmpty() ? "0" : Store.str(card, "amount")).add(amount)));
        card.addProperty("dateModified", Store.now());
        Store.Transaction t = store.record(user.siteUserID, "card", amount, null,
                "Card load from " + ending(card), ending(card));
        t.extra.put("card_id", Store.str(card, "cardID"));
        return Call.ok("Amount " + Store.text(amount) + " added to your wallet");
    }

    private JsonObject unlinkCard(Call call) {
        Store.User user = call.user();
        cards.get(user.siteUserID).remove(card(user, call.str("card_id")));
        return Call.ok("Card unlinked successfully");
    }

    private JsonObject card(Store.User user, String cardId) {
        for (JsonObject card : cards.getOrDefault(user.siteUserID, new ArrayList<>())) {
            if (Store.str(card, "cardID").equals(cardId.trim())) {
                return card;
            }
        }
        throw new Refusal("Card not found");
    }

    private JsonObject listVouchers(Call call) {
        Store.User user = call.user();
        JsonArray data = new JsonArray();
        for (JsonObject voucher : vouchers) {
            if (Store.str(voucher, "userWallet_id").equalsIgnoreCase(user.wallet_id)) {
                data.add(voucher.deepCopy());
            }
        }
        return Call.ok("Vouchers", data);
    }

    private JsonObject redeem(Call call) {
        Store.User user = call.user();
        JsonObject voucher = voucher(user, call);
        BigDecimal amount = Store.money(Store.str(voucher, "card_amount"));
        vouchers.remove(voucher);
        user.wallet = user.wallet.add(amount);
        Store.Transaction t = store.record(user.siteUserID, "voucher", amount, null,
                "Voucher " + Store.str(voucher, "voucher_no") + " redeemed", "");
        t.extra.put("voucher_id", Store.str(voucher, "voucherID"));
        return Call.ok("Voucher redeemed: " + Store.text(amount) + " added to your wallet");
    }

    private JsonObject transfer(Call call) {
        Store.User user = call.user();
        JsonObject voucher = voucher(user, call);
        Store.User to = store.find(call.str("transfer_to"));
        if (to == null) {
            throw new Refusal("Recipient not found");
        }
        if (to == user) {
            throw new Refusal("You cannot transfer a voucher to yourself");
        }
        voucher.addProperty("userWallet_id", to.wallet_id);
        voucher.addProperty("dateModified", Store.now());
        return Call.ok("Voucher transferred to " + to.fname + " " + to.lname);
    }

    /** The voucher the body names (voucher_id), held by user, its amount matching the body's amount. */
    private JsonObject voucher(Store.User user, Call call) {
        for (JsonObject voucher : vouchers) {
            if (Store.str(voucher, "voucherID").equals(call.str("voucher_id").trim())) {
                if (!Store.str(voucher, "userWallet_id").equalsIgnoreCase(user.wallet_id)) {
                    throw new Refusal("This voucher is not yours");
                }
                if (Store.money(call.amount("amount")).compareTo(Store.money(Store.str(voucher, "card_amount"))) != 0) {
                    throw new Refusal("The amount does not match the voucher");
                }
                return voucher;
            }
        }
        throw new Refusal("Voucher not found");
    }

    private JsonObject listEscrows(Call call) {
        Store.User user = call.user();
        JsonArray data = new JsonArray();
        for (JsonObject escrow : escrows) {
            if (Store.str(escrow, "transfer_from").equalsIgnoreCase(user.wallet_id)
                    || Store.str(escrow, "transfer_to").equalsIgnoreCase(user.wallet_id)) {
                data.add(escrow.deepCopy());
            }
        }
        return Call.ok("Escrow", data);
    }

    private static String ending(JsonObject card) {
        String number = Store.str(card, "card_no");
        return "card ending " + number.substring(Math.max(0, number.length() - 4));
    }
}
