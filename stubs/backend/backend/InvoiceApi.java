// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

class InvoiceApi {
    static void register(Backend b) {
        // invoices
    }
}
