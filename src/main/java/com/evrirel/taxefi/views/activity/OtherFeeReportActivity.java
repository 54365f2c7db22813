/*
 * Shows a list of other-fee entries for one year and firm, fetched from the server, and lets the
 * user change the firm and year through a filter dialog. The starting ids come from year and firm
 * details saved as JSON in preferences, and they feed the first report request in onCreate.
 * Opening the filter dialog fetches the years and then the firms into its two grids. Picking a
 * year only stores yearId, while picking a firm reloads the report with that firm and the stored
 * yearId. The year, firm and fee lists are fields reused across requests, and each successful
 * response clears and refills its list before notifying its adapter.
 */
package com.evrirel.taxefi.views.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.FilterFirmAdapter;
import com.evrirel.taxefi.adapter.FilterYearAdapter;
import com.evrirel.taxefi.adapter.OtherFeeReportAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.callback.FirmCallback;
import com.evrirel.taxefi.callback.SelectCallback;
import com.evrirel.taxefi.model.request.FirmRequest;
import com.evrirel.taxefi.model.request.OtherFeeRequest;
import com.evrirel.taxefi.model.request.YearRequest;
import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.MonthResponse;
import com.evrirel.taxefi.model.response.OtherFee;
import com.evrirel.taxefi.model.response.QuarterResponse;
import com.evrirel.taxefi.model.response.YearResponse;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherFeeReportActivity extends AppCompatActivity implements SelectCallback, FirmCallback {
    RecyclerView firmRecycler, yearRecycler;
    ProgressBar reportProgress;
    MyPreferences myPreferences;
    OtherFeeReportAdapter reportAdapter;
    FilterYearAdapter filterYearAdapter;
    FilterFirmAdapter filterFirmAdapter;
    double amount;
    Dialog dialog;
    YearResponse yearResponse;
    FirmResponse firmResponse;
    /**
     * Stay empty when no year or firm was saved, and are then sent as they are with the first
     * report request; onSelect and onFirmClick overwrite them later.
     */
    String yearId = "", firmId = "";
    LoadingClass loadingClass;
    /**
     * Each list is handed to its adapter once, and after that it is only cleared and refilled in
     * place, followed by notifyDataSetChanged on that adapter.
     */
    List<OtherFee> otherFeeList = new ArrayList<>();
    List<YearResponse> yearResponseList = new ArrayList<>();
    List<FirmResponse> firmResponseList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_fee_report);

        loadingClass = new LoadingClass(this);
        myPreferences = MyPreferences.getInstance(this);

        // Both details are stored as JSON strings; the null checks below cover a parse that yields
        // no object, which leaves the matching id empty.
        firmResponse = new Gson().fromJson(myPreferences.getFirmDetails(), FirmResponse.class);
        yearResponse = new Gson().fromJson(myPreferences.getYearDetails(), YearResponse.class);

        if (yearResponse != null){
            yearId = yearResponse.getId();
        }

        if (firmResponse != null){
            firmId = firmResponse.getId();
        }

        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        LinearLayout filterLayout = findViewById(R.id.filterLayout);
        reportProgress = findViewById(R.id.reportProgress);
        RecyclerView reportRecycler = findViewById(R.id.reportRecycler);
        reportRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        reportAdapter = new OtherFeeReportAdapter(this,otherFeeList);
        reportRecycler.setAdapter(reportAdapter);

        // The first load runs before the listeners are attached and uses whatever ids were
        // restored above.
        getOtherFeeReport(yearId, firmId);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        });
    }

    /**
     * Builds a new dialog and new filter adapters on every open and gives each adapter the current
     * yearId or firmId; this activity is the selection callback for both adapters.
     */
    public void showSelectDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_year_filter_dialog_layout);
        dialog.setCancelable(true);
        ImageView imgCross = dialog.findViewById(R.id.imgCross);
        yearRecycler = dialog.findViewById(R.id.yearRecycler);
        firmRecycler = dialog.findViewById(R.id.firmRecycler);

        // Years are laid out three per row.
        yearRecycler.setLayoutManager(new GridLayoutManager(this,3));
        filterYearAdapter = new FilterYearAdapter(this,yearResponseList,this,yearId);
        filterFirmAdapter = new FilterFirmAdapter(this,firmResponseList,this,firmId);
        yearRecycler.setAdapter(filterYearAdapter);
        firmRecycler.setAdapter(filterFirmAdapter);

        // The dialog is shown at once and is filled when the year and firm requests return; both
        // lists are cleared before they are refilled, so reopening the dialog does not duplicate
        // entries.
        getYear();

        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Sizing runs after show(): the window takes the full screen width and its content height,
        // over a transparent background.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Loads the year list and then calls getFirm from onResponse, so firms are requested after any
     * year response, even one with a null body or a false status, but not after a network failure.
     */
    public void getYear() {
        reportProgress.setVisibility(View.VISIBLE);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<YearRequest> call = api.getYear();
        call.enqueue(new Callback<YearRequest>() {
            @Override
            public void onResponse(Call<YearRequest> call, Response<YearRequest> response) {
                reportProgress.setVisibility(View.GONE);
                getFirm();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        yearResponseList.clear();
                        yearResponseList.addAll(response.body().getYears());
                        filterYearAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<YearRequest> call, Throwable t) {
                reportProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void onSelect(YearResponse yearResponse, MonthResponse monthResponse, QuarterResponse quarterResponse) {
        yearId = yearResponse.getId();
    }

    /**
     * Fetches the firms for the user's token and refreshes the firm grid; a failure is only
     * logged, and the previous list stays on screen.
     */
    public void getFirm(){
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<FirmRequest> call = api.getFirm(myPreferences.getUserToken());
        call.enqueue(new Callback<FirmRequest>() {
            @Override
            public void onResponse(Call<FirmRequest> call, Response<FirmRequest> response) {
                if (response.body() != null){
                    if (response.body().getStatus()){
                        firmResponseList.clear();
                        firmResponseList.addAll(response.body().getFirms());
                        filterFirmAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<FirmRequest> call, Throwable t) {
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Requests the report for the given year and firm ids with the user's token; the spinner shows
     * until the call answers or fails.
     */
    public void getOtherFeeReport(String yId, String fId){
        reportProgress.setVisibility(View.VISIBLE);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<OtherFeeRequest> call = api.getOtherFeeReport(myPreferences.getUserToken(), yId, fId);
        call.enqueue(new Callback<OtherFeeRequest>() {
            @Override
            public void onResponse(Call<OtherFeeRequest> call, Response<OtherFeeRequest> response) {
                reportProgress.setVisibility(View.GONE);
                if (response.body() != null) {
                    // On success the fee list is replaced and the filter dialog is closed; on a
                    // false status the list is emptied, but an open dialog stays up.
                    if (response.body().getStatus()) {
                        otherFeeList.clear();
                        otherFeeList.addAll(response.body().getData());
                        // the first entry of the report is not listed
                        if (!otherFeeList.isEmpty()) {
                            // The isEmpty guard keeps empty data from throwing; for example, three
                            // returned entries leave two rows.
                            otherFeeList.remove(0);
                        }
                        reportAdapter.notifyDataSetChanged();
                        // dialog stays null until the filter is first opened, as it is during the
                        // load from onCreate.
                        if (dialog != null){
                            dialog.dismiss();
                        }
                    }else {
                        otherFeeList.clear();
                        reportAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<OtherFeeRequest> call, Throwable t) {
                reportProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void onFirmClick(FirmResponse firmResponse, int position) {
        if (firmResponse != null){
            firmId = firmResponse.getId();
            getOtherFeeReport(yearId, firmId);
        }
    }

    @Override
    public void onFirmDelete(FirmResponse firmResponse, int position) {

    }
}
