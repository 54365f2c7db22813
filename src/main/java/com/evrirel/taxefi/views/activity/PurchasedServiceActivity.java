/*
 * Lists the services bought for the signed-in user's selected year and firm. onCreate inflates the
 * layout from layout() and wires a vertical RecyclerView to the adapter from newAdapter(). It then
 * starts getPurchasedService with the token, year id and firm id held in MyPreferences. The reply
 * refills purchasedServiceList and redraws the adapter. PurchasedServicesActivity overrides only
 * layout() and newAdapter(), so both screens share this fetch and refresh path.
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
import com.evrirel.taxefi.adapter.newpurchased_service_adapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.PurchasedServiceRequest;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchasedServiceActivity extends AppCompatActivity {

    RecyclerView purchasedserviceRecycler;
    ProgressBar purchasedserviceProgress;
    /**
     * Created with the object, before onCreate runs, so newAdapter() can already pass it. It is
     * never reassigned, only cleared and refilled.
     */
    List<PurchasedServiceRequest.Service> purchasedServiceList = new ArrayList<>();
    RecyclerView.Adapter<?> purchasedServiceAdapter;
    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any layout returned by layout() must contain toolBar, purchasedserviceRecycler and
        // purchasedserviceProgress, since the lookups below expect them.
        setContentView(layout());
        myPreferences = MyPreferences.getInstance(this);
        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        purchasedserviceRecycler = findViewById(R.id.purchasedserviceRecycler);
        purchasedserviceProgress = findViewById(R.id.purchasedserviceProgress);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        purchasedserviceRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        purchasedServiceAdapter = newAdapter();
        purchasedserviceRecycler.setAdapter(purchasedServiceAdapter);

        // Runs after the adapter is attached, so the callback's notifyDataSetChanged reaches it.
        getPurchasedService(myPreferences.getUserToken(), myPreferences.getYearId(), myPreferences.getFirmId());
    }

    // PurchasedServicesActivity shows the same list in its own layout, with the rows' actions.
    protected int layout() {
        return R.layout.activity_purchased_service;
    }

    protected RecyclerView.Adapter<?> newAdapter() {
        return new newpurchased_service_adapter(this, purchasedServiceList);
    }

    public void getPurchasedService(String token, String year, String firmId) {
        // The bar shows until either callback hides it. A false status also hides it but leaves
        // the previous list in place and shows no message.
        purchasedserviceProgress.setVisibility(View.VISIBLE);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<PurchasedServiceRequest> call = api.getPurchasedService(token, year, firmId);
        call.enqueue(new Callback<PurchasedServiceRequest>() {
            @Override
            public void onResponse(Call<PurchasedServiceRequest> call, Response<PurchasedServiceRequest> response) {
                purchasedserviceProgress.setVisibility(View.GONE);
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // Clearing and then adding replaces the rows rather than appending to
                        // them, so a repeated call does not duplicate them.
                        purchasedServiceList.clear();
                        purchasedServiceList.addAll(response.body().getServices());
                        purchasedServiceAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<PurchasedServiceRequest> call, Throwable t) {
                purchasedserviceProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
