package models;

import java.util.ArrayList;

/**
 * Reply of cash_transaction: {"status", "message", "data": [Cash...]}. Filled by Gson.
 */
public class CashTransactions {

    private ArrayList<Cash> data;

    public ArrayList<Cash> getData ()
    {
        return data;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [data = "+data+"]";
    }
}
