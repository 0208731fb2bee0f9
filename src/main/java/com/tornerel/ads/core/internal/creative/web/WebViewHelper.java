/*
 * Static helpers that prepare a WebView for ad content. One installs a chrome client that answers
 * every JavaScript dialog itself, and the other stops the view from accepting third-party cookies
 * where the platform supports that.
 */
package com.tornerel.ads.core.internal.creative.web;

import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tornerel.ads.core.api.utils.LogUtil;

public class WebViewHelper {

    public static void setupWebChromeClient(@NonNull WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            // Returning true tells the WebView the dialog is handled, so no dialog appears. The
            // message is logged, and confirm resumes the script as if the user had accepted; the
            // other three callbacks follow the same pattern.
            @Override
            public boolean onJsAlert(@NonNull WebView webView, @NonNull String url,
                                     @NonNull String message, @NonNull JsResult result) {
                LogUtil.d("WebViews", message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(@NonNull WebView webView, @NonNull String url,
                                            @NonNull String message, @NonNull JsResult result) {
                LogUtil.d("WebViews", message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(@NonNull WebView webView, @NonNull String url,
                                       @NonNull String message, @NonNull JsResult result) {
                LogUtil.d("WebViews", message);
                result.confirm();
                return true;
            }

            // For prompts, confirm is called without a value, so defaultValue is not passed back
            // to the script.
            @Override
            public boolean onJsPrompt(@NonNull WebView webView, @NonNull String url,
                                      @NonNull String message, @NonNull String defaultValue,
                                      @NonNull JsPromptResult result) {
                LogUtil.d("WebViews", message);
                result.confirm();
                return true;
            }

        });
    }

    public static void disableThirdPartyCookies(@NonNull WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists from API 21; on older releases this method changes
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, false);
        }
    }
}
