/*
 * Shows the signed-in user's work report. onCreate sets up a vertical RecyclerView over
 * serviceList with WorkReportAdapter, then getWorkReport asks the server for the report of the
 * year and firm held in MyPreferences. A reply with a true status replaces the list's contents and
 * redraws the adapter. A false status, a missing body or a failure leaves the list as it was and
 * only hides the progress bar; the last two are also logged.
 */
package com.evrirel.taxefi.views.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.WorkReportAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.work_report_modal;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends AppCompatActivity {

    RecyclerView reportRecycler;
    ProgressBar reportProgress;
    /**
     * Handed to the adapter at creation and never reassigned; each successful reply clears and
     * refills it in place.
     */
    List<work_report_modal.Service> serviceList = new ArrayList<>();
    WorkReportAdapter workReportAdapter;
    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        myPreferences = MyPreferences.getInstance(this);
        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        reportRecycler = findViewById(R.id.reportRecycler);
        reportProgress = findViewById(R.id.reportProgress);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        reportRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        workReportAdapter = new WorkReportAdapter(this, serviceList);
        reportRecycler.setAdapter(workReportAdapter);

        // Fired once per onCreate, after the adapter is attached, so the callback always has an
        // adapter to notify.
        getWorkReport(myPreferences.getUserToken(), myPreferences.getYearId(), myPreferences.getFirmId());
    }

    public void getWorkReport(String token, String year, String firmId) {
        reportProgress.setVisibility(View.VISIBLE);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<work_report_modal> call = api.getworkreport(token, year, firmId);
        call.enqueue(new Callback<work_report_modal>() {
            @Override
            public void onResponse(Call<work_report_modal> call, Response<work_report_modal> response) {
                reportProgress.setVisibility(View.GONE);
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // Clearing first makes the list match the reply exactly, so a true reply
                        // with an empty services list empties the screen.
                        serviceList.clear();
                        serviceList.addAll(response.body().getServices());
                        workReportAdapter.notifyDataSetChanged();
                    }
                } else {
                    // No message reaches the user here, so on the first load this leaves the
                    // screen empty.
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<work_report_modal> call, Throwable t) {
                reportProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
