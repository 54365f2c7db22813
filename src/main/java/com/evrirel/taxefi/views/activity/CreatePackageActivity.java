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

public class CreatePackageActivity extends AppCompatActivity {

    RecyclerView serviceRecycler;
    MaterialButton btnCreatePackage;
    List<ServiceResponse> serviceResponseList = new ArrayList<>();
    PackageServiceAdapter packageServiceAdapter;
    LoadingClass loadingClass;
    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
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
        packageServiceAdapter = newAdapter();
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
                    Toast.makeText(CreatePackageActivity.this, "Select at least one service", Toast.LENGTH_SHORT).show();
                } else {
                    createPackage(myPreferences.getUserToken(), TextUtils.join(",", ids));
                }
            }
        });

        getService(myPreferences.getUserToken());
    }

    // UpdatePackageActivity shows the same list in its own layout and adapter role, and then marks
    // the services already in the user's package.
    protected int layout() {
        return R.layout.activity_create_package;
    }

    protected PackageServiceAdapter newAdapter() {
        return new PackageServiceAdapter(this, null, serviceResponseList);
    }

    protected void onServicesLoaded(String token) {
    }

    public void onServiceSelect(ServiceResponse serviceResponse, boolean isChecked) {
        serviceResponse.setSelected(isChecked);
    }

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
                        onServicesLoaded(token);
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<ServiceRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    public void createPackage(String token, String serviceIds) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<CreatePackage> call = api.createPackage(token, serviceIds, myPreferences.getYearId(), myPreferences.getFirmId());
        call.enqueue(new Callback<CreatePackage>() {
            @Override
            public void onResponse(Call<CreatePackage> call, Response<CreatePackage> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    Toast.makeText(CreatePackageActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<CreatePackage> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
