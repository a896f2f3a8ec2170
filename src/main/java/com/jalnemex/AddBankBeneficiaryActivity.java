/*
 * Collects a bank beneficiary's personal, bank and identity details on one form and posts them to
 * the add_beneficiaryBank endpoint. When the screen is created, it wires the views, fills the
 * name, address and date-of-birth fields from the user JSON stored in shared preferences, and then
 * fetches the account types. The fetched types fill two parallel lists: titles for the dropdown,
 * and ids that getCategoryId uses to turn the chosen title back into an id at submit time. The
 * save handler checks the fields in a fixed order, Base64-encodes the bank statement image, builds
 * a parameter map and hands it to addBeneficiaryBank, which closes the screen only when the server
 * reports success.
 */
package com.jalnemex;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import models.User;

import org.json.JSONArray;
import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class AddBankBeneficiaryActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Built once in onCreate with today's date as its start, then reused each time the
     * date-of-birth field is tapped; this activity receives its result in onDateSet.
     */
    private DatePickerDialog dialog;

    private EditText edt_first_name, edt_last_name, edt_date_of_birth, edt_address, edt_city, edt_state, edt_zip_code, edt_contact,
            edt_account_number, edt_routing_number, edt_bank_name, edt_ssn, edt_ein_number, edt_company_name;

    private ImageView iv_bank_statement;
    private Button button_save_card, button_Cancel, button_choose;
    private RadioButton rbtn_individual, rbtn_company;
    private RadioGroup rg_customer_type;

    private boolean is_credit_card = true;
    private String strFirstName = "", strLastName = "", strAddress = "", strCity = "", strState = "", strCountry = "",
            strZip = "", strContact = "", strEmail = "", strProduct = "", strAmount = "", strCardNumber = "", strExpMonth = "",
            strExpYear = "", strCVV = "", strCardType = "", strNameOnCard = "", strIssuingBank = "", strBankName = "",
            strNameOnAccount = "", strRountingNumber = "", strAccountNumber = "", strChequeNumber = "",
            strUserId, strCreditCard = "0", strACH = "1";

    String[] country = {"India", "Germany", "USA", "Dubai", "Nepal", "France", "Australia", "Canada"};
    int monthPosition;

    String[] month = {"january", "February", "March", "April", "May", "June", "July", "August", "September", "Octomber", "Novenber", "December"};
    ArrayList<String> year;
    public String getCountry = "";
    /**
     * Kept up to date by the SSN TextWatcher after every edit, so it holds the formatted text
     * including the inserted dashes.
     */
    public String ssn = "";
    /**
     * Kept up to date by the EIN TextWatcher after every edit, so it holds the text with its
     * single dash.
     */
    public String ein = "";
    private Calendar cal;
    private int day;
    private int dateMonth;
    private int dateYear;

    private LinearLayout lay_payment_credit_card, lay_payment_ach;
    private TextInputLayout til_ssn, til_ein_number, til_company_name;
    /**
     * Set only by the radio group listener to "Individual" or "Company", and null until the user
     * checks a button; the save handler reads it to choose between the SSN check and the
     * EIN/company checks.
     */
    private String customerType;
    private CountryCodePicker ccp_country;
    private LoadingDialog loadingDialog;
    /**
     * Endpoint for the final form submission; the account-type lookup below uses the same base
     * URL.
     */
    private String strAddBeneficiaryBankUrl = Application_Constants.BaseURL + "add_beneficiaryBank";
    private String strBankAccountTypeUrl = Application_Constants.BaseURL + "getTypeOfAccount";
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
     * thumbnail (1) from a gallery pick (0).
     */
    private Integer REQUEST_CAMERA = 1, SELECT_FILE = 0;
    private String individual="Individual",company="Company";
    private AutoCompleteTextView auto_account_type;
    private ArrayList<String> listCardId;
    private ArrayList<String> listCardType;
    /**
     * Parallel to listCategoryTitle: index i in both lists belongs to the same account type from
     * the server response, and getCategoryId depends on this alignment.
     */
    private ArrayList<String> listCategoryId = new ArrayList<>();
    private ArrayList<String> listCategoryTitle = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        setHeading("Add Bank ");

        loadingDialog = new LoadingDialog(this);
        lay_payment_credit_card = findViewById(R.id.lay_payment_credit_card);
        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_date_of_birth = findViewById(R.id.edt_date_of_birth);
        edt_address = findViewById(R.id.edt_address);
        edt_city = findViewById(R.id.edt_city);
        edt_state = findViewById(R.id.edt_state);
        edt_zip_code = findViewById(R.id.edt_zip_code);
        edt_contact = findViewById(R.id.edt_phone);

        edt_bank_name = findViewById(R.id.edt_bank_name);
        edt_account_number = findViewById(R.id.edt_account_number);

        auto_account_type = findViewById(R.id.auto_account_type);
        edt_routing_number = findViewById(R.id.edt_routing_number);
        ccp_country = findViewById(R.id.ccp_country);
        edt_ein_number = findViewById(R.id.edt_ein_number);
        edt_ssn = findViewById(R.id.edt_ssn);
        edt_company_name = findViewById(R.id.edt_company_name);
        til_ssn = findViewById(R.id.til_ssn);
        til_ein_number = findViewById(R.id.til_ein_number);
        til_company_name = findViewById(R.id.til_company_name);

        rg_customer_type = findViewById(R.id.rg_customer_type);
        rbtn_individual = findViewById(R.id.rbtn_individual);
        rbtn_company = findViewById(R.id.rbtn_company);
        iv_bank_statement = findViewById(R.id.iv_bank_statement);

        button_save_card = findViewById(R.id.button_save_card);
        button_Cancel = findViewById(R.id.button_Cancel);
        button_choose = findViewById(R.id.button_choose);

        // Today's date split into parts, used only as the initial selection of the date picker.
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        dateMonth = cal.get(Calendar.MONTH);
        dateYear = cal.get(Calendar.YEAR);
        // Links the phone field to the country picker, so the number is read against the selected
        // country's calling code.
        ccp_country.registerCarrierNumberEditText(edt_contact);
        // Read once at creation; the save handler reads the picker's current selection again, so
        // later changes to the country are still submitted.
        getCountry = ccp_country.getSelectedCountryName();

        dialog = new DatePickerDialog(this, this, dateYear, dateMonth, day);

        // Restores the logged-in user from the JSON stored under "user_data" and prefills the form
        // with that user's name, address and date of birth, which the user can still edit.
        String strUser = Shared_Preferences_Class.readString(context, "user_data", "");
        Gson gson = new Gson();
        user = gson.fromJson(strUser, User.class);

        edt_first_name.setText(user.getData().getFname());
        edt_last_name.setText(user.getData().getLname());
        edt_address.setText(user.getData().getAddress());
        edt_city.setText(user.getData().getCity());
        edt_state.setText(user.getData().getState());
        edt_zip_code.setText(user.getData().getPincode());
        edt_date_of_birth.setText(user.getData().getDob());
        // Tapping opens the full list at once instead of waiting for the user to type the one
        // character that the threshold requires.
        auto_account_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_account_type.showDropDown();
            }
        });
        edt_date_of_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        // Switches between the Individual fields (SSN only) and the Company fields (EIN and
        // company name), hiding both each input and its TextInputLayout so that no empty label is
        // left on screen.
        rg_customer_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rbtn_individual) {
                    customerType = "Individual";
                }
                if (checkedId == R.id.rbtn_company) {
                    customerType = "Company";
                }
                if (customerType == individual) {
                    edt_ssn.setVisibility(View.VISIBLE);
                    til_ssn.setVisibility(View.VISIBLE);
                    edt_ein_number.setVisibility(View.GONE);
                    til_ein_number.setVisibility(View.GONE);
                    edt_company_name.setVisibility(View.GONE);
                    til_company_name.setVisibility(View.GONE);
                } else if (customerType == company) {
                    edt_ssn.setVisibility(View.GONE);
                    til_ssn.setVisibility(View.GONE);
                    edt_ein_number.setVisibility(View.VISIBLE);
                    til_ein_number.setVisibility(View.VISIBLE);
                    edt_company_name.setVisibility(View.VISIBLE);
                    til_company_name.setVisibility(View.VISIBLE);
                }
            }
        });


        button_choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        button_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Formats the SSN as the user types. Example: "123" plus a typed "4" gives length 4, so a
        // dash is inserted before the 4, giving "123-4"; later "123-4567" becomes "123-456-7".
        edt_ssn.addTextChangedListener(new TextWatcher() {
            private static final char DIVIDER = '-';
            private static final int DIVIDER_MODULO = 4;
            private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1;
            private static final int TOTAL_SYMBOLS = 11;
            private static final int TOTAL_DIGITS = 11;


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // noop
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Put a dash before the digit just typed whenever the length reaches a multiple of four
                if (s.length() > 0 && (s.length() % DIVIDER_MODULO == 0)) {
                    final char c = s.charAt(s.length() - 1);
                    if (Character.isDigit(c)) {
                        s.insert(s.length() - 1, String.valueOf(DIVIDER));
                    }
                }
                ssn = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // noop
            }
        });
        // Formats the EIN the same way, but only once: typing "12" and then "3" gives "12-3". The
        // re-entrant call then sees length 4 and adds nothing more.
        edt_ein_number.addTextChangedListener(new TextWatcher() {
            private static final char DIVIDER = '-';
            private static final int DIVIDER_MODULO = 3;
            private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1;
            private static final int TOTAL_SYMBOLS = 10;
            private static final int TOTAL_DIGITS = 10;


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // noop
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Put a single dash after the first two digits
                if (s.length() > 0 && (s.length() == DIVIDER_MODULO)) {
                    final char c = s.charAt(s.length() - 1);
                    if (Character.isDigit(c)) {
                        s.insert(s.length() - 1, String.valueOf(DIVIDER));
                    }
                }
                ein = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // noop
            }
        });

        button_save_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The statement is taken from whatever drawable the image view currently shows,
                // either the camera thumbnail or the gallery image set in onActivityResult, and is
                // sent as a Base64 JPEG.
                Bitmap image = ((BitmapDrawable) iv_bank_statement.getDrawable()).getBitmap();
                String bank_statement=getStringImage(image);
                // Converts the typed or chosen dropdown title into its server id; an empty result
                // means the text matched no fetched type.
                String type_of_account=getCategoryId(auto_account_type.getText().toString());
                final String customer_type = customerType, FirstName = edt_first_name.getText().toString(), LastName = edt_last_name.getText().toString(),
                        dob = edt_date_of_birth.getText().toString(), address = edt_address.getText().toString(), City = edt_city.getText().toString(),
                        State = edt_state.getText().toString(), country = ccp_country.getSelectedCountryName(), Zip_code = edt_zip_code.getText().toString(),
                        bankName = edt_bank_name.getText().toString(), acc_no = edt_account_number.getText().toString(),
                        account_number = utility.encode5T(acc_no),
                        routing_no = edt_routing_number.getText().toString(), routing_number = utility.encode5T(routing_no),
                        ss_number = edt_ssn.getText().toString(), ein_number = edt_ein_number.getText().toString(), company_name = edt_company_name.getText().toString();
                // The checks run top to bottom and stop at the first empty field, which gets the
                // error and the focus; the fields after it are not checked until the next tap.
                if (FirstName.isEmpty()) {
                    edt_first_name.setError("Please enter first name");
                    edt_first_name.requestFocus();
                } else if (LastName.isEmpty()) {
                    edt_last_name.setError("Please enter last name");
                    edt_last_name.requestFocus();
                } else if (dob.isEmpty()) {
                    edt_date_of_birth.setError("Please select DOB");
                    edt_date_of_birth.requestFocus();
                } else if (address.isEmpty()) {
                    edt_address.setError("Please enter address");
                    edt_address.requestFocus();
                } else if (bankName.isEmpty()) {
                    edt_bank_name.setError("Please enter Bank Name");
                    edt_bank_name.requestFocus();
                } else if (City.isEmpty()) {
                    edt_city.setError("Please enter city");
                    edt_city.requestFocus();
                } else if (State.isEmpty()) {
                    edt_state.setError("Please enter state");
                    edt_state.requestFocus();
                } else if (Zip_code.isEmpty()) {
                    edt_zip_code.setError("Please enter zip code");
                    edt_zip_code.requestFocus();
                } else if (account_number.isEmpty()) {
                    edt_account_number.setError("Please account number");
                    edt_account_number.requestFocus();
                } else if (type_of_account.isEmpty()) {
                    auto_account_type.setError("Please select account type");
                    auto_account_type.requestFocus();
                } else if (routing_number.isEmpty()) {
                    edt_routing_number.setError("Please enter routing number");
                    edt_routing_number.requestFocus();
                } else {
                    // After the shared fields pass, an Individual needs an SSN. Any other value,
                    // including a null type when no radio button is checked, needs an EIN and then
                    // a company name. Each failure returns before the request is built.
                    if (customer_type == "Individual") {
                        if (ss_number.isEmpty()) {
                            edt_ssn.setError("Please enter SSN");
                            edt_ssn.requestFocus();
                            return;
                        }
                    } else if (ein_number.isEmpty()) {
                        edt_ein_number.setError("Please enter EIN");
                        edt_ein_number.requestFocus();
                        return;
                    } else if (company_name.isEmpty()) {
                        edt_company_name.setError("Please enter Company Name");
                        edt_company_name.requestFocus();
                        return;
                    }
                    Intent intent = getIntent();
                    // The caller supplies this extra, which is forwarded unchanged; getStringExtra
                    // returns null when the launching intent did not set it.
                    String bank_create_type = intent.getStringExtra("bank_create_type");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("fname", FirstName);
                    params.put("lname", LastName);
                    params.put("dob", dob);
                    params.put("address", address);
                    params.put("city", City);
                    params.put("state", State);
                    params.put("country", country);
                    params.put("zip_code", Zip_code);
                    // The bank name is sent under two keys, "bankName" and "bank_name", both with
                    // the same value.
                    params.put("bankName", bankName);
                    params.put("acc_no", account_number);
                    params.put("type_of_account", type_of_account);
                    params.put("routing_number", routing_number);
                    params.put("customer_type", customer_type);
                    params.put("ssn_number", ss_number);
                    params.put("bank_create_type", bank_create_type);
                    params.put("bank_name", bankName);
                    // Both the SSN and the EIN/company values are always sent, whichever customer
                    // type is chosen; the hidden fields carry whatever text they last held.
                    params.put("bank_stmt", bank_statement);
                    params.put("ein_number", ein_number);
                    params.put("company_name", company_name);
                    addBeneficiaryBank(params);
                }
            }
        });
        // Runs after all listeners are wired, so the dropdown gets its adapter only when the
        // network response arrives.
        getAccountType();
    }


    /**
     * Fetches the account types with an empty JSON POST body and fills the dropdown from the
     * "data" array. Nothing happens when there is no connection, so the lists stay empty.
     */
    private void getAccountType() {
        if (utility.checkInternet()) {

            // The lists are rebuilt on each call, so stale entries do not mix with the new
            // response. Until one arrives (and offline) they are empty, so no account type matches.
            listCategoryId = new ArrayList<>();
            listCategoryTitle = new ArrayList<>();

            Map<String, String> stringMap = new HashMap<>();
            // A dialog still showing from an earlier request is dismissed first, so only one show
            // is active at a time.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            loadingDialog.show();
            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(stringMap), strBankAccountTypeUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String strStatus = jobject.getString("status");
                            String strMessage = jobject.getString("message");
                            loadingDialog.dismiss();
                            // The status match ignores case, so "success" or "SUCCESS" also
                            // counts; any other status shows the server's message as a toast.
                            if (strStatus.equalsIgnoreCase("Success")) {

                                JSONArray jsonArrayAccountTypes = jobject.getJSONArray("data");
                                for (int i = 0; i < jsonArrayAccountTypes.length(); i++) {
                                    JSONObject jsonObject = jsonArrayAccountTypes.getJSONObject(i);

                                    // Each element must hold both "categoryID" and
                                    // "categoryTitle"; a missing key throws, the catch below
                                    // dismisses the dialog, and the entries added before the
                                    // failure remain.
                                    String strcategoryID = jsonObject.getString("categoryID");
                                    String strcategoryTitle = jsonObject.getString("categoryTitle");

                                    listCategoryId.add(strcategoryID);
                                    listCategoryTitle.add(strcategoryTitle);
                                }

                                final ArrayAdapter<String> adapterAccountType = new ArrayAdapter<String>(getApplicationContext(),
                                        android.R.layout.select_dialog_item, listCategoryTitle);
                                // A threshold of 1 starts filtering after one typed character; the
                                // click listener in onCreate covers showing the list with no
                                // input.
                                auto_account_type.setThreshold(1);
                                auto_account_type.setAdapter(adapterAccountType);

                            } else {
                                Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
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
     * Posts the gathered parameters as one JSON object. On "Success" (any case) it shows the
     * server message and closes the screen; on any other status it shows the message and keeps the
     * form open so the user can correct it and resend.
     */
    private void addBeneficiaryBank(final Map<String, String> stringMap) {
        // When offline, the request is silently skipped and the screen stays open with no message.
        if (utility.checkInternet()) {
            ServiceHandler serviceHandler = new ServiceHandler(this);
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            loadingDialog.show();
            serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(stringMap), strAddBeneficiaryBankUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {
                            String strStatus = jobject.getString("status");
                            String strMessage = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (strStatus.equalsIgnoreCase("Success")) {
                                Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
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

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(myFormat, Locale.US);
        String date;
        int int_month = month + 1;
        date = dayOfMonth + "/" + (int_month) + "/" + year;
        edt_date_of_birth.setText(date);

    }
    /**
     * Case-insensitive linear search of the titles that returns the id at the same index. Example:
     * titles ["Checking","Savings"] with ids ["1","2"] turn "savings" into "2"; unmatched text, or
     * lists that are still empty, give "".
     */
    private String getCategoryId(String accountTypeTitle) {
        for (int i = 0; i < listCategoryId.size(); i++) {
            if (accountTypeTitle.equalsIgnoreCase(listCategoryTitle.get(i))) {
                return listCategoryId.get(i);
            }
        }
        return "";
    }

    /**
     * Offers camera or gallery as the source of the bank statement image; whichever the user picks
     * returns through onActivityResult with the matching request code.
     */
    private void selectImage() {

        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Image");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is found by comparing the tapped label, so the labels in items and
                // these comparisons must stay identical.
                if (items[item].equals("Camera")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current image unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // ACTION_IMAGE_CAPTURE with no output URI returns only a small thumbnail bitmap in
                // the "data" extra, and that thumbnail is what gets uploaded.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                iv_bank_statement.setImageBitmap(bitmap);
            } else if (requestCode == SELECT_FILE) {
                Uri selectedImage = data.getData();
                iv_bank_statement.setImageURI(selectedImage);
            }
        }
    }


    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and returns it as Base64. With
     * Base64.DEFAULT the output contains line breaks, and the string is sent as the bank_stmt
     * parameter.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }
}
