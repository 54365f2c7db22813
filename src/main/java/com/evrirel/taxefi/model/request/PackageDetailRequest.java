/*
 * Maps the status flag and the details array onto PackageDetail rows through Gson field names.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.PackageDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getpackagedetails.
 */
public class PackageDetailRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null if the reply has no details key.
     */
    @SerializedName("details")
    @Expose
    private List<PackageDetail> details;

    public boolean getStatus() {
        return status;
    }

    public List<PackageDetail> getDetails() {
        return details;
    }
}
