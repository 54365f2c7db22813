/*
 * Lists purchasable services with name and rate, shows a Buy button unless the rate is the string
 * "0", and sends a Buy tap straight to the owning AllServiceActivity's buyService. The adapter is
 * tied to that concrete activity rather than to a callback interface. It keeps the caller's list
 * as given, so the item count follows the list's current size. Each bind also logs the whole item
 * as JSON through Gson at error level.
 */
package com.evrirel.taxefi.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.model.request.ServiceResponse;
import com.evrirel.taxefi.views.activity.AllServiceActivity;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {
    AllServiceActivity allServiceActivity;
    List<ServiceResponse> serviceResponseList;

    public ServiceAdapter(AllServiceActivity allServiceActivity, List<ServiceResponse> serviceResponseList) {
        this.allServiceActivity = allServiceActivity;
        this.serviceResponseList = serviceResponseList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_service_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ServiceAdapter.ViewHolder holder, int position) {
        ServiceResponse serviceResponse = serviceResponseList.get(holder.getAdapterPosition());
        Log.e("TAG", "onBindViewHolder:serviceResponse " + new Gson().toJson(serviceResponse));
        holder.txtServiceName.setText(serviceResponse.getName());
        // The rate is shown as received after a fixed label, so a rate of "150" gives "Charge:
        // ₹150".
        holder.txtServiceRate.setText("Charge: ₹" + serviceResponse.getRate());
        // Visibility is set on both branches because holders are recycled; without the else, a row
        // reused from a free service would keep its button hidden.
        if (serviceResponse.getRate().equals("0")) {
            holder.btnBuy.setVisibility(View.GONE);
        } else {
            holder.btnBuy.setVisibility(View.VISIBLE);
        }
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity receives the item captured when this row was bound.
                allServiceActivity.buyService(serviceResponse);
            }
        });

        holder.cardService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceResponseList.size();
    }

    /**
     * Looks up its four views once when it is created, so binds reuse them instead of searching
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtServiceName, txtServiceRate;
        MaterialCardView cardService;
        MaterialButton btnBuy;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtServiceName = itemView.findViewById(R.id.txtServiceName);
            txtServiceRate = itemView.findViewById(R.id.txtServiceRate);
            cardService = itemView.findViewById(R.id.cardService);
            btnBuy = itemView.findViewById(R.id.btnBuy);
        }
    }
}
