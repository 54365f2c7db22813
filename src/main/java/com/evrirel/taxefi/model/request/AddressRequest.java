/*
 * Holds a status flag and a single nested address object rather than a list, and Gson builds the
 * AddressResponse from the "address" key.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.AddressResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getaddress.
 */
public class AddressRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when the reply carries no address object, so check it before reading its getters.
     */
    @SerializedName("address")
    @Expose
    private AddressResponse address;

    public boolean getStatus() {
        return status;
    }

    public AddressResponse getAddress() {
        return address;
    }
}
