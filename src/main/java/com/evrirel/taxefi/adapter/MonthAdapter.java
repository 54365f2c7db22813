/*
 * Lists months as a numbered pick list. Tapping a month passes it to the SelectCallback in the
 * middle argument, with year and quarter null. No selection is stored, so rows carry no highlight
 * and the adapter never redraws itself.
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

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.ViewHolder> {
    Context context;
    List<MonthResponse> monthResponseList;
    SelectCallback selectCallback;

    public MonthAdapter(Context context, List<MonthResponse> monthResponseList, SelectCallback selectCallback) {
        this.context=context;
        this.monthResponseList=monthResponseList;
        this.selectCallback=selectCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_select_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MonthResponse monthResponse = monthResponseList.get(holder.getAdapterPosition());
        // Numbering starts at one, so the third row shows 3.
        holder.txtCount.setText(String.valueOf(holder.getAdapterPosition()+1));
        holder.txtSelectItem.setText(monthResponse.getValue());

        // The listener sits on the month text only, so tapping the count beside it does nothing.
        holder.txtSelectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null first and third arguments tell the receiver that a month, not a year or
                // quarter, was chosen.
                selectCallback.onSelect(null,monthResponse,null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return monthResponseList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtCount;
        TextView txtSelectItem;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtCount=itemView.findViewById(R.id.txtCount);
            txtSelectItem=itemView.findViewById(R.id.txtSelectItem);
        }
    }
}
