package models;

import java.util.ArrayList;

/**
 * Reply of all_transaction: {"status", "message", "data": [TransactionData...]}. Filled by Gson.
 */
public class Transaction {

    private String status;

    private ArrayList<TransactionData> data;

    public String getStatus ()
    {
        return status;
    }

    public ArrayList<TransactionData> getData ()
    {
        return data;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [status = "+status+", data = "+data+"]";
    }
}
