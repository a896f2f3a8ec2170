// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import com.google.gson.JsonObject;

/** The handler of one POST endpoint: returns the whole reply; throwing {@link Refusal} makes a Failure reply. */
@FunctionalInterface
public interface Endpoint {
    JsonObject handle(Call call);
}
