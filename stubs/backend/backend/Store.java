// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's data: users seeded from seed.json and a log of money movements. */
public class Store {
    static final String SEED = "stubs/backend/backend/seed.json";

    private final Backend backend;
    private final JsonObject seed;
    public final List<User> users = new ArrayList<>();
    public final List<Transaction> transactions = new ArrayList<>();
    private int nextTransactionId = 1001;

    Store(Backend backend) {
        this.backend = backend;
        this.seed = readSeed();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(new User(this, e.getAsJsonObject()));
        }
    }

    /** A top-level section of seed.json (a copy: an object or an array), or null when it has none. */
    public JsonElement seed(String section) {
        JsonElement e = seed.get(section);
        return e == null ? null : e.deepCopy();
    }

    public User byId(String siteUserID) {
        for (User u : users) {
            if (u.siteUserID.equals(siteUserID)) {
                return u;
            }
        }
        return null;
    }

    public User byEmail(String email) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    public User byWallet(String walletId) {
        for (User u : users) {
            if (u.wallet_id.equalsIgnoreCase(walletId.trim())) {
                return u;
            }
        }
        return null;
    }

    /** By phone number: digits only; a longer number (country code in front) matches on its last digits. */
    public User byPhone(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return null;
        }
        for (User u : users) {
            String own = u.phone.replaceAll("[^0-9]", "");
            if (!own.isEmpty() && (digits.equals(own) || digits.length() > own.length() && digits.endsWith(own))) {
                return u;
            }
        }
        return null;
    }

    /** By wallet id, email or phone number. */
    public User find(String walletIdEmailOrPhone) {
        if (walletIdEmailOrPhone == null || walletIdEmailOrPhone.trim().isEmpty()) {
            return null;
        }
        User u = byWallet(walletIdEmailOrPhone);
        if (u == null) {
            u = byEmail(walletIdEmailOrPhone);
        }
        if (u == null) {
            u = byPhone(walletIdEmailOrPhone);
        }
        return u;
    }

    /** Adds an entry to the log, dated now; the caller may add extra fields to the returned entry. */
    public Transaction record(String userId, String kind, BigDecimal credit, BigDecimal debit,
                              String description, String counterParty) {
        Transaction t = new Transaction(String.valueOf(nextTransactionId++), userId, kind,
                money(credit), money(debit), description, counterParty, now());
        transactions.add(t);
        return t;
    }

    /** The current time as yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** An amount with 2 decimals (null = 0.00). */
    public static BigDecimal money(BigDecimal amount) {
        return (amount == null ? BigDecimal.ZERO : amount).setScale(2, RoundingMode.HALF_UP);
    }

    public static BigDecimal money(double amount) {
        return money(BigDecimal.valueOf(amount));
    }

    public static BigDecimal money(String amount) {
        return money(new BigDecimal(amount.trim()));
    }

    /** The amount as the app shows it: plain, 2 decimals. */
    public static String text(BigDecimal amount) {
        return money(amount).toPlainString();
    }

    /** A value of a JSON record as text: "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static void rename(JsonObject o, String from, String to) {
        if (o.has(from)) {
            o.add(to, o.remove(from));
        }
    }

    /** The wallet fee the pay and transfer screens show: amount * wallet_fees_percentage / 100 + wallet_transaction_fees. */
    public BigDecimal walletFee(BigDecimal amount) {
        JsonElement dashboard = seed("dashboard");
        JsonObject fees = dashboard != null && dashboard.getAsJsonObject().has("fees")
                ? dashboard.getAsJsonObject().getAsJsonObject("fees") : new JsonObject();
        BigDecimal percentage = fees.has("wallet_fees_percentage")
                ? new BigDecimal(fees.get("wallet_fees_percentage").getAsString()) : BigDecimal.ZERO;
        BigDecimal flat = fees.has("wallet_transaction_fees")
                ? new BigDecimal(fees.get("wallet_transaction_fees").getAsString()) : BigDecimal.ZERO;
        return money(amount.multiply(percentage).divide(BigDecimal.valueOf(100)).add(flat));
    }

    private static JsonObject readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return parse(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read seed.json", e);
        }
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source: the working directory alone is searched
        }
        for (Path start : starts) {
            for (Path dir = start; dir != null; dir = dir.getParent()) {
                Path file = dir.resolve(SEED);
                if (Files.isRegularFile(file)) {
                    try (InputStream in = Files.newInputStream(file)) {
                        return parse(in);
                    } catch (IOException e) {
                        throw new IllegalStateException("Cannot read " + file, e);
                    }
                }
            }
        }
        throw new IllegalStateException("seed.json not found (class path backend/seed.json or " + SEED + ")");
    }

    private static JsonObject parse(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A wallet user (an ordinary user or a merchant). */
    public static class User {
        private final Store store;
        public final String siteUserID;
        public String email, password, fname, lname, phone, address, city, state, pincode, dob, ssn_number;
        public final String wallet_id;
        public BigDecimal wallet;
        public BigDecimal cash;
        public String ekyc_status;
        public final boolean merchant;

        User(Store store, JsonObject o) {
            this.store = store;
            siteUserID = o.get("siteUserID").getAsString();
            email = o.get("email").getAsString();
            password = o.get("password").getAsString();
            fname = o.get("fname").getAsString();
            lname = o.get("lname").getAsString();
            phone = o.get("phone").getAsString();
            address = o.get("address").getAsString();
            city = o.get("city").getAsString();
            state = o.get("state").getAsString();
            pincode = o.get("pincode").getAsString();
            dob = o.get("dob").getAsString();
            ssn_number = o.get("ssn_number").getAsString();
            wallet_id = o.get("wallet_id").getAsString();
            wallet = money(o.get("wallet_balance").getAsString());
            cash = money(o.get("cash_in_hand").getAsString());
            ekyc_status = o.get("ekyc_status").getAsString();
            merchant = o.has("merchant") && o.get("merchant").getAsBoolean();
        }

        /** The "data" object of the getLogin reply. */
        public JsonObject toData() {
            JsonObject d = new JsonObject();
            d.addProperty("siteUserID", siteUserID);
            d.addProperty("wallet_id", wallet_id);
            d.addProperty("ekyc_status", ekyc_status);
            d.addProperty("ekycStatus", ekyc_status);
            d.addProperty("fname", fname);
            d.addProperty("lname", lname);
            d.addProperty("email", email);
            d.addProperty("phone", phone);
            d.addProperty("address", address);
            d.addProperty("city", city);
            d.addProperty("state", state);
            d.addProperty("pincode", pincode);
            d.addProperty("dob", dob);
            d.addProperty("ssn_number", ssn_number);
            d.addProperty("wallet_balance", text(wallet));
            d.addProperty("cash_in_hand", text(cash));
            d.addProperty("qr_images", "http://127.0.0.1:" + store.backend.port() + "/qr/" + wallet_id + ".png");
            return d;
        }
    }

    /** One entry of the money log. */
    public static class Transaction {
        public final String id;
        public final String userId;
        /** "cash", "wallet", "bank", "card", ... */
        public final String kind;
        public final BigDecimal credit;
        public final BigDecimal debit;
        public final String description;
        public final String counterParty;
        /** yyyy-MM-dd HH:mm:ss */
        public final String date;
        public final Map<String, String> extra = new LinkedHashMap<>();

        Transaction(String id, String userId, String kind, BigDecimal credit, BigDecimal debit,
                    String description, String counterParty, String date) {
            this.id = id;
            this.userId = userId;
            this.kind = kind;
            this.credit = credit;
            this.debit = debit;
            this.description = description;
            this.counterParty = counterParty;
            this.date = date;
        }
    }
}
