/*
 * Maps the status flag and packages array onto PackageResponse entries.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.PackageResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getpackages.
 */
public class PackageRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null, not empty, when absent, so check it before iterating.
     */
    @SerializedName("packages")
    @Expose
    private List<PackageResponse> packages;

    public boolean getStatus() {
        return status;
    }

    public List<PackageResponse> getPackages() {
        return packages;
    }
}
