/*
 * Holds one address as plain strings with getters and setters. There is no validation, trimming or
 * default, so every field stays null until its setter runs.
 */
package com.lorvetro.model;

/**
 * One checkout address as entered or chosen by the user. It is also saved to the preferences
 * "billingAddress"/"shippingAddress" with Gson, so the field names are the stored JSON keys.
 */
public class AddressDetails {
    /**
     * Renaming any field changes its stored key, so an address saved under the old name would read
     * back with that field null.
     */
    private String mFname;
    private String mLname;
    private String mEmail;
    /**
     * Kept as a String, so leading zeros and a plus sign survive.
     */
    private String mMobileNumber;
    private String mStreet;
    private String mCity;
    /**
     * Kept as a String, so postal codes with leading zeros or letters are stored unchanged.
     */
    private String mPinCode;
    /**
     * Country and region each carry a display name next to an id, and the region also has a code.
     * Nothing here keeps these in step, so callers must set all of them together.
     */
    private String mCountryName;
    private String mCountryId;
    private String mRegionName;
    private String mRegionId;
    private String mRegionCode;

    /**
     * The accessors keep the m prefix, as in getmFname and setmFname; callers use these exact
     * names.
     */
    public String getmFname() {
        return mFname;
    }

    public void setmFname(String mFname) {
        this.mFname = mFname;
    }

    public String getmLname() {
        return mLname;
    }

    public void setmLname(String mLname) {
        this.mLname = mLname;
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmMobileNumber() {
        return mMobileNumber;
    }

    public void setmMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    public String getmStreet() {
        return mStreet;
    }

    public void setmStreet(String mStreet) {
        this.mStreet = mStreet;
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public String getmPinCode() {
        return mPinCode;
    }

    public void setmPinCode(String mPinCode) {
        this.mPinCode = mPinCode;
    }

    public String getmCountryName() {
        return mCountryName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public String getmCountryId() {
        return mCountryId;
    }

    public void setmCountryId(String mCountryId) {
        this.mCountryId = mCountryId;
    }

    public String getmRegionName() {
        return mRegionName;
    }

    public void setmRegionName(String mRegionName) {
        this.mRegionName = mRegionName;
    }

    public String getmRegionId() {
        return mRegionId;
    }

    public void setmRegionId(String mRegionId) {
        this.mRegionId = mRegionId;
    }

    public String getmRegionCode() {
        return mRegionCode;
    }

    public void setmRegionCode(String mRegionCode) {
        this.mRegionCode = mRegionCode;
    }
}
