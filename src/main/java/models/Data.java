/*
 * Holds one record from the server as a flat bean of string properties. It mixes account, contact,
 * social login, verification, wallet and category fields with getters and setters. No setter
 * validates or converts: each stores its argument as given, and each getter returns it unchanged,
 * so null, empty or malformed values pass straight through. The only field that is not a string is
 * the list of linked-wallet entries of type models.List. Instances are Serializable, so the whole
 * object, that list included, can be written in one piece, while toString reports only a subset of
 * the fields.
 */
package models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field therefore makes bytes written with the earlier shape fail to
 * deserialize with InvalidClassException.
 */
public class Data implements Serializable{

    private String fname;

    private String google_id;

    private String google_username;

    private String load_id;

    /**
     * The element type is models.List from this package, not java.util.List, because
     * java.util.List is not imported. The field is also named List, so inside this class the name
     * means the field in expressions and the type in declarations. The list can be serialized with
     * Data because ArrayList and models.List are both Serializable.
     */
    private ArrayList<List> List;

    private String profile_pic;

    private String google_link;

    private String ip_address;

    /**
     * The balance is kept as text, so any arithmetic must parse it first. A blank or non-numeric
     * value fails at that parse, not when it is stored here.
     */
    private String TotalBalance;

    private String cash_in_hand;

    private String siteUserID;

    private String user_id;

    private String fb_username;

    private String lname;

    private String fb_id;

    private String phone;

    private String dob;

    /**
     * This is a different field from ekycStatus further down. Each has its own accessors, and
     * setting one leaves the other untouched.
     */
    private String ekyc_status;

    private String admin_id;

    private String added_on;

    private String fb_link;

    private String email;

    private String wallet_id;

    private String status;

    private String objectID;

    public String getSsn_number() {
        return ssn_number;
    }

    public void setSsn_number(String ssn_number) {
        this.ssn_number = ssn_number;
    }

    private String ssn_number;

    public String getPhotoIDStatus() {
        return photoIDStatus;
    }

    public void setPhotoIDStatus(String photoIDStatus) {
        this.photoIDStatus = photoIDStatus;
    }

    private String photoIDStatus;

    public String getEkycStatus() {
        return ekycStatus;
    }

    public void setEkycStatus(String ekycStatus) {
        this.ekycStatus = ekycStatus;
    }

    /**
     * getEkycStatus reads this field while getEkyc_status reads ekyc_status, so a caller must pick
     * the pair that matches the data it filled.
     */
    private String ekycStatus;

    public String getAddressproofStatus() {
        return addressproofStatus;
    }

    public void setAddressproofStatus(String addressproofStatus) {
        this.addressproofStatus = addressproofStatus;
    }

    private String addressproofStatus;

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    private String categoryImage;

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    private String categoryTitle;

    public String getMetaDesc() {
        return metaDesc;
    }

    public void setMetaDesc(String metaDesc) {
        this.metaDesc = metaDesc;
    }

    private String metaDesc;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String description;

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    private String parentID;

    /**
     * The date is stored as raw text with no format enforced, so its layout depends entirely on
     * whoever calls the setter.
     */
    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    private String dateAdded;

    public String getSeoUri() {
        return seoUri;
    }

    public void setSeoUri(String seoUri) {
        this.seoUri = seoUri;
    }

    private String seoUri;

    public String getMetaTitle() {
        return metaTitle;
    }

    public void setMetaTitle(String metaTitle) {
        this.metaTitle = metaTitle;
    }

    private String metaTitle;

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    private String colorCode;

    public String getTemplateFile() {
        return templateFile;
    }

    public void setTemplateFile(String templateFile) {
        this.templateFile = templateFile;
    }

    private String templateFile;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    private String categoryID;

    public String getMetaKeyword() {
        return metaKeyword;
    }

    public void setMetaKeyword(String metaKeyword) {
        this.metaKeyword = metaKeyword;
    }

    private String metaKeyword;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    private String country;

    public String getGoogle_id() {
        return google_id;
    }

    public void setGoogle_id(String google_id) {
        this.google_id = google_id;
    }

    public String getMobile_code() {
        return mobile_code;
    }

    public void setMobile_code(String mobile_code) {
        this.mobile_code = mobile_code;
    }

    private String mobile_code;

    public String getLoad_id() {
        return load_id;
    }

    public void setLoad_id(String load_id) {
        this.load_id = load_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String city;

    public String getGoogle_link() {
        return google_link;
    }

    public void setGoogle_link(String google_link) {
        this.google_link = google_link;
    }

    /**
     * This is free-form text like the other dates here; nothing parses it or compares it with
     * added_on.
     */
    private String lastLoginDate;

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The value is stored and returned exactly as set, and toString leaves it out of its output.
     */
    private String password;

    public String getQr_images() {
        return qr_images;
    }

    public void setQr_images(String qr_images) {
        this.qr_images = qr_images;
    }

    private String qr_images;

    public String getEmail_verify() {
        return email_verify;
    }

    public void setEmail_verify(String email_verify) {
        this.email_verify = email_verify;
    }

    /**
     * Verification flags such as this one and phone_verify are strings, so callers compare text
     * values; nothing here turns them into booleans.
     */
    private String email_verify;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private String state;

    public String getAdded_on() {
        return added_on;
    }

    public void setAdded_on(String added_on) {
        this.added_on = added_on;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    private String pincode;

    public String getEmail_code() {
        return email_code;
    }

    public void setEmail_code(String email_code) {
        this.email_code = email_code;
    }

    private String email_code;

    public String getGoogle_username() {
        return google_username;
    }

    public void setGoogle_username(String google_username) {
        this.google_username = google_username;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address;

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getGoogle_circle_id() {
        return google_circle_id;
    }

    public void setGoogle_circle_id(String google_circle_id) {
        this.google_circle_id = google_circle_id;
    }

    private String google_circle_id;

    public String getIp_address() {
        return ip_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    private String activationKey;

    public String getActivationKey() {
        return activationKey;
    }

    public void setActivationKey(String activationKey) {
        this.activationKey = activationKey;
    }

    private String phone_verify;

    public String getPhone_verify() {
        return phone_verify;
    }

    public void setPhone_verify(String phone_verify) {
        this.phone_verify = phone_verify;
    }

    private String ekyc_image;

    public String getEkyc_image() {
        return ekyc_image;
    }

    public void setEkyc_image(String ekyc_image) {
        this.ekyc_image = ekyc_image;
    }

    public String getSiteUserID() {
        return siteUserID;
    }

    public void setSiteUserID(String siteUserID) {
        this.siteUserID = siteUserID;
    }

    /**
     * The accessors are spelled getuser_id and setuser_id, with a lowercase letter after get and
     * set, unlike the other accessors. Callers and any name-based mapping must use this exact
     * spelling.
     */
    public String getuser_id() {
        return user_id;
    }

    public void setuser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFb_username() {
        return fb_username;
    }

    public void setFb_username(String fb_username) {
        this.fb_username = fb_username;
    }

    private String fb_frnd_id;

    public String getFb_frnd_id() {
        return fb_frnd_id;
    }

    public void setFb_frnd_id(String fb_frnd_id) {
        this.fb_frnd_id = fb_frnd_id;
    }

    private String verifyTo;

    public String getVerifyTo() {
        return verifyTo;
    }

    public void setVerifyTo(String verifyTo) {
        this.verifyTo = verifyTo;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String api_key;

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * This returns ekyc_status, not ekycStatus. The two can hold different values at the same
     * time.
     */
    public String getEkyc_status() {
        return ekyc_status;
    }

    public void setEkyc_status(String ekyc_status) {
        this.ekyc_status = ekyc_status;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    private String ekyc_type;

    public String getEkyc_type() {
        return ekyc_type;
    }

    public void setEkyc_type(String ekyc_type) {
        this.ekyc_type = ekyc_type;
    }

    public String getFb_link() {
        return fb_link;
    }

    public void setFb_link(String fb_link) {
        this.fb_link = fb_link;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalBalance() {
        return TotalBalance;
    }

    public void setTotalBalance(String TotalBalance) {
        this.TotalBalance = TotalBalance;
    }

    /**
     * This returns the stored list itself rather than a copy, so edits through it change this
     * object. The field is null until setList is called, since fields start as null.
     */
    public ArrayList<List> getList() {
        return List;
    }

    /**
     * This keeps the caller's list reference, so later changes the caller makes to that list show
     * up here too.
     */
    public void setList(ArrayList<List> List) {
        this.List = List;
    }

    public String getWallet_id() {
        return wallet_id;
    }

    public void setWallet_id(String wallet_id) {
        this.wallet_id = wallet_id;
    }

    /**
     * The output names nineteen fields, running from fname to email. List, TotalBalance,
     * cash_in_hand, status, wallet_id, objectID and every field declared after objectID are left
     * out, so they never appear in logs built from this string.
     */
    @Override
    public String toString() {
        // A null field prints as the text null. The ClassPojo label is fixed text rather than the
        // class name, and the other models here use the same label, so log lines do not show which
        // type produced them.
        return "ClassPojo [fname = " + fname + ", google_id = " + google_id + ", google_username = " + google_username + ", load_id = " + load_id + ", profile_pic = " + profile_pic + ", google_link = " + google_link + ", ip_address = " + ip_address + ", siteUserID = " + siteUserID + ", user_id = " + user_id + ", fb_username = " + fb_username + ", lname = " + lname + ", fb_id = " + fb_id + ", phone = " + phone + ", dob = " + dob + ", ekyc_status = " + ekyc_status + ", admin_id = " + admin_id + ", added_on = " + added_on + ", fb_link = " + fb_link + ", email = " + email + "]";
    }
}
