package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.MonthlyService;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getpurchasedservices.
 */
public class PurchasedServiceRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when "services" is absent. Items are MonthlyService rows, read through the empty
     * subclass.
     */
    @SerializedName("services")
    @Expose
    private List<Service> services;

    public boolean getStatus() {
        return status;
    }

    public List<Service> getServices() {
        return services;
    }

    /**
     * One purchased service order; it is a MonthlyService row (status "0", "2", "3" or "4",
     * date parsed by Gson's date format).
     */
    public static class Service extends MonthlyService {
    }
}
