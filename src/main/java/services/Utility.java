package services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Patterns;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class Utility {
    private final Context context;

    public Utility(Context context) {
        this.context = context;
    }

    public boolean checkInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Re-formats a date from one pattern to another; "" when the text is not a date in fromPattern.
     */
    public String convertStringDateToAnotherStringDate(String date, String fromPattern, String toPattern) {
        try {
            Date parsed = new SimpleDateFormat(fromPattern, Locale.US).parse(date);
            return new SimpleDateFormat(toPattern, Locale.US).format(parsed);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Bank account and routing numbers travel Base64-encoded five times over; "" stays "".
     */
    public String encode5T(String text) {
        String encoded = text;
        for (int i = 0; i < 5; i++) {
            encoded = Base64.encodeToString(encoded.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        return encoded;
    }

    /**
     * Undoes encode5T; text that was not encoded so is returned as it is.
     */
    public String decode5T(String text) {
        try {
            String decoded = text;
            for (int i = 0; i < 5; i++) {
                decoded = new String(Base64.decode(decoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
            }
            return decoded;
        } catch (IllegalArgumentException | NullPointerException e) {
            return text;
        }
    }
}
