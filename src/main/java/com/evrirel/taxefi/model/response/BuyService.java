package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of buyservice; services is the readable message shown to the user.
 */
public class BuyService {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * This is a string here, not a list as in other replies; a JSON array under this key fails
     * parsing.
     */
    @SerializedName("services")
    @Expose
    private String services;

    public boolean getStatus() {
        return status;
    }

    public String getServices() {
        return services;
    }
}
