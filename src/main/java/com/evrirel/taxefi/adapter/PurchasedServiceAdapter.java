/*
 * Lists purchased services, showing name, order status, purchase date and the actions allowed by
 * each service's status code. onBindViewHolder uses each view only when findViewById found it,
 * sets the visibility of the add, view and report actions from the status, then wires each action:
 * add opens DynamicFormActivity, view opens FormPreviewActivity, and report hands the report value
 * to MyDownloader. All three work through the PurchasedServicesActivity given at construction.
 */
package com.evrirel.taxefi.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.model.request.PurchasedServiceRequest;
import com.evrirel.taxefi.utils.Constant;
import com.evrirel.taxefi.utils.MyDownloader;
import com.evrirel.taxefi.views.activity.DynamicFormActivity;
import com.evrirel.taxefi.views.activity.FormPreviewActivity;
import com.evrirel.taxefi.views.activity.PurchasedServicesActivity;

import java.util.List;

public class PurchasedServiceAdapter extends RecyclerView.Adapter<PurchasedServiceAdapter.ViewHolder> {

    PurchasedServicesActivity purchasedServicesActivity;
    List<PurchasedServiceRequest.Service> purchasedServiceList;

    public PurchasedServiceAdapter(PurchasedServicesActivity purchasedServicesActivity, List<PurchasedServiceRequest.Service> purchasedServiceList) {
        this.purchasedServicesActivity = purchasedServicesActivity;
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

        // Looks up the entry by adapter position and keeps it final so the click listeners below
        // act on this row's service.
        final PurchasedServiceRequest.Service purchasedService = purchasedServiceList.get(holder.getAdapterPosition());
        // folderName is used without a null check, unlike the other views, so the layout must
        // contain it.
        holder.folderName.setText(purchasedService.getServiceName());

        // Status decides which actions are offered: add form, view form, download report
        if (holder.txtAdd != null && holder.txtView != null && holder.txtReport != null) {
            // Only "0" offers add, "2" and "3" offer view, and "4" offers view plus report. A null
            // status throws here; any other code offers none.
            if (purchasedService.getStatus().equals("0")) {
                holder.txtAdd.setVisibility(View.VISIBLE);
                holder.txtView.setVisibility(View.GONE);
                holder.txtReport.setVisibility(View.GONE);

            } else if (purchasedService.getStatus().equals("2")) {
                holder.txtAdd.setVisibility(View.GONE);
                holder.txtView.setVisibility(View.VISIBLE);
                holder.txtReport.setVisibility(View.GONE);

            } else if (purchasedService.getStatus().equals("3")) {
                holder.txtAdd.setVisibility(View.GONE);
                holder.txtView.setVisibility(View.VISIBLE);
                holder.txtReport.setVisibility(View.GONE);

            } else if (purchasedService.getStatus().equals("4")) {
                holder.txtAdd.setVisibility(View.GONE);
                holder.txtView.setVisibility(View.VISIBLE);
                holder.txtReport.setVisibility(View.VISIBLE);
            } else {
                // An unknown status hides all three actions, leaving only the name, date and
                // status text.
                holder.txtAdd.setVisibility(View.GONE);
                holder.txtView.setVisibility(View.GONE);
                holder.txtReport.setVisibility(View.GONE);
            }
        }

        if (holder.txtStatus != null) {
            // Every row uses the same status background; only the text varies, and a null order
            // status shows as empty text.
            holder.txtStatus.setBackgroundResource(R.drawable.status);
            holder.txtStatus.setText(purchasedService.getOrderStatus() != null ? purchasedService.getOrderStatus() : "");
        }

        if (holder.txtReport != null) {
            // Listeners are reassigned on every bind, replacing the ones from the row this holder
            // showed before it was recycled.
            holder.txtReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appending an empty string turns the report value into the String that
                    // downloadFile takes.
                    MyDownloader.downloadFile(purchasedServicesActivity, purchasedService.getReport() + "");
                }
            });
        }

        if (holder.txtServiceName != null) {
            // The service name goes to both folderName and txtServiceName.
            holder.txtServiceName.setText(purchasedService.getServiceName());
        }

        if (holder.txtDate != null) {
            holder.txtDate.setText("Purchased On: " + Constant.getFormattedDate(purchasedService.getDate()));
        }

        if (holder.txtAdd != null) {
            holder.txtAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(purchasedServicesActivity, DynamicFormActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // DynamicFormActivity receives id, service_id, title and type extras; these
                    // keys must match the names it reads.
                    intent.putExtra("id", purchasedService.getId());
                    intent.putExtra("service_id", purchasedService.getServiceId());
                    Log.d("TAG", "onClick: service_id\t" + purchasedService.getServiceId());
                    intent.putExtra("title", purchasedService.getServiceName());
                    intent.putExtra("type", purchasedService.getType());
                    // The intent is started on the activity passed to the constructor, not on the
                    // clicked view's context.
                    purchasedServicesActivity.startActivity(intent);
                }
            });
        }

        if (holder.txtView != null) {
            holder.txtView.setOnClickListener(v1 -> {
                // The preview gets only the purchase id and the title, with no service id or type.
                Intent intent = new Intent(purchasedServicesActivity, FormPreviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", purchasedService.getId());
                intent.putExtra("title", purchasedService.getServiceName());
                purchasedServicesActivity.startActivity(intent);
            });
        }


    }

    @Override
    public int getItemCount() {
        return purchasedServiceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtServiceName, folderName, txtDate, txtAdd, txtView, txtReport, txtStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each lookup returns null when the id is absent from layout_purchased_service, which
            // the null checks during binding allow for.
            txtServiceName = itemView.findViewById(R.id.txtServiceName);
            folderName = itemView.findViewById(R.id.folderName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtAdd = itemView.findViewById(R.id.txtAdd);
            txtView = itemView.findViewById(R.id.txtView);
            txtReport = itemView.findViewById(R.id.txtReport);
            txtStatus = itemView.findViewById(R.id.txtStatus);
        }
    }
}
