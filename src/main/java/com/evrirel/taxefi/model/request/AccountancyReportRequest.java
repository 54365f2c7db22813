/*
 * Maps the status flag and the report array onto a list of AccountancyReport rows through Gson
 * field names.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.AccountancyReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getaccountancyreports.
 */
public class AccountancyReportRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * The JSON key is the singular "report", and the field is null when that key is absent.
     */
    @SerializedName("report")
    @Expose
    private List<AccountancyReport> report;

    public boolean getStatus() {
        return status;
    }

    public List<AccountancyReport> getReport() {
        return report;
    }
}
