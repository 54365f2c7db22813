/*
 * Shows firms as selectable filter chips and highlights the one whose id equals selectedFirm. A
 * tap makes that firm the selection, redraws every chip so only it is highlighted, and then
 * reports the firm and its position to FirmCallback. clearData drops the selection.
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
import com.evrirel.taxefi.callback.FirmCallback;
import com.evrirel.taxefi.model.response.FirmResponse;

import java.util.List;

public class FilterFirmAdapter extends RecyclerView.Adapter<FilterFirmAdapter.ViewHolder>{

    Context context;
    List<FirmResponse> firmResponseList;
    FirmCallback firmCallback;
    /**
     * Holds the id of the selected firm, and the constructor overwrites this default. The value
     * passed in must be non-null because equals is called on it in each bind.
     */
    String selectedFirm = "";

    public FilterFirmAdapter(Context context, List<FirmResponse> firmResponseList, FirmCallback firmCallback, String selectedFirm) {
        this.context = context;
        this.firmResponseList = firmResponseList;
        this.firmCallback = firmCallback;
        this.selectedFirm = selectedFirm;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_filter_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FirmResponse firmResponse = firmResponseList.get(holder.getAdapterPosition());

        holder.txtFilter.setText(firmResponse.getName());

        holder.txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read before notifyDataSetChanged, which leaves it unknown until
                // the next layout.
                int pos = holder.getAdapterPosition();
                selectedFirm = firmResponse.getId();
                // Redrawing all rows is what removes the highlight from the previously selected
                // chip. The selection is already updated when the callback runs.
                notifyDataSetChanged();
                firmCallback.onFirmClick(firmResponse, pos);
            }
        });

        // Ids are compared with equals, so two firms sharing an id would both be highlighted.
        if (selectedFirm.equals(firmResponse.getId()))
        {
            holder.txtFilter.setBackgroundResource(R.drawable.filter_selected_bg);
        }else
        {
            holder.txtFilter.setBackgroundResource(R.drawable.filter_bg);
        }
    }

    @Override
    public int getItemCount() {
        return firmResponseList.size();
    }

    /**
     * Clears the stored selection and redraws every chip without calling FirmCallback.
     */
    public void clearData() {
        selectedFirm = "";
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtFilter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtFilter = itemView.findViewById(R.id.txtFilter);
        }
    }
}
