/*
 * Reads the status flag and the service types as a plain list of strings.
 */
package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getservicetypes.
 */
public class GetServiceTypes {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when absent, and each element is the raw text of one type.
     */
    @SerializedName("types")
    @Expose
    private List<String> types;

    public boolean getStatus() {
        return status;
    }

    public List<String> getTypes() {
        return types;
    }
}
