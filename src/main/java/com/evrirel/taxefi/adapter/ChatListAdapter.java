/*
 * Lists chat conversations, with each row showing a capital initial, the name, a formatted time
 * and an unread badge. A tap hands that row's UserChat to the UserChatCallback given to the
 * constructor. updateList swaps in a new list and redraws every row.
 */
package com.evrirel.taxefi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.callback.UserChatCallback;
import com.evrirel.taxefi.model.response.UserChat;
import com.evrirel.taxefi.utils.Constant;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {

    Context context;
    List<UserChat> userChatList;
    UserChatCallback userChatCallback;

    public ChatListAdapter(Context context, List<UserChat> userChatList, UserChatCallback userChatCallback) {
        this.context = context;
        this.userChatList = userChatList;
        this.userChatCallback = userChatCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_user_chat_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        UserChat userChat = userChatList.get(holder.getAdapterPosition());

        // The first character of the name is upper-cased to make the avatar letter, so "alice"
        // shows "A". The name must be non-null with at least one character, or substring throws.
        holder.txtCap.setText(userChat.getName().substring(0, 1).toUpperCase());
        holder.txtName.setText(userChat.getName());
        // Constant.getChatTime turns the added-on value into the displayed time text.
        holder.txtTime.setText(Constant.getChatTime(userChat.getAddedOn()));

        // A count of 0 or less hides the badge, while a count of 3 shows "3". The GONE branch is
        // needed because a recycled holder would otherwise keep the previous chat's badge.
        if (userChat.getCount() > 0)
        {
            holder.txtCount.setVisibility(View.VISIBLE);
            holder.txtCount.setText(String.valueOf(userChat.getCount()));
        }else
        {
            holder.txtCount.setVisibility(View.GONE);

        }

        // A fresh listener is set on each bind and captures that bind's UserChat. The callback
        // therefore receives the item shown when the row was last bound.
        holder.chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userChatCallback.onChatTap(userChat);
            }
        });

    }

    @Override
    public int getItemCount() {
        return userChatList.size();
    }

    /**
     * The list reference is replaced rather than copied. notifyDataSetChanged redraws all rows
     * because no per-item change is computed.
     */
    public void updateList(List<UserChat> userChatList) {
        this.userChatList = userChatList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtCap, txtName, txtMessage, txtTime, txtCount;
        RelativeLayout chatLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtCap = itemView.findViewById(R.id.txtCap);
            txtName = itemView.findViewById(R.id.txtName);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtTime = itemView.findViewById(R.id.txtTime);
            chatLayout = itemView.findViewById(R.id.chatLayout);
            txtCount = itemView.findViewById(R.id.txtCount);
        }
    }
}
