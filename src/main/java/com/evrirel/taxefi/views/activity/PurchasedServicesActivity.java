/*
 * Same purchased-services fetch as PurchasedServiceActivity, but inflated from
 * activity_purchased_services, with rows bound by PurchasedServiceAdapter over the shared
 * purchasedServiceList.
 */
package com.evrirel.taxefi.views.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.PurchasedServiceAdapter;

public class PurchasedServicesActivity extends PurchasedServiceActivity {

    @Override
    protected int layout() {
        return R.layout.activity_purchased_services;
    }

    @Override
    protected RecyclerView.Adapter<?> newAdapter() {
        return new PurchasedServiceAdapter(this, purchasedServiceList);
    }
}
