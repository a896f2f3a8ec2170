package services;

/**
 * App-wide constants. BaseURL is a setting: the system property "jalnemex.base_url" (it must end
 * with "/"), by default the backend on this machine.
 */
public class Application_Constants {
    public static String BaseURL = System.getProperty("jalnemex.base_url", "http://127.0.0.1:8080/");

    // "transactionType" extra of TransactionsListActivity
    public static final int ALL_TRANSACTIONS = 1;
    public static final int BANK_TRANSACTIONS = 2;
    public static final int WALLET_TRANSACTIONS = 3;
    public static final int CASH_TRANSACTIONS = 4;

    // "type" extra of EWalletTransferMenu: the chosen account is linked instead of paid
    public static final String LINK_ACCOUNT = "link_account";
}
