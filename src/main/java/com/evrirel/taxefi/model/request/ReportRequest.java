package com.evrirel.taxefi.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getreports; nothing reads more than the status.
 */
public class ReportRequest {

    /**
     * Gson ignores any other keys in the reply.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
