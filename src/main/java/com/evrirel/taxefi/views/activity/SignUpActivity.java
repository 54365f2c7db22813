/*
 * Registers a new account. The Next button requires name, email, mobile and password in that
 * order, then doRegister sends them through Retrofit with this device's id and name while a loader
 * blocks the screen. A true status opens OtpActivity, carrying the server's response object as the
 * "data" extra and the typed password as "password". A false status shows the server's message,
 * and a missing body or a failure is only logged. The login link opens LoginActivity.
 */
package com.evrirel.taxefi.views.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.RegisterRequest;
import com.evrirel.taxefi.utils.LoadingClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {
    EditText edtName, edtEmail, edtNumber, edtPassword;
    MaterialButton btnNext;
    TextView txtLogin;
    LoadingClass loadingClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        loadingClass = new LoadingClass(this);

        edtName = findViewById(R.id.edtName);
        edtEmail = findViewById(R.id.edtEmail);
        edtNumber = findViewById(R.id.edtNumber);
        edtPassword = findViewById(R.id.edtPassword);
        btnNext = findViewById(R.id.btnNext);
        txtLogin = findViewById(R.id.txtLogin);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field, in on-screen order, gets an error and focus. A field
                // of spaces passes this length check and is sent empty after trim().
                if (edtName.length() == 0) {
                    edtName.setError("Enter Name");
                    edtName.requestFocus();
                } else if (edtEmail.length() == 0) {
                    edtEmail.setError("Enter Email");
                    edtEmail.requestFocus();
                } else if (edtNumber.length() == 0) {
                    edtNumber.setError("Enter Mobile Number");
                    edtNumber.requestFocus();
                } else if (edtPassword.length() == 0) {
                    edtPassword.setError("Enter Password");
                    edtPassword.requestFocus();
                } else {
                    // The mobile is passed second and the email third, matching doRegister's
                    // (name, phone, email, password) order rather than the form's order.
                    doRegister(edtName.getText().toString().trim(), edtNumber.getText().toString().trim(), edtEmail.getText().toString().trim(), edtPassword.getText().toString().trim());
                }
            }
        });

        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
            }
        });
    }

    public void doRegister(String name, String phone, String email, String password) {
        String deviceName
                = Build.MANUFACTURER + " " + Build.MODEL;
        String device_id
                = Settings.Secure.getString(this.getContentResolver(),
                                            Settings.Secure.ANDROID_ID);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<RegisterRequest> call;
        try {
            // The API takes email before phone, so the arguments are reordered from doRegister's
            // parameters. Each is URL-encoded, turning a '+' into %2B and a space into '+'. The
            // last argument is always an empty string.
            call = api.doRegister(URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(email, "UTF-8"), URLEncoder.encode(phone, "UTF-8"),
                    URLEncoder.encode(password, "UTF-8"), URLEncoder.encode(device_id, "UTF-8"), URLEncoder.encode(deviceName, "UTF-8"), "");
        } catch (UnsupportedEncodingException e) {
            // When this checked exception is thrown, nothing is sent and no loader is started.
            Log.e("EXCEPTION", e.getLocalizedMessage());
            return;
        }
        loadingClass.startLoading();
        call.enqueue(new Callback<RegisterRequest>() {
            @Override
            public void onResponse(Call<RegisterRequest> call, Response<RegisterRequest> response) {
                // The loader is stopped first in both callbacks, so it never outlives the request.
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        Intent intent = new Intent(SignUpActivity.this, OtpActivity.class);
                        // The response object is sent as a Serializable extra, which OtpActivity
                        // reads back as the registration data.
                        intent.putExtra("data", response.body().getResponse());
                        intent.putExtra("password", password);
                        // This screen is not finished, so it stays under the OTP screen and Back
                        // returns to the filled form.
                        startActivity(intent);
                    } else {
                        // The concatenation turns a null message into the text "null".
                        Toast.makeText(SignUpActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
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
}
