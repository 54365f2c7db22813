/*
 * Reports a tap or a delete on one firm item, along with its list position.
 */
package com.evrirel.taxefi.callback;

import com.evrirel.taxefi.model.response.FirmResponse;

public interface FirmCallback {
    public void onFirmClick(FirmResponse model, int pos);
    public void onFirmDelete(FirmResponse model, int pos);
}
