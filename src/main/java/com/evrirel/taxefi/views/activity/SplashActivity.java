/*
 * Chooses the first real screen: LoginActivity when MyPreferences holds no token, otherwise
 * DashboardActivity. TextUtils.isEmpty treats null and an empty string alike, so both count as no
 * token. The new-task and clear-task flags make the chosen screen the root of a fresh task, and
 * finish() removes the splash itself.
 */
package com.evrirel.taxefi.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.utils.MyPreferences;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent intent;
        if (TextUtils.isEmpty(MyPreferences.getInstance(this).getUserToken())) {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, DashboardActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
