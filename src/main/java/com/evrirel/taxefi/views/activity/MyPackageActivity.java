/*
 * Shows the package for the active firm and year, and lets the user switch firm and year through
 * two spinners whose choices are written straight to preferences. onCreate loads the package once
 * using the stored token, year id and firm id. Each onResume fetches the firm list, and that
 * response then fetches the year list. Each list fills its spinner and restores the stored choice
 * by matching ids. If the server reports no firm, a dialog that cannot be cancelled sends the user
 * to add a firm or to log out.
 */
package com.evrirel.taxefi.views.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.MyPackageAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.FirmRequest;
import com.evrirel.taxefi.model.request.MyPackageRequest;
import com.evrirel.taxefi.model.request.YearRequest;
import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.MyPackage;
import com.evrirel.taxefi.model.response.YearResponse;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPackageActivity extends AppCompatActivity {
    MyPackageAdapter myPackageAdapter;
    List<MyPackage> myPackageList = new ArrayList<>();
    List<FirmResponse> firmResponseList = new ArrayList<>();
    List<YearResponse> yearResponseList = new ArrayList<>();
    /**
     * Names for the spinners, kept in the same order as yearResponseList and firmResponseList so a
     * spinner position picks the matching object.
     */
    List<String> yearNames = new ArrayList<>();
    List<String> firmNames = new ArrayList<>();
    ProgressBar packageProgress;
    MyPreferences myPreferences;
    ArrayAdapter<String> firmAdapter, yearAdapter;
    Spinner yearSpinner, firmSpinner;
    /**
     * The stored firm and year, read back from preferences in getFirm and getYear and used to
     * restore the spinner positions.
     */
    FirmResponse firmResponse;
    YearResponse yearResponse;
    TextView txtPackageName;
    Switch debitSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_package);
        yearSpinner = findViewById(R.id.yearSpinner);
        firmSpinner = findViewById(R.id.firmSpinner);
        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        myPreferences = MyPreferences.getInstance(this);
        RecyclerView packageRecycler = findViewById(R.id.packageRecycler);
        txtPackageName = findViewById(R.id.txtPackageName);
        packageProgress = findViewById(R.id.packageProgress);
        debitSwitch = findViewById(R.id.debitSwitch);
        packageRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        myPackageAdapter = new MyPackageAdapter(this, myPackageList);
        packageRecycler.setAdapter(myPackageAdapter);
        // Runs once per creation; choices made later in the spinners are stored but do not reload
        // the package list here.
        getPackageDetails(myPreferences.getUserToken(), myPreferences.getYearId(), myPreferences.getFirmId());

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        firmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the object list because firmNames was built from it in the
                // same order.
                FirmResponse firmResponse = firmResponseList.get(i);
                Log.e("FIRM ID", firmResponse.getId());
                Log.e("FIRM NAME", firmResponse.getName());
                // The choice is persisted at once, both as full JSON and as the id that requests
                // read from preferences.
                myPreferences.saveFirm(new Gson().toJson(firmResponse));
                myPreferences.saveFirmId(firmResponse.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same pattern as the firm spinner: yearNames shares indexes with
                // yearResponseList, and the choice is stored immediately.
                YearResponse yearResponse = yearResponseList.get(i);
                Log.e("YEAR ID", yearResponse.getId());
                Log.e("YEAR NAME", yearResponse.getValue());
                myPreferences.saveYear(new Gson().toJson(yearResponse));
                myPreferences.saveYearID(yearResponse.getId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The request uses the token argument with the firm and year ids read from preferences at call
     * time.
     */
    public void getPackageDetails(String token, String year_id, String firm_id) {
        packageProgress.setVisibility(View.VISIBLE);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        String firmId = myPreferences.getFirmId();
        Log.e("TAG", "getPackageDetails: FirmID" + firmId);
        String yearId = myPreferences.getYearId();
        Log.e("TAG", "getPackageDetails: yearID" + yearId);

        Call<MyPackageRequest> call = api.getMyPackage(token, yearId, firmId);
        call.enqueue(new Callback<MyPackageRequest>() {
            @Override
            public void onResponse(Call<MyPackageRequest> call, Response<MyPackageRequest> response) {
                packageProgress.setVisibility(View.GONE);
                // A false status leaves the previous list, package name and switch as they were.
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        myPackageList.clear();
                        myPackageList.addAll(response.body().getPackage());
                        myPackageAdapter.notifyDataSetChanged();
                        txtPackageName.setText(response.body().getPackageName());
                        // Checked only when the server's autodebit field is exactly "1"; any other
                        // value, such as "0", leaves it unchecked.
                        debitSwitch.setChecked(response.body().getAutodebit().equals("1"));
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<MyPackageRequest> call, Throwable t) {
                packageProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume picks up a firm added in AddFirmActivity after the dialog below
        // sends the user there.
        getFirm();
    }

    public void getFirm() {
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<FirmRequest> call = api.getFirm(myPreferences.getUserToken());
        call.enqueue(new Callback<FirmRequest>() {
            @Override
            public void onResponse(Call<FirmRequest> call, Response<FirmRequest> response) {
                // The year list is fetched on every firm response, before the body is checked, so
                // years load even when no firm exists; only a failed firm call skips it.
                getYear();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        firmResponseList.clear();
                        firmNames.clear();
                        firmResponseList.addAll(response.body().getFirms());
                        // Each pass adds one name and sets an adapter over firmNames, so after the
                        // loop the spinner shows every firm in list order.
                        for (FirmResponse firmResponse : firmResponseList) {
                            firmNames.add(firmResponse.getName());
                            firmAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.custom_spinner_item_layout, R.id.txtSpinnerItem, firmNames);
                            firmSpinner.setAdapter(firmAdapter);
                        }
                        // The stored firm, or null when none is saved, in which case the spinner
                        // keeps its current position.
                        firmResponse = new Gson().fromJson(myPreferences.getFirmDetails(), FirmResponse.class);
                        if (firmResponse != null)
                            for (int i = 0; i < firmResponseList.size(); i++) {
                                FirmResponse fR1 = firmResponseList.get(i);
                                // Matched by id because the stored firm is a separate object
                                // parsed from JSON. For example, if the stored id equals the id of
                                // the third firm, position 2 is selected. If ids repeat, the last
                                // match wins.
                                if (firmResponse.getId().equals(fR1.getId()))
                                    firmSpinner.setSelection(i);
                            }

                    } else {
                        // Shown when the server reports no firms; cancelling is turned off, so the
                        // user has to pick one of the two buttons.
                        new MaterialAlertDialogBuilder(MyPackageActivity.this)
                                .setTitle("Firm not found...!!")
                                .setCancelable(false)
                                .setMessage("Firm not added yet. Please add firm before proceeding.")
                                .setPositiveButton("ADD FIRM", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        startActivity(new Intent(getApplicationContext(), AddFirmActivity.class));
                                    }
                                })
                                .setNegativeButton("LOGOUT", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // Clears the session through the preferences helper before
                                        // starting again at the splash screen.
                                        myPreferences.logout();
                                        startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                                    }
                                }).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<FirmRequest> call, Throwable t) {
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    public void getYear() {
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        // The year list is requested without the user token.
        Call<YearRequest> call = api.getYear();

        call.enqueue(new Callback<YearRequest>() {
            @Override
            public void onResponse(Call<YearRequest> call, Response<YearRequest> response) {
                Log.e("TAG", "onResponse: dsadasdas" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        yearResponseList.clear();
                        yearNames.clear();
                        yearResponseList.addAll(response.body().getYears());
                        for (YearResponse yearResponse : yearResponseList) {
                            yearNames.add(yearResponse.getValue());
                            yearAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.custom_spinner_item_layout, R.id.txtSpinnerItem, yearNames);
                            yearSpinner.setAdapter(yearAdapter);
                        }
                        // As with firms, a stored year is needed to move the spinner; with none
                        // saved the spinner keeps its current position.
                        yearResponse = new Gson().fromJson(myPreferences.getYearDetails(), YearResponse.class);
                        if (yearResponse != null)
                            for (int i = 0; i < yearResponseList.size(); i++) {
                                YearResponse yR1 = yearResponseList.get(i);
                                // Same id matching as for firms: a stored id equal to the first
                                // year's id selects position 0.
                                if (yearResponse.getId().equals(yR1.getId()))
                                    yearSpinner.setSelection(i);
                            }
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<YearRequest> call, Throwable t) {
                // On failure the year spinner keeps whatever it showed before.
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }

        });
    }

}
