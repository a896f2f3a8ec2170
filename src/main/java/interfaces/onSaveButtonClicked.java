package interfaces;

/**
 * Callback for a save action. It passes the record id and the claim, bill and currency values as
 * strings.
 */
public interface onSaveButtonClicked {

    void onSaveButtonisClicked(String id,String isClaim, String claimid, String bill_gen_date, String bill_to_date, String bill_group, String bill_from_date, String currency);
}
