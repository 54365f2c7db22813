/*
 * Signs a user in. The button checks that both fields are filled, then doLogin sends the trimmed
 * mobile and password through Retrofit, together with this device's id and name. The request runs
 * asynchronously while a blocking loader is shown. A reply with a true status stores the returned
 * user in MyPreferences and opens DashboardActivity; a false status shows the server's message; a
 * missing body or a network failure is only logged. The sign-up link opens SignUpActivity on top
 * of this screen.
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
import com.evrirel.taxefi.model.request.LoginRequest;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    EditText edtNumber, edtPassword;
    MaterialButton btnLogin;
    TextView txtSignUp;
    LoadingClass loadingClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loadingClass = new LoadingClass(this);

        edtNumber = findViewById(R.id.edtNumber);
        edtPassword = findViewById(R.id.edtPassword);
        btnLogin = findViewById(R.id.btnLogin);
        txtSignUp = findViewById(R.id.txtSignUp);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order, so only the first empty one gets an error and
                // focus. length() counts raw characters, so a field holding only spaces passes
                // here and is then sent as an empty string after trim().
                if (edtNumber.length() == 0) {
                    edtNumber.setError("Enter Mobile Number");
                    edtNumber.requestFocus();
                } else if (edtPassword.length() == 0) {
                    edtPassword.setError("Enter Password");
                    edtPassword.requestFocus();
                } else {
                    doLogin(edtNumber.getText().toString().trim(), edtPassword.getText().toString().trim());
                }
            }
        });

        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
            }
        });
    }

    public void doLogin(String mobile, String password) {
        String deviceName
                = Build.MANUFACTURER + " " + Build.MODEL;
        String device_id
                = Settings.Secure.getString(this.getContentResolver(),
                                            Settings.Secure.ANDROID_ID);
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<LoginRequest> call;
        try {
            // Every value is URL-encoded before it reaches the API, so a '+' in the password
            // arrives as %2B. The space between make and model in deviceName becomes '+'. The last
            // argument is always an empty string.
            call = api.doLogin(URLEncoder.encode(mobile, "UTF-8"), URLEncoder.encode(password, "UTF-8"),
                    URLEncoder.encode(device_id, "UTF-8"), URLEncoder.encode(deviceName, "UTF-8"), "");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available, but the checked exception must still be handled. When it
            // is thrown, no request is made, and because the loader starts only after this block,
            // none is left showing.
            Log.e("EXCEPTION", e.getLocalizedMessage());
            return;
        }
        loadingClass.startLoading();
        call.enqueue(new Callback<LoginRequest>() {
            @Override
            public void onResponse(Call<LoginRequest> call, Response<LoginRequest> response) {
                // Both callbacks stop the loader first, so it closes whatever the outcome.
                loadingClass.stopLoading();
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        LoginRequest.User user = response.body().getResponse();
                        MyPreferences.getInstance(LoginActivity.this).saveUserDetails(user.getName(), user.getMobile(), user.getEmail(), user.getToken(), user.getImage());
                        startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                        // finishAffinity closes this screen and those below it in the task, so
                        // Back from the dashboard does not return to login or sign-up.
                        finishAffinity();
                    } else {
                        // The concatenation turns a null message into the text "null".
                        Toast.makeText(LoginActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Retrofit leaves body() null for non-2xx replies. Such a reply only closes
                    // the loader and writes a log line; the user sees no message.
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<LoginRequest> call, Throwable t) {
                loadingClass.stopLoading();
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
