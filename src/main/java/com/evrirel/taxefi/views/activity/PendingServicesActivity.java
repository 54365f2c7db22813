/*
 * Lists the pending services for the chosen firm, with spinners for picking firm and year.
 * onCreate wires the views and loads services for the firm id already stored in MyPreferences.
 * onResume fetches the firm list, and that reply in turn triggers the year fetch; each reply
 * refills its spinner and reselects the entry stored in preferences. Picking a firm saves it and
 * reloads services, while picking a year only saves it. The stored firm id is the shared state
 * that getPendingService checks before showing a reply.
 */
package com.evrirel.taxefi.views.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.pendingserviceadapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.pendingserivcesmodal;
import com.evrirel.taxefi.model.request.FirmRequest;
import com.evrirel.taxefi.model.request.YearRequest;
import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.YearResponse;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingServicesActivity extends AppCompatActivity {
    RecyclerView serviceRecycler;
    Spinner yearSpinner, firmSpinner;
    FirmResponse firmResponse;
    YearResponse yearResponse;
    /**
     * Index i here is the same firm as index i in firmNames, which is built from this list in
     * order; the spinner position relies on that.
     */
    List<FirmResponse> firmResponseList = new ArrayList<>();
    List<YearResponse> yearResponseList = new ArrayList<>();
    List<String> yearNames = new ArrayList<>();
    List<String> firmNames = new ArrayList<>();
    /**
     * Handed to serviceAdapter by reference, so it is cleared and refilled in place and never
     * reassigned.
     */
    List<pendingserivcesmodal.Service> serviceResponseList = new ArrayList<>();

    ArrayAdapter<String> yearAdapter, firmAdapter;
    MyPreferences myPreferences;
    LoadingClass loadingClass;

    pendingserviceadapter serviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pending_services);
        // Pads the root view by the system bar insets, which edge-to-edge mode would otherwise
        // draw over.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        serviceRecycler = findViewById(R.id.serviceRecycler);
        yearSpinner = findViewById(R.id.yearSpinner);
        firmSpinner = findViewById(R.id.firmSpinner);

        serviceRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        serviceAdapter = new pendingserviceadapter(this,serviceResponseList);
        serviceRecycler.setAdapter(serviceAdapter);


        loadingClass = new LoadingClass(this);
        myPreferences = MyPreferences.getInstance(this);

        // The first load uses the stored firm id, before the firm list has arrived.
        getPendingService(myPreferences.getUserToken(),myPreferences.getFirmId());
        // A Spinner reports a selection after an adapter is set or setSelection changes it, so
        // getFirm's refill also runs this listener, saving that firm and reloading services.
        firmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                FirmResponse firmResponse = firmResponseList.get(position);
                Log.e("FIRM ID", firmResponse.getId());
                Log.e("FIRM NAME", firmResponse.getName());
                // The full JSON is what getFirm reads back to restore the selection; the id is
                // what getPendingService compares against.
                myPreferences.saveFirm(new Gson().toJson(firmResponse));

                myPreferences.saveFirmId(firmResponse.getId());
                getPendingService(myPreferences.getUserToken(),firmResponse.getId());
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                YearResponse yearResponse = yearResponseList.get(position);
                Log.e("YEAR ID", yearResponse.getId());
                Log.e("YEAR NAME", yearResponse.getValue());
                // The year is only saved; getPendingService takes no year, so the service list
                // does not change.
                myPreferences.saveYear(new Gson().toJson(yearResponse));
                myPreferences.saveYearID(yearResponse.getId());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Clears the list before the call so the previous firm's services vanish while loading. The
     * firmId captured by the callback is later compared with the stored one.
     */
    public void getPendingService(String token,String firmId) {
        loadingClass.startLoading();
        serviceResponseList.clear();
        serviceAdapter.notifyDataSetChanged();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<pendingserivcesmodal> call = api.getpendingservices(token, firmId);
        call.enqueue(new Callback<pendingserivcesmodal>() {
            @Override
            public void onResponse(Call<pendingserivcesmodal> call, Response<pendingserivcesmodal> response) {
                // Loading stops before the staleness check, so the indicator also ends for dropped
                // replies.
                loadingClass.stopLoading();
                // A reply for a firm that is no longer the chosen one is dropped, so overlapping
                // requests cannot show another firm's services.
                if (!firmId.equals(myPreferences.getFirmId())) return;
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        // A successful reply must carry a body; otherwise an AssertionError is
                        // thrown.
                        throw new AssertionError();
                    }
                    if (response.body().getStatus()) {
                        serviceRecycler.setVisibility(View.VISIBLE);
                        // Cleared again so a second reply for the same firm replaces the entries
                        // rather than appending to them.
                        serviceResponseList.clear();
                        serviceResponseList.addAll(response.body().getServices());
                        serviceAdapter.notifyDataSetChanged();
                    } else {
                        // A false status or an HTTP error hides the list instead of showing an
                        // empty one.
                        serviceRecycler.setVisibility(View.GONE);
                        loadingClass.stopLoading();
                        Toast.makeText(PendingServicesActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    serviceRecycler.setVisibility(View.GONE);
                    loadingClass.stopLoading();
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<pendingserivcesmodal> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, e.g. after AddFirmActivity, so newly added firms
        // appear.
        getFirm();
        Log.e("TAG", "onResume: " + myPreferences.getFirmDetails());
        Log.e("TAG", "onResume: " + myPreferences.getYearDetails());
    }

    public void getFirm() {
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<FirmRequest> call = api.getFirm(myPreferences.getUserToken());
        call.enqueue(new Callback<FirmRequest>() {
            @Override
            public void onResponse(Call<FirmRequest> call, Response<FirmRequest> response) {
                // Years are requested before the body is checked, so they load even when the firm
                // reply is empty or reports failure.
                getYear();
                if (response.body() == null) return;
                if (response.body().getStatus()) {
                    firmResponseList.clear();
                    firmNames.clear();
                    firmResponseList.addAll(response.body().getFirms());

                    // The adapter set on the last pass holds every name. With an empty list no
                    // adapter is set and the spinner keeps its previous one.
                    for (FirmResponse firmResponse : firmResponseList) {
                        firmNames.add(firmResponse.getName());
                        firmAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.custom_spinner_item_layout, R.id.txtSpinnerItem, firmNames);
                        firmSpinner.setAdapter(firmAdapter);
                    }
                    // Gson returns null when no firm JSON was saved, leaving the spinner at its
                    // default position.
                    firmResponse = new Gson().fromJson(myPreferences.getFirmDetails(), FirmResponse.class);
                    if (firmResponse != null) {
                        for (int i = 0; i < firmResponseList.size(); i++) {
                            FirmResponse fR1 = firmResponseList.get(i);
                            // When no stored id matches, the selection stays where the adapter put
                            // it; if several match, the last one wins.
                            if (firmResponse.getId().equals(fR1.getId())) {
                                firmSpinner.setSelection(i);
                            }
                        }
                    }
                } else {
                    // A false status means no firms exist; the dialog cannot be cancelled, so the
                    // user must either add a firm or log out.
                    new MaterialAlertDialogBuilder(PendingServicesActivity.this)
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
                                    // Preferences are cleared before the splash screen starts, so
                                    // it starts without a logged-in user.
                                    myPreferences.logout();
                                    startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                                }
                            })
                            .show();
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
        Call<YearRequest> call = api.getYear();
        call.enqueue(new Callback<YearRequest>() {
            @Override
            public void onResponse(Call<YearRequest> call, Response<YearRequest> response) {
                // Same pattern as the firm list; a false status leaves the year spinner unchanged.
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
                        // Restores the saved year by id, in the same way as the firm restore
                        // above.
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
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<YearRequest> call, Throwable t) {
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
