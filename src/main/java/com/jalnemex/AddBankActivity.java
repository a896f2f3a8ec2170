/*
 * Collects a user's bank account details, identity number and a bank-statement image, and posts
 * them as JSON to the add_bank endpoint. onCreate binds the views, prefills personal fields from
 * the user record saved in shared preferences, wires the listeners and finally requests the
 * account-type list, which fills parallel id and title lists plus the dropdown adapter. The Save
 * button reads the form, maps the chosen account-type title back to its id through those lists,
 * checks fields in a fixed order and passes a string map to addBank. The statement image comes
 * from the camera or gallery through selectImage and onActivityResult, and getStringImage turns
 * the shown bitmap into Base64 JPEG text for the request. The customer-type radio group decides
 * whether SSN, or EIN plus company name, is shown and required.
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

/**
 * Also acts as the listener of its own DatePickerDialog, so the picked date of birth arrives in
 * onDateSet.
 */
public class AddBankActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    private TextInputLayout til_company_name, til_ein_number, til_ssn;
    private RadioGroup rg_customer_type;
    private Button button_save_card, button_Cancel, button_choose;
    private EditText edt_routing_number, edt_account_number, edt_bank_name, edt_state, edt_zip_code,edt_city, edt_contact, edt_first_name, edt_last_name, edt_date_of_birth, edt_address, edt_ein_number, edt_ssn, edt_company_name;
    private AutoCompleteTextView auto_account_type;
    private DatePickerDialog dialog;
    /**
     * Today's date taken from the device calendar, with the month zero-based as Calendar reports
     * it; used only as the date the picker opens on.
     */
    private int dateYear, dateMonth, day;
    private Calendar cal;
    private RadioButton rbtn_individual, rbtn_company;
    private LoadingDialog loadingDialog;
    private LinearLayout lay_payment_ach, lay_payment_credit_card;
    private ImageView iv_bank_statement;
    private boolean is_credit_card = true;
    private String strFirstName = "", strLastName = "", strAddress = "", strCity = "", strState = "",strCountry = "", strZip = "", strContact = "", strEmail = "";
    private String strProduct = "", strAmount = "",strCardNumber = "", strExpMonth = "", strExpYear = "", strCVV = "";
    private String strCardType = "", strNameOnCard = "", strIssuingBank = "";
    private String strBankName = "", strNameOnAccount = "", strRountingNumber = "", strAccountNumber = "", strChequeNumber = "";
    private String strCreditCard = "0", strACH = "1";
    /**
     * listCategoryId and listCategoryTitle are parallel lists: index i of one belongs with index i
     * of the other, which getCategoryId relies on when mapping a title back to its id.
     */
    private ArrayList<String> listCardType, listCategoryTitle = new ArrayList<>(), listCardId, listCategoryId = new ArrayList<>();
    private String strUserId;
    /**
     * Both endpoints are built by appending a path to the shared base URL, so changing the base
     * URL moves both requests.
     */
    private String strAddBankUrl = Application_Constants.BaseURL + "add_bank";
    private String strBankAccountTypeUrl = Application_Constants.BaseURL + "getTypeOfAccount";
    /**
     * Stays null until a radio button is checked; afterwards it holds exactly one of the
     * individual or company field references.
     */
    private String customerType;
    // Country Code Picker
    private CountryCodePicker ccp_country;
    String[] country = {"India", "Germany", "USA", "Dubai", "Nepal", "France", "Australia", "Canada"};
    ArrayList<String> year;

    String[] month = {"january", "February", "March", "April", "May", "June", "July", "August", "September", "Octomber", "Novenber", "December"};
    int monthPosition;
    /**
     * ssn and ein mirror the SSN and EIN fields, rewritten by their text watchers after every
     * edit, dividers included.
     */
    public String getCountry = "";
    public String ssn = "";
    public String ein = "";
    /**
     * Request codes matched in onActivityResult to tell a camera result from a gallery result.
     */
    Integer REQUEST_CAMERA = 1, SELECT_FILE = 0;

    /**
     * These two references are what customerType is set to, so the reference comparisons in the
     * radio listener and the Save handler match on them.
     */
    String individual = "Individual";
    String company = "Company";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        setHeading("Add Bank");
        // One loading dialog is shared by the account-type request and the save request; each
        // request dismisses it before showing it again.
        loadingDialog = new LoadingDialog(AddBankActivity.this);
        // Payment method Layouts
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

        // get system date from device

        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        dateMonth = cal.get(Calendar.MONTH);
        dateYear = cal.get(Calendar.YEAR);

        // Links the phone field to the country picker so the number is read against the selected
        // country code.
        ccp_country.registerCarrierNumberEditText(edt_contact);

        // Read only once at creation; the Save handler reads the picker again, so a later country
        // change is still sent.
        getCountry = ccp_country.getSelectedCountryName();
        dialog = new DatePickerDialog(this, this, dateYear, dateMonth, day);

        // Get Shared Values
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

        // Opens the suggestion list on a tap, so the account types can be chosen without typing;
        // the threshold of 1 set later would otherwise wait for one character.
        auto_account_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_account_type.showDropDown();
            }
        });

        // The date field opens the picker dialog instead of taking typed input; onDateSet writes
        // the result back.
        edt_date_of_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        // Switches which identity fields are visible; the Save handler then demands the fields of
        // the chosen type.
        rg_customer_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find the radiobutton by returned id
                RadioButton radioButton = (RadioButton) findViewById(checkedId);

                // Each checked id sets customerType to one of the two shared references, so the
                // comparisons below can rely on reference equality.
                if (checkedId == R.id.rbtn_individual) {
                    customerType = individual;
                }

                if (checkedId == R.id.rbtn_company) {
                    customerType = company;
                }

                // Individual shows only SSN; company shows EIN and company name and hides SSN.
                // With neither checked, no branch runs and the layout's own visibilities stay.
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

        // The chosen image lands in iv_bank_statement through onActivityResult, and that view is
        // what Save encodes.
        button_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        // Leaves the screen without sending anything.
        button_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Set ssn auto divide
        edt_ssn.addTextChangedListener(
                new TextWatcher() {
                    private static final int TOTAL_SYMBOLS = 11;
                    private static final int TOTAL_DIGITS = 11 ;
                    private static final int DIVIDER_MODULO = 4; // divider goes before every 4th symbol
                    private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1;
                    private static final char DIVIDER = '-';

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // When the length reaches a multiple of 4 and the last character is a
                        // digit, a dash goes in before that digit. Typing 1234567890 gives 123-4
                        // at length 4, then 123-456-7 at length 8, then 123-456-789-0 at length
                        // 12. A deleted character leaving a dash last adds nothing.
                        if (s.length() > 0 && (s.length() % DIVIDER_MODULO) == 0) {
                            final char c = s.charAt(s.length() - 1);
                            if (Character.isDigit(c)) {
                                // Inserting into the Editable fires this watcher again; the new
                                // length is one more, no longer a multiple of 4, so the nested
                                // call inserts nothing and the loop ends.
                                s.insert(s.length() - 1, String.valueOf(DIVIDER));
                            }
                        }
                        // Keeps the field value, dashes included, in the ssn field after each
                        // change.
                        ssn = s.toString();

                    }
                });


        // Set ein number auto divide
        edt_ein_number.addTextChangedListener(
                new TextWatcher() {
                    private static final int TOTAL_SYMBOLS = 10;
                    private static final int TOTAL_DIGITS = 10 ;
                    private static final int DIVIDER_MODULO = 3; // divider goes before the 3rd symbol
                    private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1;
                    private static final char DIVIDER = '-';

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only one divider: when the text is exactly 3 characters and the third is
                        // a digit, a dash goes before it. Typing 123456789 gives 12-3 at length 3
                        // and ends as 12-3456789; the nested call from the insert sees length 4
                        // and does nothing.
                        if (s.length() > 0 && s.length() == DIVIDER_MODULO) {
                            final char c = s.charAt(s.length() - 1);
                            if (Character.isDigit(c)) {
                                s.insert(s.length() - 1, String.valueOf(DIVIDER));
                            }
                        }
                        // The EIN text with its dash is stored in the ein field.
                        ein = s.toString();

                    }
                });


        // Reads every input first, then checks them in a fixed order; the first failing field gets
        // an error and focus and the handler returns, so only one error shows at a time.
        button_save_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // The statement image is read before any check, so the image view must hold a
              // BitmapDrawable whenever Save is tapped.
              Bitmap bitmap = ((BitmapDrawable) iv_bank_statement.getDrawable()).getBitmap();
                String bank_stmt = getStringImage(bitmap);
                // Turns the typed or picked title into its server id; an unknown title gives an
                // empty string, which trips the account-type check below.
                String type_of_account = getCategoryId(auto_account_type.getText().toString());
                String customer_type = customerType;
                String FirstName = edt_first_name.getText().toString();
                String LastName = edt_last_name.getText().toString();
                String dob = edt_date_of_birth.getText().toString();
                String address = edt_address.getText().toString();
                String City = edt_city.getText().toString();
                String State = edt_state.getText().toString();
                String country = ccp_country.getSelectedCountryName();
                String Zip_code = edt_zip_code.getText().toString();
                String bankName = edt_bank_name.getText().toString();

                String acc_no = edt_account_number.getText().toString();
                // The account number is sent in its utility.encode5T form, and it is that encoded
                // value that the emptiness check further down looks at.
                String account_number = utility.encode5T(acc_no);

                String routing_no = edt_routing_number.getText().toString();
                // The routing number is passed through the same encoding before it is checked and
                // sent.
                String routing_number = utility.encode5T(routing_no);

                String ss_number = edt_ssn.getText().toString();
                String ein_number = edt_ein_number.getText().toString();
                String company_name = edt_company_name.getText().toString();

                // Checks run first name, last name, date of birth, address, bank name, city,
                // state, zip, account number, account type, routing number, then the identity
                // fields of the customer type.
                if (FirstName.isEmpty()) {
                    edt_first_name.setError("Please enter first name");
                    edt_first_name.requestFocus();
                    return;
                }

                if (LastName.isEmpty()) {
                    edt_last_name.setError("Please enter last name");
                    edt_last_name.requestFocus();
                    return;
                }

                if (dob.isEmpty()) {
                    edt_date_of_birth.setError("Please select DOB");
                    edt_date_of_birth.requestFocus();
                    return;
                }

                if (address.isEmpty()) {
                    edt_address.setError("Please enter address");
                    edt_address.requestFocus();
                    return;
                }

                if (bankName.isEmpty()) {
                    edt_bank_name.setError("Please enter Bank Name");
                    edt_bank_name.requestFocus();
                    return;
                }

                if (City.isEmpty()) {
                    edt_city.setError("Please enter city");
                    edt_city.requestFocus();
                    return;
                }

                if (State.isEmpty()) {
                    edt_state.setError("Please enter state");
                    edt_state.requestFocus();
                    return;
                }

                if (Zip_code.isEmpty()) {
                    edt_zip_code.setError("Please enter zip code");
                    edt_zip_code.requestFocus();
                    return;
                }

                if (account_number.isEmpty()) {
                    edt_account_number.setError("Please account number");
                    edt_account_number.requestFocus();
                    return;
                }

                if (type_of_account.isEmpty()) {
                    auto_account_type.setError("Please select account type");
                    auto_account_type.requestFocus();
                    return;
                }

                if (routing_number.isEmpty()) {
                    edt_routing_number.setError("Please enter routing number");
                    edt_routing_number.requestFocus();
                    return;
                }

                // Matches when customerType holds the individual reference, since both are the
                // same string literal. Any other value, null included when no radio button was
                // checked, falls to the company branch and needs EIN and company name.
                if (customer_type == "Individual"){
                    if (ss_number.isEmpty()) {
                        edt_ssn.setError("Please enter SSN");
                        edt_ssn.requestFocus();
                        return;
                    }
                } else {
                    if (ein_number.isEmpty()) {
                        edt_ein_number.setError("Please enter EIN");
                        edt_ein_number.requestFocus();
                        return;
                    }

                    if (company_name.isEmpty()) {
                        edt_company_name.setError("Please enter Company Name");
                        edt_company_name.requestFocus();
                        return;
                    }
                }

                // Keys are the server's parameter names; both ss_number and ein_number are always
                // sent, and the one for the type not chosen may be empty.
                Map<String, String> map = new HashMap<>();
                map.put("FirstName",FirstName);
                map.put("LastName",LastName);
                map.put("dob",dob);
                map.put("address",address);
                map.put("City",City);
                map.put("State",State);
                map.put("country",country);
                map.put("Zip_code",Zip_code);
                map.put("bankName",bankName);
                map.put("account_number",account_number);
                map.put("type_of_account",type_of_account);
                map.put("routing_number",routing_number);
                map.put("customer_type",customer_type);
                map.put("ss_number",ss_number);
                map.put("ein_number",ein_number);
                map.put("company_name",company_name);
                map.put("bank_stmt",bank_stmt);

                // Shows the account-type dropdown only after this list arrives, because
                // getAccountType runs as the last step of onCreate.
                addBank(map);
            }
        });

        // Fetched last, after every listener is in place; until the reply arrives the id and title
        // lists are empty and getCategoryId returns an empty string.
        getAccountType();
    }

    /**
     * Posts the form map as a JSON body when the connectivity check passes; when it fails nothing
     * is sent and nothing is shown.
     */
    private void addBank(Map<String,String> map){
        if (utility.checkInternet()) {
            // Dismissing any dialog already up before show keeps a single loading dialog on
            // screen.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            ServiceHandler sh = new ServiceHandler(AddBankActivity.this);
            sh.jsonRequest(Request.Method.POST, new JSONObject(map), strAddBankUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {

                    try {
                        if (jobject != null) {
                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            // Hidden before branching so both the success and the failure paths
                            // leave it closed.
                            loadingDialog.dismiss();

                            // A status of Success in any letter case closes the screen after
                            // showing the server's message; any other status shows the message and
                            // keeps the form for correction.
                            if (status.equalsIgnoreCase("Success")) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT
                                ).show();
                                finish();

                            }else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT
                                ).show();
                            }
                        } else {
                            // A null response body closes the dialog and shows a generic server
                            // message instead.
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT
                            ).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT
                        ).show();

                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Loads the account types and fills the dropdown; its ids and titles feed getCategoryId when
     * Save is tapped.
     */
    private void getAccountType() {
        if (utility.checkInternet()) {

            // Fresh lists on each call, so a repeated load does not append duplicate entries to
            // the old ones.
            listCategoryId = new ArrayList<>();
            listCategoryTitle = new ArrayList<>();

            Map<String,String> map = new HashMap<>();

            ServiceHandler sh = new ServiceHandler(AddBankActivity.this);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            loadingDialog.show();

            // The request body is an empty JSON object; only the endpoint decides what comes back.
            sh.jsonRequest(Request.Method.POST, new JSONObject(map), strBankAccountTypeUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {
                    try {
                        if (jobject != null) {

                            String status = jobject.getString("status");
                            String message = jobject.getString("message");
                            loadingDialog.dismiss();
                            if (!(status.equalsIgnoreCase("Success"))) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT
                                ).show();
                            } else {

                                // Each element of data holds a categoryID and a categoryTitle,
                                // added at the same index of the two lists so the pairing holds.
                                JSONArray jsonArray = jobject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jobj = jsonArray.getJSONObject(i);
                                    String categoryID = jobj.getString("categoryID");
                                    String categoryTitle = jobj.getString("categoryTitle");
                                    listCategoryId.add(categoryID);
                                    listCategoryTitle.add(categoryTitle);
                                }
                                // The adapter shows only titles; the ids stay in listCategoryId
                                // and are looked up by title when saving.
                                ArrayAdapter<String> adapterAccountType = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.select_dialog_item, listCategoryTitle);
                                //Getting the instance of AutoCompleteTextView
                                auto_account_type.setThreshold(1);//will start working from first character
                                auto_account_type.setAdapter(adapterAccountType);//setting the adapter data into the AutoCompleteTextView

                            }
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT
                            ).show();
                        }
                    } catch (Exception e) {
                        // A parse failure here only closes the dialog, leaving the dropdown empty
                        // without a message.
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
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        int int_month = month + 1;
        String str_date = dayOfMonth+ "/" + int_month + "/" + year;
        String date_selected = year + "-" + int_month + "-" + dayOfMonth;

        // Only the day/month/year text reaches the field, and that text is what Save sends as dob.
        edt_date_of_birth.setText(str_date);

    }


    /**
     * Linear, case-insensitive search of the titles; returns the id at the same index, or an empty
     * string when no title matches, as with an empty list before the account types load.
     */
    private String getCategoryId(String accountTypeTitle) {
        for (int i = 0; i < listCategoryId.size(); i++) {
            if (accountTypeTitle.equalsIgnoreCase(listCategoryTitle.get(i))) {
                return listCategoryId.get(i);
            }
        }
        return "";
    }


    // select image method
    private void selectImage() {
        // The chosen entry is matched by its text, so these labels and the comparisons below must
        // stay in step.
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Image");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Camera")) {
                    // Without an output location, the camera returns only a small thumbnail bitmap
                    // in the result extras.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);

                } else if (items[item].equals("Gallery")) {
                    // ACTION_PICK on the external image store, wrapped in a chooser, returns the
                    // picked image's content Uri.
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

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // Camera results carry the thumbnail under the data extra, shown as is.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                iv_bank_statement.setImageBitmap(bitmap);

            } else if (requestCode == SELECT_FILE) {

                // Gallery results carry a content Uri, which the image view loads itself.
                Uri selectedImageUri = data.getData();
                iv_bank_statement.setImageURI(selectedImageUri);
            }

        }
    }

    /**
     * Encodes the bitmap as a JPEG at quality 100 and returns the bytes as Base64 text, which Save
     * sends as bank_stmt.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT breaks the output into lines, so the string holds newline characters as
        // well as Base64 symbols.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }
}
