/*
 * Mutable contact entry whose public fields are read and written directly.
 */
package models;

import android.graphics.Bitmap;
import android.net.Uri;

public class ContactModel {

    public String name;
    public Bitmap photo;
    public String mobileNumber;
    public String id;
    public Uri photoURI;
}
