/*
 * Reads the status flag and the total dues amount from the reply.
 */
package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getaccountancydues.
 */
public class AccountDue {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * A boxed Double that is null when the key is absent or null, so unboxing it to a double would
     * throw.
     */
    @SerializedName("total_dues")
    @Expose
    private Double totalDues;

    public boolean getStatus() {
        return status;
    }

    public Double getTotalDues() {
        return totalDues;
    }
}
