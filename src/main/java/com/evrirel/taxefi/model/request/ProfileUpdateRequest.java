/*
 * Maps the updateprofile reply: a status flag, a server message and the updated profile as one
 * ProfileUpdate object.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.ProfileUpdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of updateprofile.
 */
public class ProfileUpdateRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * One object under the key "profile", null when absent.
     */
    @SerializedName("profile")
    @Expose
    private ProfileUpdate profile;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ProfileUpdate getProfile() {
        return profile;
    }
}
