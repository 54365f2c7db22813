/*
 * Holds the address text with state and district given by name, not id, plus the pincode, all
 * mapped from snake_case JSON keys.
 */
package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's postal address.
 */
public class AddressResponse {

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("state_name")
    @Expose
    private String stateName;

    @SerializedName("district_name")
    @Expose
    private String districtName;

    /**
     * A String, so a value like "012345" keeps its leading zero instead of becoming 12345.
     */
    @SerializedName("pincode")
    @Expose
    private String pincode;

    public String getAddress() {
        return address;
    }

    public String getStateName() {
        return stateName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getPincode() {
        return pincode;
    }
}
