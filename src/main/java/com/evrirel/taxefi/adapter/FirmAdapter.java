/*
 * Lists firms with their name, GSTIN, a switch and a delete icon, and tracks one selected firm in
 * fResponse. Tapping a card or calling setSelectedFirm stores the firm and redraws all rows.
 * During that redraw the row whose id matches turns its switch on and reports itself through
 * onFirmClick, so the callback comes from binding rather than from the click handler. The delete
 * icon reports its row's firm through onFirmDelete; the adapter does not change the list itself.
 */
package com.evrirel.taxefi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class FirmAdapter extends RecyclerView.Adapter<FirmAdapter.ViewHolder> {
    Context context;
    List<FirmResponse> firmResponseList;
    FirmCallback firmCallback;
    /**
     * Currently selected firm, or null before any tap or setSelectedFirm call; rows are matched to
     * it by id, not by object identity.
     */
    FirmResponse fResponse;

    public FirmAdapter(Context context, List<FirmResponse> firmResponseList, FirmCallback firmCallback) {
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

        // Rows without a GSTIN hide that line. Visibility is set in both cases because a recycled
        // row keeps the state of the item it showed before.
        if (firmResponse.getGstin().isEmpty()) {
            holder.txtGst.setVisibility(View.GONE);
        } else {
            holder.txtGst.setVisibility(View.VISIBLE);
        }

        holder.cardFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fResponse=firmResponse;
                notifyDataSetChanged();
            }
        });

        // Objects.equals also treats two null ids as equal. onFirmClick runs on every bind of the
        // matching row, so it fires again whenever that row is rebound, such as after another
        // notifyDataSetChanged or when it scrolls back into view.
        if (fResponse!=null && Objects.equals(fResponse.getId(), firmResponse.getId())) {
            holder.firmSwitch.setChecked(true);

            firmCallback.onFirmClick(firmResponse,holder.getAdapterPosition());
        } else{
            holder.firmSwitch.setChecked(false);
        }
        holder.delete.setOnClickListener(v->{
            // Sends the position captured when this row was bound, not an adapter position read at
            // tap time.
            firmCallback.onFirmDelete(firmResponse,position);
        });
    }

    @Override
    public int getItemCount() {
        return firmResponseList.size();
    }

    /**
     * Lets the screen preselect a firm; the same redraw path then checks its switch and calls
     * onFirmClick for its row.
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
        ImageView delete;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            cardFirm = itemView.findViewById(R.id.cardFirm);
            delete = itemView.findViewById(R.id.delete);
            firmSwitch = itemView.findViewById(R.id.firmSwitch);
            txtName = itemView.findViewById(R.id.txtName);
            txtGst = itemView.findViewById(R.id.txtGst);
        }
    }
}
