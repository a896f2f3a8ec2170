package interfaces;

import models.Bank;

/**
 * Callback for a tapped Bank entry; actionType says which of its buttons was tapped.
 */
public interface BankDetailsAction {

    void onBankDetailsClick(Bank mData, int actionType);

}
