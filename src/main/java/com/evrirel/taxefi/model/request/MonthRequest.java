/*
 * Maps the status flag and months array onto MonthResponse entries, each an id plus a display
 * value.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.MonthResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getmonths.
 */
public class MonthRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when the key is absent.
     */
    @SerializedName("months")
    @Expose
    private List<MonthResponse> months;

    public boolean getStatus() {
        return status;
    }

    public List<MonthResponse> getMonths() {
        return months;
    }
}
