/*
 * Collects a user's contact, identity and card details on one screen and posts them to the server
 * to add a card. onCreate fills the contact fields from the user record stored in shared
 * preferences. It attaches formatters to the card-number and SSN fields and wires the save button,
 * whose handler validates fields in order and passes a parameter map to addCreditCard. While the
 * card number is typed, getCardType shows a detected brand label, but the card_type value that is
 * sent comes only from the two radio buttons. Both network methods share one loading dialog and do
 * nothing when the internet check fails.
 */
package com.jalnemex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import models.CardType;
import models.User;

import org.json.JSONArray;
import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class AddCreditCardActivity extends BaseActivity {

    private TextInputEditText edt_first_name, edt_last_name, edt_address, edt_city, edt_state, edt_zip_code, edt_contact, edt_email,
            edt_ssn, edt_card_number, edt_cvv, edt_card_type, edt_name_on_card, edt_issuing_bank;
    private Button button_save_card, button_Cancel;
    private TextInputEditText edt_address2;
    private AlertDialog dilog_alert;
    private Calendar cal;
    private int day, dateMonth, dateYear;
    private boolean is_credit_card = true;
    private LinearLayout lay_payment_credit_card, lay_payment_ach;
    private RadioGroup radio_group;
    private RadioButton rbt_credit, rbt_debit;
    CountryCodePicker ccp_country;
    /**
     * Set once in onCreate from the picker's first selection; the save handler reads the picker
     * again rather than this field.
     */
    public String getCountry;
    private String strFirstName = "", strLastName = "", strAddress = "", strCity = "", strState = "", strCountry = "", strZip = "", strContact = "", strEmail = "",
            strProduct = "", strAmount = "", strCardNumber = "", strExpMonth = "", strExpYear = "", strCVV = "", strCardType = "", strNameOnCard = "", strIssuingBank = "",
            strBankName = "", strNameOnAccount = "", strRountingNumber = "", strAccountNumber = "", strChequeNumber = "", strCreditCard = "0", strACH = "1", strUserId,
            ssn = "";
    /**
     * Kept in step with the SSN field's formatted text by its watcher, so it holds the dashes as
     * well.
     */
    private TextView tv_status, tv_report, tv_transaction_id, tv_bank_transaction_id, tv_customer_email;
    String[] country = {"India", "Germany", "USA", "Dubai", "Nepal", "France", "Australia", "Canada"};
    private AutoCompleteTextView auto_month, auto_year;
    /**
     * Expiry month suggestions; the field's text, normally a full name such as "March", is sent as
     * card_month without conversion to a number.
     */
    String[] month = {"January", "February", "March", "April", "May",
            "June", "July", "August", "September", "October", "November", "December"};
    int monthPosition;
    ArrayList<String> year;
    private LoadingDialog loadingDialog;
    private String strVirtualterminalUrl = Application_Constants.BaseURL + "virtual_terminal";
    /**
     * Endpoints are built by appending a path to the shared base URL; addCreditCard posts to this
     * one and getCardTypes to the next.
     */
    private String strAddCreditCardUrl = Application_Constants.BaseURL + "add_credit_card";
    private String strGetCreditCardTypesUrl = Application_Constants.BaseURL + "get_card_type";
    /**
     * Value sent as card_type: "52" after the credit radio button is checked, "53" after the debit
     * one, and null until either is checked.
     */
    private String card_type;
    /**
     * Filled in parallel by getCardTypes, so entry i here is the title whose id sits at entry i of
     * listCardId.
     */
    private ArrayList<String> listCardType;
    private ArrayList<String> listCardId;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credit_card);

        setHeading(getString(R.string.add_credit_card));
        loadingDialog = new LoadingDialog(this);
        lay_payment_credit_card = findViewById(R.id.lay_payment_credit_card);
        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_address = findViewById(R.id.edt_address);
        edt_address2 = findViewById(R.id.edt_address2);
        edt_city = findViewById(R.id.edt_city);
        edt_state = findViewById(R.id.edt_state);
        edt_zip_code = findViewById(R.id.edt_zip_code);
        edt_contact = findViewById(R.id.edt_phone);
        edt_email = findViewById(R.id.edt_email);
        edt_ssn = findViewById(R.id.edt_ssn);
        edt_card_number = findViewById(R.id.edt_card_number);
        edt_cvv = findViewById(R.id.edt_cvv);
        edt_card_type = findViewById(R.id.edt_card_type);
        edt_name_on_card = findViewById(R.id.edt_name_on_card);
        ccp_country = findViewById(R.id.ccp_country);
        auto_month = findViewById(R.id.auto_month);
        auto_year = findViewById(R.id.auto_year);
        button_save_card = findViewById(R.id.button_save_card);
        button_Cancel = findViewById(R.id.button_Cancel);
        radio_group = findViewById(R.id.radio_group);
        rbt_credit = findViewById(R.id.rbt_credit);
        rbt_debit = findViewById(R.id.rbt_debit);

        year = new ArrayList<>();
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        dateMonth = cal.get(Calendar.MONTH);
        dateYear = cal.get(Calendar.YEAR);

        // Links the phone field to the country picker so the picker handles that field's number
        // against the chosen country.
        ccp_country.registerCarrierNumberEditText(edt_contact);
        getCountry = ccp_country.getSelectedCountryName();
        // Reads the stored user record as JSON. The lines below call user.getData() without
        // checks, so a stored user_data record with a data section must exist before this screen
        // opens.
        String strUser = Shared_Preferences_Class.readString(context, "user_data", "");
        Gson gson = new Gson();
        user = gson.fromJson(strUser, User.class);
        edt_first_name.setText(user.getData().getFname());
        edt_last_name.setText(user.getData().getLname());
        edt_address.setText(user.getData().getAddress());
        edt_contact.setText(user.getData().getPhone());
        edt_email.setText(user.getData().getEmail());
        edt_city.setText(user.getData().getCity());
        edt_state.setText(user.getData().getState());
        edt_zip_code.setText(user.getData().getPincode());
        edt_ssn.setText(user.getData().getSsn_number());


        // Only the two known ids change card_type, and a chosen value stays until the other button
        // is checked.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rbt_credit) {
                    card_type = "52";
                }
                if (checkedId == R.id.rbt_debit) {
                    card_type = "53";
                }
            }
        });

        ArrayAdapter<String> adapterMonth = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.select_dialog_item, month);
        auto_month.setThreshold(1);
        auto_month.setAdapter(adapterMonth);

        // Produces the strings "2018" through "2038", 21 entries, as the expiry-year suggestions.
        for (int i = 18; i <= 38; i++) {
            year.add("20" + i);
        }

        ArrayAdapter<String> adapterYear = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.select_dialog_item, year);
        auto_year.setThreshold(1);
        auto_year.setAdapter(adapterYear);

        strUserId = Shared_Preferences_Class.readString(getApplicationContext(), "userID", "");

        // With a threshold of 1, the dropdown would otherwise need a typed character; these click
        // handlers open the full list on a tap.
        auto_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_month.showDropDown();
            }
        });
        auto_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_year.showDropDown();
            }
        });

        edt_card_number.addTextChangedListener(new TextWatcher() {

            private static final char DIVIDER = '-';

            private static final int DIVIDER_POSITION = 4;
            private static final int DIVIDER_MODULO = 5;

            private static final int TOTAL_DIGITS = 16;
            private static final int TOTAL_SYMBOLS = 19;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // group the digits in fours by putting a space before every fifth character
                if (s.length() > 0 && (s.length() % DIVIDER_MODULO) == 0) {
                    final char c = s.charAt(s.length() - 1);
                    if (Character.isDigit(c)) {
                        // Example: with "1234" in the field, typing 5 gives "12345" (length 5),
                        // which becomes "1234 5". Editable.insert fires this watcher again, and at
                        // length 6 the check fails, so the insert does not repeat. The next space
                        // comes at length 10, turning "1234 56789" into "1234 5678 9".
                        s.insert(s.length() - 1, String.valueOf(' '));
                    }
                }

                final String cardNumber = s.toString();
                if (cardNumber.length() > 0) {
                    // Runs on every change. getCardType reads the field's formatted text, spaces
                    // included.
                    getCardType();

                } else {
                    // Clears the brand label when the card number is emptied, because getCardType
                    // is only called for non-empty text.
                    edt_card_type.setText("");
                }

            }
        });
        edt_ssn.addTextChangedListener(new TextWatcher() {

            private static final char DIVIDER = '-';

            private static final int DIVIDER_POSITION = 3;
            private static final int DIVIDER_MODULO = 4;

            private static final int TOTAL_DIGITS = 11;
            private static final int TOTAL_SYMBOLS = 11;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // put '-' before every fourth character
                if (s.length() > 0 && (s.length() % DIVIDER_MODULO) == 0) {
                    final char c = s.charAt(s.length() - 1);
                    if (Character.isDigit(c)) {
                        // Example: typing 1, 2, 3, 4 reaches "1234" (length 4), which becomes
                        // "123-4". The watcher fires again at length 5 and stops. Typing on to
                        // length 8 gives "123-4567", which becomes "123-456-7".
                        s.insert(s.length() - 1, String.valueOf(DIVIDER));
                    }
                }

                ssn = edt_ssn.getText().toString();
            }
        });

        button_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button_save_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fname = edt_first_name.getText().toString();
                String lname = edt_last_name.getText().toString();
                String address1 = edt_address.getText().toString();
                String address2 = edt_address2.getText().toString();
                String city = edt_city.getText().toString();
                String state = edt_state.getText().toString();
                String country = ccp_country.getSelectedCountryName();
                String zipcode = edt_zip_code.getText().toString();
                String contact_no = edt_contact.getText().toString();
                String email = edt_email.getText().toString();
                String ssn_no = edt_ssn.getText().toString();
                // Only spaces are removed, so the dashes the SSN watcher inserted stay in ssn_no
                // and are sent.
                ssn_no = ssn_no.replace(" ", "");

                String card_no = edt_card_number.getText().toString();
                // Removes the spaces the card-number watcher inserted, so card_no is sent as the
                // digits the user typed.
                card_no = card_no.replace(" ", "");

                String card_cvv_no = edt_cvv.getText().toString();
                String name_on_card = edt_name_on_card.getText().toString();

                String card_month = auto_month.getText().toString();
                String card_year = auto_year.getText().toString();

                // Checks run from top to bottom and stop at the first failure, which gets an
                // inline error and focus. City, state, the second address line, card number and
                // CVV have no check and are sent as entered, even when empty.
                if (fname.isEmpty()) {
                    edt_first_name.setError("Please enter first name");
                    edt_first_name.requestFocus();
                    return;
                }
                if (lname.isEmpty()) {
                    edt_last_name.setError("Please enter last name");
                    edt_last_name.requestFocus();
                    return;
                }
                if (address1.isEmpty()) {
                    edt_address.setError("Please enter address");
                    edt_address.requestFocus();
                    return;
                }
                if (zipcode.isEmpty()) {
                    edt_zip_code.setError("Please enter zip code");
                    edt_zip_code.requestFocus();
                    return;
                }
                if (contact_no.isEmpty()) {
                    edt_contact.setError("Please enter contact number");
                    edt_contact.requestFocus();
                    return;
                }
                if (email.isEmpty()) {
                    edt_email.setError("Please enter email id");
                    edt_email.requestFocus();
                    return;
                }
                if (!utility.checkEmail(email)) {
                    edt_email.setError("Please enter valid email id");
                    edt_email.requestFocus();
                    return;
                }
                if (ssn_no.isEmpty()) {
                    edt_ssn.setError("Please enter SSN number");
                    edt_ssn.requestFocus();
                    return;
                }
                if (card_month.isEmpty()) {
                    auto_month.setError("Please select expiry month");
                    auto_month.requestFocus();
                    return;
                }
                if (card_year.isEmpty()) {
                    auto_year.setError("Please select expiry year");
                    auto_year.requestFocus();
                    return;
                }
                // card_type is set only by the radio-group listener, so this check fails until one
                // of the two radio buttons is checked. The error is shown on the brand label
                // field.
                if (card_type == null || card_type.isEmpty()) {
                    edt_card_type.setError("Please select card type");
                    edt_card_type.requestFocus();
                    return;
                }
                if (name_on_card.isEmpty()) {
                    edt_name_on_card.setError("Please enter name on card");
                    edt_name_on_card.requestFocus();
                    return;
                }

                // These keys become the flat JSON body that addCreditCard posts. "country" is the
                // picker's current name, not getCountry.
                Map<String, String> params = new HashMap<String, String>();
                params.put("fname", fname);
                params.put("lname", lname);
                params.put("address1", address1);
                params.put("address2", address2);
                params.put("city", city);
                params.put("state", state);
                params.put("country", country);
                params.put("zipcode", zipcode);
                params.put("contact_no", contact_no);
                params.put("email", email);
                params.put("ssn_no", ssn_no);
                params.put("card_no", card_no);
                params.put("card_cvv_no", card_cvv_no);
                params.put("card_type", card_type);
                params.put("name_on_card", name_on_card);
                params.put("card_month", card_month);
                params.put("card_year", card_year);
                addCreditCard(params);

            }

        });

        getCardTypes();
    }


    @SuppressLint("SetTextI18n")

    private void addCreditCard(Map<String, String> params) {
        // When the check fails, the method returns without sending anything and without telling
        // the user.
        if (utility.checkInternet()) {
            final ServiceHandler serviceHandler = new ServiceHandler(this);
            // Dismissing first means only one show() is active on the shared dialog. getCardTypes
            // uses the same dialog, so if both requests are in flight, the first response to
            // arrive dismisses it for both.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strAddCreditCardUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }



    /**
     * Posts an empty JSON object to the card-type endpoint and, on a "Success" status, copies each
     * entry's categoryTitle and categoryID into listCardType and listCardId.
     */
    private void getCardTypes() {
        if (utility.checkInternet()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            final ServiceHandler serviceHandler = new ServiceHandler(this);
            // The lists are replaced before the request, so a repeated call does not append to the
            // entries of an earlier one.
            listCardType = new ArrayList<>();
            listCardId = new ArrayList<>();
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params), strGetCreditCardTypesUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (status.equalsIgnoreCase("Success")) {
                                JSONArray jsonarray = jobject.getJSONArray("data");
                                // An empty data array leaves both lists empty and shows no
                                // message.
                                if (jsonarray.length() > 0) {
                                    for (int cnt = 0; cnt < jsonarray.length(); cnt++) {
                                        String title, id;
                                        JSONObject jobjectCard = jsonarray.getJSONObject(cnt);
                                        title = jobjectCard.getString("categoryTitle");
                                        id = jobjectCard.getString("categoryID");
                                        // Title and id are added together at the same index, which
                                        // keeps the two lists aligned.
                                        listCardType.add(title);
                                        listCardId.add(id);

                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // If an entry is missing a key, the loop stops here, and the entries added
                        // before it remain in the lists.
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }


    /**
     * Shows the brand that CardType.forCardNumber detects in the card field's current text. The
     * label is for display only, because the save handler sends the radio-group card_type.
     */
    public void getCardType() {

        CardType ctype = CardType.forCardNumber(edt_card_number.getText().toString());
        switch (ctype) {
            case VISA:
                edt_card_type.setText("VISA");
                break;
            case AMEX:
                edt_card_type.setText("AMEX");
                break;
            case JCB:
                edt_card_type.setText("JCB");
                break;
            case MAESTRO:
                edt_card_type.setText("MAESTRO");
                break;
            case MASTERCARD:
                edt_card_type.setText("MASTERCARD");
                break;
            case HIPER:
                edt_card_type.setText("HIPER");
                break;
            case DISCOVER:
                edt_card_type.setText("DISCOVER");
                break;
            case UNIONPAY:
                edt_card_type.setText("UNIONPAY");
                break;
            case HIPERCARD:
                edt_card_type.setText("HIPERCARD");
                break;
            case DINERS_CLUB:
                // DINERS_CLUB is shown with a space in place of the underscore.
                edt_card_type.setText("DINERS CLUB");
                break;
            // Any number the detector cannot match shows "Unknown" in mixed case, unlike the
            // upper-case brand labels.
            case UNKNOWN:
                edt_card_type.setText("Unknown");
                break;
        }

    }


}
