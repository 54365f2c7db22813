/*
 * Shows an accountancy report for a chosen year and firm, with the total amount due, and lets the
 * user pay that due from a wallet. The starting year and firm come from JSON saved in preferences.
 * A filter dialog loads the year list and then the firm list, and a firm tap reloads the report
 * with whatever year was last tapped. Each successful report load starts a due-amount request,
 * which sets amount and dueYearId. The pay button then checks the wallet balance and either
 * confirms and posts the payment or offers to send the user to AddAmountActivity to top up the
 * shortfall.
 */
package com.evrirel.taxefi.views.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.AccountancyReportAdapter;
import com.evrirel.taxefi.adapter.FilterFirmAdapter;
import com.evrirel.taxefi.adapter.FilterYearAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.callback.FirmCallback;
import com.evrirel.taxefi.callback.SelectCallback;
import com.evrirel.taxefi.model.request.AccountancyReportRequest;
import com.evrirel.taxefi.model.request.FirmRequest;
import com.evrirel.taxefi.model.request.YearRequest;
import com.evrirel.taxefi.model.response.AccountDue;
import com.evrirel.taxefi.model.response.AccountancyReport;
import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.MonthResponse;
import com.evrirel.taxefi.model.response.PayDue;
import com.evrirel.taxefi.model.response.QuarterResponse;
import com.evrirel.taxefi.model.response.WalletResponse;
import com.evrirel.taxefi.model.response.YearResponse;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity passes itself as the callback to both filter adapters, so year taps arrive in
 * onSelect and firm taps arrive in onFirmClick.
 */
public class AccountancyReportActivity extends AppCompatActivity implements SelectCallback, FirmCallback {
    RecyclerView yearRecycler, firmRecycler;
    /**
     * Shared by reference with reportAdapter, so responses are cleared and added into this same
     * list and the adapter is then notified, rather than a new list being handed over.
     */
    List<AccountancyReport> accountancyReportList = new ArrayList<>();
    /**
     * These lists back the filter dialog adapters and outlive each dialog, so a reopened dialog
     * shows the previous entries until getYear and getFirm refill them.
     */
    List<YearResponse> yearResponseList = new ArrayList<>();
    List<FirmResponse> firmResponseList = new ArrayList<>();
    YearResponse yearResponse;
    FirmResponse firmResponse;
    AccountancyReportAdapter reportAdapter;
    MyPreferences myPreferences;
    ProgressBar reportProgress;
    TextView txtDueAmount;
    /**
     * The current filter selection sent with report requests; both stay empty strings when no
     * saved year or firm could be read.
     */
    String yearId = "", firmId = "";
    /**
     * The total due from the last successful due request, set to zero after a status-false report
     * or due response; the pay button only acts when it is above zero.
     */
    double amount;
    // The year of the due shown, which a year tap alone in the filter dialog does not change.
    String dueYearId = "";
    LoadingClass loadingClass;
    FilterYearAdapter filterYearAdapter;
    FilterFirmAdapter filterFirmAdapter;
    /**
     * Holds the latest filter dialog so that a successful report load can close it; it stays set
     * after dismissal, so later report loads call dismiss on it again.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountancy_report);

        loadingClass=new LoadingClass(this);

        myPreferences = MyPreferences.getInstance(this);
        // If no details were saved, fromJson can yield null; the checks below then leave the ids
        // as empty strings.
        firmResponse = new Gson().fromJson(myPreferences.getFirmDetails(), FirmResponse.class);
        yearResponse = new Gson().fromJson(myPreferences.getYearDetails(), YearResponse.class);

        if (yearResponse != null) {
            yearId = yearResponse.getId();
        }
        if (firmResponse != null) {
            firmId = firmResponse.getId();
        }

        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        MaterialButton btnPay = findViewById(R.id.btnPay);
        LinearLayout filterLayout = findViewById(R.id.filterLayout);
        reportProgress = findViewById(R.id.reportProgress);
        txtDueAmount = findViewById(R.id.txtDueAmount);
        RecyclerView reportRecycler = findViewById(R.id.reportRecycler);
        reportRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        reportAdapter = new AccountancyReportAdapter(this, accountancyReportList);
        reportRecycler.setAdapter(reportAdapter);

        // The first report uses the saved ids, and the due amount is fetched only after this call
        // succeeds.
        getAccountancyReport(yearId, firmId);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // amount stays zero until a due response arrives, so taps before that, or when
                // nothing is due, do nothing; String.valueOf turns, for example, 1500.0 into
                // "1500.0".
                if (amount > 0) {
                    getWallet(myPreferences.getUserToken(), String.valueOf(amount), dueYearId);
                }
            }
        });
    }

    /**
     * Builds a new dialog on every call, hands the current yearId and firmId to the filter
     * adapters, and starts the year-then-firm fetch that fills them.
     */
    public void showSelectDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_year_filter_dialog_layout);
        dialog.setCancelable(true);

        ImageView imgCross = dialog.findViewById(R.id.imgCross);
        yearRecycler = dialog.findViewById(R.id.yearRecycler);
        firmRecycler = dialog.findViewById(R.id.firmRecycler);

        yearRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        filterYearAdapter = new FilterYearAdapter(this, yearResponseList, this, yearId);
        filterFirmAdapter = new FilterFirmAdapter(this, firmResponseList, this, firmId);
        yearRecycler.setAdapter(filterYearAdapter);
        firmRecycler.setAdapter(filterFirmAdapter);

        // getYear calls getFirm once its own response arrives, so the two lists load one after the
        // other.
        getYear();

        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void getYear() {
        // The progress bar is shared with the report and due calls, so whichever callback finishes
        // first hides it.
        reportProgress.setVisibility(View.VISIBLE);
        ServiceApi serviceApi = ApiClient.getClient().create(ServiceApi.class);
        Call<YearRequest> call = serviceApi.getYear();
        call.enqueue(new Callback<YearRequest>() {
            @Override
            public void onResponse(Call<YearRequest> call, Response<YearRequest> response) {
                reportProgress.setVisibility(View.GONE);
                // Runs on every response, even one with a null body or a false status, but not on
                // network failure, in which case the firm list is not refreshed.
                getFirm();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        yearResponseList.clear();
                        yearResponseList.addAll(response.body().getYears());
                        filterYearAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<YearRequest> call, Throwable t) {
                reportProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void onSelect(YearResponse yearResponse, MonthResponse monthResponse, QuarterResponse quarterResponse) {
        yearId = yearResponse.getId();
    }

    public void getFirm() {
        ServiceApi serviceApi = ApiClient.getClient().create(ServiceApi.class);
        // Unlike getYear, this call leaves the progress bar alone and logs nothing for a null
        // body.
        Call<FirmRequest> call = serviceApi.getFirm(myPreferences.getUserToken());
        call.enqueue(new Callback<FirmRequest>() {
            @Override
            public void onResponse(Call<FirmRequest> call, Response<FirmRequest> response) {
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        firmResponseList.clear();
                        firmResponseList.addAll(response.body().getFirms());
                        filterFirmAdapter.notifyDataSetChanged();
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
     * The parameters shadow the fields, and every call in this class passes the current fields. A
     * null body or a network failure leaves the list, the due text and amount as they were.
     */
    public void getAccountancyReport(String yearId, String firmId) {
        reportProgress.setVisibility(View.VISIBLE);
        ServiceApi serviceApi = ApiClient.getClient().create(ServiceApi.class);
        Call<AccountancyReportRequest> call = serviceApi.getAccountancyReport(myPreferences.getUserToken(), yearId, firmId);
        call.enqueue(new Callback<AccountancyReportRequest>() {
            @Override
            public void onResponse(Call<AccountancyReportRequest> call, Response<AccountancyReportRequest> response) {
                // The due request started below shows the progress bar again until that request
                // completes.
                reportProgress.setVisibility(View.GONE);
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // The due amount is fetched only when the report call reports success;
                        // when the status is false the list, the due text and amount are emptied.
                        getDueAmount(yearId);
                        accountancyReportList.clear();
                        accountancyReportList.addAll(response.body().getReport());
                        reportAdapter.notifyDataSetChanged();
                        // The filter dialog closes only after a successful reload, so a firm tap
                        // whose reload fails or returns a false status leaves it open.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else {
                        accountancyReportList.clear();
                        reportAdapter.notifyDataSetChanged();
                        amount = 0;
                        txtDueAmount.setText("Amount Due: ₹ 0.00");
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<AccountancyReportRequest> call, Throwable t) {
                reportProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * yearId here is the year of the report, so the dueYearId stored on success is the year the
     * amount belongs to, while the firm is read from the field at call time.
     */
    public void getDueAmount(String yearId) {
        reportProgress.setVisibility(View.VISIBLE);
        ServiceApi serviceApi = ApiClient.getClient().create(ServiceApi.class);
        // The due amount is asked for the firm of the report shown, the one chosen in the dialog.
        Call<AccountDue> call = serviceApi.getAccountDues(myPreferences.getUserToken(), yearId, firmId);
        call.enqueue(new Callback<AccountDue>() {
            @Override
            public void onResponse(Call<AccountDue> call, Response<AccountDue> response) {
                reportProgress.setVisibility(View.GONE);
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        AccountDue accountDue = response.body();
                        // amount is what the pay button checks and sends on, so it must be set
                        // here before any payment can start; a false status empties it, and it
                        // keeps its last value if a later due call fails.
                        amount = accountDue.getTotalDues();
                        dueYearId = yearId;
                        // Formats to two decimals; for example, 1234.5 is shown as 1234.50.
                        txtDueAmount.setText("Amount Due: ₹ " + String.format("%.2f", amount));
                    } else {
                        amount = 0;
                        txtDueAmount.setText("Amount Due: ₹ 0.00");
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<AccountDue> call, Throwable t) {
                reportProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * amount is the due as a string and shadows the double field; yearId is dueYearId, passed by
     * the pay button. Both are captured by the dialog listeners below.
     */
    public void getWallet(String token, String amount, String yearId) {
        reportProgress.setVisibility(View.VISIBLE);
        ServiceApi serviceApi = ApiClient.getClient().create(ServiceApi.class);
        Call<WalletResponse> call = serviceApi.getWallet(token);
        call.enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                reportProgress.setVisibility(View.GONE);
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        double balance = response.body().getBalance();

                        // An equal balance counts as enough. For example, a due of 1500.0 with a
                        // balance of 1600 shows the confirmation, while a balance of 1200.5 shows
                        // the top-up prompt.
                        if (balance >= Double.parseDouble(amount)) {
                            new MaterialAlertDialogBuilder(AccountancyReportActivity.this).setTitle("Due Amount").setMessage("Processing to make a payment of due amount: ₹" + amount)
                                    .setPositiveButton("MAKE PAYMENT", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The firm is the one of the report shown, which a firm
                                            // tap in the filter dialog updates.
                                            payDue(amount, yearId, firmId);
                                        }
                                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }).show();
                        } else {
                            new MaterialAlertDialogBuilder(AccountancyReportActivity.this).setTitle("My Wallet").setMessage("Wallet amount is low to make this payment...!!\nAmount is your wallet: ₹" + balance)
                                    .setPositiveButton("ADD AMOUNT", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            //Pass this amount in value to "AddAmountActivity"
                                            int amountToAdd = (int) Math.ceil(Double.parseDouble(amount) - balance);
                                            dialogInterface.dismiss();

                                            Intent intent = new Intent(AccountancyReportActivity.this, AddAmountActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("amount", amountToAdd);
                                            intent.putExtra("yearId", yearId);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }).show();
                        }
                    } else {
                        // A false wallet status shows the message returned in the response instead
                        // of either dialog.
                        Toast.makeText(AccountancyReportActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                reportProgress.setVisibility(View.GONE);
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Uses LoadingClass instead of the progress bar while the payment posts. The service call
     * takes year, amount, firm, which is a different order from this method's own parameters.
     */
    public void payDue(String amount, String yearId, String firmId) {
        loadingClass.startLoading();
        ServiceApi serviceApi = ApiClient.getClient().create(ServiceApi.class);
        Call<PayDue> call = serviceApi.payDue(myPreferences.getUserToken(), yearId, amount, firmId);
        call.enqueue(new Callback<PayDue>() {
            @Override
            public void onResponse(Call<PayDue> call, Response<PayDue> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        Toast.makeText(AccountancyReportActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // On success the activity goes back, so the report is not reloaded here; a
                        // false status shows nothing and keeps the user on this screen.
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<PayDue> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void onFirmClick(FirmResponse firmResponse, int pos) {
        if (firmResponse != null) {
            firmId = firmResponse.getId();

            getAccountancyReport(yearId, firmId);
        }
    }

    @Override
    public void onFirmDelete(FirmResponse firmResponse, int pos) {

    }
}
