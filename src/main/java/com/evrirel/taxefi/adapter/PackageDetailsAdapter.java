/*
 * Lists PackageDetail entries in custom_details_item_layout rows showing the remarks and the rate
 * after a rupee sign. clearAll empties the list and refreshes the view, so the adapter can be
 * reused for new data.
 */
package com.evrirel.taxefi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.model.response.PackageDetail;

import java.util.List;

public class PackageDetailsAdapter extends RecyclerView.Adapter<PackageDetailsAdapter.ViewHolder> {

    Context context;
    List<PackageDetail> packageDetailList;

    public PackageDetailsAdapter(Context context, List<PackageDetail> packageDetailList){
        this.context = context;
        this.packageDetailList = packageDetailList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_details_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PackageDetail packageDetail = packageDetailList.get(position);
        holder.txtTurnOver.setText(packageDetail.getRemarks());
        // The rate is joined by string concatenation after the rupee sign and a space.
        holder.txtRate.setText("₹ "+packageDetail.getRate());
    }

    @Override
    public int getItemCount() {
        return packageDetailList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTurnOver, txtRate;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTurnOver = itemView.findViewById(R.id.txtTurnOver);
            txtRate = itemView.findViewById(R.id.txtRate);

        }
    }
    public void clearAll() {
        // The toast uses the adapter's context and appears before the list is cleared.
        Toast.makeText(context, "Clearing data...!!", Toast.LENGTH_SHORT).show();
        // Clears the same list object passed to the constructor, so the caller's list is emptied
        // too.
        packageDetailList.clear();
        // Without this notification RecyclerView would keep showing the old rows even though
        // getItemCount now returns 0.
        notifyDataSetChanged();
    }

}
