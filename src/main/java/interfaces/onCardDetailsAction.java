package interfaces;

import models.CreditCard;
import models.InvoiceItem;

/**
 * Card and invoice-item callbacks. onItemClick carries both the parent and the child position for
 * nested lists.
 */
public interface onCardDetailsAction {
    void onCardDetailsClick(CreditCard mData, int position);
    void onItemDetailsClick(InvoiceItem mData, int position);
    void onItemClick(InvoiceItem mData, int parentPosition, int childPositon);
    void onCardDetailsAddPressed(CreditCard mData, String name, String myamout);

}
