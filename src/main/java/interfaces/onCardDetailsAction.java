package interfaces;

import models.CreditCard;
import models.InvoiceItem;

/**
 * Card and invoice-item callbacks. onItemClick carries the row's position and the action tapped.
 */
public interface onCardDetailsAction {
    void onCardDetailsClick(CreditCard mData, int actionType);
    void onItemDetailsClick(InvoiceItem mData, int actionType);
    void onItemClick(InvoiceItem mData, int position, int actionType);
    void onCardDetailsAddPressed(CreditCard mData, String amount, String cvv);

}
