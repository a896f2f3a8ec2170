// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

/** A request the stand-in turns down: answered as {"status":"Failure","message":<message>}. */
public class Refusal extends RuntimeException {
    public Refusal(String message) {
        super(message);
    }
}
