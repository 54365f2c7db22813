package com.evrirel.taxefi.views.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.PackageServiceAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.CreatedPackageRequest;
import com.evrirel.taxefi.model.request.ServiceRequest;
import com.evrirel.taxefi.model.request.ServiceResponse;
import com.evrirel.taxefi.model.response.CreatePackage;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePackageActivity extends AppCompatActivity {

    RecyclerView serviceRecycler;
    MaterialButton btnCreatePackage;
    List<ServiceResponse> serviceResponseList = new ArrayList<>();
    PackageServiceAdapter packageServiceAdapter;
    LoadingClass loadingClass;
    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_package);
        myPreferences = MyPreferences.getInstance(this);
        loadingClass = new LoadingClass(this);
        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        serviceRecycler = findViewById(R.id.serviceRecycler);
        btnCreatePackage = findViewById(R.id.btnCreatePackage);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        serviceRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        packageServiceAdapter = new PackageServiceAdapter(null, this, serviceResponseList);
        // The adapter's type must be set before the first bind.
        packageServiceAdapter.updateType("SERVICE");
        serviceRecycler.setAdapter(packageServiceAdapter);

        btnCreatePackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ids = new ArrayList<>();
                for (ServiceResponse serviceResponse : serviceResponseList) {
                    if (serviceResponse.isSelected()) {
                        ids.add(serviceResponse.getId());
                    }
                }
                if (ids.isEmpty()) {
                    Toast.makeText(UpdatePackageActivity.this, "Select at least one service", Toast.LENGTH_SHORT).show();
                } else {
                    updatePackage(myPreferences.getUserToken(), TextUtils.join(",", ids));
                }
            }
        });

        getService(myPreferences.getUserToken());
    }

    public void onServiceSelect(ServiceResponse serviceResponse, boolean isChecked) {
        serviceResponse.setSelected(isChecked);
    }

    // All services first, then the user's package marks which of them are selected
    public void getService(String token) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<ServiceRequest> call = api.getService(token);
        call.enqueue(new Callback<ServiceRequest>() {
            @Override
            public void onResponse(Call<ServiceRequest> call, Response<ServiceRequest> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        serviceResponseList.clear();
                        serviceResponseList.addAll(response.body().getServices());
                        packageServiceAdapter.notifyDataSetChanged();
                        getCreatedPackage(token);
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<ServiceRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", t.getLocalizedMessage());
            }
        });
    }

    public void getCreatedPackage(String token) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<CreatedPackageRequest> call = api.getCreatedPackage(token, myPreferences.getYearId(), myPreferences.getFirmId());
        call.enqueue(new Callback<CreatedPackageRequest>() {
            @Override
            public void onResponse(Call<CreatedPackageRequest> call, Response<CreatedPackageRequest> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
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
                Log.e("EXCEPTION", t.getLocalizedMessage());
            }
        });
    }

    public void updatePackage(String token, String serviceIds) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<CreatePackage> call = api.createPackage(token, serviceIds, myPreferences.getYearId(), myPreferences.getFirmId());
        call.enqueue(new Callback<CreatePackage>() {
            @Override
            public void onResponse(Call<CreatePackage> call, Response<CreatePackage> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    Toast.makeText(UpdatePackageActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<CreatePackage> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", t.getLocalizedMessage());
            }
        });
    }
}
