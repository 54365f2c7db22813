/*
 * Maps the status flag and quarters array onto QuarterResponse entries.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.QuarterResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getquarters.
 */
public class QuarterRequest {

    /**
     * Primitive, so a missing status reads as false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when absent.
     */
    @SerializedName("quarters")
    @Expose
    private List<QuarterResponse> quarters;

    public boolean getStatus() {
        return status;
    }

    public List<QuarterResponse> getQuarters() {
        return quarters;
    }
}
