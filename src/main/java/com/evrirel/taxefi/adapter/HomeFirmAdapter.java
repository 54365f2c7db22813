/*
 * Lists firms with their name, GSTIN and a switch, and keeps one selected firm in fResponse. A
 * card tap or setSelectedFirm stores the firm and redraws every row. While redrawing, the row
 * whose id matches checks its switch and reports itself through onFirmClick, so the callback is
 * triggered by binding rather than by the click. Unlike the firm list with deletion, these rows
 * carry no delete action.
 */
package com.evrirel.taxefi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.callback.FirmCallback;
import com.evrirel.taxefi.model.response.FirmResponse;

import java.util.List;
import java.util.Objects;

public class HomeFirmAdapter extends RecyclerView.Adapter<HomeFirmAdapter.ViewHolder> {
    Context context;
    List<FirmResponse> firmResponseList;
    FirmCallback firmCallback;
    /**
     * Selected firm, or null until a card is tapped or setSelectedFirm is called; rows are
     * compared with it by id.
     */
    FirmResponse fResponse;

    public HomeFirmAdapter(Context context, List<FirmResponse> firmResponseList, FirmCallback firmCallback) {
        this.context = context;
        this.firmResponseList = firmResponseList;
        this.firmCallback=firmCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_firm_item_layout,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final FirmResponse firmResponse = firmResponseList.get(holder.getAdapterPosition());

        holder.txtName.setText(firmResponse.getName());
        holder.txtGst.setText("" + firmResponse.getGstin());

        // The GSTIN line is hidden for empty values and shown otherwise. Both cases are set so a
        // recycled row does not keep the visibility of its earlier item.
        if (firmResponse.getGstin().isEmpty()) {
            holder.txtGst.setVisibility(View.GONE);
        } else {
            holder.txtGst.setVisibility(View.VISIBLE);
        }

        // The click only records the choice and redraws; the callback follows from the bind of the
        // matching row.
        holder.cardFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fResponse=firmResponse;
                notifyDataSetChanged();
            }
        });

        // onFirmClick fires on every bind of the selected row. It therefore repeats after later
        // redraws or when that row scrolls back into view, each time with the row's current
        // adapter position.
        if (fResponse!=null && Objects.equals(fResponse.getId(), firmResponse.getId())) {
            holder.firmSwitch.setChecked(true);

            firmCallback.onFirmClick(firmResponse,holder.getAdapterPosition());
        } else{
            holder.firmSwitch.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return firmResponseList.size();
    }

    /**
     * Lets the screen restore or preset the selection; the redraw then calls onFirmClick for the
     * matching row just as a tap would.
     */
    public void setSelectedFirm(FirmResponse firmResponse) {
        fResponse=firmResponse;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        MaterialSwitch firmSwitch;
        TextView txtName;
        TextView txtGst;
        MaterialCardView cardFirm;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            cardFirm = itemView.findViewById(R.id.cardFirm);
            firmSwitch = itemView.findViewById(R.id.firmSwitch);
            txtName = itemView.findViewById(R.id.txtName);
            txtGst = itemView.findViewById(R.id.txtGst);
        }
    }
}
