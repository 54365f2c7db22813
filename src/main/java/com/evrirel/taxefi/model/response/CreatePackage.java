/*
 * Reads the status flag and server message from the createpackage reply.
 */
package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of createpackage.
 */
public class CreatePackage {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when absent.
     */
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
