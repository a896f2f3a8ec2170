/*
 * Stores user profile values as strings in private-mode Android SharedPreferences. Two separate
 * schemes exist. readSharedSetting and saveSharedSetting share the single file "MyPref" with
 * caller-chosen keys and write through apply. Each field setter writes to its own file, whose name
 * equals its key, and writes through commit. readWalletId is the only reader here for those
 * per-field files, so a value stored by any other setter must be read with getSharedPreferences
 * using that setter's file name and key.
 */
package models;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilUser {
	
	/**
	 * This preferences file is shared by readSharedSetting and saveSharedSetting; none of the
	 * per-field setters below touch it.
	 */
	static final String FileName = "MyPref";

	/**
	 * Returns DefaultValue when the key is missing from "MyPref". getString throws
	 * ClassCastException if the key holds a value that is not a String.
	 */
	public static String readSharedSetting(Context ctx, String key, String DefaultValue) {

		SharedPreferences sharedPreferences = ctx.getSharedPreferences(FileName, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, DefaultValue);
	}

	/**
	 * apply() updates the in-memory copy at once and writes to disk in the background, so the call
	 * returns without reporting whether the disk write succeeded.
	 */
	public static void saveSharedSetting(Context ctx, String key, String value)
	{
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(FileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value).apply();
	}

	/**
	 * Writes key "userId" into a file that is also named "userId". commit() blocks the calling
	 * thread until the disk write finishes, and its boolean success result is discarded here.
	 */
	public static void SharedPrefSave(Context ctx, String userId){
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("userId",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("userId", userId);
		editor.commit();


	}

	/**
	 * This is the value readWalletId returns when it is called with the key "walletId".
	 */
	public static void setWalletID(Context c,String walletId) {
		SharedPreferences prefs = c.getSharedPreferences(
				"walletId", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorWalletId = prefs.edit();
		editorWalletId.putString("walletId", walletId);
		editorWalletId.commit();
	}

	/**
	 * This setter and every setter below it follow the same pattern: the file name and the key are
	 * the same literal. A null value passed to putString removes the key.
	 */
	public static void setEmail(Context c, String email) {
		SharedPreferences prefs = c.getSharedPreferences(
				"email", Context.MODE_PRIVATE);
		SharedPreferences.Editor editoremail = prefs.edit();
		editoremail.putString("email", email);
		editoremail.commit();
	}

	public static void setFirstName(Context c, String FirstName) {
		SharedPreferences prefs = c.getSharedPreferences(
				"FirstName", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorFirstName = prefs.edit();
		editorFirstName.putString("FirstName", FirstName);
		editorFirstName.commit();
	}

	public static void setLastName(Context c, String LastName) {
		SharedPreferences prefs = c.getSharedPreferences(
				"LastName", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorLastName = prefs.edit();
		editorLastName.putString("LastName", LastName);
		editorLastName.commit();
	}

	public static void setPhone(Context c, String Phone) {
		SharedPreferences prefs = c.getSharedPreferences(
				"Phone", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorPhone = prefs.edit();
		editorPhone.putString("Phone", Phone);
		editorPhone.commit();
	}

	public static void setAddress(Context c, String Address) {
		SharedPreferences prefs = c.getSharedPreferences(
				"Address", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorAddress = prefs.edit();
		editorAddress.putString("Address", Address);
		editorAddress.commit();
	}

	public static void setDateOfBirth(Context c, String DateOfBirth) {
		SharedPreferences prefs = c.getSharedPreferences(
				"DateOfBirth", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorDateOfBirth = prefs.edit();
		editorDateOfBirth.putString("DateOfBirth", DateOfBirth);
		editorDateOfBirth.commit();
	}

	public static void setCity(Context c, String city) {
		SharedPreferences prefs = c.getSharedPreferences(
				"city", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorCity = prefs.edit();
		editorCity.putString("city", city);
		editorCity.commit();

	}

	public static void setState(Context c, String State) {
		SharedPreferences prefs = c.getSharedPreferences(
				"State", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorState = prefs.edit();
		editorState.putString("State", State);
		editorState.commit();
	}

	public static void setCountry(Context c, String Country) {
		SharedPreferences prefs = c.getSharedPreferences(
				"Country", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorCountry = prefs.edit();
		editorCountry.putString("Country", Country);
		editorCountry.commit();
	}

	public static void setZipcode(Context c, String Zipcode) {
		SharedPreferences prefs = c.getSharedPreferences(
				"Zipcode", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorZipcode = prefs.edit();
		editorZipcode.putString("Zipcode", Zipcode);
		editorZipcode.commit();
	}

	public static void setSocialSecurityNo(Context c, String SocialSecurityNo) {
		SharedPreferences prefs = c.getSharedPreferences(
				"SocialSecurityNo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorSocialSecurityNo = prefs.edit();
		editorSocialSecurityNo.putString("SocialSecurityNo", SocialSecurityNo);
		editorSocialSecurityNo.commit();
	}

	public static void setImageProfile(Context c, String ProfileImg) {
		SharedPreferences prefs = c.getSharedPreferences(
				"ProfileImg", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorProfileImg = prefs.edit();
		editorProfileImg.putString("ProfileImg", ProfileImg);
		editorProfileImg.commit();
	}
	
	/**
	 * Looks the key up in "walletId", the same file setWalletID writes to. Returns
	 * DefaultValue when the key is absent.
	 */
	public static String readWalletId(Context c,String key,String DefaultValue) {
		// Reads from the "walletId" file rather than "MyPref", so keys saved with
		// saveSharedSetting are not visible through this method.
		SharedPreferences sharedPreferences = c.getSharedPreferences("walletId", Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, DefaultValue);
	}


	/**
	 * The file and key are both "name", separate from the "FirstName" and "LastName" files, so
	 * setting one never changes the others.
	 */
	public static void setFBName(Context c, String name) {
		SharedPreferences prefs = c.getSharedPreferences(
				"name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorName = prefs.edit();
		editorName.putString("name", name);
		editorName.commit();
	}

	public static void setFBId
			(Context c, String id) {
		SharedPreferences prefs = c.getSharedPreferences(
				"id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorId = prefs.edit();
		editorId.putString("id", id);
		editorId.commit();
	}

	public static void setBirthday(Context c, String birthday) {
		SharedPreferences prefs = c.getSharedPreferences(
				"birthday", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorBirthday = prefs.edit();
		editorBirthday.putString("birthday", birthday);
		editorBirthday.commit();
	}

	public static void setUrl(Context c, String url) {
		SharedPreferences prefs = c.getSharedPreferences(
				"url", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorUrl = prefs.edit();
		editorUrl.putString("url", url);
		editorUrl.commit();
	}
}
