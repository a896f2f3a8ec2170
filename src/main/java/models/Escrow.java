package models;

import java.util.ArrayList;

/**
 * The get_escrow reply: status, message and the escrow entries under "data". Parsed with Gson,
 * so the field names are the JSON keys.
 */
public class Escrow {

    private String status;

    private String message;

    private ArrayList<EscrowData> data;

    public ArrayList<EscrowData> getData() {
        return data;
    }
}
