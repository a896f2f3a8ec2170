/*
 * Stores user and profile strings in the app's SharedPreferences through static helpers, with no
 * instance state. readSharedSetting and saveSharedSetting share one file, FileName, and accept any
 * key. Each setX method instead opens its own file, named after the field, and writes one entry
 * whose key is that same literal. Only the walletId file has a reader in this class, readWalletId.
 * The generic pair writes with apply(), while the per-field setters use commit().
 */
package com.jalnemex;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilUser {
	
	/**
	 * Only readSharedSetting and saveSharedSetting use this file name. The per-field setters below
	 * each write to a separate file, so nothing they store appears here.
	 */
	static final String FileName = "MyPref";
	
	
	// To Get Perticular Shared Setting.
	public static String readSharedSetting(Context ctx, String key,
			String DefaultValue) {
		// getSharedPreferences caches the instance per file name within the process, so opening it
		// on every call does not reread the file each time.
		SharedPreferences sharedPref = ctx.getSharedPreferences(
				FileName, Context.MODE_PRIVATE);
		// Whatever string arrives as key is used as the key, so any key in FileName can be
		// read here.
		return sharedPref.getString(key, DefaultValue);
	}

	// To Save Perticular Shared Setting.
	public static void saveSharedSetting(Context ctx, String key,
			String value) {
		SharedPreferences shareprefs = ctx.getSharedPreferences(
				FileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shareprefs.edit();
		editor.putString(key, value);
		// apply() updates the in-memory copy at once and writes to disk in the background without
		// reporting success. A read made right after this call already sees the new value.
		editor.apply();
	}

	/**
	 * The id lands in a file named "userId" under the key "userId". A reader must open that file,
	 * not FileName, to get it back.
	 */
	public static void SharedPrefSave(Context context, String UserId) {
		SharedPreferences prefs = context.getSharedPreferences(
				"userId", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("userId", UserId);
		// commit() writes to disk on the calling thread before returning. Its boolean result is
		// not checked here, as in every setter below.
		edit.commit();
	}

	/**
	 * The file and key are both "walletId". readWalletId gets the value back only when the caller
	 * passes "walletId" as its key.
	 */
	public static void setWalletID(Context context, String walletId) {
		SharedPreferences prefs = context.getSharedPreferences(
				"walletId", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("walletId", walletId);
		edit.commit();
	}

	/**
	 * From here to setUrl, each setter repeats the same steps: open the file named by the literal,
	 * put the value under that same literal, and commit. Every field therefore lives alone in its
	 * own one-entry file.
	 */
	public static void setEmail(Context context, String email) {
		SharedPreferences prefs = context.getSharedPreferences(
				"email", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("email", email);
		edit.commit();
	}

	public static void setFirstName(Context context, String FirstName) {
		SharedPreferences prefs = context.getSharedPreferences("FirstName",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("FirstName", FirstName);
		edit.commit();
	}

	public static void setLastName(Context context, String LastName) {
		SharedPreferences prefs = context.getSharedPreferences("LastName",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("LastName", LastName);
		edit.commit();
	}

	public static void setPhone(Context context, String Phone) {
		SharedPreferences prefs = context.getSharedPreferences("Phone",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("Phone", Phone);
		edit.commit();
	}

	public static void setAddress(Context context, String Address) {
		SharedPreferences prefs = context.getSharedPreferences("Address",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("Address", Address);
		edit.commit();
	}


	/**
	 * The file here is "DateOfBirth", while setBirthday below writes to "birthday". A value saved
	 * through one is never seen through the other.
	 */
	public static void setDateOfBirth(Context context, String DateOfBirth) {
		SharedPreferences prefs = context.getSharedPreferences("DateOfBirth",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("DateOfBirth", DateOfBirth);
		edit.commit();
	}

	public static void setCity(Context context, String city) {
		SharedPreferences prefs = context.getSharedPreferences("city",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("city", city);
		edit.commit();
	}

	public static void setState(Context context, String State) {
		SharedPreferences prefs = context.getSharedPreferences("State",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("State", State);
		edit.commit();
	}

	public static void setCountry(Context context, String Country) {
		SharedPreferences prefs = context.getSharedPreferences("Country",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("Country", Country);
		edit.commit();
	}

	public static void setZipcode(Context context, String Zipcode) {
		SharedPreferences prefs = context.getSharedPreferences("Zipcode",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("Zipcode", Zipcode);
		edit.commit();
	}

	public static void setSocialSecurityNo(Context context, String SocialSecurityNo) {
		SharedPreferences prefs = context.getSharedPreferences("SocialSecurityNo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("SocialSecurityNo", SocialSecurityNo);
		edit.commit();
	}

	public static void setImageProfile(Context context, String ProfileImg) {
		SharedPreferences prefs = context.getSharedPreferences("ProfileImg",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("ProfileImg", ProfileImg);
		edit.commit();
	}

	// To Get Perticular Shared Setting.
	public static String readWalletId(Context ctx, String key,
			String DefaultValue) {
		// Reads the "walletId" file that setWalletID writes to.
		SharedPreferences sharedPref = ctx.getSharedPreferences(
				"walletId", Context.MODE_PRIVATE);
		// With key "walletId" this returns what setWalletID stored. Any other key finds nothing in
		// this file and returns DefaultValue.
		return sharedPref.getString(key, DefaultValue);
	}

	/**
	 * The literals "name", "id", "birthday" and "url" serve as both file and key names for these
	 * last four setters.
	 */
	public static void setFBName(Context context, String name) {
		SharedPreferences prefs = context.getSharedPreferences("name",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("name", name);
		edit.commit();
	}

	public static void setFBId(Context context, String id) {
		SharedPreferences prefs = context.getSharedPreferences("id",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("id", id);
		edit.commit();
	}

	public static void setBirthday(Context context, String birthday) {
		SharedPreferences prefs = context.getSharedPreferences("birthday",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("birthday", birthday);
		edit.commit();
	}

	public static void setUrl(Context context, String url) {
		SharedPreferences prefs = context.getSharedPreferences("url",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("url", url);
		edit.commit();
	}


}
