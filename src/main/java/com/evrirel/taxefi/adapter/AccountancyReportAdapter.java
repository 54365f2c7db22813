/*
 * Shows one row per AccountancyReport in a RecyclerView. Each row is inflated from the report item
 * layout, and its eleven TextViews are looked up once in ViewHolder. onBindViewHolder copies one
 * report's month, amounts, dates and day count into them. The list is held by reference and not
 * copied, so the row count follows whatever it holds when RecyclerView next asks.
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
import com.evrirel.taxefi.model.response.AccountancyReport;

import java.util.List;

public class AccountancyReportAdapter extends RecyclerView.Adapter<AccountancyReportAdapter.ViewHolder> {

    Context context;
    List<AccountancyReport> accountancyReportList;

    public AccountancyReportAdapter(Context context, List<AccountancyReport> accountancyReportList) {
        this.context = context;
        this.accountancyReportList = accountancyReportList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the layout's width and height
        // params apply, while RecyclerView remains the one that adds the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_accountancy_report_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The position from RecyclerView is used directly as the list index, so it must lie from 0
        // to the list size minus one at bind time.
        AccountancyReport accountancyReport = accountancyReportList.get(position);

        holder.txtMonth.setText(accountancyReport.getMonth());
        // Values not passed straight to setText are turned into text with toString, so
        // outstanding, fees, paid, balance, penalty, total and due days must each be non-null or
        // binding throws.
        holder.txtOutStanding.setText(accountancyReport.getOutstanding().toString());
        holder.txtGto.setText(accountancyReport.getGto());
        holder.txtAccFee.setText(accountancyReport.getAccFees().toString());
        holder.txtOtherFee.setText(accountancyReport.getOtherFee().toString());
        holder.txtPaid.setText(accountancyReport.getPaid().toString());
        holder.txtBalance.setText(accountancyReport.getBalance().toString());
        holder.txtDueDate.setText(accountancyReport.getDueDate());
        holder.txtPenalty.setText(accountancyReport.getPenalty().toString());
        holder.txtTotal.setText(accountancyReport.getTotal().toString());
        holder.txtDueDays.setText(accountancyReport.getDueDays().toString());
    }

    @Override
    public int getItemCount() {
        return accountancyReportList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are found once per holder and reused each time the holder is bound to
         * another report.
         */
        TextView txtMonth, txtOutStanding, txtGto, txtAccFee, txtOtherFee, txtPaid, txtBalance, txtDueDate, txtPenalty, txtTotal, txtDueDays;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtMonth = itemView.findViewById(R.id.txtMonth);
            txtOutStanding = itemView.findViewById(R.id.txtOutStanding);
            txtGto = itemView.findViewById(R.id.txtGto);
            txtAccFee = itemView.findViewById(R.id.txtAccFee);
            txtOtherFee = itemView.findViewById(R.id.txtOtherFee);
            txtPaid = itemView.findViewById(R.id.txtPaid);
            txtBalance = itemView.findViewById(R.id.txtBalance);
            txtDueDate = itemView.findViewById(R.id.txtDueDate);
            txtPenalty = itemView.findViewById(R.id.txtPenalty);
            txtTotal = itemView.findViewById(R.id.txtTotal);
            txtDueDays = itemView.findViewById(R.id.txtDueDays);
        }
    }
}
