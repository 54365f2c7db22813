/*
 * Renders a chat thread in which each row's layout holds both a sent card and a received card.
 * onBindViewHolder shows exactly one of them, chosen by the message type, and fills that card's
 * message and time. The list is held by reference, so the row count follows it.
 */
package com.evrirel.taxefi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.model.response.ChatResponse;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    Context context;
    List<ChatResponse> chatResponseList;

    public ChatAdapter(Context context, List<ChatResponse> chatResponseList) {
        this.context = context;
        this.chatResponseList = chatResponseList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_chat_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder's adapter position picks the item, and it must be a valid index into the
        // list.
        ChatResponse chatResponse = chatResponseList.get(holder.getAdapterPosition());

        // Only the exact, case-sensitive string "SENT" picks the sent card; any other type, such
        // as "sent" or "RECEIVED", falls to the received branch. getType must be non-null or this
        // call throws.
        if (chatResponse.getType().equals("SENT"))
        {
            // Both cards' visibility is set in each branch because a recycled holder may still
            // show the card from its previous message.
            holder.sentCard.setVisibility(View.VISIBLE);
            holder.receivedCard.setVisibility(View.GONE);

            holder.txtSentMessage.setText(chatResponse.getMessage());
            holder.txtSentTime.setText(chatResponse.getTime());
        }else
        {
            holder.sentCard.setVisibility(View.GONE);
            holder.receivedCard.setVisibility(View.VISIBLE);

            holder.txtReceivedMessage.setText(chatResponse.getMessage());
            holder.txtReceivedTime.setText(chatResponse.getTime());
        }
    }

    @Override
    public int getItemCount() {
        return chatResponseList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtReceivedMessage, txtReceivedTime, txtSentMessage, txtSentTime;
        MaterialCardView sentCard, receivedCard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtReceivedMessage = itemView.findViewById(R.id.txtReceivedMessage);
            txtReceivedTime = itemView.findViewById(R.id.txtReceivedTime);
            txtSentMessage = itemView.findViewById(R.id.txtSentMessage);
            txtSentTime = itemView.findViewById(R.id.txtSentTime);
            sentCard = itemView.findViewById(R.id.sentCard);
            receivedCard = itemView.findViewById(R.id.receivedCard);
        }
    }
}
