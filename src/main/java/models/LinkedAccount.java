package models;

/**
 * The account_link_list reply. Its data object carries the linked accounts under "List".
 */
public class LinkedAccount {

    private String status;

    private String message;

    private Data data;

    public Data getData() {
        return data;
    }
}
