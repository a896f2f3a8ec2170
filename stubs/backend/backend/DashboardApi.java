// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

/**
 * The dashboard: wallet balance, cash in hand and fee settings; cash income and expense (entries of
 * kind "cash" in the store's log, moving the user's cash in hand); the income/expense chart; currencies.
 * Seed section "dashboard": fees, income_categories, expense_categories, currencies and cash_entries
 * (past cash entries per siteUserID, dated).
 */
class DashboardApi {
    static final String CASH = "cash";

    private final Store store;
    private final JsonObject seed;

    private DashboardApi(Backend b) {
        store = b.store();
        JsonElement section = store.seed("dashboard");
        seed = section == null ? new JsonObject() : section.getAsJsonObject();
        if (seed.has("cash_entries")) {
            for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("cash_entries").entrySet()) {
                int n = 1;
                for (JsonElement e : user.getValue().getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    boolean income = "income".equals(o.get("type").getAsString());
                    BigDecimal amount = Store.money(o.get("amount").getAsString());
                    Store.Transaction t = new Store.Transaction("C" + user.getKey() + "-" + n++, user.getKey(), CASH,
                            Store.money(income ? amount : null), Store.money(income ? null : amount),
                            o.get("particular").getAsString(), "", o.get("date").getAsString());
                    describe(t, category(income, o.get("categoryID").getAsString()), income);
                    store.transactions.add(t);
                }
            }
        }
    }

    static void register(Backend b) {
        DashboardApi api = new DashboardApi(b);
        // {} (user from the header) -> data {wallet_balance, cash_in_hand, <kind>_fees_percentage, <kind>_transaction_fees}
        b.on("get_wallet_balance_fess", api::walletBalanceFees);
        // {} -> data [{categoryID, categoryTitle}]: income, then expense categories
        b.on("get_cash_category", call -> Call.ok("Cash income categories", api.categories(true)));
        b.on("get_cashtransaction_category", call -> Call.ok("Cash expense categories", api.categories(false)));
        // {cash_amount, descripation, cash_category} -> a cash income; cash in hand grows
        b.on("received_cash", call -> api.addCash(call, true, "cash_amount", "descripation", "cash_category"));
        // {amount, particular, cashcategory} -> a cash expense; cash in hand drops
        b.on("add_cash_transaction", call -> api.addCash(call, false, "amount", "particular", "cashcategory"));
        // {graph_filter: ""} -> GraphData [{Period yyyy-MM-dd (first of the month), Income, Expenses}]
        b.on("display_graph", api::graph);
        // {userid, identity_key} -> data [{currency_code, currency_name, symbol}]
        b.on("currency_list", call -> {
            call.user("userid");
            return Call.ok("Currency list", api.array("currencies"));
        });
    }

    private JsonObject walletBalanceFees(Call call) {
        Store.User user = call.user("userid", "user_id");
        JsonObject data = new JsonObject();
        data.addProperty("wallet_balance", Store.text(user.wallet));
        data.addProperty("cash_in_hand", Store.text(user.cash));
        if (seed.has("fees")) {
            for (Map.Entry<String, JsonElement> fee : seed.getAsJsonObject("fees").entrySet()) {
                data.add(fee.getKey(), fee.getValue());
            }
        }
        return Call.ok("Wallet balance and fees", data);
    }

    private JsonArray array(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    private JsonArray categories(boolean income) {
        return array(income ? "income_categories" : "expense_categories");
    }

    /** The category {categoryID, categoryTitle} of that id, or null. */
    private JsonObject category(boolean income, String id) {
        for (JsonElement e : categories(income)) {
            if (e.getAsJsonObject().get("categoryID").getAsString().equals(id.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void describe(Store.Transaction t, JsonObject category, boolean income) {
        t.extra.put("categoryID", category.get("categoryID").getAsString());
        t.extra.put("categoryTitle", category.get("categoryTitle").getAsString());
        t.extra.put("transaction_type", income ? "Cash income" : "Cash expense");
    }

    private JsonObject addCash(Call call, boolean income, String amountKey, String textKey, String categoryKey) {
        Store.User user = call.user("userid");
        BigDecimal amount = Store.money(call.amount(amountKey));
        JsonObject category = category(income, call.str(categoryKey));
        if (category == null) {
            throw new Refusal("Please select a valid category");
        }
        String text = call.str(textKey).trim();
        Store.Transaction t = store.record(user.siteUserID, CASH, income ? amount : null, income ? null : amount,
                text.isEmpty() ? category.get("categoryTitle").getAsString() : text, "");
        describe(t, category, income);
        user.cash = Store.money(income ? user.cash.add(amount) : user.cash.subtract(amount));
        t.extra.put("cash_balance", Store.text(user.cash));
        return Call.ok(income ? "Cash income added successfully" : "Cash expense added successfully");
    }

    private JsonObject graph(Call call) {
        Store.User user = call.user("userid");
        TreeMap<LocalDate, BigDecimal[]> periods = new TreeMap<>();
        for (Store.Transaction t : store.transactions) {
            if (!t.userId.equals(user.siteUserID) || !CASH.equals(t.kind)) {
                continue;
            }
            BigDecimal[] sums = periods.computeIfAbsent(LocalDate.parse(t.date.substring(0, 10)).withDayOfMonth(1),
                    p -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            sums[0] = sums[0].add(t.credit);
            sums[1] = sums[1].add(t.debit);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<LocalDate, BigDecimal[]> p : periods.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("Period", p.getKey().toString());
            o.addProperty("Income", Store.money(p.getValue()[0]));
            o.addProperty("Expenses", Store.money(p.getValue()[1]));
            list.add(o);
        }
        JsonObject reply = Call.ok("Income and expenses");
        reply.add("GraphData", list);
        return reply;
    }
}
