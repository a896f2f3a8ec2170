/*
 * Holds the wallet balance together with a percentage fee and a flat transaction fee for each of
 * four channels: ach, card, wallet and wire. All values are boxed Double, so any field not set
 * through its setter is null. Unboxing a null into a double, for example in arithmetic, throws
 * NullPointerException. The class only stores these numbers and computes no fee itself.
 */
package models;

public class WalletBalanceAndFees {

    /**
     * Each channel has a pair of values, a *_fees_percentage and a *_transaction_fees. The class
     * does not define how the two combine into one fee; the caller applies them.
     */
    private Double ach_fees_percentage;
    private Double ach_transaction_fees;
    private Double card_fees_percentage;
    private Double card_transaction_fees;
    /**
     * Double rather than BigDecimal means sums of balances and fees carry binary rounding: for
     * example, 0.1 + 0.2 gives 0.30000000000000004, so displayed totals need explicit rounding.
     */
    private Double wallet_balance;
    private Double wallet_fees_percentage;
    private Double wallet_transaction_fees;
    private Double wire_fees_percentage;
    private Double wire_transaction_fees;


    public Double getAch_fees_percentage() {
        return ach_fees_percentage;
    }

    public void setAch_fees_percentage(Double ach_fees_percentage) {
        this.ach_fees_percentage = ach_fees_percentage;
    }

    public Double getAch_transaction_fees() {
        return ach_transaction_fees;
    }

    public void setAch_transaction_fees(Double ach_transaction_fees) {
        this.ach_transaction_fees = ach_transaction_fees;
    }

    public Double getWire_fees_percentage() {
        return wire_fees_percentage;
    }

    public void setWire_fees_percentage(Double wire_fees_percentage) {
        this.wire_fees_percentage = wire_fees_percentage;
    }

    public Double getWire_transaction_fees() {
        return wire_transaction_fees;
    }

    public void setWire_transaction_fees(Double wire_transaction_fees) {
        this.wire_transaction_fees = wire_transaction_fees;
    }

    public Double getCard_fees_percentage() {
        return card_fees_percentage;
    }

    public void setCard_fees_percentage(Double card_fees_percentage) {
        this.card_fees_percentage = card_fees_percentage;
    }

    public Double getCard_transaction_fees() {
        return card_transaction_fees;
    }

    public void setCard_transaction_fees(Double card_transaction_fees) {
        this.card_transaction_fees = card_transaction_fees;
    }

    public Double getWallet_fees_percentage() {
        return wallet_fees_percentage;
    }

    public void setWallet_fees_percentage(Double wallet_fees_percentage) {
        this.wallet_fees_percentage = wallet_fees_percentage;
    }

    public Double getWallet_transaction_fees() {
        return wallet_transaction_fees;
    }

    public void setWallet_transaction_fees(Double wallet_transaction_fees) {
        this.wallet_transaction_fees = wallet_transaction_fees;
    }

    public Double getWallet_balance() {
        return wallet_balance;
    }

    public void setWallet_balance(Double wallet_balance) {
        this.wallet_balance = wallet_balance;
    }



    /**
     * Fields print in an order different from their declarations, with ach_transaction_fees first
     * and wallet_balance last. Null fields print as "null".
     */
    @Override
    public String toString() {
        return "ClassPojo [ach_transaction_fees = " + ach_transaction_fees + ", ach_fees_percentage = " + ach_fees_percentage + ", wire_fees_percentage = " + wire_fees_percentage + ", wire_transaction_fees = " + wire_transaction_fees + ", card_fees_percentage = " + card_fees_percentage + ", card_transaction_fees = " + card_transaction_fees + ", wallet_fees_percentage = " + wallet_fees_percentage + ", wallet_transaction_fees = " + wallet_transaction_fees + ", wallet_balance = " + wallet_balance + "]";
    }


}
