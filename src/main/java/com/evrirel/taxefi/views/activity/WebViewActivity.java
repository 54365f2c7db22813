/*
 * Opens the address from the "link" extra in a WebView with JavaScript enabled. Setting a
 * WebViewClient keeps link navigation inside that WebView, and the client hides the progress bar
 * once a page finishes loading.
 */
package com.evrirel.taxefi.views.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.evrirel.taxefi.R;

/**
 * Shows the page or document passed in the "link" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    WebView webview;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        MaterialToolbar toolBar = findViewById(R.id.toolBar);
        webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Nothing here shows the bar again, so after the first finished page, later
                // navigations show no progress.
                progressBar.setVisibility(View.GONE);
            }
        });
        webview.loadUrl(getIntent().getStringExtra("link"));
    }
}
