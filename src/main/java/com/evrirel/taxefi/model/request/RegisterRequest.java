/*
 * Maps the register reply's status flag, message and one nested RegisterResponse object through
 * Gson field names.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.RegisterResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of register; the nested RegisterResponse carries the OTP and the new token.
 */
public class RegisterRequest {

    /**
     * An absent or null status leaves false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the reply has no response object, so read it only after checking.
     */
    @SerializedName("response")
    @Expose
    private RegisterResponse response;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public RegisterResponse getResponse() {
        return response;
    }
}
