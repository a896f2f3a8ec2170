// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** One-time codes: a fresh random 6-digit code per request, printed on the console, good once. */
public class Otp {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> issued = new HashMap<>();
    private final Map<String, String> pending = new HashMap<>();

    public synchronized String issue(String userKey) {
        String code = String.format("%06d", random.nextInt(1000000));
        issued.put(userKey, code);
        pending.put(userKey, code);
        System.out.println("OTP for " + userKey + ": " + code);
        return code;
    }

    /** The last code issued for userKey (null if none), whether or not it was used. */
    public synchronized String last(String userKey) {
        return issued.get(userKey);
    }

    /** True only for the last code issued for userKey, which is then used up. */
    public synchronized boolean check(String userKey, String code) {
        String expected = pending.get(userKey);
        if (expected == null || code == null || !expected.equals(code.trim())) {
            return false;
        }
        pending.remove(userKey);
        return true;
    }
}
