/*
 * Maps the status flag and the chats array onto ChatResponse messages, in the order the JSON lists
 * them.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.ChatResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getchatmessages.
 */
public class ChatRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("chats")
    @Expose
    private List<ChatResponse> chats;

    public boolean getStatus() {
        return status;
    }

    public List<ChatResponse> getChats() {
        return chats;
    }
}
