package com.evrirel.taxefi.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.utils.MyPreferences;
import com.evrirel.taxefi.views.fragments.HomeFragment;

public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dash_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.profile) {
            startActivity(new Intent(DashboardActivity.this, ProfileUpdateActivity.class));
        } else if (item.getItemId() == R.id.address) {
            startActivity(new Intent(DashboardActivity.this, AddressActivity.class));
        } else if (item.getItemId() == R.id.myFirm) {
            startActivity(new Intent(DashboardActivity.this, MyFirmActivity.class));
        } else if (item.getItemId() == R.id.logout) {
            MyPreferences.getInstance(this).logout();
            startActivity(new Intent(DashboardActivity.this, SplashActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
