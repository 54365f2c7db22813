/*
 * Shows the monthly services for one service id in a four-column grid, fetched from the server
 * with the stored user token, year id and firm id. onCreate sets up the toolbar, the grid and its
 * adapter over a shared list, then reads the "service_id" extra and calls getMonthlyService. The
 * Retrofit callback fills that same list and tells the adapter to redraw, or shows a toast when
 * the call fails or the server reports no data. The progress bar is hidden in every branch.
 */
package com.evrirel.taxefi.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.MonthlyServiceAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.response.MonthlyServiceModel;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonthlyServicesActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ProgressBar monthlyServiceProgress;
    /**
     * The adapter is built over this same list, so filling it in place and calling
     * notifyDataSetChanged is how new cells appear.
     */
    private List<MonthlyServiceModel.Service> monthlyServiceList;
    private MonthlyServiceAdapter monthlyServiceAdapter;
    private MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_services);
        monthlyServiceProgress = findViewById(R.id.monthlyServiceProgress);
        monthlyServiceList = new ArrayList<>();
        myPreferences = MyPreferences.getInstance(this);
        MaterialToolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        recyclerView = findViewById(R.id.monthlyServiceRecycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        monthlyServiceAdapter = new MonthlyServiceAdapter(this, monthlyServiceList);
        recyclerView.setAdapter(monthlyServiceAdapter);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent; the value is passed on to the
        // request unchanged.
        String serviceId = intent.getStringExtra("service_id");

        getMonthlyService(serviceId);
    }

    public void getMonthlyService(String serviceId) {
        // Cleared before the request so a repeated call does not append to old rows; the adapter
        // is not notified until a response arrives.
        monthlyServiceList.clear();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        // The stored token, year id and firm id are combined with the service id, so a firm or
        // year chosen on another screen changes what this grid lists.
        Call<MonthlyServiceModel> call = api.getMonthlyServices(myPreferences.getUserToken(),myPreferences.getYearId(), serviceId,myPreferences.getFirmId());
        call.enqueue(new Callback<MonthlyServiceModel>() {
            @Override
            public void onResponse(Call<MonthlyServiceModel> call, Response<MonthlyServiceModel> response) {
                // Logs the whole body as JSON; a null body is written as well.
                Log.d("TAG", "onResponse: "+"MonthlyServiceActivity"+"\t"+new Gson().toJson(response.body()));

                // A body that is null or unsuccessful ends in the outer else.
                if (response.body() != null && response.isSuccessful()) {
                    monthlyServiceProgress.setVisibility(View.GONE);
                    if (response.body() != null) {
                        // The body's status flag chooses between filling the grid and the "No Data
                        // Found" toast; an HTTP success alone is not enough.
                        if (response.body().getStatus()) {
                            monthlyServiceProgress.setVisibility(View.GONE);
                            monthlyServiceList.addAll(response.body().getServices());
                            monthlyServiceAdapter.notifyDataSetChanged();
                        } else {
                            monthlyServiceProgress.setVisibility(View.GONE);
                            Toast.makeText(MonthlyServicesActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MonthlyServicesActivity.this, "something went wrong...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    monthlyServiceProgress.setVisibility(View.GONE);
                    Toast.makeText(MonthlyServicesActivity.this, "something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MonthlyServiceModel> call, Throwable t) {
                // On a network or parsing failure nothing is added, so the grid stays empty.
                monthlyServiceProgress.setVisibility(View.GONE);
                Toast.makeText(MonthlyServicesActivity.this, "something went wrong...", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "onFailure: "+t.getMessage() );
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
