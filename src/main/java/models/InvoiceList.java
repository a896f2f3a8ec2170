package models;

import java.util.List;

/**
 * Gson target of every invoice list response. The import makes List mean java.util.List here,
 * not models.List.
 */
public class InvoiceList {

    private List<InvoiceSent> data;

    public List<InvoiceSent> getData() {
        return data;
    }
}
