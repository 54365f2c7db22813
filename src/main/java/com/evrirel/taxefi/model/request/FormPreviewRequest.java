/*
 * Maps the status flag and the "data" array onto FormPreview rows, one per filled field.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.FormPreview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of formpreview.
 */
public class FormPreviewRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null if the key is missing, while an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<FormPreview> data;

    public boolean getStatus() {
        return status;
    }

    public List<FormPreview> getData() {
        return data;
    }
}
