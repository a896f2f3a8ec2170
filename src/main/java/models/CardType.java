package models;

/**
 * Card brands, told apart by the leading digits of the card number. Only VISA, MASTERCARD, AMEX
 * and DISCOVER are detected; every other number, an empty one included, is UNKNOWN. The other
 * brands are named because the screens that show a brand have a case for each of them.
 */
public enum CardType {

    VISA,
    MASTERCARD,
    AMEX,
    DISCOVER,
    JCB,
    MAESTRO,
    HIPER,
    HIPERCARD,
    UNIONPAY,
    DINERS_CLUB,
    UNKNOWN;

    /**
     * Works on the number as typed: anything that is not a digit (the grouping spaces, say) is
     * skipped, so "4111 1111 1" is VISA. Never returns null.
     */
    public static CardType forCardNumber(String cardNumber) {
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("[^0-9]", "");

        if (digits.startsWith("4")) {
            return VISA;
        }
        if (digits.startsWith("34") || digits.startsWith("37")) {
            return AMEX;
        }
        if (prefixBetween(digits, 2, 51, 55) || prefixBetween(digits, 4, 2221, 2720)) {
            return MASTERCARD;
        }
        if (digits.startsWith("6011") || digits.startsWith("65") || prefixBetween(digits, 3, 644, 649)) {
            return DISCOVER;
        }
        return UNKNOWN;
    }

    /**
     * True when the number has at least length digits and its first length digits, read as a
     * number, lie between low and high, both included.
     */
    private static boolean prefixBetween(String digits, int length, int low, int high) {
        if (digits.length() < length) {
            return false;
        }
        int prefix = Integer.parseInt(digits.substring(0, length));
        return prefix >= low && prefix <= high;
    }
}
