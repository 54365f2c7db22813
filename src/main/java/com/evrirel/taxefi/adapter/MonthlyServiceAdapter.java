/*
 * Lists monthly services by slug and routes a tap by order status. A service whose status is
 * Pending opens DynamicFormActivity to fill in its form, passing id, type, service_id and title.
 * Any other status opens FormPreviewActivity with only id and title, to show what was submitted.
 * The list may be null, in which case no rows are shown.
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
import com.evrirel.taxefi.model.response.MonthlyServiceModel;
import com.evrirel.taxefi.views.activity.DynamicFormActivity;
import com.evrirel.taxefi.views.activity.FormPreviewActivity;
import com.evrirel.taxefi.views.activity.MonthlyServicesActivity;

import java.util.List;

public class MonthlyServiceAdapter extends RecyclerView.Adapter<MonthlyServiceAdapter.ViewHolder> {

    MonthlyServicesActivity monthlyServicesActivity;
    List<MonthlyServiceModel.Service> monthlyServiceList;

    public MonthlyServiceAdapter(MonthlyServicesActivity monthlyServicesActivity, List<MonthlyServiceModel.Service> monthlyServiceList) {
        this.monthlyServicesActivity = monthlyServicesActivity;
        this.monthlyServiceList = monthlyServiceList;
    }

    @NonNull
    @Override
    public MonthlyServiceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_monthly_service_item_layout, parent, false);
        return new MonthlyServiceAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthlyServiceAdapter.ViewHolder holder, int position) {

        Log.e("TAG", "onBindViewHolder: ListData" + monthlyServiceList);
        MonthlyServiceModel.Service monthlyService = monthlyServiceList.get(holder.getAdapterPosition());

        holder.folderName.setText(monthlyService.getServiceSlug());
        // The listener is on the row's LinearLayout, found under the id monthlyGetServiceRecycler.
        holder.MonthlyServiceRecycler.setOnClickListener(v -> {
            // The comparison is exact and case-sensitive: only Pending opens the form, while
            // pending, Completed or any other text opens the preview.
            if (monthlyService.getOrderStatus().equals("Pending")) {

                Intent intent = new Intent(monthlyServicesActivity, DynamicFormActivity.class);
                intent.putExtra("id", monthlyService.getId());
                intent.putExtra("type", monthlyService.getType());
                intent.putExtra("service_id", monthlyService.getServiceId());
                intent.putExtra("title", monthlyService.getServiceName());
                monthlyServicesActivity.startActivity(intent);
            } else {

                Intent intent = new Intent(monthlyServicesActivity, FormPreviewActivity.class);
                intent.putExtra("id", monthlyService.getId());
                intent.putExtra("title", monthlyService.getServiceName());
                monthlyServicesActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView binds no rows instead of failing on
        // size().
        return monthlyServiceList != null ? monthlyServiceList.size() : 0;
    }

    /**
     * Declared static, unlike the other adapters' holders, so it keeps no reference to the
     * adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView folderName;
        LinearLayout MonthlyServiceRecycler;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            folderName = itemView.findViewById(R.id.folderName);
            MonthlyServiceRecycler = itemView.findViewById(R.id.monthlyGetServiceRecycler);
        }
    }
}
