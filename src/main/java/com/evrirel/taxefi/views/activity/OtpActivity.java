/*
 * Verifies the one-time code sent after registration and, once the server accepts it, stores the
 * user's session details and opens the dashboard. The registration result and the password arrive
 * in the launching intent. The result's OTP prefills the pin view, and its token is what
 * verification sends. Resending repeats the registration call with the same name, mobile, email
 * and password, and a successful reply replaces registerResponse, so later verification uses the
 * new token and code.
 */
package com.evrirel.taxefi.views.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.google.android.material.button.MaterialButton;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.OtpRequest;
import com.evrirel.taxefi.model.request.RegisterRequest;
import com.evrirel.taxefi.model.response.RegisterResponse;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends AppCompatActivity {
    PinView otpView;
    MaterialButton btnVerify;
    TextView txtResend;
    /**
     * Holds the latest registration result; it is set from the intent extras and replaced after
     * each successful resend.
     */
    RegisterResponse registerResponse;
    String password;
    LoadingClass loadingClass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        loadingClass = new LoadingClass(this);

        txtResend = findViewById(R.id.txtResend);
        otpView=findViewById(R.id.otpView);
        btnVerify = findViewById(R.id.btnVerify);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null){
            // Reads the result under "data" and the password under "password"; with no extras both
            // stay null and the pin view stays empty.
            registerResponse = (RegisterResponse) bundle.getSerializable("data");
            password = bundle.getString("password");
            otpView.setText(registerResponse.getOtp());
        }

        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (registerResponse != null) {
                    doRegister(registerResponse.getName(), registerResponse.getMobile(), registerResponse.getEmail(), password);
                }
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verifies only when more than five characters were entered, for example a
                // six-digit code; shorter input is ignored without any message.
                if (otpView.length() != 0 && otpView.length() > 5) {
                    verifyOtp(registerResponse.getToken(), otpView.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Registers again to get a new code. The device name is the manufacturer plus the model, the
     * device id is the ANDROID_ID setting, and every field is URL-encoded as UTF-8 before the
     * call.
     */
    public void doRegister(String name, String phone, String email, String password){
        loadingClass.startLoading();
        String deviceName
                = Build.MANUFACTURER + " " + Build.MODEL;
        String device_id
                = Settings.Secure.getString(this.getContentResolver(),
                                            Settings.Secure.ANDROID_ID);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<RegisterRequest> call;
        // If encoding fails, the loader stops and the method returns before any request is made.
        try {
            call = api.doRegister(URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(email, "UTF-8"), URLEncoder.encode(phone, "UTF-8"),
                    URLEncoder.encode(password, "UTF-8"), URLEncoder.encode(device_id, "UTF-8"), URLEncoder.encode(deviceName, "UTF-8"), "");
        } catch (UnsupportedEncodingException e) {
            loadingClass.stopLoading();
            Log.e("EXCEPTION", e.getLocalizedMessage());
            return;
        }
        call.enqueue(new Callback<RegisterRequest>() {
            @Override
            public void onResponse(Call<RegisterRequest> call, Response<RegisterRequest> response) {
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        registerResponse = response.body().getResponse();
                        // The new code prefills the pin view, just as it does on launch.
                        otpView.setText(registerResponse.getOtp());
                        Toast.makeText(OtpActivity.this, "OTP sent successfully...!!", Toast.LENGTH_SHORT).show();
                    }else {
                        // A false status shows the server's message; concatenating with an empty
                        // string prints "null" instead of throwing when the message is null.
                        Toast.makeText(OtpActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<RegisterRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends the registration token and the entered code; only a true status saves the session.
     */
    public void verifyOtp(String token, String otp){
        loadingClass.startLoading();
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<OtpRequest> call = api.verifyOtp(token, otp);
        call.enqueue(new Callback<OtpRequest>() {
            @Override
            public void onResponse(Call<OtpRequest> call, Response<OtpRequest> response) {
                loadingClass.stopLoading();
                if (response.body() != null){
                    if (response.body().getStatus()){
                        // Saves the name, mobile, email and token from the current registration
                        // result, with an empty last field.
                        MyPreferences.getInstance(OtpActivity.this).saveUserDetails(registerResponse.getName(), registerResponse.getMobile(), registerResponse.getEmail(), registerResponse.getToken(), "");
                        Toast.makeText(OtpActivity.this, "OTP verified successfully...!!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(OtpActivity.this, DashboardActivity.class));
                        // finishAffinity closes this screen and the ones under it in the task, so
                        // pressing back from the dashboard does not return to the OTP step.
                        finishAffinity();
                    }else {
                        Toast.makeText(OtpActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Log.e("BODY","Body is null");
                }
            }

            @Override
            public void onFailure(Call<OtpRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
