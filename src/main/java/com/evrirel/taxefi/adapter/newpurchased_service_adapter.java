/*
 * Lists purchased services by name, colours each by status and opens MonthlyServicesActivity when
 * a service with an id is tapped. selectedPosition drives a highlight: the row at that position
 * gets a fixed background colour and every other row a transparent one. It starts at -1, which
 * matches no row, so nothing is highlighted until it is set. The owning PurchasedServiceActivity
 * supplies the colours and the intent's context, and starts the activity.
 */
package com.evrirel.taxefi.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.model.request.PurchasedServiceRequest;
import com.evrirel.taxefi.views.activity.MonthlyServicesActivity;
import com.evrirel.taxefi.views.activity.PurchasedServiceActivity;

import java.util.List;

public class newpurchased_service_adapter extends RecyclerView.Adapter<newpurchased_service_adapter.ViewHolder> {

    PurchasedServiceActivity purchasedServiceActivity;
    List<PurchasedServiceRequest.Service> purchasedServiceList;
    /**
     * Index of the highlighted row; -1 matches no adapter position.
     */
    int selectedPosition = -1;

    public newpurchased_service_adapter(PurchasedServiceActivity purchasedServiceActivity, List<PurchasedServiceRequest.Service> purchasedServiceList) {
        this.purchasedServiceActivity = purchasedServiceActivity;
        this.purchasedServiceList = purchasedServiceList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_purchased_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the item by the position argument, while the highlight check below uses the
        // holder's adapter position; during a normal bind the two are equal.
        PurchasedServiceRequest.Service monthlyService = purchasedServiceList.get(position);

        holder.folderName.setText(monthlyService.getServiceName());
        String serviceId = monthlyService.getServiceId();
        // Status "0" shows in the error colour, any other in the row's own; a null status throws.
        if (monthlyService.getStatus().equals("0")) {
            holder.folderName.setTextColor(purchasedServiceActivity.getResources().getColor(R.color.md_theme_dark_errorContainer));
        } else {
            holder.folderName.setTextColor(purchasedServiceActivity.getResources().getColor(R.color.black));
        }
        // A click listener is attached only when there is an id; a recycled row loses its old one.
        holder.PurchasedServiceRecycler.setOnClickListener(null);
        if (serviceId != null) {
            holder.PurchasedServiceRecycler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(purchasedServiceActivity, MonthlyServicesActivity.class);
                    // The id is read again from the captured item rather than taken from
                    // serviceId, and is passed under the extra key "service_id".
                    intent.putExtra("service_id", monthlyService.getServiceId());
                    purchasedServiceActivity.startActivity(intent);
                }
            });
        }

        // The background is set on both branches so a recycled row never keeps another row's
        // highlight.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.PurchasedServiceRecycler.setBackgroundColor(Color.parseColor("#F1F1F1"));

        } else {
            holder.PurchasedServiceRecycler.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return purchasedServiceList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView folderName;
        LinearLayout PurchasedServiceRecycler;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.folderName);
            PurchasedServiceRecycler = itemView.findViewById(R.id.purchasedServiceRecycler);
        }
    }
}
