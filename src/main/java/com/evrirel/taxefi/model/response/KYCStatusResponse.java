package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getkyc read for its status only; false means KYC is pending.
 */
public class KYCStatusResponse {

    /**
     * Boxed, so null when "status" is absent, and unboxing it in a condition throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }
}
