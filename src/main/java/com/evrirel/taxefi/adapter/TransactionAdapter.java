/*
 * Renders wallet transactions, each with its id, a formatted date and a signed, coloured amount.
 * An empty remarks field marks a wallet recharge, shown as a green credit; any other remarks marks
 * a placed order, shown as a debit in the theme's error colour. The context passed in supplies
 * those colours.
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
import com.evrirel.taxefi.model.response.TransactionResponse;
import com.evrirel.taxefi.utils.Constant;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {
    Context context;
    List<TransactionResponse> transactionResponses;

    public TransactionAdapter(Context context, List<TransactionResponse> transactionResponses) {
        this.context = context;
        this.transactionResponses = transactionResponses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_transaction_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TransactionAdapter.ViewHolder holder, int position) {
        TransactionResponse transactionResponse = transactionResponses.get(holder.getAdapterPosition());
        holder.txtOrderNo.setText("Transaction Id: " + transactionResponse.getTransactionId());
        // The date text is whatever Constant.getFormattedDate returns for the raw date.
        holder.txtDate.setText(Constant.getFormattedDate(transactionResponse.getDate()));

        // Remarks alone decide the row type, and a null remarks throws here, so recharges must
        // arrive with an empty string.
        if (transactionResponse.getRemarks().isEmpty()) {
            holder.txtStatus.setText("Wallet Recharge");
            // The colour is set on both branches so a recycled row does not keep the other type's
            // colour.
            holder.txtAmount.setTextColor(context.getColor(R.color.green));
            // The amount is printed as received with a sign prefix: an amount of "500" becomes "+
            // ₹500" for a recharge or "- ₹500" for an order.
            holder.txtAmount.setText("+ ₹" + transactionResponse.getAmount());
        } else {
            holder.txtStatus.setText("Order Placed");
            holder.txtAmount.setTextColor(context.getColor(R.color.md_theme_light_error));
            holder.txtAmount.setText("- ₹" + transactionResponse.getAmount());
        }
    }

    @Override
    public int getItemCount() {
        return transactionResponses.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtOrderNo, txtAmount, txtStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtDate = itemView.findViewById(R.id.txtDate);
            txtOrderNo = itemView.findViewById(R.id.txtOrderNo);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtStatus = itemView.findViewById(R.id.txtStatus);
        }
    }
}
