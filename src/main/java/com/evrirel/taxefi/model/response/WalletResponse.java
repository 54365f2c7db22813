package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getwallet.
 */
public class WalletResponse {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("balance")
    @Expose
    private Double balance;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Double getBalance() {
        return balance;
    }
}
