/*
 * Lists the monthly entries of one service in a four-column grid. onCreate turns on edge-to-edge
 * drawing, pads the root view by the system-bar insets, and requests data using the "service_id"
 * intent extra together with the stored token, year id and firm id. The reply fills a list shared
 * with the adapter and then notifies it; the progress bar is hidden on every outcome. Failures and
 * a false status appear as toasts.
 */
package com.evrirel.taxefi.views.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.WorkReportMonthlyServicesAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.response.MonthlyServiceModel;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkReportMonthlyServiceActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private WorkReportMonthlyServicesAdapter monthlyServiceAdapter;
    /**
     * The adapter holds this same list, so getMonthlyService clears it and later adds to it
     * without creating a new one.
     */
    private List<MonthlyServiceModel.Service> monthlyServiceList;
    private MyPreferences myPreferences;
    private ProgressBar monthlyServiceProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_work_report_monthly_service);
        // Without this padding, content would draw under the status and navigation bars once
        // edge-to-edge is on.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        monthlyServiceProgress = findViewById(R.id.monthlyServiceProgress);
        monthlyServiceList = new ArrayList<>();
        myPreferences = MyPreferences.getInstance(this);

        MaterialToolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The request goes out before the adapter exists, but the callback runs on the main thread
        // only after onCreate returns, and the adapter is assigned by then. If the extra is
        // missing, getStringExtra passes null through.
        getMonthlyService((getIntent().getStringExtra("service_id")));

        recyclerView = findViewById(R.id.monthlyServiceRecycler);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4); // 4 columns
        recyclerView.setLayoutManager(gridLayoutManager);
        monthlyServiceAdapter = new WorkReportMonthlyServicesAdapter(this, monthlyServiceList);
        recyclerView.setAdapter(monthlyServiceAdapter);
    }

    public void getMonthlyService(String serviceId) {
        // Clearing first means each call's results replace the earlier ones instead of being
        // appended after them.
        monthlyServiceList.clear();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        // The arguments go in the order token, year id, service id, firm id, and the year and firm
        // come from stored preferences rather than from this screen.
        Call<MonthlyServiceModel> call = api.getMonthlyServices(myPreferences.getUserToken(), myPreferences.getYearId(), serviceId, myPreferences.getFirmId());
        call.enqueue(new Callback<MonthlyServiceModel>() {
            @Override
            public void onResponse(Call<MonthlyServiceModel> call, Response<MonthlyServiceModel> response) {
                // Gson serialises a null body as "null", so this log line is written even when the
                // body is missing.
                Log.d("TAG", "onResponse: MonthlyServiceActivity\t" + new Gson().toJson(response.body()));
                // The inner null check always passes once this outer check has passed; an error
                // status or a null body ends in the outer else.
                if (response.body() != null && response.isSuccessful()) {
                    monthlyServiceProgress.setVisibility(View.GONE);
                    if (response.body() != null) {
                        // A true status appends the services; a false status shows "No Data Found"
                        // and leaves the list empty.
                        if (response.body().getStatus()) {
                            monthlyServiceProgress.setVisibility(View.GONE);
                            monthlyServiceList.addAll(response.body().getServices());
                            monthlyServiceAdapter.notifyDataSetChanged();
                        } else {
                            monthlyServiceProgress.setVisibility(View.GONE);
                            Toast.makeText(WorkReportMonthlyServiceActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WorkReportMonthlyServiceActivity.this, "something went wrong...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    monthlyServiceProgress.setVisibility(View.GONE);
                    Toast.makeText(WorkReportMonthlyServiceActivity.this, "something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MonthlyServiceModel> call, Throwable t) {
                // A transport failure hides the progress bar, shows the same generic toast, and
                // logs the message.
                monthlyServiceProgress.setVisibility(View.GONE);
                Toast.makeText(WorkReportMonthlyServiceActivity.this, "something went wrong...", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Only calls through to super, so nothing reloads on resume; data is fetched once in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
