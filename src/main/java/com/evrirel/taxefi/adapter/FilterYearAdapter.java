/*
 * Shows a list of years as tappable filter chips and keeps at most one highlighted, matched by id.
 * Tapping a chip stores its id, redraws all rows so only that chip gets the selected background,
 * then passes the year to the SelectCallback in its first argument with the month and quarter
 * arguments null. The starting selection comes from the constructor, and clearData empties it.
 */
package com.evrirel.taxefi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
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

public class FilterYearAdapter extends RecyclerView.Adapter<FilterYearAdapter.ViewHolder> {

    Context context;
    List<YearResponse> yearResponseList;
    SelectCallback selectCallback;
    /**
     * Id of the highlighted year; the constructor overwrites this initial empty string with its
     * argument.
     */
    String selectedYear="";

public FilterYearAdapter(Context context, List<YearResponse> yearResponseList, SelectCallback selectCallback,String selectedYear) {
        this.context=context;
        this.yearResponseList=yearResponseList;
        this.selectCallback=selectCallback;
        this.selectedYear=selectedYear;
        Log.e("YEAR SELECTED",""+selectedYear);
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

        final YearResponse yearResponse = yearResponseList.get(holder.getAdapterPosition());

        holder.txtFilter.setText(yearResponse.getValue());
        holder.txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before notifyDataSetChanged so every rebound row compares
                // against the new value. After tapping the year with id 7, only the row whose id
                // equals 7 is drawn selected.
                selectedYear=yearResponse.getId();
                notifyDataSetChanged();
                selectCallback.onSelect(yearResponse,null,null);
            }
        });
        // Each branch sets a background because recycled rows would otherwise keep the look of the
        // year they held before.
        if (selectedYear.equals(yearResponse.getId())) {
            holder.txtFilter.setBackgroundResource(R.drawable.filter_selected_bg);
        } else {
            holder.txtFilter.setBackgroundResource(R.drawable.filter_bg);
        }

    }

    @Override
    public int getItemCount() {
        return yearResponseList.size();
    }

    /**
     * Clears the highlight on all rows without notifying the callback.
     */
    public void clearData() {
        selectedYear="";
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
