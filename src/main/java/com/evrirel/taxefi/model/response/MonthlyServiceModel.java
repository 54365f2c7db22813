package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getmonthlyservices.
 */
public class MonthlyServiceModel {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Items are MonthlyService rows, read through an empty subclass that adds no fields.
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
     * One monthly order of a service; it is a MonthlyService row.
     */
    public static class Service extends MonthlyService {
    }
}
