/*
 * Stores the signed-in user's profile, token and address, plus the selected firm and year, as
 * strings in one private SharedPreferences file under the key constants declared here. getInstance
 * hands out a single shared instance. Writes go through apply, which updates memory at once and
 * saves to disk in the background. Getters return an empty string for a missing key, so an unset
 * value cannot be told apart from an empty one.
 */
package com.evrirel.taxefi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {
    /**
     * Name of the preferences file that every method opens; values saved under a previous name
     * would no longer be read.
     */
    public static final String SHARED_PREF_NAME = "taxefi";

    public static final String userName = "user_name";
    public static final String userMobile = "user_mobile";
    public static final String userEmail = "user_email";
    public static final String userImage = "user_image";
    public static final String userToken = "user_token";
    public static final String addressName = "address_name";
    public static final String districtName = "district_name";
    public static final String pincodeName = "pincode_name";
    public static final String stateName = "state_name";

    /**
     * firm_id holds the chosen id and firm_details holds a separate string saved by saveFirm, and
     * the two are written independently.
     */
    public static final String firmId= "firm_id";
    public static final String firmDetails = "firm_details";

    /**
     * The constant years holds the key year, which saveYearID and getYearId use for the id; the
     * fuller year string is stored under year_details.
     */
    public static final String years= "year";
    public static final String yearDetails = "year_details";


    /**
     * Static, so it outlives the instance and is replaced each time the constructor runs,
     * including direct calls to the public constructor.
     */
    private static Context mCtx;
    private static MyPreferences mInstance;

    public MyPreferences(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances. Later calls ignore
     * their context argument and return the first instance.
     */
    public static synchronized MyPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyPreferences(context);
        }
        return mInstance;
    }

    /**
     * Clears every key in the file, including the firm and year choices as well as the login data,
     * and always returns true because apply reports no result.
     */
    public boolean logout(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        return true;
    }

    /**
     * Writes the five login fields in one apply so they are committed together; the address, firm
     * and year keys keep their current values.
     */
    public void saveUserDetails(String name, String number, String email, String token, String image) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(userName,name);
        editor.putString(userMobile,number);
        editor.putString(userEmail,email);
        editor.putString(userToken,token);
        editor.putString(userImage,image);
        editor.apply();
    }

    /**
     * Touches only name, email and image, leaving the mobile number and token unchanged.
     */
    public void updateUserDetails(String name, String email, String image) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(userName,name);
        editor.putString(userEmail,email);
        editor.putString(userImage,image);
        editor.apply();
    }

    /**
     * The city argument is stored under district_name, so getDistrictName returns it.
     */
    public void saveAddress(String address,String state,String city,String pincode) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(addressName,address);
        editor.putString(stateName,state);
        editor.putString(districtName,city);
        editor.putString(pincodeName,pincode);
        editor.apply();
    }
    /**
     * Only firm_details changes; firm_id keeps its previous value unless saveFirmId is also
     * called.
     */
    public void saveFirm(String firm) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(firmDetails,firm);
        editor.apply();
    }

    public void saveFirmId(String firm_id) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(firmId,firm_id);
        editor.apply();
    }

    public void saveYear(String year) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(yearDetails,year);
        editor.apply();
    }

    public void saveYearID(String yearId) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(years,yearId);
        editor.apply();
    }

    /**
     * Writes an empty string rather than removing the key, which getFirmDetails returns just as it
     * would for a missing key. firm_id is not cleared.
     */
    public void clearFirm() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(firmDetails,"");
        editor.apply();
    }
    public String getUserName() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(userName, "");
    }

    public String getUserMobile() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(userMobile, "");
    }

    public String getUserEmail() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(userEmail, "");
    }

    /**
     * Returns an empty string when no login was saved or after logout, since both leave the key
     * without a stored value.
     */
    public String getUserToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(userToken, "");
    }

    public String getUserImage() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(userImage, "");
    }

    public String getAddressName() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(addressName, "");
    }

    public String getStateName() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(stateName, "");
    }
    public String getDistrictName() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(districtName, "");
    }
    public String getPincodeName() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(pincodeName, "");
    }



    /**
     * Returns the string saved by saveFirm, or an empty string after clearFirm or logout, or when
     * nothing was ever saved.
     */
    public String getFirmDetails() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(firmDetails, "");
    }

    public String getYearDetails() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(yearDetails, "");
    }

    /**
     * Reads the key year written by saveYearID, not year_details.
     */
    public String getYearId() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(years, "");
    }

    public String getFirmId() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(firmId, "");
    }


}
