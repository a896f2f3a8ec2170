/*
 * Builds an invoice on one screen. A details bottom sheet collects the invoice number, customer
 * email, dates, recurrence and interest rate, and three item sheets (quantity, amount only, hours)
 * each compute a line total and add or update an InvoiceItem in dataArrayList, which
 * AddItemAdapter shows in the recycler view. The adapter's copy, edit and delete callbacks act
 * through the shared pos, isCopyClicked and isEditClicked fields, and Save copies the sheet's
 * values into public strings that onRestart and onPostResume write back into the summary views.
 * The send button recomputes the grand total, encodes the logo as Base64 JPEG, converts the shown
 * dates to yyyy-MM-dd and posts one JSON object with a nested items array.
 */
package com.jalnemex;

import adapters.AddItemAdapter;

import android.app.Activity;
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import interfaces.onCardDetailsAction;
import interfaces.onClickInterface;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import models.CreditCard;
import models.InvoiceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.ServiceHandler;

/**
 * The activity is itself the click and date-set listener: onClick routes by view id and onDateSet
 * routes by the dateDialog field, so all bottom sheets share these two methods.
 */
public class CreateInvoiceActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Action codes matched against the actionType that the adapter passes to onItemClick: 1
     * copies, 2 edits and 3 deletes a row.
     */
    public static final int COPY_ITEM = 1;
    public static final int DELETE_ITEM = 3;
    public static final int EDIT_ITEM = 2;
    /**
     * Each dialog is created by its own add-item method, and the copy and edit callbacks show the
     * one last created, so a sheet of that type must have been opened once before.
     */
    BottomSheetDialog quantitySheetDialog, amountSheetDialog, hoursSheetDialog;
    /**
     * Holds the behavior of whichever sheet was built most recently, because every sheet-building
     * method overwrites it; the Save handler hides its sheet through this field.
     */
    BottomSheetBehavior bottomSheetBehavior;
    private ImageView image_profile, image_camera;
    private Button btn_add_quantity, btn_add_amount, btn_add_hours;
    private Button btn_generate_invoice_send, btn_save;
    private RecyclerView recycler_view_items;
    private EditText edt_invoice_date, edt_due_date, edt_invoice_number, edt_email, edt_interest_rate;
    /**
     * The year, month and day seed the date picker; they are read from today's calendar in
     * onCreate and are never updated by a pick.
     */
    private int dateYear;
    private int dateMonth;
    private int day;
    /**
     * Rebuilt each time the details sheet opens and shared by the invoice date, due date and
     * recurring day fields.
     */
    private DatePickerDialog dialog;

    /**
     * Set to 1 for the invoice date, 2 for the due date or 3 for the recurring day just before the
     * picker is shown, and read by onDateSet to choose which field receives the date.
     */
    private int dateDialog;
    private Calendar cal;


    /**
     * Holds the last recurring type picked from the dropdown, or a weekday picked later; onClick
     * tests it for "Weekly" to decide between the weekday list and the date picker.
     */
    private String recurringChoice;
    AutoCompleteTextView auto_customise_type;
    private ImageView iv_invoice_details, iv_invoice_items;
    private RelativeLayout lay_invoice_details, lay_total_details;
    private AutoCompleteTextView auto_recurring_type, auto_recurring_day;
    public boolean FLAG = false;
    //variables for quantity add items
    EditText edt_item_name_quanity, edt_item_description_quantity, edt_quantity,
            edt_price, edt_discount_quantity, edt_tax_quantity;
    //variables for amount only add items
    EditText edt_item_name_amount, edt_item_description_amount, edt_amount,
            edt_discount_amount, edt_tax_amount;
    //variables for hours add items
    EditText edt_item_name_hours, edt_item_description_hours, edt_hours,
            edt_rate, edt_discount_hours, edt_tax_hours;
    //variables for advanced details
    EditText edt_other_disc, edt_shipping;
    private int item_count = 0;

    EditText edt_total;
    /**
     * Text of the type picked in auto_customise_type; it chooses which add-item sheet the items
     * icon opens, and it is still "" when onCreate hands it to the adapter.
     */
    private String itemType = "";

    private LoadingDialog loadingDialog;


    /**
     * These texts are compared with equalsIgnoreCase when a sheet is chosen, and the same words
     * are stored as each item's type, so the copy and edit callbacks match on them.
     */
    String[] list = {"Amount Only", "Hours", "Quantity"};
    /**
     * The recurrence option texts go to the server unchanged as recurring_type, taken from the
     * summary view.
     */
    String[] listRecurringType = {"Weekly", "Monthly", "Quaterly", "Half Yerly", "Anually"};
    String[] listWeekDays = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    TextView tv_interest_rate, tv_due_date, tv_invoice_date, tv_terms_conditions_text, tv_invoice_number, tv_recurring_type, tv_recurring_date, tv_invoice_user_email;

    /**
     * Filled only by a successful Save, then copied back into the summary text views by onRestart
     * and onPostResume; recurring_day is also read directly by the send handler.
     */
    public String invoice_no = "", email_id = "", invoice_date = "", due_date = "", recurring_type = "", recurring_day = "", interest_rate = "", terms_conditions = "";

    TextView tv_grand_total;

    /**
     * The one list instance handed to the adapter in setList; the add handlers append to it or
     * change the entry at pos in place.
     */
    ArrayList<InvoiceItem> dataArrayList;
    public AddItemAdapter invoiceItemAdapter;
    public onClickInterface onclickInterface;

    /**
     * Tested by the send handler and by both lifecycle methods to decide whether saved invoice
     * details exist.
     */
    private boolean isSaveClicked = false;
    /**
     * isEditClicked makes the next add-button press overwrite the entry at pos instead of
     * appending, and is cleared after that write.
     */
    private boolean isCopyClicked = false, isEditClicked = false;
    /**
     * Full endpoint for the POST request, built from the shared base URL.
     */
    private String strGenerateInvoiceUrl = Application_Constants.BaseURL + "add_invoice";

    /**
     * Request codes given to startActivityForResult and compared in onActivityResult to tell a
     * camera capture from a gallery pick.
     */
    Integer REQUEST_CAMERA = 1, SELECT_FILE = 0;
    private boolean isinvoiceDate = false;
    /**
     * Reset to zero and summed again on every calculateGrandTotal call, so it never carries totals
     * across calls.
     */
    private Double GRAND_TOTAL = 0.0d;

    /**
     * Row index delivered by the adapter callback; the edit branches of the add handlers index
     * dataArrayList with it.
     */
    private int pos = 0;
    /**
     * String form of the last computed grand total, read by the send handler as total_amount.
     */
    public String totalAmount = "";

    /**
     * Binds the summary views, sets up the item-type dropdown, the icon clicks and the send
     * handler, then creates the adapter over the empty list and registers its row callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_invoice);
        setHeading(getString(R.string.create_invoice));
        loadingDialog = new LoadingDialog(this);

        btn_generate_invoice_send = (Button) findViewById(R.id.btn_generate_invoice_send);
        iv_invoice_details = (ImageView) findViewById(R.id.iv_invoice_details);
        iv_invoice_items = (ImageView) findViewById(R.id.iv_invoice_items);
        image_profile = (ImageView) findViewById(R.id.image_profile);
        image_camera = (ImageView) findViewById(R.id.image_camera);
        lay_invoice_details = (RelativeLayout) findViewById(R.id.lay_invoice_details);
        edt_other_disc = (EditText) findViewById(R.id.edt_other_disc);
        edt_shipping = (EditText) findViewById(R.id.edt_shipping);
        edt_total = (EditText) findViewById(R.id.edt_total);

        tv_invoice_number = (TextView) findViewById(R.id.tv_invoice_number);
        tv_invoice_user_email = (TextView) findViewById(R.id.tv_invoice_user_email);
        tv_invoice_date = (TextView) findViewById(R.id.tv_invoice_date);
        tv_due_date = (TextView) findViewById(R.id.tv_due_date);
        tv_recurring_type = (TextView) findViewById(R.id.tv_recurring_type);
        tv_recurring_date = (TextView) findViewById(R.id.tv_recurring_date);
        tv_interest_rate = (TextView) findViewById(R.id.tv_interest_rate);
        tv_terms_conditions_text = (TextView) findViewById(R.id.tv_terms_conditions_text);
        tv_grand_total = (TextView) findViewById(R.id.tv_grand_total);

        lay_total_details = (RelativeLayout) findViewById(R.id.lay_total_details);
        recycler_view_items = (RecyclerView) findViewById(R.id.recycler_view_items);
        recycler_view_items.setHasFixedSize(true);
        // The recycler gets its layout manager here, but its adapter is set only once the first
        // item is added.
        recycler_view_items.setLayoutManager(new LinearLayoutManager(this));
        dataArrayList = new ArrayList<>();


        // Today's date seeds the picker fields, so every picker opens on today.
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        dateMonth = cal.get(Calendar.MONTH);
        dateYear = cal.get(Calendar.YEAR);


        auto_customise_type = (AutoCompleteTextView) findViewById(R.id.auto_customise_type);
        auto_customise_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_customise_type.showDropDown();
            }
        });
        // The type dropdown uses the platform select_dialog_item row layout over the three type
        // names.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, list);
        // A threshold of 0, together with the click listener calling showDropDown, lets the full
        // list appear without the user typing anything.
        auto_customise_type.setThreshold(0);
        auto_customise_type.setAdapter(adapter);
        auto_customise_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                itemType = parent.getItemAtPosition(position).toString();
            }
        });

        // Opening the details sheet also builds the date dialog and binds the fields that onClick
        // later reads, so date and Save taps depend on this sheet having been opened.
        iv_invoice_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvoiceDetailsBottomSheet();
            }
        });

        iv_invoice_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemType stays "" until a type is picked from auto_customise_type, and until
                // then tapping this icon opens nothing.
                if (itemType.equalsIgnoreCase("Amount Only")) {
                    amountOnlyAddItem();
                } else if (itemType.equalsIgnoreCase("Hours")) {
                    hoursAddItem();
                } else if (itemType.equalsIgnoreCase("Quantity")) {
                    quantityAddItem();
                }

            }
        });


        // Opens the camera or gallery chooser; the picked image lands in image_profile through
        // onActivityResult.
        image_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });


        edt_other_disc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_shipping.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Sends the invoice by gathering every value from the summary views, the adapter and the
        // logo, and posting them only when invoice details were saved.
        btn_generate_invoice_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runs first so that totalAmount holds the current sum when it is read a few lines
                // below.
                calculateGrandTotal();
                // Items are read from the adapter's list rather than from dataArrayList directly.
                ArrayList<InvoiceItem> invoiceItemList = invoiceItemAdapter.getItemList();
                System.out.print(invoiceItemList);

                // The logo is whatever image_profile currently shows; its drawable is cast to
                // BitmapDrawable, then compressed and encoded by getStringImage.
                Bitmap bitmap = ((BitmapDrawable) image_profile.getDrawable()).getBitmap();
                String upload_logo = getStringImage(bitmap);

                String invoice_number = tv_invoice_number.getText().toString().trim();
                // The sender address comes from the logged-in user data, not from the form.
                String user_emailaddress = user.getData().getEmail();
                // Reference and notes go out as these fixed strings.
                String refernce = "reference";
                String invoiceDate = tv_invoice_date.getText().toString();
                // onDateSet writes dates as day/month/year, and each shown date is converted from
                // dd/MM/yyyy to yyyy-MM-dd before sending.
                String invoice_date = utility.convertStringDateToAnotherStringDate(invoiceDate, "dd/MM/yyyy", "yyyy-MM-dd");
                String DueDate = tv_due_date.getText().toString();
                String due_date = utility.convertStringDateToAnotherStringDate(DueDate, "dd/MM/yyyy", "yyyy-MM-dd");
                String RecDate = tv_recurring_date.getText().toString();
                String recurring_date = utility.convertStringDateToAnotherStringDate(RecDate, "dd/MM/yyyy", "yyyy-MM-dd");

                // The day saved from the details sheet's day field: a date goes out converted like
                // recurring_date, a weekday ("Weekly") as it is.
                String RecDay = CreateInvoiceActivity.this.recurring_day;
                String recurring_day = recurring_date.isEmpty() ? RecDay : recurring_date;

                // Recurring type, customer email and interest rate are taken from the summary
                // views that Save filled, not from the sheet fields.
                String recurring_type = tv_recurring_type.getText().toString();
                String customise_type = auto_customise_type.getText().toString();
                String customer_email = tv_invoice_user_email.getText().toString();
                // Discount and shipping are sent as the raw field text, which can be empty even
                // though calculateGrandTotal counted it as 0.
                String other_discount = edt_other_disc.getText().toString();

                String shipping_charges = edt_shipping.getText().toString();
                String interest_rate = tv_interest_rate.getText().toString();
                String total_amount = totalAmount;
                String notes = "notes";
                String terms_condition = tv_terms_conditions_text.getText().toString();

                // Nothing is posted unless the summary shows an invoice number and Save has been
                // tapped; otherwise only a toast appears.
                if (invoice_number.isEmpty() || !isSaveClicked) {
                    Toast.makeText(CreateInvoiceActivity.this, "Please enter Invoice Details..!!", Toast.LENGTH_SHORT).show();
                } else {
                    generateInvoice(invoiceItemList, invoice_number, user_emailaddress, invoice_date, refernce,
                            due_date, recurring_type, recurring_day, recurring_date,
                            customise_type, customer_email, other_discount, shipping_charges, total_amount, interest_rate, notes, terms_condition, upload_logo);
                }


            }
        });


        // The adapter must exist and hold the (still empty) list before the send button is
        // pressed, since that handler reads its item list.
        invoiceItemAdapter = new AddItemAdapter(getApplicationContext());
        invoiceItemAdapter.setList(dataArrayList, itemType);
        // Only onItemClick acts; the three card and item-detail callbacks have empty bodies.
        invoiceItemAdapter.onCardDetailsAction(new onCardDetailsAction() {
            @Override
            public void onCardDetailsClick(CreditCard creditCard, int actionType) {

            }

            @Override
            public void onCardDetailsAddPressed(CreditCard creditCard, String amount, String cvv) {

            }

            @Override
            public void onItemDetailsClick(InvoiceItem invoiceItem, int actionType) {

            }

            @Override
            public void onItemClick(InvoiceItem invoiceItem, int position, int actionType) {
                // pos is recorded for every action type, so a later edit-mode add writes to this
                // row.
                pos = position;
                // Copy reopens the sheet for the item's type as it was last built; nothing from
                // invoiceItem is written into its fields here, and because isEditClicked stays
                // false the next add appends a new item.
                if (actionType == COPY_ITEM) {

                    String item_type = invoiceItem.getItemType();

                    isCopyClicked = true;

                    if (item_type.equalsIgnoreCase("Quantity")) {
                        quantitySheetDialog.show();
                    } else if (item_type.equalsIgnoreCase("Amount Only")) {
                        amountSheetDialog.show();
                    } else if (item_type.equalsIgnoreCase("Hours")) {
                        hoursSheetDialog.show();
                    }

                } else if (actionType == EDIT_ITEM) {

                    String item_type = invoiceItem.getItemType();

                    isEditClicked = true;

                    if (item_type.equalsIgnoreCase("Quantity")) {
                        quantitySheetDialog.show();
                        invoiceItemAdapter.notifyItemChanged(position);
                    } else if (item_type.equalsIgnoreCase("Amount Only")) {
                        amountSheetDialog.show();
                        invoiceItemAdapter.notifyItemChanged(position);
                    } else if (item_type.equalsIgnoreCase("Hours")) {
                        hoursSheetDialog.show();
                        invoiceItemAdapter.notifyItemChanged(position);
                    }
                } else if (actionType == DELETE_ITEM) {

                    // On delete the adapter passes the number of rows left in place of a position,
                    // so deleting the last remaining row hides the totals panel and any other
                    // delete keeps it shown.
                    if (pos == 0) {
                        lay_total_details.setVisibility(View.GONE);
                    } else if (pos > 0) {
                        lay_total_details.setVisibility(View.VISIBLE);

                    }
                }

            }
        });


    }

    /**
     * Sums every item total from the adapter's list, subtracts the other discount and adds
     * shipping, with blank fields counted as 0. For example, items of 100.0 and 50.5 with discount
     * 10 and shipping 5 give 145.5, stored in totalAmount and shown as "145.5". Non-numeric text
     * in either field makes Double.valueOf throw NumberFormatException.
     */
    private void calculateGrandTotal() {
        String strDiscount = edt_other_disc.getText().toString().trim();
        String strShipping = edt_shipping.getText().toString().trim();
        String str_main_total = tv_grand_total.getText().toString();

        if (strDiscount.isEmpty()) {
            strDiscount = "0";
        }
        if (strShipping.isEmpty()) {
            strShipping = "0";
        }

        if (str_main_total.isEmpty()) {

        }

        // After the defaults above both strings are non-empty, so this block runs on every call.
        if (!strDiscount.isEmpty() && !strShipping.isEmpty()) {

            GRAND_TOTAL = 0.0d;
            for (int i = 0; i < invoiceItemAdapter.getItemList().size(); i++) {
                // Item totals were stored with String.valueOf(double), such as "57.0", so they
                // parse straight back to doubles.
                GRAND_TOTAL = GRAND_TOTAL + Double.valueOf(invoiceItemAdapter.getItemList().get(i).getTotal());
            }


            Double new_total = (GRAND_TOTAL - Double.valueOf(strDiscount) + Double.valueOf(strShipping));
            totalAmount = String.valueOf(new_total);
            tv_grand_total.setText(String.valueOf(new_total));


        }
    }


    /**
     * Builds one JSON object holding the invoice fields and an items array, then posts it. When
     * utility.checkInternet() returns false the method returns without a request or a message.
     */
    private void generateInvoice(ArrayList<InvoiceItem> invoiceItemList, String invoice_number, String user_emailaddress, String invoice_date, String refernce,
                                 String due_date, String recurring_type, String recurring_day, String recurring_date,
                                 String customise_type, String customer_email, String other_discount, String shipping_charges, String total_amount,
                                 String interest_rate, String notes, String terms_condition, String upload_logo) {

        if (utility.checkInternet()) {
            // Dismissing a dialog that is already showing before calling show keeps a single
            // loader on screen.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();


            JSONArray itemsJson = new JSONArray();


            // Every item gives the same seven keys; amount, hours and rate are not sent, so
            // "Amount Only" and "Hours" items send the empty quantity and price strings set when
            // they were built.
            for (int i = 0; i < invoiceItemList.size(); i++) {

                String strItemName = invoiceItemList.get(i).getItem_name();
                String strItemDetails = invoiceItemList.get(i).getItem_description();
                String strQuantity = invoiceItemList.get(i).getQantity();
                String strDiscount = invoiceItemList.get(i).getDiscount();
                String strPrice = invoiceItemList.get(i).getPrice();
                String strTax = invoiceItemList.get(i).getTax();
                String strTotal = invoiceItemList.get(i).getTotal();


                JSONObject itemJson = new JSONObject();


                try {
                    itemJson.put("item_name", strItemName);
                    itemJson.put("item_details", strItemDetails);
                    itemJson.put("quantity", strQuantity);
                    itemJson.put("discount", strDiscount);
                    itemJson.put("price", strPrice);
                    itemJson.put("tax", strTax);
                    itemJson.put("total", strTotal);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The put sits outside the try, so an item object is appended even when one of its
                // puts failed.
                itemsJson.put(itemJson);
                Log.v("main:", String.valueOf(itemsJson));
            }

            JSONObject invoiceJson = new JSONObject();


            try {
                // The keys are the server's field names and go out exactly as written.
                invoiceJson.put("user_emailaddress", user_emailaddress);
                invoiceJson.put("invoice_number", invoice_number);
                invoiceJson.put("invoice_date", invoice_date);
                invoiceJson.put("refernce", refernce);
                invoiceJson.put("due_date", due_date);
                invoiceJson.put("recurring_type", recurring_type);
                invoiceJson.put("recurring_day", recurring_day);
                invoiceJson.put("recurring_date", recurring_date);

                invoiceJson.put("customise_type", customise_type);
                invoiceJson.put("customer_email", customer_email);
                invoiceJson.put("other_discount", other_discount);

                invoiceJson.put("shipping_charges", shipping_charges);
                invoiceJson.put("total_amount", total_amount);
                invoiceJson.put("interest_rate", interest_rate);

                invoiceJson.put("notes", notes);
                invoiceJson.put("terms_condition", terms_condition);
                invoiceJson.put("upload_logo", upload_logo);


                // Items are nested as a JSON array under "items" inside the invoice object.
                invoiceJson.put("items", itemsJson);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.v("*********J***********", invoiceJson.toString());
            ServiceHandler serviceHandler = new ServiceHandler(CreateInvoiceActivity.this);
            // ServiceHandler sends the POST; only its success callback is handled here.
            serviceHandler.jsonRequest(Request.Method.POST, invoiceJson, strGenerateInvoiceUrl, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject jobject) {

                    try {
                        if (jobject != null) {

                            String status = jobject.getString("status");
                            String message = jobject.getString("message");

                            loadingDialog.dismiss();

                            // A "Success" status is matched ignoring case; both branches show the
                            // server's message.
                            if (status.equalsIgnoreCase("Success")) {

                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                                // The returned value is discarded, but a missing "data" key still
                                // throws into the catch after the toast has shown.
                                jobject.getString("data");

                                Log.v("response :", jobject.toString());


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
     * On returning to the activity, this restores the summary panel from the saved strings, or
     * hides it when Save was never tapped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (!isSaveClicked) {
            lay_invoice_details.setVisibility(View.GONE);
        } else {
            lay_invoice_details.setVisibility(View.VISIBLE);
            tv_invoice_number.setText(invoice_no);
            tv_invoice_user_email.setText(email_id);
            tv_invoice_date.setText(invoice_date);
            tv_due_date.setText(due_date);
            tv_recurring_type.setText(recurring_type);
            tv_recurring_date.setText(recurring_day);
            tv_interest_rate.setText(interest_rate);
        }
    }

    /**
     * Runs the same restore after every resume, including the first, when the panel is hidden
     * because isSaveClicked starts false.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!isSaveClicked) {
            lay_invoice_details.setVisibility(View.GONE);
        } else {
            lay_invoice_details.setVisibility(View.VISIBLE);
            tv_invoice_number.setText(invoice_no);
            tv_invoice_user_email.setText(email_id);
            tv_invoice_date.setText(invoice_date);
            tv_due_date.setText(due_date);
            tv_recurring_type.setText(recurring_type);
            tv_recurring_date.setText(recurring_day);
            tv_interest_rate.setText(interest_rate);
        }
    }

    /**
     * Writes the picked date as day/month/year without zero padding into the field chosen by
     * dateDialog; DatePicker months start at 0, hence the +1, so dayOfMonth 5 and month 2 become
     * "5/3/" followed by the year.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        int int_month = month + 1;

        String str_date = dayOfMonth + "/" + int_month + "/" + year;
        if (dateDialog == 1) {
            edt_invoice_date.setText(str_date);
        } else if (dateDialog == 2) {
            edt_due_date.setText(str_date);
        } else if (dateDialog == 3) {
            auto_recurring_day.setText(str_date);
        }


    }


    /**
     * Builds a new details sheet on every call, so its fields open empty, and this rebinds the
     * edt_ and auto_ fields that onClick and onDateSet use.
     */
    private void InvoiceDetailsBottomSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(CreateInvoiceActivity.this);
        View parentView = getLayoutInflater().inflate(R.layout.invoice_details_bottom_sheet, null);
        bottomSheetDialog.setContentView(parentView);

        // The behavior comes from the view's parent, the sheet container, which exists only after
        // setContentView, so that order is required.
        bottomSheetBehavior = BottomSheetBehavior.from((View) parentView.getParent());

        bottomSheetDialog.show();

        edt_invoice_date = (EditText) parentView.findViewById(R.id.edt_invoice_date);
        edt_due_date = (EditText) parentView.findViewById(R.id.edt_due_date);


        // The date dialog is created only here, so the date fields and the recurring day field
        // work only after this sheet has been opened.
        dialog = new DatePickerDialog(this, this, dateYear, dateMonth, day);

        auto_recurring_type = (AutoCompleteTextView) parentView.findViewById(R.id.auto_recurring_type);
        auto_recurring_day = (AutoCompleteTextView) parentView.findViewById(R.id.auto_recurring_day);
        btn_save = (Button) parentView.findViewById(R.id.btn_save);
        edt_invoice_number = (EditText) parentView.findViewById(R.id.edt_invoice_number);
        edt_email = (EditText) parentView.findViewById(R.id.edt_email);
        edt_interest_rate = (EditText) parentView.findViewById(R.id.edt_interest_rate);


        auto_recurring_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_recurring_type.showDropDown();
            }
        });
        // Picking a recurrence stores its text in recurringChoice, which the recurring day field
        // consults on its next tap.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listRecurringType);
        auto_recurring_type.setThreshold(0);
        auto_recurring_type.setAdapter(adapter);
        auto_recurring_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                recurringChoice = parent.getItemAtPosition(position).toString();
            }
        });


        // The activity handles these clicks itself, and onClick routes them by view id.
        edt_invoice_date.setOnClickListener(this);
        edt_due_date.setOnClickListener(this);
        auto_recurring_day.setOnClickListener(this);
        btn_save.setOnClickListener(this::onClick);

    }

    /**
     * Builds a fresh quantity sheet each time, so its fields open empty. Its ids (edt_item_name,
     * edt_discount, edt_tax) repeat in the other item layouts, but each sheet binds them to its
     * own field set.
     */
    private void quantityAddItem() {
        quantitySheetDialog = new BottomSheetDialog(CreateInvoiceActivity.this);
        View parentView = getLayoutInflater().inflate(R.layout.add_item_bottom_sheet, null);
        quantitySheetDialog.setContentView(parentView);

        bottomSheetBehavior = BottomSheetBehavior.from((View) parentView.getParent());

        quantitySheetDialog.show();

        btn_add_quantity = (Button) parentView.findViewById(R.id.btn_add_quantity);
        edt_item_name_quanity = (EditText) parentView.findViewById(R.id.edt_item_name);
        edt_item_description_quantity = (EditText) parentView.findViewById(R.id.edt_item_description);
        edt_quantity = (EditText) parentView.findViewById(R.id.edt_quantity);
        edt_price = (EditText) parentView.findViewById(R.id.edt_price);
        edt_discount_quantity = (EditText) parentView.findViewById(R.id.edt_discount);
        edt_tax_quantity = (EditText) parentView.findViewById(R.id.edt_tax);

        btn_add_quantity.setOnClickListener(this::onClick);
    }

    /**
     * Builds a fresh amount-only sheet and binds its fields to the amount field set; its add
     * button is routed through onClick by btn_add_amount.
     */
    private void amountOnlyAddItem() {
        amountSheetDialog = new BottomSheetDialog(CreateInvoiceActivity.this);
        View parentView = getLayoutInflater().inflate(R.layout.amount_add_item_bottom_sheet, null);
        amountSheetDialog.setContentView(parentView);

        bottomSheetBehavior = BottomSheetBehavior.from((View) parentView.getParent());

        amountSheetDialog.show();

        btn_add_amount = (Button) parentView.findViewById(R.id.btn_add_amount);
        edt_item_name_amount = (EditText) parentView.findViewById(R.id.edt_item_name);
        edt_item_description_amount = (EditText) parentView.findViewById(R.id.edt_item_description);
        edt_amount = (EditText) parentView.findViewById(R.id.edt_amount);
        edt_discount_amount = (EditText) parentView.findViewById(R.id.edt_discount);
        edt_tax_amount = (EditText) parentView.findViewById(R.id.edt_tax);

        btn_add_amount.setOnClickListener(this::onClick);
    }

    /**
     * Builds a fresh hours sheet and binds its fields to the hours field set; its add button is
     * routed through onClick by btn_add_hours.
     */
    private void hoursAddItem() {
        hoursSheetDialog = new BottomSheetDialog(CreateInvoiceActivity.this);
        View parentView = getLayoutInflater().inflate(R.layout.hours_add_item_bottom_sheet, null);
        hoursSheetDialog.setContentView(parentView);

        bottomSheetBehavior = BottomSheetBehavior.from((View) parentView.getParent());

        hoursSheetDialog.show();
        btn_add_hours = (Button) parentView.findViewById(R.id.btn_add_hours);
        edt_item_name_hours = (EditText) parentView.findViewById(R.id.edt_item_name);
        edt_item_description_hours = (EditText) parentView.findViewById(R.id.edt_item_description);
        edt_hours = (EditText) parentView.findViewById(R.id.edt_hours);
        edt_rate = (EditText) parentView.findViewById(R.id.edt_rate);
        edt_discount_hours = (EditText) parentView.findViewById(R.id.edt_discount);
        edt_tax_hours = (EditText) parentView.findViewById(R.id.edt_tax);

        btn_add_hours.setOnClickListener(this::onClick);
    }

    /**
     * Handles the date fields, the recurring day field, Save and the three add buttons by
     * comparing the clicked view's id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.edt_invoice_date) {
            dateDialog = 1;
            dialog.show();

        } else if (id == R.id.edt_due_date) {
            dateDialog = 2;
            dialog.show();

        } else if (id == R.id.auto_recurring_day) {

            // "Weekly" offers a weekday list, and any other type (or none yet) opens the date
            // picker.
            if ("Weekly".equals(recurringChoice)) {
                auto_recurring_day.showDropDown();
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listWeekDays);
                auto_recurring_day.setThreshold(0);
                auto_recurring_day.setAdapter(adapter);
                auto_recurring_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                        // Overwrites recurringChoice with the chosen weekday, so a later tap on
                        // this field takes the date-picker branch unless a type is picked again.
                        recurringChoice = parent.getItemAtPosition(position).toString();
                    }
                });
            } else {
                dateDialog = 3;
                dialog.show();
            }

        } else if (id == R.id.btn_save) {
            // The flag is set before the checks below, so it is true even when one of them rejects
            // the input.
            isSaveClicked = true;
            String invoice_number = edt_invoice_number.getText().toString();
            String email = edt_email.getText().toString();
            String user_email = user.getData().getEmail();
            if (invoice_number.isEmpty()) {
                edt_invoice_number.setError("Please enter invoice " +
                        "number");
                edt_invoice_number.requestFocus();
            } else if (email.isEmpty()) {
                edt_email.setError("Please enter email id");
                edt_email.requestFocus();

            } else if (!utility.checkEmail(email)) {
                edt_email.setError("Please enter valid email id");
                edt_email.requestFocus();

            } else if (user_email.equals(email)) {

                edt_email.setError("Invoice cannot be sent to yourself ! Please enter other Email");
                edt_email.requestFocus();

            } else {

                // Only after every check passes are the sheet values copied into the public fields
                // and the summary views, matching what the lifecycle methods restore.
                invoice_no = edt_invoice_number.getText().toString();
                email_id = edt_email.getText().toString();
                invoice_date = edt_invoice_date.getText().toString();
                due_date = edt_due_date.getText().toString();
                recurring_type = auto_recurring_type.getText().toString();
                recurring_day = auto_recurring_day.getText().toString();
                interest_rate = edt_interest_rate.getText().toString();

                lay_invoice_details.setVisibility(View.VISIBLE);
                tv_invoice_number.setText(invoice_no);
                tv_invoice_user_email.setText(email_id);
                tv_invoice_date.setText(invoice_date);
                tv_due_date.setText(due_date);
                tv_recurring_type.setText(recurring_type);
                tv_recurring_date.setText(recurring_day);
                tv_interest_rate.setText(interest_rate);
                // Hides the sheet through the most recently stored behavior instead of dismissing
                // the dialog.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }

        } else if (id == R.id.btn_add_quantity) {


            InvoiceItem newItem;

            String quantity_type = "Quantity";

            String item_name = edt_item_name_quanity.getText().toString();
            String item_desc = edt_item_description_quantity.getText().toString();
            String quantity = edt_quantity.getText().toString();
            String price = edt_price.getText().toString();
            String discount = edt_discount_quantity.getText().toString();
            String tax = edt_tax_quantity.getText().toString();
            Double total = 0.00;

            // Line total is quantity × price − discount + tax; 3 × 20 − 5 + 2 gives 57.0, stored
            // as "57.0". A blank or non-numeric field makes Double.valueOf throw
            // NumberFormatException, so discount and tax need a value such as 0.
            total = (Double.valueOf(quantity) * Double.valueOf(price)) - Double.valueOf(discount) + Double.valueOf(tax);

            newItem = new InvoiceItem();

            newItem.setItem_name(item_name);
            newItem.setItem_description(item_desc);
            newItem.setQantity(quantity);
            newItem.setPrice(price);
            newItem.setDiscount(discount);
            newItem.setTax(tax);
            newItem.setTotal(String.valueOf(total));
            newItem.setItemType(quantity_type);

            // Fields that belong to the other item types are set to "" so the adapter and the JSON
            // builder read empty strings, not nulls.
            newItem.setAmount("");
            newItem.setHours("");
            newItem.setRate("");


            // In edit mode the existing object at pos is changed in place and newItem is not used;
            // the item's type is left as it was.
            if (isEditClicked) {
                dataArrayList.get(pos).setQantity(quantity);
                dataArrayList.get(pos).setItem_name(item_name);
                dataArrayList.get(pos).setItem_description(item_desc);
                dataArrayList.get(pos).setPrice(price);
                dataArrayList.get(pos).setDiscount(discount);
                dataArrayList.get(pos).setTax(tax);
                dataArrayList.get(pos).setTotal(String.valueOf(total));


                invoiceItemAdapter.setList(dataArrayList, quantity_type);

                invoiceItemAdapter.notifyItemChanged(pos);
                isEditClicked = false;
            } else {
                // A new item is appended, and the adapter is attached to the recycler here, so the
                // list shows only after the first add.
                dataArrayList.add(newItem);

                invoiceItemAdapter.setList(dataArrayList, quantity_type);

                recycler_view_items.setVisibility(View.VISIBLE);
                lay_total_details.setVisibility(View.VISIBLE);
                recycler_view_items.setAdapter(invoiceItemAdapter);
            }

            // The sheet closes after either branch, and the next open of this type builds a new
            // empty sheet.
            quantitySheetDialog.dismiss();

        } else if (id == R.id.btn_add_amount) {


            InvoiceItem newItem;

            String amount_type = "Amount Only";
            String item_name_amount = edt_item_name_amount.getText().toString();
            String item_desc_amount = edt_item_description_amount.getText().toString();
            String amount = edt_amount.getText().toString();
            String discount_amount = edt_discount_amount.getText().toString();
            String tax_amount = edt_tax_amount.getText().toString();
            Double total_amount = 0.00;

            // Line total is amount − discount + tax; 100 − 10 + 5 gives 95.0, stored as "95.0".
            total_amount = (Double.valueOf(amount) - Double.valueOf(discount_amount)) + Double.valueOf(tax_amount);
            newItem = new InvoiceItem();

            newItem.setItem_name(item_name_amount);
            newItem.setItem_description(item_desc_amount);
            newItem.setAmount(amount);

            newItem.setDiscount(discount_amount);
            newItem.setTax(tax_amount);
            newItem.setTotal(String.valueOf(total_amount));
            newItem.setItemType(amount_type);

            newItem.setQantity("");
            newItem.setPrice("");
            newItem.setHours("");
            newItem.setRate("");


            // In edit mode the entry at pos gets the new amount, name, description, discount, tax
            // and total, and the adapter is told that row changed.
            if (isEditClicked) {
                dataArrayList.get(pos).setAmount(amount);
                dataArrayList.get(pos).setItem_name(item_name_amount);
                dataArrayList.get(pos).setItem_description(item_desc_amount);

                dataArrayList.get(pos).setDiscount(discount_amount);
                dataArrayList.get(pos).setTax(tax_amount);
                dataArrayList.get(pos).setTotal(String.valueOf(total_amount));


                invoiceItemAdapter.setList(dataArrayList, amount_type);

                invoiceItemAdapter.notifyItemChanged(pos);
                isEditClicked = false;
            } else {
                dataArrayList.add(newItem);

                invoiceItemAdapter.setList(dataArrayList, amount_type);

                recycler_view_items.setVisibility(View.VISIBLE);
                lay_total_details.setVisibility(View.VISIBLE);
                recycler_view_items.setAdapter(invoiceItemAdapter);
            }

            amountSheetDialog.dismiss();

        } else if (id == R.id.btn_add_hours) {


            InvoiceItem newItem;

            String hours_type = "Hours";
            String item_name_hours = edt_item_name_hours.getText().toString();
            String item_desc_hours = edt_item_description_hours.getText().toString();
            String hours = edt_hours.getText().toString();
            String rate = edt_rate.getText().toString();
            String discount_hours = edt_discount_hours.getText().toString();
            String tax_hours = edt_tax_hours.getText().toString();
            Double total_hours = 0.00;

            // Line total is hours × rate − discount + tax; 8 × 12.5 − 0 + 0 gives 100.0, stored as
            // "100.0".
            total_hours = (Double.valueOf(hours) * Double.valueOf(rate)) - Double.valueOf(discount_hours) + Double.valueOf(tax_hours);
            newItem = new InvoiceItem();

            newItem.setItem_name(item_name_hours);
            newItem.setItem_description(item_desc_hours);
            newItem.setHours(hours);

            newItem.setRate(rate);
            newItem.setDiscount(discount_hours);
            newItem.setTax(tax_hours);
            newItem.setTotal(String.valueOf(total_hours));
            newItem.setAmount("");

            newItem.setQantity("");
            newItem.setPrice("");
            newItem.setItemType(hours_type);


            // In edit mode the entry at pos gets the new hours, rate, name, description, discount,
            // tax and total, and the adapter is told that row changed.
            if (isEditClicked) {
                dataArrayList.get(pos).setHours(hours);
                dataArrayList.get(pos).setItem_name(item_name_hours);
                dataArrayList.get(pos).setItem_description(item_desc_hours);
                dataArrayList.get(pos).setRate(rate);

                dataArrayList.get(pos).setDiscount(discount_hours);
                dataArrayList.get(pos).setTax(tax_hours);
                dataArrayList.get(pos).setTotal(String.valueOf(total_hours));


                invoiceItemAdapter.setList(dataArrayList, hours_type);
                invoiceItemAdapter.notifyItemChanged(pos);
                isEditClicked = false;
            } else {
                dataArrayList.add(newItem);

                invoiceItemAdapter.setList(dataArrayList, hours_type);

                lay_total_details.setVisibility(View.VISIBLE);
                recycler_view_items.setVisibility(View.VISIBLE);
                recycler_view_items.setAdapter(invoiceItemAdapter);
            }
            hoursSheetDialog.dismiss();

        }
    }


    /**
     * Offers camera or gallery as the logo source, and both routes hand their result to
     * onActivityResult under different request codes.
     */
    private void selectImage() {
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(CreateInvoiceActivity.this);
        builder.setTitle("Add Image");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (items[i].equals("Camera")) {
                    // Without an EXTRA_OUTPUT the camera returns only a small bitmap in the "data"
                    // extra, which is what onActivityResult reads.
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } else if (items[i].equals("Gallery")) {
                    // Picks from the external image store through a system chooser; the chosen
                    // content URI comes back in the result intent.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else if (items.equals("Cancel")) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the current logo unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {

                // The capture result carries the image as a Bitmap extra named "data".
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                image_profile.setImageBitmap(bitmap);
            } else if (requestCode == SELECT_FILE) {
                // The gallery result is a content URI that the image view loads directly.
                Uri selectedImage = data.getData();
                image_profile.setImageURI(selectedImage);
            }
        }
    }


    // image to string
    public String getStringImage(Bitmap bitmap) {
        // Compresses the bitmap to JPEG at quality 100 in memory and Base64-encodes the bytes;
        // Base64.DEFAULT wraps the output with line breaks, and the result is sent as upload_logo.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }


}
