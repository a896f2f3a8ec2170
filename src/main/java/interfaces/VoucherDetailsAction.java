package interfaces;

import models.VoucherData;

/**
 * Callback for a tapped voucher; actionType says which of its buttons was tapped.
 */
public interface VoucherDetailsAction {
    void onVoucherDetailsClick(VoucherData mData, int actionType);
}
