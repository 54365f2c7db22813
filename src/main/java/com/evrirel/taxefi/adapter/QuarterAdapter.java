/*
 * Lists QuarterResponse values in custom_select_item_layout rows, each numbered from 1 and showing
 * the value; tapping the value text hands that quarter to the SelectCallback given at
 * construction.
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
import com.evrirel.taxefi.callback.SelectCallback;
import com.evrirel.taxefi.model.response.QuarterResponse;

import java.util.List;

public class QuarterAdapter extends RecyclerView.Adapter<QuarterAdapter.ViewHolder> {

    Context context;
    List<QuarterResponse> quarterResponseList;
    SelectCallback selectCallback;

    public QuarterAdapter(Context context, List<QuarterResponse> quarterResponseList, SelectCallback selectCallback) {
        this.context = context;
        this.quarterResponseList = quarterResponseList;
        this.selectCallback = selectCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_select_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The entry is captured as final at bind time so the click reports the quarter shown in
        // this row.
        final QuarterResponse quarterResponse = quarterResponseList.get(holder.getAdapterPosition());
        // Numbering is one-based: the row at adapter position 0 shows "1", position 4 shows "5".
        holder.txtCount.setText(String.valueOf(holder.getAdapterPosition() + 1));
        holder.txtSelectItem.setText(quarterResponse.getValue());
        // Only the value text takes the click, not the count beside it.
        holder.txtSelectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quarter goes in the third argument and the first two are passed as null, so
                // the callback must accept nulls there.
                selectCallback.onSelect(null, null, quarterResponse);
            }
        });
    }

    @Override
    public int getItemCount() {
        return quarterResponseList.size();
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
