/*
 * Lists firms as numbered rows with a name and, when present, a GSTIN; tapping a row reports the
 * firm and its current position to the FirmCallback. Each row is bound from the list by adapter
 * position, and the GSTIN line is hidden when the value is empty.
 */
package com.evrirel.taxefi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.callback.FirmCallback;
import com.evrirel.taxefi.model.response.FirmResponse;

import java.util.List;

public class SelectFirmAdapter extends RecyclerView.Adapter<SelectFirmAdapter.ViewHolder> {

    Context context;
    List<FirmResponse> firmResponseList;
    FirmCallback firmCallback;

    public SelectFirmAdapter(Context context, List<FirmResponse> firmResponseList, FirmCallback firmCallback) {
        this.context = context;
        this.firmResponseList = firmResponseList;
        this.firmCallback = firmCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_firm_select_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final FirmResponse firmResponse = firmResponseList.get(holder.getAdapterPosition());
        holder.txtFirmName.setText(firmResponse.getName());

        // Numbering is one-based with a trailing ". ", so position 2 shows "3. ".
        holder.txtCount.setText((holder.getAdapterPosition() + 1) + ". ");

        // An empty GSTIN hides the line with GONE so it takes no space; a null GSTIN throws here,
        // so every entry must carry a string.
        if (!firmResponse.getGstin().isEmpty()) {
            holder.txtFirmGst.setVisibility(View.VISIBLE);
            // Text is set only when the line is shown; a hidden line keeps whatever text it held
            // before, unseen.
            holder.txtFirmGst.setText(firmResponse.getGstin());
        } else {
            holder.txtFirmGst.setVisibility(View.GONE);
        }

        holder.layoutFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so it reflects moves since
                // binding, while the firm is the one captured at bind.
                firmCallback.onFirmClick(firmResponse,holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return firmResponseList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtFirmName,txtFirmGst, txtCount;
        LinearLayout layoutFirm;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtFirmName = itemView.findViewById(R.id.txtFirmName);
            txtFirmGst = itemView.findViewById(R.id.txtFirmGst);
            txtCount = itemView.findViewById(R.id.txtCount);
            layoutFirm = itemView.findViewById(R.id.layoutFirm);
        }
    }
}
