/*
 * Shows the user's wallet balance and transaction history, and opens a top-up screen. onCreate
 * binds the views and attaches an adapter to the shared transaction list, then calls getWallet
 * with the stored user token. A successful balance reply triggers getTransactions, which adds rows
 * to that same list and refreshes the adapter. Each request starts the loading indicator and stops
 * it in every callback path.
 */
package com.evrirel.taxefi.views.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.TransactionAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.TransactionRequest;
import com.evrirel.taxefi.model.response.TransactionResponse;
import com.evrirel.taxefi.model.response.WalletResponse;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletActivity extends AppCompatActivity {
    MyPreferences myPreferences;
    TextView txtAmount;
    /**
     * The adapter is built on this same list object, so getTransactions only has to add to it and
     * call notifyDataSetChanged for the rows to show.
     */
    List<TransactionResponse> transactionResponseList = new ArrayList<>();
    TransactionAdapter transactionAdapter;
    RecyclerView transactionRecycler;
    LoadingClass loadingClass;
    LinearLayout noDataLayout;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        myPreferences = MyPreferences.getInstance(this);
        loadingClass = new LoadingClass(this);

        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        TextView txtTopUp = findViewById(R.id.txtTopUp);
        txtAmount = findViewById(R.id.txtAmount);
        noDataLayout = findViewById(R.id.noDataLayout);
        transactionRecycler = findViewById(R.id.transactionRecycler);

        // Vertical and not reversed, so the first transaction returned is drawn at the top.
        transactionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        transactionAdapter = new TransactionAdapter(this, transactionResponseList);
        transactionRecycler.setAdapter(transactionAdapter);

        // The balance is fetched once per onCreate; the transaction list is fetched only from
        // inside a successful balance reply.
        getWallet(myPreferences.getUserToken());

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back through the dispatcher lets any registered back callbacks run before
                // the default back action.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        txtTopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, AddAmountActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is set on an intent started from an Activity context,
                // where it is not required.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Sends fixed extras, amount 0 and an empty serviceId, rather than any value taken
                // from this screen.
                intent.putExtra("amount", 0);
                intent.putExtra("serviceId", "");
                startActivity(intent);
            }
        });
    }

    /**
     * Enqueues the request asynchronously; Retrofit on Android delivers both callbacks on the main
     * thread, so they can touch views directly.
     */
    public void getWallet(String token) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<WalletResponse> call = api.getWallet(token);
        call.enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                // The loader is stopped before getTransactions is called, and getTransactions then
                // starts it again for its own request.
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // Reached only for a non-null body with a true status; a false status
                        // leaves the balance text and the list unchanged and logs nothing.
                        getTransactions(myPreferences.getUserToken());
                        WalletResponse walletResponse = response.body();
                        // String concatenation formats the balance, so a balance of 1250.5
                        // displays as "₹ 1250.5".
                        txtAmount.setText("₹ " + walletResponse.getBalance());
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Called from getWallet's success path; it shows the list on success and the empty-state
     * layout on a null body or a failed call.
     */
    public void getTransactions(String token) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<TransactionRequest> call = api.getTransactions(token);
        call.enqueue(new Callback<TransactionRequest>() {
            @Override
            public void onResponse(Call<TransactionRequest> call, Response<TransactionRequest> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    // A false status falls through without touching either view, so whatever
                    // visibility the layout already had stays in place.
                    if (response.body().getStatus()) {
                        noDataLayout.setVisibility(View.GONE);
                        transactionRecycler.setVisibility(View.VISIBLE);
                        // addAll appends to the existing rows instead of replacing them.
                        transactionResponseList.addAll(response.body().getTransactions());
                        transactionAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null body swaps the list out for the no-data layout.
                    noDataLayout.setVisibility(View.VISIBLE);
                    transactionRecycler.setVisibility(View.GONE);
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<TransactionRequest> call, Throwable t) {
                loadingClass.stopLoading();
                // A network or parsing failure is shown with the same empty state as a null body.
                noDataLayout.setVisibility(View.VISIBLE);
                transactionRecycler.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
