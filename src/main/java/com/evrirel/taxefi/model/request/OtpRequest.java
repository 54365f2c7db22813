/*
 * Reads only the status flag and server message from the verifyotp reply.
 */
package com.evrirel.taxefi.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of verifyotp.
 */
public class OtpRequest {

    /**
     * An absent or null status yields false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
