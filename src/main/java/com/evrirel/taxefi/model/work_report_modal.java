package com.evrirel.taxefi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getworkreport: one row per purchased service of the work report.
 */
public class work_report_modal {

    @SerializedName("status")
    @Expose
    private boolean status;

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
     * One work report row; status is text and "0" marks a service with no work yet.
     */
    public static class Service {

        @SerializedName("service_id")
        @Expose
        private String serviceId;

        @SerializedName("service_name")
        @Expose
        private String serviceName;

        @SerializedName("status")
        @Expose
        private String status;

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getStatus() {
            return status;
        }
    }
}
