package models;

import java.util.ArrayList;

/**
 * The get_manage_card reply: status, message and the saved cards under "data". Parsed with Gson,
 * so the field names are the JSON keys.
 */
public class ManageCreditCard {

    private String status;

    private String message;

    private ArrayList<CreditCard> data;

    public ArrayList<CreditCard> getData() {
        return data;
    }
}
