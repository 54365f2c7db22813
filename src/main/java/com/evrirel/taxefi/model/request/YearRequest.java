/*
 * Maps the status flag and years array onto YearResponse entries.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.YearResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getyears.
 */
public class YearRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null if the reply lacks the key.
     */
    @SerializedName("years")
    @Expose
    private List<YearResponse> years;

    public boolean getStatus() {
        return status;
    }

    public List<YearResponse> getYears() {
        return years;
    }
}
