package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One firm of the user; also stored as JSON in the preferences. gstin may be "".
 */
public class FirmResponse {

    /**
     * These keys are also the stored JSON, so renaming one breaks reading firms saved earlier.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("gstin")
    @Expose
    private String gstin;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGstin() {
        return gstin;
    }
}
