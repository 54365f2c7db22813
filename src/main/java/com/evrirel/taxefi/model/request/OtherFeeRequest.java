/*
 * Maps the status flag and the "data" array onto OtherFee rows, one per service.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.OtherFee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getotherfeereport.
 */
public class OtherFeeRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<OtherFee> data;

    public boolean getStatus() {
        return status;
    }

    public List<OtherFee> getData() {
        return data;
    }
}
