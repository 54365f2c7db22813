/*
 * Maps the getservicefields reply: a status flag, a form type string and the ServiceField entries
 * under the key "documents".
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.ServiceField;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getservicefields: the form type ("Monthly", "Quarterly", "Once"...) and its fields.
 */
public class ServiceFieldRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Plain text, so matching it against a value such as "Monthly" with String.equals is exact and
     * case-sensitive.
     */
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Null if the key is absent.
     */
    @SerializedName("documents")
    @Expose
    private List<ServiceField> documents;

    public boolean getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public List<ServiceField> getDocuments() {
        return documents;
    }
}
