package models;

import java.util.ArrayList;

/**
 * The manage_bank and get_beneficiaryBank reply: status, message and the bank accounts under
 * "data". Parsed with Gson, so the field names are the JSON keys.
 */
public class ManageBank {

    private String status;

    private String message;

    private ArrayList<Bank> data;

    public ArrayList<Bank> getData() {
        return data;
    }
}
