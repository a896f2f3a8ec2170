package models;

import java.util.ArrayList;

/**
 * Reply of wallettransaction: {"status", "message", "data": [Wallet...]}. Filled by Gson.
 */
public class WalletTransactions {

    private ArrayList<Wallet> data;

    public ArrayList<Wallet> getData ()
    {
        return data;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [data = "+data+"]";
    }
}
