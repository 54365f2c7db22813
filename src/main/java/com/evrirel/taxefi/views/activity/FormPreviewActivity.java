/*
 * Shows the form preview entries of one order in a vertical list, using the "id" and "title"
 * intent extras. The entries are fetched once in onCreate with the user token, that id and the
 * firm id kept in MyPreferences. A DownloadReceiver listens for download-complete broadcasts while
 * the activity exists. When the server reports no preview, a non-cancelable dialog tells the user
 * and then closes the screen.
 */
package com.evrirel.taxefi.views.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.FormPreviewAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.FormPreviewRequest;
import com.evrirel.taxefi.model.response.FormPreview;
import com.evrirel.taxefi.receiver.DownloadReceiver;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormPreviewActivity extends AppCompatActivity {

    MaterialToolbar toolBar;
    FormPreviewAdapter formPreviewAdapter;
    RecyclerView previewRecycler;
    MyPreferences myPreferences;
    String orderId,title;
    LoadingClass loadingClass;
    /**
     * Given to FormPreviewAdapter; getFormPreview clears and fills it and then notifies the
     * adapter.
     */
    List<FormPreview> formPreviewList = new ArrayList<>();
    DownloadReceiver downloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_preview);
        // The receiver is registered in onCreate and unregistered in onDestroy.
        downloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The registerReceiver overload that takes a flag needs API 26, so older devices register
        // no receiver. RECEIVER_EXPORTED lets the system download broadcast reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(downloadReceiver, intentFilter, RECEIVER_EXPORTED);
        }
        toolBar = findViewById(R.id.toolBar);
        previewRecycler = findViewById(R.id.previewRecycler);
        myPreferences = MyPreferences.getInstance(this);
        loadingClass = new LoadingClass(this);
        formPreviewAdapter = new FormPreviewAdapter(this, formPreviewList);
        previewRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        previewRecycler.setAdapter(formPreviewAdapter);
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made, and the screen stays empty with no subtitle.
        if (bundle!=null){
            orderId = bundle.getString("id");
            title = bundle.getString("title");
            toolBar.setSubtitle(title);
            getFormPreview(myPreferences.getUserToken(), orderId,myPreferences.getFirmId());
        }
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void getFormPreview(String token, String id,String firm_id) {
        Log.e("TAG", "getFormPreview: "+id );
        Log.e("TAG", "getFormPreview: "+firm_id );
        loadingClass.startLoading();
        // Clearing before the request hides old entries during loading, so a failed request leaves
        // an empty list instead of stale data.
        formPreviewList.clear();
        formPreviewAdapter.notifyDataSetChanged();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<FormPreviewRequest> call = api.getFormPreview(token, id,firm_id);
        call.enqueue(new Callback<FormPreviewRequest>() {
            @Override
            public void onResponse(Call<FormPreviewRequest> call, Response<FormPreviewRequest> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // Entries are appended to the list that was emptied before the request.
                        formPreviewList.addAll(response.body().getData());
                        formPreviewAdapter.notifyDataSetChanged();
                    } else {
                        // A false status means no preview is available yet. The dialog cannot be
                        // cancelled with back or by tapping outside, so OK is the only way out,
                        // and it also leaves the activity.
                        MaterialAlertDialogBuilder materialDialog = new MaterialAlertDialogBuilder(FormPreviewActivity.this)
                                .setCancelable(false)
                                .setTitle("Document From")
                                .setMessage("Form preview not found.\nWe will notify you when it is available.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        getOnBackPressedDispatcher().onBackPressed();
                                    }
                                });
                        materialDialog.show();
                    }
                } else {
                    // A null body gives a generic toast and keeps the screen open with an empty
                    // list.
                    Toast.makeText(FormPreviewActivity.this, "something went wrong...", Toast.LENGTH_SHORT).show();
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<FormPreviewRequest> call, Throwable t) {
                // Network failures are only logged; the list stays empty and the user sees no
                // message.
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same version check as onCreate, so only a receiver that was actually registered
        // is unregistered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unregisterReceiver(downloadReceiver);
        }
    }
}
