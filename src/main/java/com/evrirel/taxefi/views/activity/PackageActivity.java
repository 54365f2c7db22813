/*
 * Lists the service packages offered for the firm saved in preferences, shows the details of
 * whichever package the user taps, and submits the chosen package with an auto-debit flag. The
 * package list is fetched once on creation. Tapping a package in ServicePackageAdapter calls
 * onSelect, which records packageId and loads that package's details into the second list. Confirm
 * sends the user token, packageId, the auto-debit flag, and the year and firm ids read from
 * preferences. The intent supplies a service name, which is shown in the toolbar subtitle and
 * passed to the package adapter.
 */
package com.evrirel.taxefi.views.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.PackageDetailsAdapter;
import com.evrirel.taxefi.adapter.ServicePackageAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.callback.PackageCallback;
import com.evrirel.taxefi.model.request.PackageDetailRequest;
import com.evrirel.taxefi.model.request.PackageRequest;
import com.evrirel.taxefi.model.response.PackageDetail;
import com.evrirel.taxefi.model.response.PackageResponse;
import com.evrirel.taxefi.model.response.SelectPackage;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageActivity extends AppCompatActivity implements PackageCallback {
    ProgressBar packageProgress;
    MyPreferences myPreferences;
    Switch debitSwitch;
    /**
     * Sent as "1" when the switch is on and "0" when it is off; it stays "0" until the switch
     * first changes.
     */
    String autoDebit = "0";
    PackageDetailsAdapter packageDetailsAdapter;
    ServicePackageAdapter servicePackageAdapter;
    /**
     * packageId holds the package last chosen in onSelect and has no value before the first
     * choice.
     */
    String name, rate, packageId, id, firmId;
    List<PackageResponse> packageResponseList = new ArrayList<>();
    List<PackageDetail> packageDetailList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        myPreferences = MyPreferences.getInstance(this);

        RecyclerView packageRecycler = findViewById(R.id.packageRecycler);
        RecyclerView detailRecycler = findViewById(R.id.detailRecycler);
        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        TextView txtClear = findViewById(R.id.txtClear);
        TextView txtConfirm = findViewById(R.id.txtConfirm);
        packageProgress = findViewById(R.id.packageProgress);
        debitSwitch = findViewById(R.id.debitSwitch);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("name");
            rate = bundle.getString("rate");
            // Without extras the subtitle is left unchanged, and name is still null when it is
            // handed to the package adapter.
            toolBar.setSubtitle(name + " Packages");
        }

        packageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        detailRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        servicePackageAdapter = new ServicePackageAdapter(this, packageResponseList, name, this);
        packageDetailsAdapter = new PackageDetailsAdapter(this, packageDetailList);
        packageRecycler.setAdapter(servicePackageAdapter);
        detailRecycler.setAdapter(packageDetailsAdapter);

        getPackage();

        // The flag only changes local state; it is read when Confirm is tapped.
        debitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    autoDebit = "1";
                    Toast.makeText(PackageActivity.this, "Auto Debit On", Toast.LENGTH_SHORT).show();
                } else {
                    autoDebit = "0";
                    Toast.makeText(PackageActivity.this, "Auto Debit Off", Toast.LENGTH_SHORT).show();
                }
            }
        });

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        txtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear is passed to both adapters; packageId and autoDebit keep their values, so
                // tapping Confirm afterwards still sends the last choice.
                servicePackageAdapter.clearAll();
                packageDetailsAdapter.clearAll();
            }
        });

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year and firm ids are read from preferences when Confirm is tapped.
                selectPackage(myPreferences.getUserToken(), packageId, autoDebit, myPreferences.getYearId(), myPreferences.getFirmId());
            }
        });
    }

    /**
     * Loads packages for the saved firm id. Results are appended without clearing; the list starts
     * empty and this method runs once, from onCreate.
     */
    public void getPackage() {
        String firmID = myPreferences.getFirmId();
        Log.d("TAG", "getPackage: firmID" + firmID);
        packageProgress.setVisibility(View.VISIBLE);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<PackageRequest> call = api.getPackage(firmID);
        call.enqueue(new Callback<PackageRequest>() {
            @Override
            public void onResponse(Call<PackageRequest> call, Response<PackageRequest> response) {
                packageProgress.setVisibility(View.GONE);
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        packageResponseList.addAll(response.body().getPackages());
                        servicePackageAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<PackageRequest> call, Throwable t) {
                packageProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void onSelect(PackageResponse packageResponse) {
        packageId = packageResponse.getId().toString();
        getPackageDetails(packageId, myPreferences.getFirmId());
    }

    /**
     * The request uses the firm id read from preferences when the method runs; the details list is
     * cleared before refilling, so switching packages replaces rows rather than appending them.
     */
    public void getPackageDetails(String pId, String firmID) {
        packageProgress.setVisibility(View.VISIBLE);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        String firmId1 = myPreferences.getFirmId();
        Log.e("TAG", "getPackageDetails: firmID" + firmId1);
        Call<PackageDetailRequest> call = api.getPackageDetails(pId, firmId1);
        call.enqueue(new Callback<PackageDetailRequest>() {
            @Override
            public void onResponse(Call<PackageDetailRequest> call, Response<PackageDetailRequest> response) {
                packageProgress.setVisibility(View.GONE);
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        packageDetailList.clear();
                        packageDetailList.addAll(response.body().getDetails());
                        packageDetailsAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<PackageDetailRequest> call, Throwable t) {
                packageProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The year and firm ids sent are read again from preferences inside this method. Only a true
     * status gives feedback, as a toast of the server's message; a false status only hides the
     * spinner.
     */
    public void selectPackage(String token, String pId, String autoDebit, String yearId, String firmId) {
        packageProgress.setVisibility(View.VISIBLE);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        String yearId1  = myPreferences.getYearId();
        String firmId1  = myPreferences.getFirmId();
        Log.e("TAG", "selectPackage: " + firmId1);

        Call<SelectPackage> call = api.selectPackage(token, pId, autoDebit,yearId1,firmId1);
        call.enqueue(new Callback<SelectPackage>() {
            @Override
            public void onResponse(Call<SelectPackage> call, Response<SelectPackage> response) {
                packageProgress.setVisibility(View.GONE);
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        Toast.makeText(PackageActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<SelectPackage> call, Throwable t) {
                packageProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

}
