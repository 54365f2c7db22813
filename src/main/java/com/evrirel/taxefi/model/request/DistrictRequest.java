/*
 * Maps the status flag and the districts array onto DistrictResponse entries, each an id and a
 * name.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.DistrictResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getdistricts.
 */
public class DistrictRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when absent, so a caller filling a list must check it before iterating.
     */
    @SerializedName("districts")
    @Expose
    private List<DistrictResponse> districts;

    public boolean getStatus() {
        return status;
    }

    public List<DistrictResponse> getDistricts() {
        return districts;
    }
}
