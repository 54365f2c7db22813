/*
 * Shows a numbered list of year values and reports the tapped one to a SelectCallback. It inflates
 * the same row layout as the service selection list, so the count and label views share ids with
 * it.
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
import com.evrirel.taxefi.callback.SelectCallback;
import com.evrirel.taxefi.model.response.YearResponse;

import java.util.List;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.ViewHolder> {
    Context context;
    List<YearResponse> yearResponseList;
    SelectCallback selectCallback;

    public YearAdapter(Context context, List<YearResponse> yearResponseList, SelectCallback selectCallback) {
        this.context = context;
        this.yearResponseList = yearResponseList;
        this.selectCallback = selectCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_select_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull YearAdapter.ViewHolder holder, int position) {
        YearResponse yearResponse = yearResponseList.get(holder.getAdapterPosition());
        // The count is one-based with no trailing ". ", so position 2 shows "3".
        holder.txtCount.setText(String.valueOf(holder.getAdapterPosition() + 1));
        holder.txtSelectItem.setText(yearResponse.getValue());
        holder.txtSelectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the year is supplied; this adapter always passes null for the second and
                // third arguments.
                selectCallback.onSelect(yearResponse, null, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return yearResponseList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCount, txtSelectItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtCount = itemView.findViewById(R.id.txtCount);
            txtSelectItem = itemView.findViewById(R.id.txtSelectItem);
        }
    }
}
