/*
 * Shows a single-choice list of packages for one service, each row the package name beside the
 * shared service name, with a checkbox on the selected row. The selection lives in
 * selectedPosition and starts at the first row. Tapping a card moves it and redraws every row, and
 * it is the bind of the selected row that reports the package through PackageCallback.onSelect.
 * clearAll moves the selection to no row and redraws.
 */
package com.evrirel.taxefi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.callback.PackageCallback;
import com.evrirel.taxefi.model.response.PackageResponse;

import java.util.List;

public class ServicePackageAdapter extends RecyclerView.Adapter<ServicePackageAdapter.ViewHolder> {
    Context context;
    List<PackageResponse> packageResponses;
    String name;
    PackageCallback packageCallback;
    /**
     * Index of the checked row; 0 selects the first package from the start, and -1, set by
     * clearAll, matches no row.
     */
    int selectedPosition = 0;

    public ServicePackageAdapter(Context context, List<PackageResponse> packageResponses, String name, PackageCallback packageCallback) {
        this.context = context;
        this.packageResponses = packageResponses;
        this.name = name;
        this.packageCallback = packageCallback;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_package_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServicePackageAdapter.ViewHolder holder, int position) {
        PackageResponse packageResponse = packageResponses.get(holder.getAdapterPosition());
        holder.txtPackageName.setText(packageResponse.getName());

        // Every row shows the same service name that was passed to the constructor.
        holder.txtServiceName.setText(name);
        holder.cardPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                // A full redraw is needed so the previously checked row is rebound and unchecked,
                // not just the tapped one.
                notifyDataSetChanged();
            }
        });
        // The callback fires during binding, not on tap, so it runs again each time the selected
        // row is rebound, for example after a scroll or redraw, and fires for the first package as
        // soon as the list first shows with selectedPosition 0.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.checkBox.setChecked(true);
            packageCallback.onSelect(packageResponse);
        } else {
            // The checkbox is set on both branches because a recycled holder keeps its last
            // checked state.
            holder.checkBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return packageResponses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtPackageName, txtServiceName;
        MaterialCheckBox checkBox;
        MaterialCardView cardPackage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.checkBox);
            cardPackage = itemView.findViewById(R.id.cardPackage);
            txtPackageName = itemView.findViewById(R.id.txtPackageName);
            txtServiceName = itemView.findViewById(R.id.txtServiceName);
        }
    }

    /**
     * -1 matches no adapter position, so after the redraw every box is unchecked and onSelect is
     * not called.
     */
    public void clearAll() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }
}
