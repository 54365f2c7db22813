/*
 * Lets the user manage firms and choose a working firm and financial year, keeping each choice in
 * MyPreferences as JSON plus an id. onResume calls getFirm, and its response handler calls
 * getYear, so every return to the screen, add or delete reloads both lists from the server. Firms
 * fill both the RecyclerView, through FirmAdapter, and the firm spinner; years fill the year
 * spinner. Spinner positions line up with list indexes because the name lists are built in list
 * order. Picking a spinner item writes it to preferences, and after each reload the stored item is
 * found by id to restore the spinner position.
 */
package com.evrirel.taxefi.views.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.FirmAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.callback.FirmCallback;
import com.evrirel.taxefi.model.request.FirmRequest;
import com.evrirel.taxefi.model.request.YearRequest;
import com.evrirel.taxefi.model.response.AddFirm;
import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.SaveKyc;
import com.evrirel.taxefi.model.response.YearResponse;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirmActivity extends AppCompatActivity implements FirmCallback {

    /**
     * Spinner adapters over firmNames and yearNames; they are only created in the response
     * handlers, so they are null until a load succeeds.
     */
    ArrayAdapter<String> yearAdapter,firmAdapter;
    /**
     * Passed to FirmAdapter and also indexed by firm spinner position, so its order must match
     * firmNames.
     */
    List<FirmResponse> firmResponseList = new ArrayList<>();
    List<YearResponse> yearResponseList = new ArrayList<>();
    /**
     * Display strings for the spinners, built in the same order as yearResponseList and
     * firmResponseList so that spinner position i names list element i.
     */
    List<String> yearNames = new ArrayList<>();
    List<String> firmNames = new ArrayList<>();
    YearResponse yearResponse;
    /**
     * Current firm: read from preferences in onCreate, replaced by onFirmClick, passed to
     * FirmAdapter in getFirm when not null, then read back from preferences.
     */
    FirmResponse firmResponse;
    FirmAdapter firmListAdapter;
    MyPreferences myPreferences;
    EditText edtGst, edtName;
    MaterialButton btnAdd;
    Spinner yearSpinner, firmSpinner;
    LoadingClass loadingClass;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm);
        edtName = findViewById(R.id.edtName);
        edtGst = findViewById(R.id.edtGst);
        btnAdd = findViewById(R.id.btnAdd);
        yearSpinner = findViewById(R.id.yearSpinner);
        firmSpinner = findViewById(R.id.firmSpinner);
        loadingClass = new LoadingClass(this);
        myPreferences = MyPreferences.getInstance(this);
        // Gson yields null when the stored JSON is null or empty, and the null checks in getFirm
        // allow for that.
        firmResponse = new Gson().fromJson(myPreferences.getFirmDetails(), FirmResponse.class);
        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        RecyclerView firmRecycler = findViewById(R.id.firmRecycler);
        firmRecycler.setLayoutManager(new LinearLayoutManager(this));
        firmListAdapter = new FirmAdapter(this, firmResponseList, this);
        firmRecycler.setAdapter(firmListAdapter);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; GST may be empty. The length is taken before
                // trimming, so a name of only spaces passes here and is then sent as an empty
                // string by addFirm.
                if (edtName.length() == 0) {
                    edtName.setError("Enter Name");
                    edtName.requestFocus();
                } else {
                    addFirm();
                }
            }
        });
        firmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes firmResponseList directly, which holds because firmNames was
                // built from that list in order. The JSON lets getFirm restore the selection
                // later, and the id is stored separately for code that needs only the id.
                FirmResponse firmResponse = firmResponseList.get(i);
                Log.e("FIRM ID", firmResponse.getId());
                Log.e("FIRM NAME", firmResponse.getName());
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
                // Same mapping as for firms: position i is element i of yearResponseList, stored
                // both as JSON and as its id.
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

    @Override
    public void onFirmClick(FirmResponse firmResponse, int position) {
        // Only the field changes and nothing is saved, so the next getFirm overwrites it with the
        // firm stored in preferences.
        this.firmResponse = firmResponse;
    }

    @Override
    public void onFirmDelete(FirmResponse firmResponse, int position) {
        // Sends the user token and the firm id to the server. The response handler reloads the
        // lists whatever the status. A null body shows no toast, and a network failure is only
        // logged.
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<SaveKyc> call = api.deletefirm(myPreferences.getUserToken(), firmResponse.getId());
        call.enqueue(new Callback<SaveKyc>() {
            @Override
            public void onResponse(Call<SaveKyc> call, Response<SaveKyc> response) {
                // Reloads the firm list, which loads the years after it.
                getFirm();
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        Toast.makeText(FirmActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FirmActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SaveKyc> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start and on every return to this screen, so both lists are
        // fetched again each time.
        getFirm();
    }

    public void addFirm() {
        // The loader is stopped in both callbacks, so it does not stay up after either a reply or
        // a network failure.
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        // Both fields are trimmed before sending; GST may go as an empty string.
        Call<AddFirm> call = api.addFirm(myPreferences.getUserToken(), edtName.getText().toString().trim(), edtGst.getText().toString().trim() + "");
        call.enqueue(new Callback<AddFirm>() {
            @Override
            public void onResponse(Call<AddFirm> call, Response<AddFirm> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // Refreshes the list so the new firm shows up.
                        getFirm();
                        // Inputs are cleared only on success, so after a rejected add the user can
                        // correct the entry and send it again.
                        edtGst.setText("");
                        edtName.setText("");
                        Toast.makeText(FirmActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FirmActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FirmActivity.this, "something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddFirm> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void getFirm() {
        // Only getFirm starts the loader. getYear, called from its response, runs without one, so
        // the loader can close before the years arrive.
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<FirmRequest> call = api.getFirm(myPreferences.getUserToken());
        call.enqueue(new Callback<FirmRequest>() {
            @Override
            public void onResponse(Call<FirmRequest> call, Response<FirmRequest> response) {
                // Called before the body is checked, so years are fetched after every firm reply,
                // including an empty or failed one; a network failure skips it.
                getYear();
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        firmResponseList.clear();
                        firmResponseList.addAll(response.body().getFirms());
                        firmListAdapter.notifyDataSetChanged();
                        // Marks the current firm in the RecyclerView using the value held before
                        // this reload.
                        if (firmResponse != null) {
                            firmListAdapter.setSelectedFirm(firmResponse);
                        }
                        firmResponseList.clear();
                        firmNames.clear();
                        firmResponseList.addAll(response.body().getFirms());
                        // The spinner adapter is set inside the loop, so with an empty firm list
                        // no adapter is set and the spinner keeps its previous contents.
                        for (FirmResponse firmResponse : firmResponseList) {
                            firmNames.add(firmResponse.getName());
                            firmAdapter = new ArrayAdapter<>(getApplicationContext(),R.layout.custom_spinner_item_layout,R.id.txtSpinnerItem,firmNames);
                            firmSpinner.setAdapter(firmAdapter);
                        }
                        // Restores the spinner to the stored firm by id. For example, with firms
                        // of ids 7 and 9 and stored id 9, setSelection(1) is called. If the stored
                        // id is not in the list, no selection is made here.
                        firmResponse = new Gson().fromJson(myPreferences.getFirmDetails(), FirmResponse.class);
                        if (firmResponse != null) {
                            for (int i = 0; i < firmResponseList.size(); i++) {
                                FirmResponse fR1 = firmResponseList.get(i);
                                if (firmResponse.getId().equals(fR1.getId())) {
                                    firmSpinner.setSelection(i);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FirmRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @SuppressLint({"SimpleDateFormat", "NotifyDataSetChanged"})
    public void getYear() {
        // Years are fetched without the user token.
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<YearRequest> call = api.getYear();
        call.enqueue(new Callback<YearRequest>() {
            @Override
            public void onResponse(Call<YearRequest> call, Response<YearRequest> response) {
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        yearResponseList.clear();
                        yearNames.clear();
                        yearResponseList.addAll(response.body().getYears());
                        for (YearResponse yearResponse : yearResponseList){
                            yearNames.add(yearResponse.getValue());
                            yearAdapter = new ArrayAdapter<>(getApplicationContext(),R.layout.custom_spinner_item_layout,R.id.txtSpinnerItem,yearNames);
                            yearSpinner.setAdapter(yearAdapter);
                        }
                        // Same restore as for firms: the stored year's id is matched against the
                        // fresh list and its index is selected.
                        yearResponse = new Gson().fromJson(myPreferences.getYearDetails(), YearResponse.class);
                        if (yearResponse != null) {
                            for (int i = 0; i < yearResponseList.size(); i++) {
                                YearResponse yR1 = yearResponseList.get(i);
                                if (yearResponse.getId().equals(yR1.getId())) {
                                    yearSpinner.setSelection(i);
                                }
                            }
                        }
                    }
                } else {
                    // Only a null body is logged; a false status leaves the year spinner as it
                    // was, with no message.
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<YearRequest> call, Throwable t) {
                // On failure the previous year list and spinner stay unchanged.
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
