/*
 * Holds one package line's remarks and rate, both as the raw JSON text.
 */
package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of the user's package.
 */
public class MyPackage {

    @SerializedName("remarks")
    @Expose
    private String remarks;

    /**
     * Text, not a number, so parse it before any arithmetic.
     */
    @SerializedName("rate")
    @Expose
    private String rate;

    public String getRemarks() {
        return remarks;
    }

    public String getRate() {
        return rate;
    }
}
