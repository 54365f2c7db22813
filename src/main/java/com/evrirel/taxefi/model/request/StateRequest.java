/*
 * Maps the status flag and states array onto StateResponse entries.
 */
package com.evrirel.taxefi.model.request;

import com.evrirel.taxefi.model.response.StateResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getstates.
 */
public class StateRequest {

    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     * Null when the key is missing, while an empty JSON array gives an empty list.
     */
    @SerializedName("states")
    @Expose
    private List<StateResponse> states;

    public boolean getStatus() {
        return status;
    }

    public List<StateResponse> getStates() {
        return states;
    }
}
