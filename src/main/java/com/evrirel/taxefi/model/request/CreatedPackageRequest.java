package com.evrirel.taxefi.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of myservicepackage: the services already in the user's own package.
 */
public class CreatedPackageRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when "services" is absent. Parsed items start with selected false unless the reply
     * carries a "selected" key.
     */
    @SerializedName("services")
    @Expose
    private List<ServiceResponse> services;

    public boolean getStatus() {
        return status;
    }

    public List<ServiceResponse> getServices() {
        return services;
    }
}
