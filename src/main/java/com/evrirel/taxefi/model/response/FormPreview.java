package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One filled field of a form preview; formvalue is text or an https link to a file.
 */
public class FormPreview {

    @SerializedName("display_name")
    @Expose
    private String displayName;

    /**
     * Stored as text in both cases; nothing here parses it as a URL.
     */
    @SerializedName("formvalue")
    @Expose
    private String formvalue;

    /**
     * Null when absent.
     */
    @SerializedName("file_type")
    @Expose
    private String fileType;

    public String getDisplayName() {
        return displayName;
    }

    public String getFormvalue() {
        return formvalue;
    }

    public String getFileType() {
        return fileType;
    }
}
