/*
 * Lists ServiceResponse entries as rows with a name, a "Charge: ₹" rate and a checkbox that
 * reflects each entry's selected flag. The adapter serves either a CreatePackageActivity or an
 * UpdatePackageActivity; checkbox changes go to onServiceSelect on the create activity when it is
 * non-null, otherwise on the update activity. updateType sets the mode string that decides whether
 * checkboxes are shown and makes every row rebind.
 */
package com.evrirel.taxefi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.model.request.ServiceResponse;
import com.evrirel.taxefi.views.activity.CreatePackageActivity;
import com.evrirel.taxefi.views.activity.UpdatePackageActivity;

import java.util.List;

public class PackageServiceAdapter extends RecyclerView.Adapter<PackageServiceAdapter.ViewHolder> {

    CreatePackageActivity createPackageActivity;
    UpdatePackageActivity updatePackageActivity;
    List<ServiceResponse> serviceResponseList;
    /**
     * Read with equals on every bind, so updateType must have been called with a non-null value
     * before the first row is bound.
     */
    String type;

    /**
     * Callers pass one activity and null for the other; when the create activity is null the
     * update activity receives every selection, so it must then be non-null.
     */
    public PackageServiceAdapter(CreatePackageActivity createPackageActivity, UpdatePackageActivity updatePackageActivity, List<ServiceResponse> serviceResponseList) {
        this.createPackageActivity = createPackageActivity;
        this.updatePackageActivity = updatePackageActivity;
        this.serviceResponseList = serviceResponseList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_package_service_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The entry is looked up by the holder's adapter position and captured as final so the
        // listener below reports the service bound here.
        final ServiceResponse serviceResponse = serviceResponseList.get(holder.getAdapterPosition());

        holder.txtServiceName.setText(serviceResponse.getName());
        holder.txtServiceRate.setText("Charge: " + "₹" + serviceResponse.getRate());
        // The listener left from a recycled row is removed before the checked state is set, so it
        // cannot fire for the earlier row's service.
        holder.packageCheckBox.setOnCheckedChangeListener(null);
        holder.packageCheckBox.setChecked(serviceResponse.isSelected());

        // Only the exact string "SERVICE" shows the checkbox; any other value hides it with GONE,
        // removing it from the layout.
        if (type.equals("SERVICE")) {
            holder.packageCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.packageCheckBox.setVisibility(View.GONE);
        }

        // Set after setChecked so restoring the saved state does not call onServiceSelect; only
        // later changes reach it.
        holder.packageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (createPackageActivity != null) {
                    createPackageActivity.onServiceSelect(serviceResponse, isChecked);
                } else {
                    updatePackageActivity.onServiceSelect(serviceResponse, isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceResponseList.size();
    }

    public void updateType(String type) {
        this.type = type;
        // notifyDataSetChanged makes every visible row rebind, so each checkbox picks up the new
        // visibility.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtServiceName, txtServiceRate;
        MaterialCardView cardService;
        MaterialCheckBox packageCheckBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtServiceName = itemView.findViewById(R.id.txtServiceName);
            txtServiceRate = itemView.findViewById(R.id.txtServiceRate);
            cardService = itemView.findViewById(R.id.cardService);
            packageCheckBox = itemView.findViewById(R.id.packageCheckBox);
        }
    }
}
