package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One report group; only its service name is shown.
 */
public class ReportServiceModel {

    @SerializedName("service")
    @Expose
    private Service service;

    public Service getService() {
        return service;
    }

    /**
     * The service of a report group.
     */
    public static class Service {

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
