/*
 * Shows a numbered list of report services, each row a one-based count and the service's name, and
 * hands a tapped row back to the supplied ServiceCallback. The list and callback are held as
 * given, so the caller owns the data and must notify the adapter after changing the list;
 * getItemCount reads the list's size each time it is asked.
 */
package com.evrirel.taxefi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.callback.ServiceCallback;
import com.evrirel.taxefi.model.response.ReportServiceModel;

import java.util.List;

public class SelectServiceAdapter extends RecyclerView.Adapter<SelectServiceAdapter.ViewHolder> {
    Context context;
    List<ReportServiceModel> serviceResponseList;
    ServiceCallback serviceCallback;

    public SelectServiceAdapter(Context context, List<ReportServiceModel> serviceResponseList, ServiceCallback serviceCallback) {
        this.context = context;
        this.serviceResponseList = serviceResponseList;
        this.serviceCallback = serviceCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_select_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SelectServiceAdapter.ViewHolder holder, int position) {
        // The item is read by the holder's adapter position rather than the position argument; the
        // two agree during a normal bind.
        ReportServiceModel serviceResponse = serviceResponseList.get(holder.getAdapterPosition());
        holder.txtSelectItem.setText(serviceResponse.getService().getName());
        // The count is one-based, so the item at position 0 shows "1. " and the one at position 4
        // shows "5. ".
        holder.txtCount.setText(holder.getAdapterPosition() + 1 + ". ");
        holder.txtSelectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time, so it reflects moves made since
                // binding, while the model passed is the one captured when the row was bound.
                serviceCallback.onSelect(serviceResponse, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceResponseList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtSelectItem, txtCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtSelectItem = itemView.findViewById(R.id.txtSelectItem);
            txtCount = itemView.findViewById(R.id.txtCount);
        }
    }
}
