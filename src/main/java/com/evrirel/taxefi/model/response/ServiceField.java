package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One field of a service form. value "0" means optional, file is the number of files to
 * attach ("0" for none), pattern a regex or "", editable "true" when the user may type.
 */
public class ServiceField {

    @SerializedName("slug")
    @Expose
    private String slug;

    @SerializedName("display_name")
    @Expose
    private String displayName;

    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("pattern")
    @Expose
    private String pattern;

    @SerializedName("file")
    @Expose
    private String file;

    @SerializedName("file_type")
    @Expose
    private String fileType;

    @SerializedName("field_value")
    @Expose
    private String field_value;

    @SerializedName("editable")
    @Expose
    private String editable;

    public String getSlug() {
        return slug;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getValue() {
        return value;
    }

    public String getPattern() {
        return pattern;
    }

    public String getFile() {
        return file;
    }

    public String getFileType() {
        return fileType;
    }

    public String getField_value() {
        return field_value;
    }

    public void setField_value(String field_value) {
        this.field_value = field_value;
    }

    public String getEditable() {
        return editable;
    }
}
