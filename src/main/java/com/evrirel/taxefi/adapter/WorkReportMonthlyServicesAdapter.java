/*
 * Lists a service's monthly entries by slug. Tapping an entry that has a report value opens it in
 * WebViewActivity, while an entry with an empty report shows its order status in a short toast
 * instead. The owning WorkReportMonthlyServiceActivity is the context for both the toast and the
 * intent. getItemCount treats a null list as empty.
 */
package com.evrirel.taxefi.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.model.response.MonthlyServiceModel;
import com.evrirel.taxefi.views.activity.WebViewActivity;
import com.evrirel.taxefi.views.activity.WorkReportMonthlyServiceActivity;

import java.util.List;

public class WorkReportMonthlyServicesAdapter extends
        RecyclerView.Adapter<WorkReportMonthlyServicesAdapter.ViewHolder> {

    WorkReportMonthlyServiceActivity monthlyServicesActivity;
    List<MonthlyServiceModel.Service> monthlyServiceList;

    public WorkReportMonthlyServicesAdapter(WorkReportMonthlyServiceActivity monthlyServicesActivity,
                                            List<MonthlyServiceModel.Service> monthlyServiceList) {
        this.monthlyServicesActivity = monthlyServicesActivity;
        this.monthlyServiceList = monthlyServiceList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.custom_monthly_service_item_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Logs the whole list on every bind, not just the bound item.
        Log.e("TAG", "onBindViewHolder: ListData" + monthlyServiceList);
        MonthlyServiceModel.Service monthlyService = monthlyServiceList.get(holder.getAdapterPosition());
        // The label is the service slug, not a display name.
        holder.folderName.setText(monthlyService.getServiceSlug());
        holder.MonthlyServiceRecycler.setOnClickListener(view -> {
            // The action is chosen at tap time: an empty report means there is nothing to open,
            // and a null report throws when the row is tapped.
            if (monthlyService.getReport().isEmpty()) {
                Toast.makeText(monthlyServicesActivity, monthlyService.getOrderStatus(), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(monthlyServicesActivity, WebViewActivity.class);
                // The report value is passed unchanged under the extra key "link".
                intent.putExtra("link", monthlyService.getReport());
                monthlyServicesActivity.startActivity(intent);
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the RecyclerView never calls onBindViewHolder, which
        // does no null check of its own.
        return monthlyServiceList != null ? monthlyServiceList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView folderName;
        LinearLayout MonthlyServiceRecycler;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.folderName);
            // The tap target is the layout with id monthlyGetServiceRecycler.
            MonthlyServiceRecycler = itemView.findViewById(R.id.monthlyGetServiceRecycler);
        }
    }
}
