/*
 * Edits the user's existing package on top of CreatePackageActivity. It swaps in its own layout
 * and adapter, and once the parent reports the service list loaded, it fetches the package already
 * created for the current year and firm. Each service in that package marks the matching entry of
 * serviceResponseList as selected, then the adapter redraws. The screen therefore opens with the
 * saved choices ticked.
 */
package com.evrirel.taxefi.views.activity;

import android.util.Log;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.PackageServiceAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.CreatedPackageRequest;
import com.evrirel.taxefi.model.request.ServiceResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePackageActivity extends CreatePackageActivity {

    @Override
    protected int layout() {
        return R.layout.activity_update_package;
    }

    @Override
    protected PackageServiceAdapter newAdapter() {
        return new PackageServiceAdapter(null, this, serviceResponseList);
    }

    // All services first, then the user's package marks which of them are selected
    @Override
    protected void onServicesLoaded(String token) {
        getCreatedPackage(token);
    }

    public void getCreatedPackage(String token) {
        // This second request gets its own loader, started here and stopped in both callbacks.
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<CreatedPackageRequest> call = api.getCreatedPackage(token, myPreferences.getYearId(), myPreferences.getFirmId());
        call.enqueue(new Callback<CreatedPackageRequest>() {
            @Override
            public void onResponse(Call<CreatedPackageRequest> call, Response<CreatedPackageRequest> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // Every package service is compared by id with every listed service using
                        // equals. For example, with listed ids 1, 2, 3 and a package holding 2 and
                        // 5, only 2 is marked and 5 is ignored. Selection is only ever set to true
                        // here, never cleared.
                        for (ServiceResponse packageService : response.body().getServices()) {
                            for (ServiceResponse serviceResponse : serviceResponseList) {
                                if (serviceResponse.getId().equals(packageService.getId())) {
                                    serviceResponse.setSelected(true);
                                }
                            }
                        }
                        packageServiceAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<CreatedPackageRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
