package com.evrirel.taxefi.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.evrirel.taxefi.R;

public class FeeReportActivity extends AppCompatActivity {

    MaterialCardView cardAccountancyReport, cardOtherReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_report);
        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        cardAccountancyReport = findViewById(R.id.cardAccountancyReport);
        cardOtherReport = findViewById(R.id.cardOtherReport);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        cardAccountancyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeeReportActivity.this, AccountancyReportActivity.class));
            }
        });

        cardOtherReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeeReportActivity.this, OtherFeeReportActivity.class));
            }
        });
    }
}
