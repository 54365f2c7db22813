/*
 * Reports the package the user chose; only the model is passed, with no position.
 */
package com.evrirel.taxefi.callback;

import com.evrirel.taxefi.model.response.PackageResponse;

public interface PackageCallback {
    public void onSelect(PackageResponse model);
}
