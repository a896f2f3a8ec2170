/*
 * Lets the user pick a target by typing it or by tapping a contact row, then starts the next
 * screen with that value. onCreate reads the mode from the launching Intent, wires the continue
 * button and the contacts list, and either shows the contacts at once or asks for READ_CONTACTS.
 * Both the button and a contact tap end in openTransfer, which picks LinkAccountActivity or
 * EWalletTransferActivity from the linkAccount flag. Contacts are queried from the phone provider
 * on the calling thread, and showContacts pushes them into the adapter.
 */
package com.jalnemex;

import adapters.ContactsAdapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import interfaces.onContactSelectAction;

import java.io.InputStream;
import java.util.ArrayList;

import models.ContactModel;

import services.Application_Constants;

/**
 * Chooses the wallet to pay (or, with extra "type" = LINK_ACCOUNT, to link): a typed wallet id,
 * email or phone, or a phone number from the contacts. The choice goes on as extra "wallet_id".
 */
public class EWalletTransferMenu extends BaseActivity {

    /**
     * Request code checked in onRequestPermissionsResult; a result for any other code is ignored
     * here.
     */
    private static final int REQUEST_READ_CONTACTS = 1;

    private TextInputLayout til_wallet_id;
    private TextInputEditText edt_wallet_id;
    private Button btn_continue;
    private RecyclerView rv_contacts;
    private ContactsAdapter contactsAdapter;
    /**
     * Set once in onCreate; it decides both the heading and the screen that openTransfer starts.
     */
    private boolean linkAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ewallet_transfer_menu);

        // Calling equals on the constant means a missing "type" extra (null) gives false, so the
        // screen falls back to transfer mode.
        linkAccount = Application_Constants.LINK_ACCOUNT.equals(getIntent().getStringExtra("type"));
        setHeading(linkAccount ? "Link Account" : "E-Wallet Transfer");

        til_wallet_id = (TextInputLayout) findViewById(R.id.til_wallet_id);
        edt_wallet_id = (TextInputEditText) findViewById(R.id.edt_wallet_id);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        rv_contacts = (RecyclerView) findViewById(R.id.rv_contacts);

        rv_contacts.setLayoutManager(new LinearLayoutManager(context));
        contactsAdapter = new ContactsAdapter(context);
        // Starts empty, so no rows show until showContacts replaces the list.
        contactsAdapter.setList(new ArrayList<ContactModel>());
        // A tapped contact's phone number takes the same path as a typed value and goes on as the
        // wallet id.
        contactsAdapter.onContactClick(new onContactSelectAction() {
            @Override
            public void onContactClick(ContactModel model) {
                openTransfer(model.mobileNumber);
            }
        });
        rv_contacts.setAdapter(contactsAdapter);

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and shows the error
                // instead of opening the next screen.
                String wallet_id = edt_wallet_id.getText().toString().trim();
                if (wallet_id.isEmpty()) {
                    til_wallet_id.setError("Please enter wallet id, email or phone");
                    edt_wallet_id.requestFocus();
                } else {
                    // Clears any error left from an earlier empty attempt.
                    til_wallet_id.setError(null);
                    openTransfer(wallet_id);
                }
            }
        });

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            showContacts();
        } else {
            // The answer arrives later in onRequestPermissionsResult. If the user denies, the
            // contacts list stays empty while this screen is open, and typed input still works.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is cancelled, so the length is checked before
        // reading index 0.
        if (requestCode == REQUEST_READ_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showContacts();
        }
    }

    /**
     * This screen does not finish, so Back from the next screen returns here.
     */
    private void openTransfer(String wallet_id) {
        Intent intent;
        if (linkAccount) {
            intent = new Intent(context, LinkAccountActivity.class);
        } else {
            intent = new Intent(context, EWalletTransferActivity.class);
        }
        intent.putExtra("wallet_id", wallet_id);
        startActivity(intent);
    }

    private void showContacts() {
        // Replaces the whole list and redraws it, so calling this again simply reloads the rows.
        contactsAdapter.setList(readContacts());
        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * One row per phone number in the contacts, sorted by name. No provider or no rows give an
     * empty list.
     */
    private ArrayList<ContactModel> readContacts() {
        ArrayList<ContactModel> contacts = new ArrayList<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};
        // Sorted by display name; a contact with several numbers gives several rows.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 name, 2 number, 3 thumbnail
                // URI.
                String number = cursor.getString(2);
                // A row without a number cannot serve as a target, so it is skipped.
                if (number == null) {
                    continue;
                }
                ContactModel contact = new ContactModel();
                contact.id = cursor.getString(0);
                contact.mobileNumber = number;
                // The adapter's filter needs a name on every row.
                contact.name = cursor.getString(1) != null ? cursor.getString(1) : number;
                String photo = cursor.getString(3);
                if (photo != null) {
                    contact.photoURI = Uri.parse(photo);
                    // Each thumbnail is decoded right away while the cursor is read, so a large
                    // contact list slows this call.
                    contact.photo = readPhoto(contact.photoURI);
                }
                contacts.add(contact);
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return contacts;
    }

    private Bitmap readPhoto(Uri uri) {
        // try-with-resources closes the stream. Any failure to open or decode returns null, and
        // the caller still adds the contact with photo left null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
