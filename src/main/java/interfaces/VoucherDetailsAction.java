package interfaces;

import models.VoucherData;

/**
 * Callback for a tapped voucher; layout_type is passed through as given.
 */
public interface VoucherDetailsAction {
    void onVoucherDetailsClick(VoucherData mData, int layout_type);
}
