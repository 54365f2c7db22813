/*
 * Shows a list of quarters as tappable filter chips and keeps at most one of them highlighted,
 * matched by id. Tapping a chip stores its id, redraws every row so the old highlight clears and
 * the new one appears, then passes the quarter to the SelectCallback in its third argument with
 * the year and month arguments null. The selection starts as the value given to the constructor
 * and can be emptied with clearData.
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
import com.evrirel.taxefi.model.response.QuarterResponse;

import java.util.List;

public class FilterQuarterAdapter extends RecyclerView.Adapter<FilterQuarterAdapter.ViewHolder> {

    Context context;
    List<QuarterResponse> quarterResponseList;
    SelectCallback selectCallback;
    /**
     * Id of the highlighted quarter; the constructor replaces this initial empty string with its
     * own argument.
     */
    String selectedQuarter = "";

    public FilterQuarterAdapter(Context context, List<QuarterResponse> quarterResponseList, SelectCallback selectCallback,String selectedQuarter) {
        this.context=context;
        this.quarterResponseList=quarterResponseList;
        this.selectCallback=selectCallback;
        this.selectedQuarter=selectedQuarter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_filter_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final QuarterResponse quarterResponse = quarterResponseList.get(holder.getAdapterPosition());

        holder.txtFilter.setText(quarterResponse.getValue());
        holder.txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before the redraw so that the rebind compares against it:
                // tapping the quarter with id Q2 leaves only the Q2 row on filter_selected_bg.
                selectedQuarter=quarterResponse.getId();
                notifyDataSetChanged();
                selectCallback.onSelect(null,null,quarterResponse);
            }
        });

        // Both branches set a background because recycled rows would otherwise keep the highlight
        // of the item they showed before.
        if (selectedQuarter.equals(quarterResponse.getId())) {
            holder.txtFilter.setBackgroundResource(R.drawable.filter_selected_bg);
        } else {
            holder.txtFilter.setBackgroundResource(R.drawable.filter_bg);
        }

    }

    @Override
    public int getItemCount() {
        return quarterResponseList.size();
    }

    /**
     * Empties the selection and redraws so that no chip keeps the selected background; the
     * callback is not called.
     */
    public void clearData() {
        selectedQuarter="";
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtFilter;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtFilter= itemView.findViewById(R.id.txtFilter);
        }
    }
}
