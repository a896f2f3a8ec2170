/*
 * Checks, run under Robolectric through AppTest, the helpers the screens depend on: Utility's date
 * reformatting and its encode5T/decode5T pair, CardType's brand lookup by number prefix,
 * TransactionData's NewestFirstComparator and ServiceHandler's handling of an HTTP error. Each
 * test builds its own inputs and needs nothing from the others. Only the last test opens a local
 * HTTP server, and it stops that server in a finally block so a failed assertion does not leave it
 * running.
 */
package com.jalnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import models.CardType;
import models.TransactionData;
import services.ServiceHandler;
import services.Utility;

/** The rules the screens rest on: dates, the 5T encoding, card brands, order, request errors. */
public class RulesTest extends AppTest {

    @Test
    public void datesAreReformattedAndBadTextGivesEmpty() {
        Utility utility = new Utility(RuntimeEnvironment.getApplication());
        // The same instant is written in a new pattern, and the output pattern here has no time
        // part, so 2024-03-05 14:30:00 becomes 05 Mar 2024.
        assertEquals("05 Mar 2024", utility.convertStringDateToAnotherStringDate("2024-03-05 14:30:00", "yyyy-MM-dd hh:mm:ss", "dd MMM yyyy"));
        assertEquals("2024-03-05", utility.convertStringDateToAnotherStringDate("05/03/2024", "dd/MM/yyyy", "yyyy-MM-dd"));
        // Empty text, and text that does not match the input pattern, both give an empty string
        // rather than an exception.
        assertEquals("", utility.convertStringDateToAnotherStringDate("", "dd/MM/yyyy", "yyyy-MM-dd"));
        assertEquals("", utility.convertStringDateToAnotherStringDate("not a date", "dd/MM/yyyy", "yyyy-MM-dd"));
    }

    @Test
    public void encode5TRoundTripsAndKeepsEmptyEmpty() {
        Utility utility = new Utility(RuntimeEnvironment.getApplication());
        // Only the round trip is fixed: the encoded text must differ from the input and decode
        // back to it, so the test does not depend on the exact encoded form.
        String encoded = utility.encode5T("000123456789");
        assertNotEquals("000123456789", encoded);
        assertEquals("000123456789", utility.decode5T(encoded));
        assertEquals("", utility.encode5T(""));
    }

    @Test
    public void cardBrandFollowsTheLeadingDigits() {
        // Spaces inside the number are accepted, and the cases mark prefix boundaries: 5500 and
        // 2221 are Mastercard, 6011 and 6445 are Discover, while 5600 and the empty string give
        // UNKNOWN.
        assertEquals(CardType.VISA, CardType.forCardNumber("4111 1111 1111 1111"));
        assertEquals(CardType.MASTERCARD, CardType.forCardNumber("5500 0000"));
        assertEquals(CardType.MASTERCARD, CardType.forCardNumber("2221 0000"));
        assertEquals(CardType.AMEX, CardType.forCardNumber("3782 822463"));
        assertEquals(CardType.DISCOVER, CardType.forCardNumber("6011 0000"));
        assertEquals(CardType.DISCOVER, CardType.forCardNumber("6445"));
        assertEquals(CardType.UNKNOWN, CardType.forCardNumber("5600"));
        assertEquals(CardType.UNKNOWN, CardType.forCardNumber(""));
    }

    @Test
    public void transactionsSortNewestFirstWithUndatedLast() {
        TransactionData older = transaction("2024-01-02 10:00:00");
        TransactionData newer = transaction("2024-03-01 09:00:00");
        // A null transaction_dateTime tests the comparator's undated case, which must sort after
        // the dated entries rather than fail.
        TransactionData undated = transaction(null);
        // The list starts in an order where every entry has to move, so the expected order is
        // reached only if the comparator really sorts.
        ArrayList<TransactionData> list = new ArrayList<>(Arrays.asList(undated, older, newer));
        list.sort(TransactionData.NewestFirstComparator);
        assertEquals(Arrays.asList(newer, older, undated), list);
    }

    @Test
    public void anHttpErrorReachesTheCallbackAsNull() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress; the
        // handler answers every path with status 500 and a response length of -1, meaning no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            AtomicReference<Boolean> answered = new AtomicReference<>();
            // The callback stores whether it received null, and the AtomicReference stays null
            // until the callback runs, so the await can tell "not called yet" from "called".
            new ServiceHandler(RuntimeEnvironment.getApplication()).jsonRequest(Request.Method.POST, new JSONObject(),
                    "http://127.0.0.1:" + failing.getAddress().getPort() + "/getLogin",
                    response -> answered.set(response == null));
            await("the callback", () -> answered.get() != null);
            assertTrue(answered.get());
        } finally {
            failing.stop(0);
        }
    }

    /**
     * Builds the entry through Gson so the field is filled from the JSON key transaction_dateTime;
     * a null argument is stored as a JSON null.
     */
    private static TransactionData transaction(String dateTime) {
        JsonObject json = new JsonObject();
        json.addProperty("transaction_dateTime", dateTime);
        return new Gson().fromJson(json, TransactionData.class);
    }
}
