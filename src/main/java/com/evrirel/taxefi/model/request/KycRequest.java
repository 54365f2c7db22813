/*
 * Maps status, message and the single kyc object from the getkyc JSON, while KYCStatusResponse
 * reads the same reply but keeps only the status.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.KycResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getkyc with the stored documents.
 */
public class KycRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * One object, not a list, and null when the key is absent.
     */
    @SerializedName("kyc")
    @Expose
    private KycResponse kyc;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public KycResponse getKyc() {
        return kyc;
    }
}
