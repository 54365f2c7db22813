/*
 * Maps the getservices reply: a status flag, a message and the service catalogue as
 * ServiceResponse entries from this package.
 */
package com.evrirel.taxefi.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getservices.
 */
public class ServiceRequest {

    /**
     * An absent or null status reads as false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when absent.
     */
    @SerializedName("services")
    @Expose
    private List<ServiceResponse> services;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ServiceResponse> getServices() {
        return services;
    }
}
