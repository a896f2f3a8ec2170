/*
 * Static wrappers over UtilUser's string settings. getEditor returns a raw editor on the same
 * "MyPref" file, for removing keys. Its edits apply only after commit or apply.
 */
package services;

import android.content.Context;
import android.content.SharedPreferences;

import models.UtilUser;

/**
 * The app's preferences, all in UtilUser's "MyPref" file.
 */
public class Shared_Preferences_Class {

    public static String readString(Context context, String key, String defaultValue) {
        return UtilUser.readSharedSetting(context, key, defaultValue);
    }

    public static void writeString(Context context, String key, String value) {
        UtilUser.saveSharedSetting(context, key, value);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
    }
}
