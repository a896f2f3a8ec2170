package interfaces;

import models.Bank;

/**
 * Callback for a tapped Bank entry; layout_type is passed through as given.
 */
public interface BankDetailsAction {

    void onBankDetailsClick(Bank mData, int layout_type);

}
