/*
 * Reads the status flag, the message and the merchant transaction id from the addtowallet reply.
 */
package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of addtowallet; the transaction id is sent back in updatepayment.
 */
public class AddAmount {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Kept as text exactly as sent, and null when the key is absent, which leaves nothing to pass
     * on.
     */
    @SerializedName("merchant_transaction_id")
    @Expose
    private String merchantTransactionId;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }
}
