/*
 * Wraps a list of TransactionsNew records, set through the constructor or the setter; the class
 * holds no other state.
 */
package models;

import java.util.ArrayList;

public class ListDate {

    private ArrayList<TransactionsNew> transactionsNew ;

    /**
     * Stores the given list reference without copying it, so later changes to the caller's list
     * show up here. A null argument is accepted as is.
     */
    public ListDate(ArrayList<TransactionsNew> transactionsNew) {
        this.transactionsNew = transactionsNew;
    }

    public ArrayList<TransactionsNew>  getTransactionsNew ()
    {
        return transactionsNew;
    }

    public void setTransactionsNew (ArrayList<TransactionsNew>  transactionsNew )
    {
        this.transactionsNew = transactionsNew;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [transactionsNew = "+transactionsNew+"]";
    }
}
