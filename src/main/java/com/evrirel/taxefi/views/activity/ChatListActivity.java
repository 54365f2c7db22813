/*
 * Shows the signed-in user's chats for one firm, with a search box, firm and year spinners, and a
 * dialog for starting a new chat. onResume requests the firm list and, in parallel, the chats for
 * the firm id already saved in preferences. The firm response then starts the year request, and
 * both responses refill their spinners and reselect the entry saved in preferences. Picking a firm
 * saves it and reloads the chats, while picking a year only saves it. Every chat load refills
 * userChatList and sends it through updateList, so the current search text always applies to the
 * adapter's contents.
 */
package com.evrirel.taxefi.views.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.ChatListAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.callback.UserChatCallback;
import com.evrirel.taxefi.model.request.FirmRequest;
import com.evrirel.taxefi.model.request.UserChatRequest;
import com.evrirel.taxefi.model.request.YearRequest;
import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.SendNewMessage;
import com.evrirel.taxefi.model.response.UserChat;
import com.evrirel.taxefi.model.response.YearResponse;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passed to ChatListAdapter as its UserChatCallback, so taps on a row arrive at onChatTap.
 */
public class ChatListActivity extends AppCompatActivity implements UserChatCallback {

    Spinner yearSpinner, firmSpinner;
    EditText edtSearch;
    FloatingActionButton btnSend;
    /**
     * The full list of chats; the adapter shows it, or after a search a filtered copy of it.
     */
    List<UserChat> userChatList = new ArrayList<>();
    ChatListAdapter userChatAdapter;
    MyPreferences myPreferences;
    /**
     * Holds the firm decoded from preferences during the restore step in getFirm. The firm
     * listener uses its own local variable and does not touch this field.
     */
    FirmResponse firmResponse;
    /**
     * Filled in the same order as firmNames, so a spinner position is also an index into this
     * list.
     */
    List<FirmResponse> firmResponseList = new ArrayList<>();
    ArrayAdapter<String> firmAdapter;
    /**
     * Parallel to yearNames in the same way that firmResponseList is parallel to firmNames.
     */
    List<YearResponse> yearResponseList = new ArrayList<>();
    List<String> yearNames = new ArrayList<>();
    List<String> firmNames = new ArrayList<>();
    ArrayAdapter<String> yearAdapter;
    YearResponse yearResponse;
    /**
     * A new dialog replaces this on each FAB tap, and sendNewMessage dismisses whichever one is
     * stored here when its reply arrives.
     */
    Dialog chatDialog;
    TextInputEditText edtMessage;
    MaterialButton btnSendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_chat_list);

        yearSpinner = findViewById(R.id.yearSpinner);
        firmSpinner = findViewById(R.id.firmSpinner);
        edtSearch = findViewById(R.id.edtSearch);
        btnSend = findViewById(R.id.btnSend);

        RecyclerView userChatRecycler = findViewById(R.id.userChatRecycler);
        userChatRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        MaterialToolbar toolBar = findViewById(R.id.toolBar);

        // The activity is passed both as the context and as the tap callback.
        userChatAdapter = new ChatListAdapter(this, userChatList, this);
        userChatRecycler.setAdapter(userChatAdapter);

        myPreferences = MyPreferences.getInstance(this);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, so clearing the box shows the full list again.
                updateList(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        firmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is safe to use here because firmNames and firmResponseList are
                // rebuilt together in the same order.
                FirmResponse firmResponse = firmResponseList.get(position);
                Log.e("FIRM ID", firmResponse.getId());
                Log.e("FIRM NAME", firmResponse.getName());
                // The JSON copy lets getFirm find this firm again after the next reload, and the
                // id feeds onResume and sendNewMessage.
                myPreferences.saveFirm(new Gson().toJson(firmResponse));
                myPreferences.saveFirmId(firmResponse.getId());
                // This also runs when getFirm's restore loop calls setSelection, so a restore
                // reloads the chats as well.
                getUserChats(myPreferences.getUserToken(), firmResponse.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                YearResponse yearResponse = yearResponseList.get(position);
                Log.e("YEAR ID", yearResponse.getId());
                Log.e("YEAR NAME", yearResponse.getValue());
                myPreferences.saveYear(new Gson().toJson(yearResponse));
                // Unlike a firm change, a year change does not reload any chats.
                myPreferences.saveYearID(yearResponse.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChatDialog();
            }
        });

    }

    /**
     * Builds a fresh dialog and fresh view references on every call.
     */
    private void showChatDialog(){
        chatDialog = new Dialog(this);
        chatDialog.setContentView(R.layout.custom_new_chat_dialog_layout);
        chatDialog.setCancelable(true);

        edtMessage = chatDialog.findViewById(R.id.edtMessage);
        btnSendMessage = chatDialog.findViewById(R.id.btnSendMessage);

        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input such as "   " trims to length 0 and is ignored, and the
                // dialog stays open.
                if (edtMessage.getText().toString().trim().length() > 0){
                    sendNewMessage(myPreferences.getUserToken(), edtMessage.getText().toString().trim());
                }
            }
        });

        chatDialog.show();
        // Sets full width and content height, and makes the window background transparent so only
        // the layout's own background shows.
        chatDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chatDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Keeps a chat when its name contains the text, ignoring case. For example, "ab" keeps "Abel"
     * but not "Bob". An empty string matches every chat. userChatList itself is never filtered;
     * only the new list is handed to the adapter.
     */
    public void updateList(String text){

        List<UserChat> newList = new ArrayList<>();
        for (UserChat c : userChatList){
            if (c.getName().toLowerCase().contains(text.toLowerCase())){
                newList.add(c);
            }
        }
        userChatAdapter.updateList(newList);

    }

    @Override
    protected void onResume() {
        super.onResume();
        getFirm();
        // Uses the firm id already in preferences at this moment. The spinner restore in getFirm
        // finishes later and reloads the chats of the firm it selects.
        getUserChats(myPreferences.getUserToken(), myPreferences.getFirmId());
    }

    /**
     * Chains into getYear from inside the response callback, so years load only after the firm
     * request gets some reply and are not requested at all if it fails.
     */
    public void getFirm(){

        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<FirmRequest> call = api.getFirm(myPreferences.getUserToken());

        call.enqueue(new Callback<FirmRequest>() {
            @Override
            public void onResponse(Call<FirmRequest> call, Response<FirmRequest> response) {
                // Called before the body checks, so years load even for a null body or a false
                // status.
                getYear();
                if (response.body() != null){
                    if (response.body().getStatus()){

                        // Clearing first keeps the two parallel lists aligned when onResume
                        // repeats the request.
                        firmResponseList.clear();
                        firmNames.clear();
                        firmResponseList.addAll(response.body().getFirms());

                        for (FirmResponse firmResponse : firmResponseList){

                            firmNames.add(firmResponse.getName());

                            firmAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spinner_item_layout, R.id.txtSpinnerItem, firmNames);
                            firmSpinner.setAdapter(firmAdapter);


                        }

                        // Reselect the firm saved in preferences, if any
                        firmResponse = new Gson().fromJson(myPreferences.getFirmDetails(), FirmResponse.class);

                        // If no saved firm matches an id in the new list, the spinner keeps its
                        // default position.
                        if (firmResponse != null){
                            for (int i = 0; i < firmResponseList.size(); i++){
                                FirmResponse fR1 = firmResponseList.get(i);
                                if (firmResponse.getId().equals(fR1.getId())){
                                    firmSpinner.setSelection(i);
                                }
                            }
                        }

                    }else {

                        // A false status opens a dialog that cannot be cancelled, so the user must
                        // either add a firm or log out.
                        new MaterialAlertDialogBuilder(ChatListActivity.this)
                                .setTitle("Firm not found...!!")
                                .setCancelable(false)
                                .setMessage("Firm not added yet. Please add firm before proceeding.")
                                .setPositiveButton("ADD FIRM", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        startActivity(new Intent(getApplicationContext(), AddFirmActivity.class));
                                    }
                                })
                                .setNegativeButton("LOGOUT", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // Preferences are cleared before the splash screen starts,
                                        // and this activity is not finished.
                                        myPreferences.logout();
                                        startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                                    }
                                })
                                .show();

                    }
                }
            }

            @Override
            public void onFailure(Call<FirmRequest> call, Throwable t) {
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Mirrors the firm loading: it refills the parallel lists, rebuilds the adapter and reselects
     * the saved year by id.
     */
    public void getYear(){
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<YearRequest> call = api.getYear();

        call.enqueue(new Callback<YearRequest>() {
            @Override
            public void onResponse(Call<YearRequest> call, Response<YearRequest> response) {
                if (response.body() != null){
                    if (response.body().getStatus()){
                        yearResponseList.clear();
                        yearNames.clear();
                        yearResponseList.addAll(response.body().getYears());
                        for (YearResponse yearResponse : yearResponseList){
                            yearNames.add(yearResponse.getValue());
                            yearAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spinner_item_layout, R.id.txtSpinnerItem, yearNames);
                            yearSpinner.setAdapter(yearAdapter);

                        }
                        // Reselect the year saved in preferences, if any
                        yearResponse = new Gson().fromJson(myPreferences.getYearDetails(), YearResponse.class);

                        if (yearResponse != null){
                            for (int i = 0; i < yearResponseList.size(); i++){
                                YearResponse yR1 = yearResponseList.get(i);
                                if (yearResponse.getId().equals(yR1.getId())){
                                    yearSpinner.setSelection(i);
                                }
                            }
                        }
                    }
                }else {
                    // Only a null body is logged here; a false status changes nothing.
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<YearRequest> call, Throwable t) {
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Several of these requests can be in flight at once, for example from onResume and from the
     * spinner restore. Each one rewrites userChatList, so whichever reply arrives last decides the
     * list shown.
     */
    public void getUserChats(String token, String firmID){
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<UserChatRequest> call = api.getUserChats(token, firmID);

        call.enqueue(new Callback<UserChatRequest>() {
            @Override
            public void onResponse(Call<UserChatRequest> call, Response<UserChatRequest> response) {
                if (response.body() != null){
                    if (response.body().getStatus()){
                        // Replaces the contents of the shared list in place, then shows it
                        // through the current search text.
                        userChatList.clear();
                        userChatList.addAll(response.body().getChats());
                        updateList(edtSearch.getText().toString());
                    } else {
                        // A false status means the firm has no chats yet.
                        userChatList.clear();
                        updateList(edtSearch.getText().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserChatRequest> call, Throwable t) {
                // On failure the previous list and filter stay as they were.
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void onChatTap(UserChat userChat) {
        Intent intent = new Intent(this, ChatActivity.class);
        // putExtra needs UserChat to be Serializable or Parcelable for this overload to compile.
        intent.putExtra("userChat", userChat);
        startActivity(intent);
    }

    /**
     * Reads the firm id from preferences when it is called, so the message goes to the firm
     * selected most recently.
     */
    public void sendNewMessage(String token, String message){
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Log.e("TAG", "sendNewMessage: "+myPreferences.getFirmId());
        Call<SendNewMessage> call = api.sentNewMessage(token, message, myPreferences.getFirmId());

        call.enqueue(new Callback<SendNewMessage>() {
            @Override
            public void onResponse(Call<SendNewMessage> call, Response<SendNewMessage> response) {
                if (response.body() != null){
                    if (response.body().getStatus()){
                        // The dialog closes only on success. A false status leaves it open with
                        // the typed text still there.
                        chatDialog.dismiss();
                        // Reloads the list so the new chat appears, still filtered by the current
                        // search text.
                        getUserChats(token, myPreferences.getFirmId());
                    }
                }
            }

            @Override
            public void onFailure(Call<SendNewMessage> call, Throwable t) {
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
