/*
 * Collects three identity documents and posts them to the server's update_kyc endpoint, with a
 * document type, an optional free-text type and an image for each. Each document type is picked
 * from a bottom sheet. Each image comes from the camera or the gallery, and the shared FLAG field
 * tells onActivityResult which of the three image views receives it. On save, updateKyc checks the
 * three type fields, encodes the three images as Base64 JPEG and sends one JSON POST through
 * Volley. A "Success" reply stores ekyc_status "1" in shared preferences, and onCreate reads that
 * value to disable the eKYC section on a later launch.
 */
package com.jalnemex;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import models.SpinnerItems;

import org.json.JSONException;
import org.json.JSONObject;

import services.Application_Constants;
import services.LoadingDialog;
import services.Shared_Preferences_Class;

public class UpdateKycActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = UpdateKycActivity.class.getSimpleName();
    /**
     * One field shared by all three bottom sheets: it is true only after the latest pick in any
     * sheet was "Other Government ID", and false after any other pick.
     */
    public boolean FLAG_VISIBILITY = false;
    Spinner sp_doc_type_spinner, sp_doc_type_spinner2, sp_doc_type_spinner3;
    TextView tv_select_doc_type, tv_select_doc_type2, tv_select_doc_type3;
    LinearLayout linear_layout_select_doc, linear_layout_select_doc2, linear_layout_select_doc3;
    ImageView image_doc1, image_doc2, image_doc3;
    CardView cardview_photo_id, cardview_address_proof, cardview_ekyc;
    Button bt_kyc_save, bt_take_photo1, bt_take_photo2, bt_take_photo3, bt_choose_file1, bt_choose_file2, bt_choose_file3;
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult to tell a
     * camera result from a gallery result, so the two values must stay distinct.
     */
    Integer REQUEST_CAMERA = 1, SELECT_FILE = 0;
    TextInputEditText edt_other_id, edt_other_id2, edt_other_id3;
    TextInputLayout til_other_id, til_other_id2, til_other_id3;
    AutoCompleteTextView autoCompleteTextView, autoCompleteTextView2, autoCompleteTextView3;
    String EKYC_STATUS;
    /**
     * Image slot 1, 2 or 3, set by onClick just before a picker opens and read in onActivityResult
     * to choose the target ImageView; because there is one field, only the most recent pick's slot
     * is remembered.
     */
    public int FLAG;
    private LoadingDialog loadingDialog;
    /**
     * Built once from the shared base URL plus "update_kyc" and used for every save.
     */
    private String strUpdateKycUrl = Application_Constants.BaseURL + "update_kyc";
    private ArrayList<SpinnerItems> arrayList;
    public String wallet_ID, identity_key;
    /**
     * Sent as API_type; stays empty when the activity is started without extras.
     */
    public String strKycType = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_kyc);
        loadingDialog = new LoadingDialog(this);

        cardview_photo_id = (CardView) findViewById(R.id.cardview_photo_id);
        cardview_address_proof = (CardView) findViewById(R.id.cardview_address_proof);
        cardview_ekyc = (CardView) findViewById(R.id.cardview_kyc);
        til_other_id = (TextInputLayout) findViewById(R.id.til_other_id);
        til_other_id2 = (TextInputLayout) findViewById(R.id.til_other_id2);
        til_other_id3 = (TextInputLayout) findViewById(R.id.til_other_id3);
        bt_take_photo1 = (Button) findViewById(R.id.bt_take_photo1);
        bt_take_photo2 = (Button) findViewById(R.id.bt_take_photo2);
        bt_take_photo3 = (Button) findViewById(R.id.bt_take_photo3);
        bt_choose_file1 = (Button) findViewById(R.id.bt_choose_file1);
        bt_choose_file2 = (Button) findViewById(R.id.bt_choose_file2);
        bt_choose_file3 = (Button) findViewById(R.id.bt_choose_file3);
        bt_kyc_save = (Button) findViewById(R.id.bt_kyc_save);
        image_doc1 = (ImageView) findViewById(R.id.image_doc1);
        image_doc2 = (ImageView) findViewById(R.id.image_doc2);
        image_doc3 = (ImageView) findViewById(R.id.image_doc3);
        edt_other_id = (TextInputEditText) findViewById(R.id.edt_other_id);
        edt_other_id2 = (TextInputEditText) findViewById(R.id.edt_other_id2);
        edt_other_id3 = (TextInputEditText) findViewById(R.id.edt_other_id3);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.actv1);
        autoCompleteTextView2 = (AutoCompleteTextView) findViewById(R.id.actv2);
        autoCompleteTextView3 = (AutoCompleteTextView) findViewById(R.id.actv3);

        // With extras, the value "profile" selects profile_kyc and every other value selects
        // prepaid_kyc.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("kycType").equals("profile")) {
                strKycType = "profile_kyc";
            } else {
                strKycType = "prepaid_kyc";
            }
        }

        //------------------------drop down 1-------------------------------------------------------//

        autoCompleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDownPhotoID();
            }
        });

        //-----------------------dropdown 2 -------------------------------------------------------//
        autoCompleteTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDownAddressProof();
            }
        });
        //------------------------------------- dropdown 3 --------------------------//
        autoCompleteTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDownEkyc();
            }
        });

        // All seven buttons route to the single onClick below, which dispatches on the view id.
        bt_take_photo1.setOnClickListener(this::onClick);
        bt_choose_file1.setOnClickListener(this::onClick);
        bt_take_photo2.setOnClickListener(this::onClick);
        bt_choose_file2.setOnClickListener(this::onClick);
        bt_take_photo3.setOnClickListener(this::onClick);
        bt_choose_file3.setOnClickListener(this::onClick);
        bt_kyc_save.setOnClickListener(this::onClick);

        // The default "" applies when the status was never written, so a first launch takes the
        // else branch and shows the reminder toast.
        EKYC_STATUS = Shared_Preferences_Class.readString(context, "ekyc_status", "");
        Log.v("TAG", EKYC_STATUS);
        // "1" marks eKYC as submitted. A successful server reply below writes the same value.
        if (EKYC_STATUS.equals("1")) {

            // eKYC already submitted: lock the eKYC section
            LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayoutEKYC);
            // Only direct children of the eKYC layout are disabled; setEnabled on a ViewGroup does
            // not pass down to the views nested inside it.
            for (int i = 0; i < ll.getChildCount(); i++) {
                View child = ll.getChildAt(i);
                child.setEnabled(false);
            }
        } else {
            Toast.makeText(context, "Update E KYC NOW", Toast.LENGTH_SHORT).show();
        }
    }

    //drop down 1 :-
    private void showDropDownPhotoID() {

        // Inflates the shared custom_spinner layout, whose four rows map to four fixed labels for
        // the photo ID slot.
        BottomSheetDialog dialog = new BottomSheetDialog(this);

        View viewDialog = getLayoutInflater().inflate(R.layout.custom_spinner, null);
        dialog.setContentView(viewDialog);

        // The behavior comes from the container that setContentView wrapped the view in, so this
        // lookup must follow setContentView.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) viewDialog.getParent());

        dialog.show();

        TextView tvdoc = viewDialog.findViewById(R.id.tvdoc);
        TextView tvdoc2 = viewDialog.findViewById(R.id.tvdoc2);
        TextView tvdoc3 = viewDialog.findViewById(R.id.tvdoc3);
        TextView tvdoc4 = viewDialog.findViewById(R.id.tvdoc4);

        // Each of the first three rows hides the free-text field; a value typed there earlier is
        // kept and still sent, because updateKyc reads the field whatever its visibility.
        tvdoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_VISIBILITY = false;
                edt_other_id.setVisibility(View.GONE);
                autoCompleteTextView.setText("Passport");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        tvdoc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_VISIBILITY = false;
                edt_other_id.setVisibility(View.GONE);
                autoCompleteTextView.setText("State ID Card");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        tvdoc3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_VISIBILITY = false;
                edt_other_id.setVisibility(View.GONE);
                autoCompleteTextView.setText("Driving Licence");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        // Only the fourth row reveals edt_other_id so the user can type a document type not in the
        // list.
        tvdoc4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_VISIBILITY = true;
                edt_other_id.setVisibility(View.VISIBLE);
                autoCompleteTextView.setText("Other Government ID");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

    }

    /**
     * Same four choices as the photo ID sheet, but each choice writes autoCompleteTextView2 and
     * shows or hides edt_other_id2.
     */
    private void showDropDownAddressProof() {

        BottomSheetDialog dialog = new BottomSheetDialog(this);

        View viewDialog = getLayoutInflater().inflate(R.layout.custom_spinner, null);
        dialog.setContentView(viewDialog);

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) viewDialog.getParent());

        dialog.show();

        TextView tvdoc = viewDialog.findViewById(R.id.tvdoc);
        TextView tvdoc2 = viewDialog.findViewById(R.id.tvdoc2);
        TextView tvdoc3 = viewDialog.findViewById(R.id.tvdoc3);
        TextView tvdoc4 = viewDialog.findViewById(R.id.tvdoc4);

        tvdoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_other_id2.setVisibility(View.GONE);
                FLAG_VISIBILITY = false;
                autoCompleteTextView2.setText("Passport");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        tvdoc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_VISIBILITY = false;
                edt_other_id2.setVisibility(View.GONE);
                autoCompleteTextView2.setText("State ID Card");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        tvdoc3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_VISIBILITY = false;
                edt_other_id2.setVisibility(View.GONE);
                autoCompleteTextView2.setText("Driving Licence");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        tvdoc4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_VISIBILITY = true;
                edt_other_id2.setVisibility(View.VISIBLE);
                autoCompleteTextView2.setText("Other Government ID");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
    }


    /**
     * Same four choices again, here writing autoCompleteTextView3 and toggling edt_other_id3.
     */
    private void showDropDownEkyc() {

        BottomSheetDialog dialog = new BottomSheetDialog(this);

        View viewDialog = getLayoutInflater().inflate(R.layout.custom_spinner, null);
        dialog.setContentView(viewDialog);

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) viewDialog.getParent());

        dialog.show();

        TextView tvdoc = viewDialog.findViewById(R.id.tvdoc);
        TextView tvdoc2 = viewDialog.findViewById(R.id.tvdoc2);
        TextView tvdoc3 = viewDialog.findViewById(R.id.tvdoc3);
        TextView tvdoc4 = viewDialog.findViewById(R.id.tvdoc4);

        tvdoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_VISIBILITY = false;
                edt_other_id3.setVisibility(View.GONE);
                autoCompleteTextView3.setText("Passport");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        tvdoc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_VISIBILITY = false;
                edt_other_id3.setVisibility(View.GONE);
                autoCompleteTextView3.setText("State ID Card");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        tvdoc3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_VISIBILITY = false;
                edt_other_id3.setVisibility(View.GONE);
                autoCompleteTextView3.setText("Driving Licence");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        tvdoc4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_VISIBILITY = true;
                edt_other_id3.setVisibility(View.VISIBLE);
                autoCompleteTextView3.setText("Other Government ID");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each picker button sets FLAG before opening its dialog, because the image arrives later
        // in onActivityResult with no other record of the slot.
        switch (v.getId()) {
            case R.id.bt_kyc_save: {
                updateKyc();
                break;
            }
            case R.id.bt_choose_file1: {
                FLAG = 1;
                selectPhoto();
                break;
            }
            case R.id.bt_take_photo1: {
                FLAG = 1;
                takePhoto();
                break;
            }
            case R.id.bt_choose_file2: {
                FLAG = 2;
                selectPhoto();
                break;
            }
            case R.id.bt_take_photo2: {
                FLAG = 2;
                takePhoto();
                break;
            }
            case R.id.bt_choose_file3: {
                FLAG = 3;
                selectPhoto();
                break;
            }
            case R.id.bt_take_photo3: {
                FLAG = 3;
                takePhoto();
                break;
            }

        }
    }

    /**
     * Opens a two-item dialog; choosing "Camera" starts ACTION_IMAGE_CAPTURE without an output
     * URI, so the camera returns only a small bitmap in the result's "data" extra.
     */
    public void takePhoto() {
        final CharSequence[] items = {"Camera", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Image");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The tapped index selects the label; only "Camera" launches the capture intent.
                if (items[item].equals("Camera")) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);

                } else if (items.equals("Cancel")) {

                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens a two-item dialog; "Gallery" starts a chooser over ACTION_PICK on external images, and
     * the chosen image returns as a content URI in the result data.
     */
    public void selectPhoto() {
        final CharSequence[] items = {"Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Image");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Gallery")) {

                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);

                } else if (items.equals("Cancel")) {

                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Validates the three type fields, then builds and sends the POST; the loading dialog is
     * closed on every exit path, in the early return, the reply handler and the error handler.
     */
    private void updateKyc() {
        // Dismissing first and then showing again leaves the same dialog shown once when save is
        // tapped repeatedly.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog.show();

        String strDocType1 = autoCompleteTextView.getText().toString();
        String strDocType2 = autoCompleteTextView2.getText().toString();
        String strDocType3 = autoCompleteTextView3.getText().toString();

        String strOtherDocType1 = edt_other_id.getText().toString();
        String strOtherDocType2 = edt_other_id2.getText().toString();
        String strOtherDocType3 = edt_other_id3.getText().toString();

        // doc 1
        Bitmap bitmap1 = ((BitmapDrawable) image_doc1.getDrawable()).getBitmap();
        String strDocImage1 = getStringImage(bitmap1);

        //doc2
        Bitmap bitmap2 = ((BitmapDrawable) image_doc2.getDrawable()).getBitmap();
        String strDocImage2 = getStringImage(bitmap2);

        //doc 3
        Bitmap bitmap3 = ((BitmapDrawable) image_doc3.getDrawable()).getBitmap();
        String strDocImage3 = getStringImage(bitmap3);

        // Each empty type field gets its own error, and the focus calls run in order, so focus
        // ends on the last empty one: with fields 1 and 3 empty, focus lands on field 3.
        if (TextUtils.isEmpty(strDocType1)) {
            autoCompleteTextView.setError("Please Select Document Type");
            autoCompleteTextView.requestFocus();
        }

        if (TextUtils.isEmpty(strDocType2)) {
            autoCompleteTextView2.setError("Please Select Document Type");
            autoCompleteTextView2.requestFocus();
        }

        if (TextUtils.isEmpty(strDocType3)) {
            autoCompleteTextView3.setError("Please Select Document Type");
            autoCompleteTextView3.requestFocus();
        }

        // A single return after all three checks lets every missing field show its error at once
        // before the request is abandoned.
        if (TextUtils.isEmpty(strDocType1) || TextUtils.isEmpty(strDocType2) || TextUtils.isEmpty(strDocType3)) {
            loadingDialog.dismiss();
            return;
        }

        // Missing preferences come back as "", so an empty user id or identity key is sent as-is.
        final String user_id = Shared_Preferences_Class.readString(context, "userID", "");
        wallet_ID = Shared_Preferences_Class.readString(context, "wallet_id", "");
        identity_key = Shared_Preferences_Class.readString(context, "identity_no", "");
        // The map becomes the JSON body; the three other_* values go with every request, empty
        // unless the user typed into those fields.
        Map<String, String> params = new HashMap<>();
        params.put("userid", user_id);
        params.put("identity_key", identity_key);
        params.put("photoID_type", strDocType1);
        params.put("photoID_Image", strDocImage1);
        params.put("other_photoID_type", strOtherDocType1);
        params.put("address_proof_type", strDocType2);
        params.put("addressproofID_image", strDocImage2);
        params.put("other_addressproof_type", strOtherDocType2);
        params.put("kyc_image", strDocImage3);
        params.put("kyc_type", strDocType3);
        params.put("other_kyc_type", strOtherDocType3);
        params.put("API_type", strKycType);

        // The JSONObject built from the map is the request body, and both listeners run on the
        // main thread once Volley finishes.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, strUpdateKycUrl, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.v(TAG, response.toString());
                    // getString throws JSONException when "status" or "message" is absent; the
                    // catch then closes the dialog without showing a toast.
                    String success = response.getString("status");
                    String message = response.getString("message");
                    loadingDialog.dismiss();
                    Toast.makeText(UpdateKycActivity.this, message, Toast.LENGTH_SHORT).show();
                    // The match ignores case, so "SUCCESS" also counts; only then is ekyc_status
                    // set to "1", which locks the eKYC section the next time onCreate runs.
                    if (success.equalsIgnoreCase("Success")) {
                        Shared_Preferences_Class.writeString(context, "ekyc_status", "1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only closes the dialog; nothing is saved and no
                // message is shown to the user.
                error.printStackTrace();
                loadingDialog.dismiss();
            }
        });

        // Creates a new request queue on every save and adds this single request to it.
        Volley.newRequestQueue(UpdateKycActivity.this).add(jsonObjectRequest);
    }

    /**
     * Compresses at JPEG quality 100 into memory, then Base64-encodes with DEFAULT flags, which
     * insert line breaks into the encoded text.
     */
    public String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK, so the slot keeps its previous
        // image.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // The camera result carries the bitmap in the "data" extra because takePhoto gave
                // no output URI; FLAG chooses which view shows it.
                Bitmap bmp = (Bitmap) data.getExtras().get("data");
                if (FLAG == 1) {
                    image_doc1.setImageBitmap(bmp);
                } else if (FLAG == 2) {
                    image_doc2.setImageBitmap(bmp);
                } else if (FLAG == 3) {
                    image_doc3.setImageBitmap(bmp);
                }
            } else if (requestCode == SELECT_FILE) {
                // The gallery returns a URI, which is handed to the view for loading instead of
                // being decoded here.
                Uri selectedImage = data.getData();
                if (FLAG == 1) {
                    image_doc1.setImageURI(selectedImage);
                } else if (FLAG == 2) {
                    image_doc2.setImageURI(selectedImage);
                } else if (FLAG == 3) {
                    image_doc3.setImageURI(selectedImage);
                }
            }
        }
    }
}
