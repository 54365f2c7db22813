/*
 * Shows a conversation with the one contact passed in the intent as a UserChat and lets the user
 * send text to them. onResume loads the conversation through getChats, which replaces the shared
 * message list that ChatAdapter displays. On success while the screen is started, getChats
 * schedules the updater to fetch again five seconds later. sentMessage appends the sent text
 * locally only once the server accepts it, and the next fetch replaces the list with the server's
 * copy. onStop cancels the pending fetch, and the next onResume starts the cycle again.
 */
package com.evrirel.taxefi.views.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.ChatAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.ChatRequest;
import com.evrirel.taxefi.model.response.ChatResponse;
import com.evrirel.taxefi.model.response.SentMessage;
import com.evrirel.taxefi.model.response.UserChat;
import com.evrirel.taxefi.utils.Constant;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {

    RecyclerView chatRecycler;
    TextView txtCap, txtName;
    EditText edtMessage;
    MyPreferences myPreferences;
    /**
     * Read once from the intent extra; when absent, the header stays unset, nothing is fetched and
     * the send button does nothing.
     */
    UserChat userChat;

    /**
     * ChatAdapter is handed this same list, so changes made here appear after
     * notifyDataSetChanged.
     */
    List<ChatResponse> chatResponseList = new ArrayList<>();
    ChatAdapter chatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        myPreferences = MyPreferences.getInstance(this);
        userChat = (UserChat) getIntent().getSerializableExtra("userChat");

        txtCap = findViewById(R.id.txtCap);
        txtName = findViewById(R.id.txtName);
        ImageView imgBack = findViewById(R.id.imgBack);
        chatRecycler = findViewById(R.id.chatRecycler);
        edtMessage = findViewById(R.id.edtMessage);
        MaterialCardView cardSent = findViewById(R.id.cardSent);


        chatRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        chatAdapter = new ChatAdapter(this, chatResponseList);
        chatRecycler.setAdapter(chatAdapter);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        cardSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input of only spaces is not sent, and the text that is sent is trimmed.
                if (edtMessage.getText().toString().trim().length() > 0) {
                    if (userChat != null) {
                        sentMessage(myPreferences.getUserToken(), userChat.getId(), edtMessage.getText().toString().trim());
                    }
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userChat != null) {
            // The header shows the first character of the name, upper-cased, as an initial; each
            // resume then starts a fresh fetch, which restarts polling after onStop ended it.
            txtCap.setText(userChat.getName().substring(0, 1).toUpperCase());
            txtName.setText(userChat.getName());
            getChats(myPreferences.getUserToken(), userChat.getId());
        }
    }

    public void getChats(String token, String recipientId) {
        Log.e("TAG", "getChatssss"+myPreferences.getFirmId());
        // The firm id from preferences goes with every fetch; sending does not include it.
        String firmId = myPreferences.getFirmId();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<ChatRequest> call = api.getChats(token, recipientId, firmId);
        call.enqueue(new Callback<ChatRequest>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<ChatRequest> call, Response<ChatRequest> response) {
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // The whole list is replaced on each fetch, so entries appended locally by
                        // sentMessage give way to whatever the server returns.
                        chatResponseList.clear();
                        chatResponseList.addAll(response.body().getChats());
                        chatAdapter.notifyDataSetChanged();
                        chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount());


                        // Each successful fetch while the screen is started schedules exactly one
                        // more, so polling continues only as long as requests succeed; one failure,
                        // false status or stop ends it until the next resume.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            startHandler();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<ChatRequest> call, Throwable t) {
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void sentMessage(String token, String recipientId, String message) {
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<SentMessage> call = api.sentMessage(token, recipientId, message);
        call.enqueue(new Callback<SentMessage>() {
            @Override
            public void onResponse(Call<SentMessage> call, Response<SentMessage> response) {
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // The local entry is marked SENT with the device's current time so it
                        // shows at once, before the next fetch. The input is cleared only on
                        // success, so after a failed send the text stays for a retry.
                        ChatResponse chatResponse = new ChatResponse();
                        chatResponse.setMessage(message);
                        chatResponse.setTime(Constant.getCurrentTime());
                        chatResponse.setType("SENT");
                        chatResponseList.add(chatResponse);
                        chatAdapter.notifyDataSetChanged();
                        chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount());
                        edtMessage.setText("");
                    }
                }
            }

            @Override
            public void onFailure(Call<SentMessage> call, Throwable t) {
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }


    // Polls for new messages every 5 seconds while the activity is visible.
    private final Handler handler = new Handler();
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            // Uses the same token and contact as onResume; each run fetches once, and getChats
            // decides whether to schedule the next.
            getChats(myPreferences.getUserToken(), userChat.getId());
        }
    };

    private void startHandler() {
        // Posting the same Runnable again adds another pending run; removeCallbacks in onStop
        // removes every pending run of it.
        handler.postDelayed(updater, 5000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes a pending poll so no requests run while the activity is stopped; a request
        // already in flight schedules none when it returns.
        handler.removeCallbacks(updater);
    }
}
