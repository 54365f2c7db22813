/*
 * Parses the status flag and services array of getpurchasedservices, reusing
 * PurchasedServiceRequest.Service for the rows so that both parsers yield the same row type.
 */
package com.evrirel.taxefi.model;

import com.evrirel.taxefi.model.request.PurchasedServiceRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Second parser of getpurchasedservices; same shape as PurchasedServiceRequest.
 */
public class purchased_service_modal {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when the reply has no services key.
     */
    @SerializedName("services")
    @Expose
    private List<PurchasedServiceRequest.Service> services;

    public boolean getStatus() {
        return status;
    }

    public List<PurchasedServiceRequest.Service> getServices() {
        return services;
    }
}
