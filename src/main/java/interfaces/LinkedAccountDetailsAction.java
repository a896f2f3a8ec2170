package interfaces;

import models.List;

/**
 * Callback for a chosen linked account. mData is models.List, not java.util.List.
 */
public interface LinkedAccountDetailsAction {
    void onAccountDetailsClick(List mData, int actionType);

}
