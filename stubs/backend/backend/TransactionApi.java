// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The transaction lists, built from the store's log of money movements that the other areas record
 * (cash entries, wallet transfers, bank and card loads, payments): all of them, the cash entries, and
 * the wallet's (every entry that is not cash). Seed section "transactions": "entries", past entries
 * {id, user, date, kind, credit | debit, description, counterParty, extra}, added to the log at start.
 */
class TransactionApi {
    static final String CASH = "cash";

    private final Store store;

    private TransactionApi(Backend b) {
        store = b.store();
        JsonElement section = store.seed("transactions");
        if (section != null && section.getAsJsonObject().has("entries")) {
            for (JsonElement e : section.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject o = e.getAsJsonObject();
                Store.Transaction t = new Store.Transaction(Store.str(o, "id"), Store.str(o, "user"), Store.str(o, "kind"),
                        Store.money(o.has("credit") ? new BigDecimal(Store.str(o, "credit")) : null),
                        Store.money(o.has("debit") ? new BigDecimal(Store.str(o, "debit")) : null),
                        Store.str(o, "description"), Store.str(o, "counterParty"), Store.str(o, "date"));
                if (o.has("extra")) {
                    for (Map.Entry<String, JsonElement> x : o.getAsJsonObject("extra").entrySet()) {
                        t.extra.put(x.getKey(), x.getValue().getAsString());
                    }
                }
                store.transactions.add(t);
            }
        }
    }

    static void register(Backend b) {
        TransactionApi api = new TransactionApi(b);
        // {} (user from the header) -> data [TransactionData], newest first; none -> Failure (the screen
        // shows its "swipe to refresh" message only for a reply that is not Success)
        b.on("all_transaction", call -> {
            JsonArray data = new JsonArray();
            for (Store.Transaction t : api.of(call.user("userid"), null)) {
                data.add(api.row(t));
            }
            if (data.size() == 0) {
                throw new Refusal("No transactions found");
            }
            return Call.ok("All transactions", data);
        });
        // {} -> data [Cash], newest first (empty when none)
        b.on("cash_transaction", call -> {
            JsonArray data = new JsonArray();
            for (Store.Transaction t : api.of(call.user("userid"), true)) {
                JsonObject row = api.row(t);
                row.addProperty("cash_balance", t.extra.get("cash_balance"));
                data.add(row);
            }
            return Call.ok("Cash transactions", data);
        });
        // {} -> data [Wallet], newest first (empty when none)
        b.on("wallettransaction", call -> {
            JsonArray data = new JsonArray();
            for (Store.Transaction t : api.of(call.user("userid"), false)) {
                JsonObject row = api.row(t);
                row.remove("Descripation");
                row.addProperty("from_description", t.extra.getOrDefault("from_description", t.description));
                row.addProperty("to_description", t.extra.getOrDefault("to_description", t.description));
                data.add(row);
            }
            return Call.ok("Wallet transactions", data);
        });
    }

    /** The user's entries, newest first (the later recorded first on the same time): all, cash or not cash. */
    private List<Store.Transaction> of(Store.User user, Boolean cash) {
        List<Store.Transaction> list = new ArrayList<>();
        for (Store.Transaction t : store.transactions) {
            if (t.userId.equals(user.siteUserID) && (cash == null || cash == CASH.equals(t.kind))) {
                list.add(0, t);
            }
        }
        list.sort((a, b) -> b.date.compareTo(a.date));
        return list;
    }

    /** The keys the three row models share; the side with no amount is "0". */
    private JsonObject row(Store.Transaction t) {
        boolean credit = t.credit.signum() != 0;
        String own = store.byId(t.userId) == null ? "" : store.byId(t.userId).wallet_id;
        JsonObject row = new JsonObject();
        row.addProperty("transaction_id", t.id);
        row.addProperty("transaction_type", t.extra.getOrDefault("transaction_type", label(t.kind)));
        row.addProperty("Descripation", t.description);
        row.addProperty("from_id", t.extra.getOrDefault("from_id", credit ? t.counterParty : own));
        row.addProperty("to_id", t.extra.getOrDefault("to_id", credit ? own : t.counterParty));
        row.addProperty("amount", t.extra.getOrDefault("amount", Store.text(credit ? t.credit : t.debit)));
        row.addProperty("from_bal", t.extra.get("from_bal"));
        row.addProperty("to_bal", t.extra.get("to_bal"));
        row.addProperty("credit_amount", amount(t.credit));
        row.addProperty("debit_amount", amount(t.debit));
        row.addProperty("transaction_dateTime", t.date);
        return row;
    }

    private static String amount(BigDecimal value) {
        return value.signum() == 0 ? "0" : Store.text(value);
    }

    /** "wallet" -> "Wallet", the type shown for an entry that names none. */
    private static String label(String kind) {
        return kind.isEmpty() ? "" : kind.substring(0, 1).toUpperCase() + kind.substring(1);
    }
}
