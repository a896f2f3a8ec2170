/*
 * Callback that receives the adapter position of an invoice item to remove.
 */
package interfaces;

public interface OnRemoveInvoiceItemClick {

    void removeInvoiceItemClick(int position);
}
