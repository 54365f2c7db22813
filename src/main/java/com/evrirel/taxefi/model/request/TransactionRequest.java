/*
 * Maps the status flag and transactions array onto TransactionResponse rows, in JSON order.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.TransactionResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of gettransactions.
 */
public class TransactionRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when absent, so check it before iterating.
     */
    @SerializedName("transactions")
    @Expose
    private List<TransactionResponse> transactions;

    public boolean getStatus() {
        return status;
    }

    public List<TransactionResponse> getTransactions() {
        return transactions;
    }
}
