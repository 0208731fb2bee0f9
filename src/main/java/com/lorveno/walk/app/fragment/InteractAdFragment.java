/*
 * Hosts an interactive ad page in a WebView and tears the WebView down with the fragment. initData
 * configures the settings and attaches clients that hide the loading view once progress passes 20,
 * when the page finishes, or on an SSL error. The clients also forward page titles to an optional
 * listener and open .apk downloads through an ACTION_VIEW intent. JavaScript is turned off in
 * onStop and back on in onResume. onDestroy empties the page, clears history, destroys the WebView
 * and nulls the field.
 */
package com.lorveno.walk.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drinkwater.diary.earn.money.R;

import app.ui.fragment.BaseFragment;

public class InteractAdFragment extends BaseFragment {

    public WebView webView;
    public View loadingView;

    public WebSettings webSettings;

    /**
     * Optional; titles are forwarded only when it is set.
     */
    public TitleListener titleListener;

    public final void initWebView() {
        webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors cancel the load instead of proceeding, and the spinner is
                // hidden so it does not stay up over a blank page.
                handler.cancel();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });
        // Mixed-content mode exists only from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading view is hidden as soon as progress passes 20, before the page has
                // finished loading.
                if (newProgress > 20) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleListener != null) {
                    titleListener.onTitleReceived(title);
                }
            }
        });

        // The fragment's context at setup time is handed to the listener, which uses it to start
        // the viewer intent.
        webView.setDownloadListener(new ApkDownloadListener(getContext()));
    }

    /**
     * 清空 webview后，继续清理掉历史记录，防止 webview内容回退
     */
    public void clearWebView() {
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_interact_ad_layout;
    }

    @Override
    public void initData() {
        initWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // Switched back on here because onStop turns it off.
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // JavaScript is disabled while the fragment is not visible, so scripts in the page stop
        // running in the background.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page is emptied and its history cleared before destroy, while the WebView is still
        // usable.
        clearWebView();
        webView.destroy();
        webView = null;
    }

    public interface TitleListener {
        void onTitleReceived(String title);
    }

    public static class ApkDownloadListener implements DownloadListener {
        public Context context;

        public ApkDownloadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only URLs ending in ".apk" start anything; every other download is ignored.
            if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }
    }
}
