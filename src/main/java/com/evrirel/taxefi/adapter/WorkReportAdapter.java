/*
 * Lists purchased services for work reports, colouring each name by its status and opening
 * WorkReportMonthlyServiceActivity for the tapped service. The owning ReportActivity serves as the
 * source of colours, the context of the intent and the starter of the new activity. The list is
 * kept as given, so the item count tracks its size.
 */
package com.evrirel.taxefi.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.model.work_report_modal;
import com.evrirel.taxefi.views.activity.ReportActivity;
import com.evrirel.taxefi.views.activity.WorkReportMonthlyServiceActivity;

import java.util.List;

public class WorkReportAdapter extends RecyclerView.Adapter<WorkReportAdapter.ViewHolder> {

    ReportActivity reportActivity;
    List<work_report_modal.Service> purchasedServiceList;

    public WorkReportAdapter(ReportActivity reportActivity,
                             List<work_report_modal.Service> purchasedServiceList) {
        this.reportActivity = reportActivity;
        this.purchasedServiceList = purchasedServiceList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_purchased_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        work_report_modal.Service purchasedService = purchasedServiceList.get(holder.getAdapterPosition());
        // Each bind logs the status at error level under the tag "TAG".
        Log.e("TAG", "onBindViewHolder: status " + purchasedService.getStatus());
        // A null status throws. Status "0" shows in the error colour, any other in the row's own.
        if (purchasedService.getStatus().equals("0")) {
            holder.folderName.setTextColor(reportActivity.getResources().getColor(R.color.md_theme_dark_errorContainer));
        } else {
            // The colour is set on both branches because holders are recycled.
            holder.folderName.setTextColor(reportActivity.getResources().getColor(R.color.black));
        }
        holder.folderName.setText(purchasedService.getServiceName());
        // The service captured at bind time supplies the id when the row is tapped.
        holder.layout.setOnClickListener(v -> {
            Intent intent = new Intent(reportActivity, WorkReportMonthlyServiceActivity.class);
            // The id is passed under the extra key "service_id".
            intent.putExtra("service_id", purchasedService.getServiceId());
            reportActivity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return purchasedServiceList.size();
    }

    /**
     * The holder is static because it uses nothing from the adapter; the tap target is the layout
     * with id purchasedServiceRecycler, not the whole item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView folderName;
        LinearLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.folderName);
            layout = itemView.findViewById(R.id.purchasedServiceRecycler);
        }
    }
}
