/*
 * Reports the chosen report service model and its position in the list.
 */
package com.evrirel.taxefi.callback;

import com.evrirel.taxefi.model.response.ReportServiceModel;

public interface ServiceCallback {
    public void onSelect(ReportServiceModel model, int pos);
}
