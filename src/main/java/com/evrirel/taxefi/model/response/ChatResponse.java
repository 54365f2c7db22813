package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of a chat; type "SENT" marks the user's own messages. Also built locally for a
 * just-sent message.
 */
public class ChatResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Text as sent. ApiClient's date format applies only to Date fields, not to this one.
     */
    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("type")
    @Expose
    private String type;

    public String getMessage() {
        return message;
    }

    /**
     * Setters let a just-sent message be built locally; unset fields stay null.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
