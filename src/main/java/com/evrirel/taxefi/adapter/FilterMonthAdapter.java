/*
 * Shows months as selectable filter chips and highlights the one whose id equals selectedMonth. A
 * tap stores that id, redraws every chip and passes the month to SelectCallback. It works like the
 * firm filter, except that the callback receives no position.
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
import com.evrirel.taxefi.model.response.MonthResponse;

import java.util.List;

public class FilterMonthAdapter extends RecyclerView.Adapter<FilterMonthAdapter.ViewHolder>{

    Context context;
    List<MonthResponse> monthResponseList;
    SelectCallback selectCallback;
    /**
     * Id of the selected month; the constructor's value replaces this default. It must be non-null
     * because equals is called on it in each bind.
     */
    String selectedMonth = "";

    public FilterMonthAdapter(Context context, List<MonthResponse> monthResponseList, SelectCallback selectCallback, String selectedMonth) {
        this.context = context;
        this.monthResponseList = monthResponseList;
        this.selectCallback = selectCallback;
        this.selectedMonth = selectedMonth;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_filter_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MonthResponse monthResponse = monthResponseList.get(holder.getAdapterPosition());

        // The chip shows the month's value text, while selection and highlighting use its id.
        holder.txtFilter.setText(monthResponse.getValue());

        holder.txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMonth = monthResponse.getId();
                notifyDataSetChanged();
                // The month is passed as onSelect's second argument, and the first and third
                // arguments are null.
                selectCallback.onSelect(null, monthResponse, null);
            }
        });

        if (selectedMonth.equals(monthResponse.getId()))
        {
            holder.txtFilter.setBackgroundResource(R.drawable.filter_selected_bg);
        }else
        {
            holder.txtFilter.setBackgroundResource(R.drawable.filter_bg);
        }
    }

    @Override
    public int getItemCount() {
        return monthResponseList.size();
    }

    /**
     * Clears the stored selection and redraws every chip without calling SelectCallback.
     */
    public void clearData() {
        selectedMonth = "";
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
