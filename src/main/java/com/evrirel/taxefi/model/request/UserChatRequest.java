/*
 * Maps the getchats reply's status and chats array onto UserChat entries, whereas ChatRequest maps
 * its chats to ChatResponse messages.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.UserChat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getchats.
 */
public class UserChatRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when absent.
     */
    @SerializedName("chats")
    @Expose
    private List<UserChat> chats;

    public boolean getStatus() {
        return status;
    }

    public List<UserChat> getChats() {
        return chats;
    }
}
