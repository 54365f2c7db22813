/*
 * Carries the pan and aadhar values that Gson reads from JSON, along with the strings under
 * pan_image, aadhar_image and aadhar_back. A field stays null when its key is missing.
 */
package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KycResponse {

    @SerializedName("pan")
    @Expose
    private String pan;

    @SerializedName("pan_image")
    @Expose
    private String panImage;

    @SerializedName("aadhar")
    @Expose
    private String aadhar;

    @SerializedName("aadhar_image")
    @Expose
    private String aadharImage;

    /**
     * Bound to the key aadhar_back while the field and its accessors use the name aadharaBack, so
     * renaming the Java name leaves the JSON mapping intact because of the annotation.
     */
    @SerializedName("aadhar_back")
    @Expose
    private String aadharaBack;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getPanImage() {
        return panImage;
    }

    public void setPanImage(String panImage) {
        this.panImage = panImage;
    }

    public String getAadhar() {
        return aadhar;
    }

    public void setAadhar(String aadhar) {
        this.aadhar = aadhar;
    }

    public String getAadharImage() {
        return aadharImage;
    }

    public void setAadharImage(String aadharImage) {
        this.aadharImage = aadharImage;
    }

    public void setAadharaBack(String aadharaBack) {this.aadharaBack = aadharaBack;}

    public String getAadharaBack() {return aadharaBack;}
}
