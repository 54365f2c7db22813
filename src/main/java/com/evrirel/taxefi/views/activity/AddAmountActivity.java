/*
 * Collects an amount, opens a PhonePe pay page for it, and once that screen returns records the
 * top-up with the backend. Depending on the extras the screen was opened with, it then buys a
 * service, pays a yearly due, or just closes. onCreate reads amount, serviceId and yearId from the
 * launching intent and fills in the field. The add button calls initializePhonePay, whose signed
 * request starts the payment screen. onActivityResult then runs addAmount, which calls
 * updatePayment, which branches into the service-type dialog (leading to purchaseService) and/or
 * payDue. Each backend step except the service-type lookup shows the shared LoadingClass spinner
 * while its call is in flight.
 */
package com.evrirel.taxefi.views.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.phonepe.intent.sdk.api.B2BPGRequest;
import com.phonepe.intent.sdk.api.B2BPGRequestBuilder;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.PhonePeInitException;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.response.AddAmount;
import com.evrirel.taxefi.model.response.BuyService;
import com.evrirel.taxefi.model.response.GetServiceTypes;
import com.evrirel.taxefi.model.response.PayDue;
import com.evrirel.taxefi.model.response.UpdatePayment;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAmountActivity extends AppCompatActivity {

    /**
     * Ties the result in onActivityResult to the payment screen started in initializePhonePay;
     * results with any other request code are ignored.
     */
    private static final int B2B_PG_REQUEST_CODE = 777;
    EditText edtAmount;
    TextView txtUserName, txtNumber, txtName;
    FloatingActionButton btnAdd;
    LoadingClass loadingClass;
    MyPreferences myPreferences;
    MaterialToolbar toolBar;
    /**
     * Amount from the launching intent; it stays 0 when no amount extra was given, and then the
     * field is left empty.
     */
    int amount;
    /**
     * The same path is both sent as the request URL and hashed into the checksum, so the two must
     * stay equal.
     */
    String apiEndPoint = "/pg/v1/pay";
    /**
     * serviceId and yearId start empty but become null if the bundle lacks those keys, which is
     * why updatePayment checks for both null and empty.
     */
    String serviceId = "";
    String yearId = "";
    /**
     * Read once from preferences in onCreate and later passed to payDue.
     */
    String firmId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_amount);
        edtAmount = findViewById(R.id.edtAmount);
        txtUserName = findViewById(R.id.txtUserName);
        txtNumber = findViewById(R.id.txtNumber);
        txtName = findViewById(R.id.txtName);
        btnAdd = findViewById(R.id.btnAdd);
        toolBar = findViewById(R.id.toolBar);
        edtAmount.requestFocus();
        myPreferences = MyPreferences.getInstance(this);
        firmId = myPreferences.getFirmId();
        loadingClass = new LoadingClass(this);
        txtUserName.setText(myPreferences.getUserName());
        txtName.setText(myPreferences.getUserName());
        txtNumber.setText("+91 "+myPreferences.getUserMobile());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for a missing key, which the check below treats as "no preset
            // amount".
            amount = bundle.getInt("amount");
            serviceId = bundle.getString("serviceId");
            yearId = bundle.getString("yearId");
            System.out.println("Amount: " + amount + " ServiceId: " + serviceId);

            if (amount != 0) {
                edtAmount.setText(amount + "");
            }
        }

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty field is submitted; text that is not a plain integer, such as
                // "12.5", makes parseInt throw NumberFormatException inside this click handler.
                if (edtAmount.length() != 0) {
                    initializePhonePay(Integer.parseInt(edtAmount.getText().toString().trim()));
                }
            }
        });


    }

    public void initializePhonePay(int amount) {
        // Init and the flow id are set before getImplicitIntent needs them; an init exception here
        // is only printed, and the request is still built.
        PhonePe.init(this);
        try {
            PhonePe.setFlowId("demoPhonePe123");
            PhonePe.getUpiApps();
        } catch (PhonePeInitException e) {
            e.printStackTrace();
        }

        JSONObject data = new JSONObject();
        JSONObject paymentInstrument = new JSONObject();
        try {
            data.put("merchantId", "YOUR_MERCHANT_ID");
            // Both ids come from the current time in milliseconds, so two requests made in the
            // same millisecond share an id.
            data.put("merchantTransactionId", String.valueOf(System.currentTimeMillis()));
            data.put("merchantUserId", String.valueOf(System.currentTimeMillis()));
            // The amount is sent multiplied by 100, so an entry of 250 becomes 25000; the int
            // product wraps for entries above 21474836.
            data.put("amount", amount * 100);
            data.put("mobileNumber", "9999999999");
            data.put("callbackUrl", "https://payments.example/home/callbackurl");
            paymentInstrument.put("type", "PAY_PAGE");
            data.put("paymentInstrument", paymentInstrument);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // NO_WRAP keeps the Base64 on one line, so the exact string hashed below is the one that
        // is sent.
        String base64Body = Base64.encodeToString(data.toString().getBytes(), Base64.NO_WRAP);
        // The checksum is the hex SHA-256 of body, endpoint and salt joined in that order, with
        // "###1" appended after hashing.
        String checksum = sha256(base64Body + apiEndPoint + "YOUR_SALT_KEY") + "###1";
        B2BPGRequest b2BPGRequest = new B2BPGRequestBuilder()
                .setData(base64Body)
                .setChecksum(checksum)
                .setUrl(apiEndPoint)
                .build();


        try {
            // The result comes back to onActivityResult under B2B_PG_REQUEST_CODE; if the SDK
            // throws, requireNonNull turns a null exception message into a NullPointerException.
            startActivityForResult(PhonePe.getImplicitIntent(AddAmountActivity.this, b2BPGRequest, ""), B2B_PG_REQUEST_CODE);
        } catch (PhonePeInitException e) {
            Log.e("EXCEPTION", Objects.requireNonNull(e.getLocalizedMessage()));
        }
    }

    /**
     * Returns the lowercase hex SHA-256 of the string's bytes in the default charset, always 64
     * characters; %02x pads each byte to two digits, so byte 0x0a gives "0a".
     */
    public String sha256(String input) {
        try {
            byte[] messageDigest = input.getBytes();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(messageDigest);

            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                hexString.append(String.format("%02x", b));
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked; resultCode and data are not read, so the top-up is
        // recorded from the field's current text whenever the payment screen returns.
        if (requestCode == B2B_PG_REQUEST_CODE) {
            Log.e("PHONE PE", "Callback from phone pe");
            addAmount(myPreferences.getUserToken(), edtAmount.getText().toString().trim());
        }
    }


    /**
     * On a true status it wraps the returned merchant transaction id as
     * {"code":"PAYMENT_SUCCESS","data":{"merchantTransactionId":...}} and passes that JSON string
     * to updatePayment. A false status shows the server message, and a null body is only logged.
     */
    public void addAmount(String token, String amount) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<AddAmount> call = api.addAmount(token, amount);
        call.enqueue(new Callback<AddAmount>() {
            @Override
            public void onResponse(Call<AddAmount> call, Response<AddAmount> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        JSONObject code = new JSONObject();
                        JSONObject data = new JSONObject();
                        try {
                            code.put("code", "PAYMENT_SUCCESS");
                            data.put("merchantTransactionId", response.body().getMerchantTransactionId());
                            code.put("data", data);
                            System.out.println("JSON DATA" + code);
                            // amount here is the String parameter, not the int field.
                            updatePayment(myPreferences.getUserToken(), code.toString(), amount);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }


                    } else {
                        Toast.makeText(AddAmountActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }


            }

            @Override
            public void onFailure(Call<AddAmount> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends the payment-details JSON, then on a true status branches on the fields set in
     * onCreate. A non-empty serviceId fetches service types for the picker dialog and a non-empty
     * yearId pays the due; both run when both are set. Only when neither is set does it show the
     * message and close.
     */
    public void updatePayment(String token, String details, String amount) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<UpdatePayment> call = api.updatePayment(token, details);
        call.enqueue(new Callback<UpdatePayment>() {
            @Override
            public void onResponse(Call<UpdatePayment> call, Response<UpdatePayment> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        if (serviceId != null && !serviceId.isEmpty()) {
                            ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
                            Call<GetServiceTypes> calls = api.getservicetypes(myPreferences.getUserToken(), serviceId);
                            calls.enqueue(new Callback<GetServiceTypes>() {
                                @Override
                                public void onResponse(Call<GetServiceTypes> call, Response<GetServiceTypes> response) {
                                    // This lookup runs without the spinner, and an unsuccessful
                                    // response or a false status shows nothing.
                                    if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                                        List<String> serviceTypes = response.body().getTypes();
                                        showServiceTypesDialog(serviceTypes, String.valueOf(amount), serviceId);
                                    }
                                }

                                @Override
                                public void onFailure(Call<GetServiceTypes> call, Throwable t) {
                                    Toast.makeText(getApplicationContext(), "Failed to load service types", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        // payDue gets the typed amount text and the firmId captured in onCreate.
                        if(yearId != null && !yearId.isEmpty()){
                            payDue(amount, yearId, firmId);
                        }
                        else if (serviceId == null || serviceId.isEmpty()) {
                            Toast.makeText(AddAmountActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            getOnBackPressedDispatcher().onBackPressed();
                        }

                    } else {
                        Toast.makeText(AddAmountActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }


            }

            @Override
            public void onFailure(Call<UpdatePayment> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }


    /**
     * Sends the serviceId parameter but takes year and firm from preferences rather than from the
     * parameters of the same names; the last argument is an empty string.
     */
    public void purchaseService(String token, String serviceId, String yearId, String firmId, String serviceType) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<BuyService> call = api.buyService(token, serviceId, myPreferences.getYearId(), myPreferences.getFirmId(), serviceType, "");
        call.enqueue(new Callback<BuyService>() {
            @Override
            public void onResponse(Call<BuyService> call, Response<BuyService> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    // A false status stops the spinner and shows nothing; only success shows the
                    // returned services and closes the screen.
                    if (response.body().getStatus()) {
                        Toast.makeText(AddAmountActivity.this, "" + response.body().getServices(), Toast.LENGTH_SHORT).show();
                        getOnBackPressedDispatcher().onBackPressed();
                    }

                } else {
                    Log.e("BODY", "Body is null");
                }


            }

            @Override
            public void onFailure(Call<BuyService> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }


    public void payDue(String amount, String yearId, String firmId) {
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        // The argument order here is token, yearId, amount, firmId, unlike this method's own
        // parameter order.
        Call<PayDue> call = api.payDue(myPreferences.getUserToken(), yearId, amount, firmId);
        call.enqueue(new Callback<PayDue>() {
            @Override
            public void onResponse(Call<PayDue> call, Response<PayDue> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    // As in purchaseService, a false status leaves the screen open with no
                    // message.
                    if (response.body().getStatus()) {
                        Toast.makeText(AddAmountActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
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

    /**
     * Lists the types fetched in updatePayment; a tap buys the service with that type and closes
     * the dialog. The amount and ids parameters are not read, and the purchase uses the serviceId
     * field.
     */
    private void showServiceTypesDialog(List<String> serviceTypes, String amount, String ids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_service_types, null);
        builder.setView(dialogView);

        ListView listView = dialogView.findViewById(R.id.lv_service_types);

        // Create adapter and bind data
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, serviceTypes);
        listView.setAdapter(adapter);

        // Building the dialog before setting the listener lets the lambda capture it in order to
        // dismiss it.
        AlertDialog dialog = builder.create();  // Create dialog first

        // Set item click listener
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String selectedType = serviceTypes.get(position);
            purchaseService(myPreferences.getUserToken(), serviceId, myPreferences.getYearId(), myPreferences.getFirmId(), selectedType);
            dialog.dismiss();
        });

        dialog.show();
    }
}
