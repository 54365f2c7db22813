/*
 * Gson maps the reply's status flag and services array onto the fields below, and each nested
 * Service row holds a name and an amount, both left as the raw JSON text.
 */
package com.evrirel.taxefi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getpendingservices: the firm's services still to be paid.
 */
public class pendingserivcesmodal {

    /**
     * A missing or null status leaves the primitive at false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null, not an empty list, when the key is absent.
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
     * One pending service row.
     */
    public static class Service {

        @SerializedName("service_name")
        @Expose
        private String serviceName;

        /**
         * Kept as a String, so no number parsing happens here: "1200.50" stays "1200.50" and must
         * be parsed before any arithmetic.
         */
        @SerializedName("amount")
        @Expose
        private String amount;

        public String getServiceName() {
            return serviceName;
        }

        public String getAmount() {
            return amount;
        }
    }
}
