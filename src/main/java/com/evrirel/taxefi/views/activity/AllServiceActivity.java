/*
 * Lists the services a user can buy and walks the user through buying one, paid from a wallet
 * balance. On each resume it loads the user's firms and then the years into two spinners,
 * restoring the stored choices. Alongside that it checks KYC status: an unverified user is
 * prompted to upload KYC, and otherwise the service list is fetched into the recycler. buyService
 * asks the server for a service's types and then opens the package screen, prompts for an amount,
 * or goes to getWallet. getWallet compares the balance with the service rate and either confirms
 * the purchase or sends the user to top up. The firm and year picked in the spinners are stored in
 * MyPreferences and read back when the purchase request is built.
 */
package com.evrirel.taxefi.views.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.adapter.ServiceAdapter;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.FirmRequest;
import com.evrirel.taxefi.model.request.ServiceRequest;
import com.evrirel.taxefi.model.request.ServiceResponse;
import com.evrirel.taxefi.model.request.YearRequest;
import com.evrirel.taxefi.model.response.BuyService;
import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.GetServiceTypes;
import com.evrirel.taxefi.model.response.KYCStatusResponse;
import com.evrirel.taxefi.model.response.WalletResponse;
import com.evrirel.taxefi.model.response.YearResponse;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the list and spinner state for the screen. Every network call is enqueued through
 * Retrofit, and its callback updates these fields and views.
 */
public class AllServiceActivity extends AppCompatActivity {

    ServiceAdapter serviceAdapter;
    RecyclerView serviceRecycler;
    LoadingClass loadingClass;
    MyPreferences myPreferences;
    /**
     * This is the same list instance handed to serviceAdapter, so it is cleared and refilled in
     * place rather than replaced. Assigning a new list would leave the adapter showing the old
     * one.
     */
    List<ServiceResponse> serviceResponseList;

    /**
     * Rebuilt whenever the firm or year names are loaded. They are backed by firmNames and
     * yearNames.
     */
    ArrayAdapter<String> firmAdapter, yearAdapter;
    Spinner yearSpinner, firmSpinner;

    /**
     * Index-aligned with firmNames and with the firm spinner rows: spinner position i is
     * firmResponseList.get(i), and the selection listeners rely on that.
     */
    List<FirmResponse> firmResponseList;
    List<YearResponse> yearResponseList;
    /**
     * Hold the firm and year parsed back from preferences. They are used only to find which
     * spinner row to reselect after loading.
     */
    FirmResponse firmResponse;
    YearResponse yearResponse;
    List<String> yearNames, firmNames;
    /**
     * Made visible only when the KYC status comes back as "false".
     */
    LinearLayout kycStatusLayout;

    /**
     * Creates the lists once so the adapters can keep references to them for the life of the
     * activity.
     */
    public AllServiceActivity() {
        this.serviceResponseList = new ArrayList<>();
        this.firmResponseList = new ArrayList<>();
        this.yearResponseList = new ArrayList<>();
        this.yearNames = new ArrayList<>();
        this.firmNames = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service);

        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        yearSpinner = findViewById(R.id.yearSpinner);
        firmSpinner = findViewById(R.id.firmSpinner);

        // The preferences singleton carries the user token and the chosen firm and year between
        // this screen and the network calls.
        this.myPreferences = MyPreferences.getInstance(this);
        Log.e("TAG", "onCreate: uuuuu" + myPreferences.getFirmId());
        this.loadingClass = new LoadingClass(this);

        this.serviceRecycler = findViewById(R.id.serviceRecycler);
        this.serviceRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The recycler starts empty. Services are loaded only from onResume, after the KYC check
        // passes.
        this.serviceAdapter = new ServiceAdapter(this, this.serviceResponseList);
        this.serviceRecycler.setAdapter(this.serviceAdapter);

        kycStatusLayout = findViewById(R.id.kycStatusLayout);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        // Each firm pick is stored at once, both as JSON and as its id. purchaseService reads the
        // id back from preferences, not from the spinner.
        firmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes firmResponseList directly, which works because firmNames was
                // built from that list in the same order.
                FirmResponse firmResponse = firmResponseList.get(position);
                Log.e("FIRM ID", firmResponse.getId());
                Log.e("FIRM NAME", firmResponse.getName());

                myPreferences.saveFirm(new Gson().toJson(firmResponse));
                myPreferences.saveFirmId(firmResponse.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same pattern for the year: getYear uses the stored JSON to reselect the row later, and
        // the stored id goes into the purchase request.
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                YearResponse yearResponse = yearResponseList.get(position);
                Log.e("YEAR ID", yearResponse.getId());
                Log.e("YEAR NAME", yearResponse.getValue());

                myPreferences.saveYear(new Gson().toJson(yearResponse));
                myPreferences.saveYearID(yearResponse.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // getFirm chains into getYear from its own callback, so the two spinners fill one after
        // the other. The KYC request below is enqueued right after and runs alongside them.
        getFirm();
        Log.e("TAG", "onResume: " + myPreferences.getFirmDetails());
        Log.e("TAG", "onResume: " + myPreferences.getYearDetails());

        // Logs, and goes on, if no year has been stored yet or it lacks "value" or "id".
        try {
            JSONObject json = new JSONObject(myPreferences.getYearDetails());

            Log.i("LOG_TAG", json.getString("value"));
            Log.i("LOG_TAG", json.getString("id"));

        } catch (JSONException e) {
            Log.e("EXCEPTION", String.valueOf(e.getLocalizedMessage()));
        }

        // This runs on every resume, so coming back from KycActivity or AddAmountActivity checks
        // KYC again and reloads the services.
        getKycStatusDetails(myPreferences.getUserToken());
    }

    /**
     * Shows the loading indicator, asks the server for the user's KYC status, and from the answer
     * decides between the KYC prompt and loading services.
     */
    private void getKycStatusDetails(String token){
        this.loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<KYCStatusResponse> call = api.getKycStatusDetails(token);
        call.enqueue(new Callback<KYCStatusResponse>() {
            public void onResponse(Call<KYCStatusResponse> call, Response<KYCStatusResponse> response) {
                // The indicator is stopped before any branching, so every response, including one
                // with a null body, clears it.
                loadingClass.stopLoading();
                if (response.body() != null) {
                    try {
                        KYCStatusResponse kycStatusResponse = response.body();
                        // Turning the status into text means only the exact value "false" blocks
                        // the user. A true status, or anything else that prints differently, goes
                        // on to load services.
                        String kycStatus = String.valueOf(kycStatusResponse.getStatus());
                        Log.d("TAG", "onResponse: KYC status in AllServiceActivity\t" + kycStatus);
                        if (kycStatus.equals("false")){
                            //show the dialog for updating KYC status
                            displayKycStatusDialog();
                            // getService is not called in this branch, so the service list is not
                            // refreshed.
                            kycStatusLayout.setVisibility(View.VISIBLE);
                        } else {
                            //getService API
                            Log.d("TAG", "onResponse: KYC status is upto date");
                            getService(myPreferences.getUserToken());
                        }

                    } catch (Exception e) {
                        Log.e("TAG", "onResponse: " + e.getMessage());
                    }
                } else
                    Log.e("BODY", "Body is null");
            }

            @Override
            public void onFailure(Call<KYCStatusResponse> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Builds the KYC prompt from a custom layout with the custom dialog theme. The title and
     * message are set in code rather than in the layout.
     */
    private void displayKycStatusDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.custom_dialog_kyc_status, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        builder.setView(dialogView);
        // The dialog is created before the buttons are wired so that their listeners can capture
        // it and dismiss it.
        AlertDialog dialog = builder.create();
        TextView dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        TextView dialogMessage = dialogView.findViewById(R.id.dialogMessage);

        String title = "KYC Status";
        String message = "Pending";

        dialogTitle.setText(title);
        dialogMessage.setText(message);

        Button btnUploadKYC = dialogView.findViewById(R.id.btnUploadKYC);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);

        // Dismisses first, then opens KycActivity. When the user comes back, onResume runs the KYC
        // check again.
        btnUploadKYC.setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(this, KycActivity.class));
        });

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Clears the shown list before the request so old entries vanish while loading. On success the
     * server's services are appended to the same list instance and the adapter is told to redraw.
     */
    public void getService(String token) {
        this.loadingClass.startLoading();
        serviceResponseList.clear();
        serviceAdapter.notifyDataSetChanged();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<ServiceRequest> call = api.getService(token);
        call.enqueue(new Callback<ServiceRequest>() {
            public void onResponse(Call<ServiceRequest> call, Response<ServiceRequest> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    // With a false status no services are added and the server's message is shown.
                    // The "" + prefix turns a null message into the text "null".
                    if (response.body().getStatus()) {
                        serviceResponseList.addAll(response.body().getServices());
                        serviceAdapter.notifyDataSetChanged();
                    } else
                        Toast.makeText(AllServiceActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else
                    Log.e("BODY", "Body is null");
            }

            public void onFailure(Call<ServiceRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Chooses the purchase path for one service from the types the server lists for it. No loading
     * indicator is shown during this request.
     */
    public void buyService(ServiceResponse serviceResponse) {
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<GetServiceTypes> call = api.getservicetypes(myPreferences.getUserToken(), serviceResponse.getId());
        call.enqueue(new Callback<GetServiceTypes>() {
            @Override
            public void onResponse(Call<GetServiceTypes> call, Response<GetServiceTypes> response) {

                // Logs the raw body and the service id, serialized with Gson, before any checks.
                Log.e("TAG", "onResponse: " + new Gson().toJson(response.body()));
                Log.e("TAG", "onResponse: " + "serviceResponse" + new Gson().toJson(serviceResponse.getId()));

                // Both a successful HTTP code and a body are required. A false status then takes
                // none of the branches below.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus()) {
                        // Exactly one type picks the path directly. Any other count, including
                        // zero, opens the chooser dialog with the whole list.
                        if (response.body().getTypes().size() == 1) {
                            String value = response.body().getTypes().get(0);

                            // A Turnover type skips the wallet here: PackageActivity receives the
                            // service's id, name and rate as extras.
                            if (value.equals("Turnover")) {
                                Intent intent = new Intent(getApplicationContext(), PackageActivity.class);
                                intent.putExtra("id", serviceResponse.getId());
                                intent.putExtra("name", serviceResponse.getName());
                                intent.putExtra("rate", serviceResponse.getRate());
                                startActivity(intent);
                            } else {

                                // Service "1" with the Monthly type needs an amount from the user
                                // before the wallet check. The rate is passed as the price, and
                                // the typed amount as the amounts argument.
                                if (serviceResponse.getId().equals("1")) {
                                    if (value.equals("Monthly")) {
                                        // Create alert dialog
                                        AlertDialog.Builder builder = new AlertDialog.Builder(AllServiceActivity.this);
                                        builder.setTitle("Enter Amount");

                                        final EditText input = new EditText(getApplicationContext());
                                        input.setHint("Enter amount");
                                        // A number keyboard with a decimal point allowed, so the
                                        // text can hold a fractional value such as 150.5.
                                        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                        builder.setView(input);

                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                String amount = input.getText().toString().trim();
                                                // Input that is blank after trimming is rejected
                                                // with a toast, and nothing is sent.
                                                if (!amount.isEmpty()) {
                                                    Toast.makeText(getApplicationContext(), "Entered amount: " + amount, Toast.LENGTH_SHORT).show();
                                                    getWallet(myPreferences.getUserToken(), serviceResponse.getRate(), serviceResponse.getId(), "Monthly", amount);
                                                } else
                                                    Toast.makeText(getApplicationContext(), "Amount cannot be empty!", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        builder.show();
                                    }
                                } else {
                                    // Any other service goes straight to the wallet check with its
                                    // single type and an empty amounts value.
                                    getWallet(myPreferences.getUserToken(), serviceResponse.getRate(), serviceResponse.getId(), response.body().getTypes().get(0), "");
                                }
                            }
                        } else {
                            List<String> serviceTypes = response.body().getTypes();
                            showServiceTypesDialog(serviceTypes, serviceResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetServiceTypes> call, Throwable t) {
                // Only a transport failure reaches this toast. An HTTP error response lands in
                // onResponse and takes none of its branches.
                Toast.makeText(getApplicationContext(), "Failed to load service types", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows every type as a list. A tap applies the same rules as buyService's single-type case to
     * the picked type, then closes the list.
     */
    private void showServiceTypesDialog(List<String> serviceTypes, ServiceResponse serviceResponse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Initialize the LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(this);

        View dialogView = inflater.inflate(R.layout.dialog_service_types, null);

        builder.setView(dialogView);

        ListView listView = dialogView.findViewById(R.id.lv_service_types);

        // Populate the list with service types
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, serviceTypes);
        listView.setAdapter(adapter);

        AlertDialog dialog = builder.create();

        // Set up the item click listener for the list
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position maps straight into serviceTypes because the ArrayAdapter shows that list in
            // its own order.
            String selectedType = serviceTypes.get(position);

            if (selectedType.equals("Turnover")) {
                Intent intent = new Intent(getApplicationContext(), PackageActivity.class);
                intent.putExtra("id", serviceResponse.getId());
                intent.putExtra("name", serviceResponse.getName());
                intent.putExtra("rate", serviceResponse.getRate());
                startActivity(intent);
            } else {
                if (selectedType.equals("Monthly")) {
                    if (serviceResponse.getId().equals("1")) {
                        // A second dialog asks for the amount. It stays open after the list dialog
                        // is dismissed below.
                        AlertDialog.Builder builders = new AlertDialog.Builder(this);

                        final EditText input = new EditText(this);
                        input.setHint("Enter amount");
                        // Same input rules as buyService: digits with an optional decimal point,
                        // and the text is trimmed before the empty check.
                        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        builders.setView(input);

                        builders.setPositiveButton("OK", (dialogInterface, which) -> {
                            String amount = input.getText().toString().trim();
                            if (!amount.isEmpty()) {
                                Toast.makeText(getApplicationContext(), "Entered amount: " + amount, Toast.LENGTH_SHORT).show();
                                // As in buyService's Monthly path, the rate is the price and the
                                // typed value travels as amounts.
                                getWallet(myPreferences.getUserToken(), serviceResponse.getRate(), serviceResponse.getId(), "Monthly", amount);
                            } else
                                Toast.makeText(getApplicationContext(), "Amount cannot be empty!", Toast.LENGTH_SHORT).show();
                        });

                        builders.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builders.show();
                    }
                } else
                    getWallet(myPreferences.getUserToken(), serviceResponse.getRate(), serviceResponse.getId(), selectedType, "");
            }

            // Close the dialog
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Fetches the wallet balance and compares it with amount, which callers pass as the service
     * rate in text form. id, selectedType and amounts are only passed on, to purchaseService on
     * confirmation or to AddAmountActivity.
     */
    public void getWallet(String token, String amount, String id, String selectedType, String amounts) {

        // The indicator is stopped at the start of both callbacks, so it never outlives the
        // request.
        this.loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<WalletResponse> call = api.getWallet(token);
        call.enqueue(new Callback<WalletResponse>() {
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    // With a false status the server's message is shown and neither dialog
                    // appears.
                    if (response.body().getStatus()) {
                        double balance = response.body().getBalance();
                        // A balance equal to the amount is enough. A non-numeric amount throws
                        // NumberFormatException here.
                        if (balance >= Double.parseDouble(amount)) {
                            // A confirmation step: nothing is bought until the user taps PURCHASE.
                            new MaterialAlertDialogBuilder(AllServiceActivity.this)
                                    .setTitle("Purchase Service")
                                    .setMessage("Processing to make a purchase of: ₹" + amount)
                                    .setPositiveButton("PURCHASE", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The year and firm ids come from preferences, so they
                                            // are whatever the spinner listeners stored last.
                                            purchaseService(myPreferences.getUserToken(), id, myPreferences.getYearId(), myPreferences.getFirmId(), selectedType, amounts);
                                        }
                                    })
                                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            new MaterialAlertDialogBuilder(AllServiceActivity.this)
                                    .setTitle("My Wallet")
                                    .setMessage("Wallet amount is low to make this purchase...!!\nAmount is your wallet: ₹" + balance)
                                    .setPositiveButton("ADD AMOUNT", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Shortfall rounded up to whole rupees; for amount 150.5
                                            // and balance 100.0 this sends 51.
                                            int amountToAdd = (int) Math.ceil(Double.parseDouble(amount) - balance);
                                            dialogInterface.dismiss();
                                            Intent intent = new Intent(AllServiceActivity.this, AddAmountActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // The shortfall and the service id travel as extras,
                                            // so the top-up screen gets both how much to add and
                                            // which service it is for.
                                            intent.putExtra("amount", amountToAdd);
                                            intent.putExtra("serviceId", id);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        Toast.makeText(AllServiceActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            public void onFailure(Call<WalletResponse> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends the buy request with the token, service id, stored year and firm ids, chosen type and
     * typed amount. The server's reply text is then shown as a toast.
     */
    public void purchaseService(String token, String serviceId, String yearId, String firmId, String selectedType, String amounts) {
        this.loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        // The year and firm ids in the request are read from preferences here, at call time.
        Call<BuyService> call = api.buyService(token, serviceId, myPreferences.getYearId(), myPreferences.getFirmId(), selectedType, amounts);
        call.enqueue(new Callback<BuyService>() {
            public void onResponse(Call<BuyService> call, Response<BuyService> response) {
                loadingClass.stopLoading();
                if (response.isSuccessful()) {
                    // For both status values the text the user sees is the body's getServices()
                    // value. The true branch prefixes it with "" to turn it into a string.
                    if (response.body().getStatus())
                        Toast.makeText(AllServiceActivity.this, "" + response.body().getServices(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(AllServiceActivity.this, response.body().getServices(), Toast.LENGTH_SHORT).show();
                } else
                    Log.e("BODY", "Body is null");
            }

            public void onFailure(Call<BuyService> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
        // After the request is enqueued, both spinners get new listeners that store selections
        // exactly as the ones set in onCreate do.
        firmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FirmResponse firmResponse = firmResponseList.get(position);
                Log.e("FIRM ID", firmResponse.getId());
                Log.e("FIRM NAME", firmResponse.getName());

                myPreferences.saveFirm(new Gson().toJson(firmResponse));
                myPreferences.saveFirmId(firmResponse.getId());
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
                myPreferences.saveYearID(yearResponse.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Loads the user's firms into the firm spinner, then reselects the firm stored in preferences.
     * It also starts the year load.
     */
    public void getFirm() {
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<FirmRequest> call = api.getFirm(myPreferences.getUserToken());
        call.enqueue(new Callback<FirmRequest>() {
            @Override
            public void onResponse(Call<FirmRequest> call, Response<FirmRequest> response) {
                // getYear is called before the body is checked, so years load whenever this call
                // gets any HTTP response. After a transport failure onFailure runs instead, and
                // years are not loaded.
                getYear();
                if (response.body() != null) {

                    if (response.body().getStatus()) {
                        // Both lists are cleared together to keep them index-aligned with the
                        // spinner rows.
                        firmResponseList.clear();
                        firmNames.clear();

                        firmResponseList.addAll(response.body().getFirms());

                        for (FirmResponse firmResponse : firmResponseList)
                        {
                            firmNames.add(firmResponse.getName());

                            // The spinner adapter is backed by firmNames, so each row's text is a
                            // firm name at the same index as its FirmResponse.
                            firmAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.custom_spinner_item_layout, R.id.txtSpinnerItem, firmNames);
                            firmSpinner.setAdapter(firmAdapter);
                        }

                        // The stored firm JSON is parsed back only to compare ids. Because the
                        // match is by id, a firm whose other fields have since changed on the
                        // server is still found.
                        firmResponse = new Gson().fromJson(myPreferences.getFirmDetails(), FirmResponse.class);
                        if (firmResponse != null) {
                            for (int i = 0; i < firmResponseList.size(); i++) {
                                FirmResponse fR1 = firmResponseList.get(i);
                                if (firmResponse.getId().equals(fR1.getId())) {
                                    // Selecting the matching row restores the stored firm. With no
                                    // match the spinner keeps the row the new adapter starts on.
                                    firmSpinner.setSelection(i);
                                }
                            }
                        }
                    } else {
                        // A false status is treated as having no firm. setCancelable(false) stops
                        // back presses and outside taps from closing the dialog, so the user must
                        // pick ADD FIRM or LOGOUT.
                        new MaterialAlertDialogBuilder(AllServiceActivity.this)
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
                                        // After logout the user is sent to SplashActivity.
                                        myPreferences.logout();
                                        startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                                    }
                                }).show();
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
     * Loads the years and reselects the stored one, the same way getFirm does for firms. The
     * request carries no user token.
     */
    public void getYear() {
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<YearRequest> call = api.getYear();
        call.enqueue(new Callback<YearRequest>() {
            @Override
            public void onResponse(Call<YearRequest> call, Response<YearRequest> response) {
                if (response.body() != null) {
                    // A false status leaves the year spinner as it was and shows no message.
                    if (response.body().getStatus()) {
                        // Both lists are cleared together so spinner position i keeps matching
                        // yearResponseList.get(i).
                        yearResponseList.clear();
                        yearNames.clear();

                        yearResponseList.addAll(response.body().getYears());

                        for (YearResponse yearResponse : yearResponseList)
                        {
                            yearNames.add(yearResponse.getValue());

                            yearAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.custom_spinner_item_layout, R.id.txtSpinnerItem, yearNames);
                            yearSpinner.setAdapter(yearAdapter);
                        }

                        // The stored year JSON is parsed back only for its id. The null check
                        // skips reselection when the stored text yields no object.
                        yearResponse = new Gson().fromJson(myPreferences.getYearDetails(), YearResponse.class);
                        if (yearResponse != null) {
                            for (int i = 0; i < yearResponseList.size(); i++) {
                                YearResponse yR1 = yearResponseList.get(i);
                                if (yearResponse.getId().equals(yR1.getId())) {
                                    yearSpinner.setSelection(i);
                                }
                            }
                        }
                    }
                } else
                    Log.e("BODY", "Body is null");
            }

            @Override
            public void onFailure(Call<YearRequest> call, Throwable t) {
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
