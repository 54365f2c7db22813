/*
 * Shows pending services, each as its name and amount, reusing the card layout of the purchasable
 * service list. The owning PendingServicesActivity and the given list are held as they are, and
 * the row count follows the list's size. The rate and Buy button views are looked up in each
 * holder but not set here, so they show whatever the layout defines.
 */
package com.evrirel.taxefi.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.model.pendingserivcesmodal;
import com.evrirel.taxefi.views.activity.PendingServicesActivity;

import java.util.List;

public class pendingserviceadapter extends RecyclerView.Adapter<pendingserviceadapter.ViewHolder> {
    PendingServicesActivity pendingServicesActivity;
    List<pendingserivcesmodal.Service> pendingserivcesmodals;

    public pendingserviceadapter(PendingServicesActivity pendingServicesActivity, List<pendingserivcesmodal.Service> pendingserivcesmodalList) {
        this.pendingServicesActivity = pendingServicesActivity;
        this.pendingserivcesmodals = pendingserivcesmodalList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_service_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull pendingserviceadapter.ViewHolder holder, int position) {
        // The item is read by the holder's adapter position, which matches the position argument
        // during a normal bind.
        pendingserivcesmodal.Service serviceResponse = pendingserivcesmodals.get(holder.getAdapterPosition());
        holder.txtServiceName.setText(serviceResponse.getServiceName());
        // The amount is shown as received after the rupee sign and a space, so an amount of "250"
        // gives "₹ 250".
        holder.price.setText("₹ "+serviceResponse.getAmount());

        holder.cardService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return pendingserivcesmodals.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtServiceName, txtServiceRate,price;
        MaterialCardView cardService;
        MaterialButton btnBuy;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // price is the view with id txtPrice inside the same custom_service_item_layout that
            // the purchasable service list inflates.
            price=itemView.findViewById(R.id.txtPrice);
            txtServiceName = itemView.findViewById(R.id.txtServiceName);
            txtServiceRate = itemView.findViewById(R.id.txtServiceRate);
            cardService = itemView.findViewById(R.id.cardService);
            btnBuy = itemView.findViewById(R.id.btnBuy);
        }
    }
}
