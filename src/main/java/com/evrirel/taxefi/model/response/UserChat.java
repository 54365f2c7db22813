package com.evrirel.taxefi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One chat thread; passed to ChatActivity as an Intent extra.
 */
public class UserChat implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("added_on")
    @Expose
    private String addedOn;

    @SerializedName("count")
    @Expose
    private int count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddedOn() {
        return addedOn;
    }

    public int getCount() {
        return count;
    }
}
