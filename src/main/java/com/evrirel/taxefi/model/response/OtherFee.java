/*
 * Maps one service row of twelve monthly amounts plus a total, and every value is kept as a String
 * exactly as the JSON gives it, with none parsed or summed here.
 */
package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One service row of the other fee report, with an amount per month from April to March.
 */
public class OtherFee {

    @SerializedName("service")
    @Expose
    private String service;

    /**
     * Because January to March come after December, sorting by calendar month would move them
     * ahead of April.
     */
    @SerializedName("april")
    @Expose
    private String april;

    @SerializedName("may")
    @Expose
    private String may;

    @SerializedName("june")
    @Expose
    private String june;

    @SerializedName("july")
    @Expose
    private String july;

    @SerializedName("august")
    @Expose
    private String august;

    @SerializedName("september")
    @Expose
    private String september;

    @SerializedName("october")
    @Expose
    private String october;

    @SerializedName("november")
    @Expose
    private String november;

    @SerializedName("december")
    @Expose
    private String december;

    /**
     * January, February and March come after December here and belong to the same April-to-March
     * row.
     */
    @SerializedName("january")
    @Expose
    private String january;

    @SerializedName("february")
    @Expose
    private String february;

    @SerializedName("march")
    @Expose
    private String march;

    /**
     * Sent by the server rather than computed from the twelve months, and it is not checked
     * against their sum.
     */
    @SerializedName("total")
    @Expose
    private String total;

    /**
     * Each getter returns the stored text, which is null when that key is missing from the row.
     */
    public String getService() {
        return service;
    }

    public String getApril() {
        return april;
    }

    public String getMay() {
        return may;
    }

    public String getJune() {
        return june;
    }

    public String getJuly() {
        return july;
    }

    public String getAugust() {
        return august;
    }

    public String getSeptember() {
        return september;
    }

    public String getOctober() {
        return october;
    }

    public String getNovember() {
        return november;
    }

    public String getDecember() {
        return december;
    }

    public String getJanuary() {
        return january;
    }

    public String getFebruary() {
        return february;
    }

    public String getMarch() {
        return march;
    }

    public String getTotal() {
        return total;
    }
}
