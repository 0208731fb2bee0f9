/*
 * Opened through start with a title and a URL as extras. The title goes into the bar and the URL
 * loads in an embedded WebView. Back handling walks that view's page history before it leaves the
 * screen.
 */
package com.lorveno.walk.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;

/**
 * A web page under a title bar: the user agreement, privacy policy and withdraw agreement.
 */
public class CommonWebActivity extends _BaseActivity {

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * Kept as a field so that back handling and onDestroy can reach it.
     */
    public WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_web_layout);
        findViewById(R.id.common_web_back_iv).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.common_web_title_tv)).setText(getIntent().getStringExtra(EXTRA_TITLE));

        webView = findViewById(R.id.common_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside this page instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back, whether from the key or the back icon, first steps through the pages visited
        // inside the view; the activity closes only once that history is used up.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its resources are released while the
        // activity is being torn down.
        webView.destroy();
        super.onDestroy();
    }
}
