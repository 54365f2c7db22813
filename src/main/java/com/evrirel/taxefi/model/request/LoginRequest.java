/*
 * Maps the login reply's status, message and nested response object, whose User fields carry the
 * profile and the session token.
 */
package com.evrirel.taxefi.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of login.
 */
public class LoginRequest {

    /**
     * A missing or null status leaves false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Text from the server, null when absent.
     */
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the reply has no response object, so check it before calling its getters.
     */
    @SerializedName("response")
    @Expose
    private User response;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getResponse() {
        return response;
    }

    /**
     * The logged-in user, as stored by MyPreferences.saveUserDetails.
     */
    public static class User {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("mobile")
        @Expose
        private String mobile;

        @SerializedName("email")
        @Expose
        private String email;

        /**
         * Kept as the raw string the server sends.
         */
        @SerializedName("token")
        @Expose
        private String token;

        /**
         * The image is held only as text, and nothing in this class loads it.
         */
        @SerializedName("image")
        @Expose
        private String image;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getToken() {
            return token;
        }

        public String getImage() {
            return image;
        }
    }
}
