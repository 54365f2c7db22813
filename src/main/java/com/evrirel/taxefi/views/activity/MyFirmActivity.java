/*
 * Lists the user's firms and lets one be chosen as the active firm, which is stored in preferences
 * as JSON together with its id. The saved firm is read on create into firmResponse, which holds
 * the pending choice: onFirmClick replaces it, Save writes it, and getFirm marks it as selected in
 * the adapter after each load. Clear drops the adapter's mark and the stored firm. onFirmDelete
 * asks the server to delete a firm and then reloads the list. Save and Clear keep a loading
 * indicator up for 1.5 seconds before a confirming toast.
 */
package com.evrirel.taxefi.views.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.FirmAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.callback.FirmCallback;
import com.evrirel.taxefi.model.request.FirmRequest;
import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.SaveKyc;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirmActivity extends AppCompatActivity implements FirmCallback {
    LoadingClass loadingClass;
    /**
     * Owned here and handed to FirmAdapter; getFirm refills it in place so the adapter sees the
     * change.
     */
    List<FirmResponse> firmResponseList = new ArrayList<>();
    FirmAdapter firmAdapter;
    MyPreferences myPreferences;

    /**
     * The firm chosen on screen, which may not be saved yet; it starts as the stored firm.
     */
    FirmResponse firmResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_firm);
        loadingClass = new LoadingClass(this);
        myPreferences = MyPreferences.getInstance(this);
        String firmDetails = myPreferences.getFirmDetails();
        // Gson returns null for a null string, so with no stored firm this stays null until a row
        // is clicked.
        firmResponse = new Gson().fromJson(firmDetails, FirmResponse.class);
        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        RecyclerView firmRecycler = findViewById(R.id.firmRecycler);
        TextView txtSave = findViewById(R.id.txtSave);
        TextView txtClear = findViewById(R.id.txtClear);
        firmRecycler.setLayoutManager(new LinearLayoutManager(this));
        // This activity is passed as the FirmCallback, so row clicks and deletes come back to
        // onFirmClick and onFirmDelete.
        firmAdapter = new FirmAdapter(this, firmResponseList, this);
        firmRecycler.setAdapter(firmAdapter);
        getFirm();
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing chosen, Save does nothing, not even a toast.
                if (null != firmResponse) {
                    loadingClass.startLoading();
                    myPreferences.saveFirm(new Gson().toJson(firmResponse));
                    myPreferences.saveFirmId(firmResponse.getId());
                    // The delay only keeps the loader up for 1.5 seconds; the preferences calls
                    // were made before it starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingClass.stopLoading();
                            Toast.makeText(MyFirmActivity.this, "Firm saved successfully", Toast.LENGTH_SHORT).show();
                        }
                    }, 1500);
                }
            }
        });
        txtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingClass.startLoading();
                // Only the adapter's mark and the stored firm are cleared; firmResponse keeps its
                // value, so a later Save stores that firm again.
                firmAdapter.setSelectedFirm(null);
                myPreferences.clearFirm();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingClass.stopLoading();
                        Toast.makeText(MyFirmActivity.this, "Firm unsaved successfully", Toast.LENGTH_SHORT).show();
                    }
                }, 1500);
            }
        });
    }

    //Get all firms here
    public void getFirm() {
        // Shows the loader; both callbacks stop it.
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<FirmRequest> call = api.getFirm(myPreferences.getUserToken());
        call.enqueue(new Callback<FirmRequest>() {
            @Override
            public void onResponse(Call<FirmRequest> call, Response<FirmRequest> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // The list is replaced, not appended to, so reloading after a delete
                        // leaves no stale rows.
                        firmResponseList.clear();
                        firmResponseList.addAll(response.body().getFirms());
                        firmAdapter.notifyDataSetChanged();
                        // Reapplied after each load because the adapter's data has just been
                        // replaced.
                        if (firmResponse != null)
                            firmAdapter.setSelectedFirm(firmResponse);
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


    @Override
    public void onFirmClick(FirmResponse firmResponse, int position) {
        // Only remembers the choice; nothing is persisted until Save is tapped.
        this.firmResponse = firmResponse;
    }

    @Override
    public void onFirmDelete(FirmResponse firmResponse, int position) {
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<SaveKyc> call = api.deletefirm(myPreferences.getUserToken(), firmResponse.getId());
        call.enqueue(new Callback<SaveKyc>() {
            @Override
            public void onResponse(Call<SaveKyc> call, Response<SaveKyc> response) {
                // Reloads on any HTTP response, even one with no body, before the message is
                // shown.
                getFirm();
                if (response.body() != null) {
                    Toast.makeText(MyFirmActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SaveKyc> call, Throwable t) {
                // On failure the list is left as it was and only a log line is written.
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
