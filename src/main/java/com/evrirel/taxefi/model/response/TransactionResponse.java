package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One wallet transaction; an empty remarks marks a recharge.
 */
public class TransactionResponse {

    @SerializedName("transaction_id")
    @Expose
    private String transactionId;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("remarks")
    @Expose
    private String remarks;

    @SerializedName("amount")
    @Expose
    private String amount;

    public String getTransactionId() {
        return transactionId;
    }

    public String getDate() {
        return date;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAmount() {
        return amount;
    }
}
