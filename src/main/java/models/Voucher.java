package models;

import java.util.ArrayList;

/**
 * The get_e_voucher reply: status, message and the user's vouchers under "data". Parsed with
 * Gson, so the field names are the JSON keys.
 */
public class Voucher {

    private String status;

    private String message;

    private ArrayList<VoucherData> data;

    public ArrayList<VoucherData> getData() {
        return data;
    }
}
