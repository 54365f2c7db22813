package com.evrirel.taxefi.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getreportgroups; nothing reads more than the status.
 */
public class ReportServiceRequest {

    /**
     * Only status is mapped; the rest of the reply is dropped while parsing.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
