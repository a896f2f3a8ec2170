package interfaces;

/**
 * Stored by InvoiceItemAdapter.calculatePrice(...); nothing calls it.
 */
public interface CalculatePrice {
}
