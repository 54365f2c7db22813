package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.FirmResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of myfirms; a false status means the user has no firm yet.
 */
public class FirmRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when "firms" is absent; this class doesn't tie it to status.
     */
    @SerializedName("firms")
    @Expose
    private List<FirmResponse> firms;

    public boolean getStatus() {
        return status;
    }

    public List<FirmResponse> getFirms() {
        return firms;
    }
}
