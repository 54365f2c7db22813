/*
 * Shows a list of MyPackage entries as rows from custom_details_item_layout, each giving the
 * remarks text and the rate after a rupee sign. onCreateViewHolder inflates a row, ViewHolder
 * looks up its two TextViews once, and onBindViewHolder fills them from the entry at the bound
 * position.
 */
package com.evrirel.taxefi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.model.response.MyPackage;

import java.util.List;

public class MyPackageAdapter extends RecyclerView.Adapter<MyPackageAdapter.ViewHolder>{

    Context context;
    List<MyPackage> myPackageList;

    /**
     * The list is kept by reference, so the row count follows changes the caller makes to it once
     * this adapter is notified.
     */
    public MyPackageAdapter(Context context, List<MyPackage> myPackageList) {
        this.context = context;
        this.myPackageList = myPackageList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_details_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyPackage packageDetail = myPackageList.get(position);
        holder.txtTurnOver.setText(packageDetail.getRemarks());
        // The rate is joined to the prefix by string concatenation, so a rate of 500 shows as "₹
        // 500".
        holder.txtRate.setText("₹ "+ packageDetail.getRate());
    }

    @Override
    public int getItemCount() {
        return myPackageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtTurnOver, txtRate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTurnOver = itemView.findViewById(R.id.txtTurnOver);
            txtRate = itemView.findViewById(R.id.txtRate);
        }
    }
}
