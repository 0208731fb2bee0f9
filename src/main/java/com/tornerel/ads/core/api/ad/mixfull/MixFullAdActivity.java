/*
 * Hands an already built ad view to a full-screen activity through static fields, since a View
 * cannot travel in an Intent. showNative and showBanner fill the pending fields and start the
 * activity. onCreate takes the view and listener, clears those two fields and lays the view out on
 * black, and onDestroy calls the close listener. A second start before the first activity is
 * created overwrites the pending values.
 */
package com.tornerel.ads.core.api.ad.mixfull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.ViewUtil;

/**
 * Shows a banner or native ad view full screen. The close button (when asked for) or Back ends
 * it; the close listener hears that once.
 */
public class MixFullAdActivity extends Activity {
    public interface MixFullAdCloseListener {
        void onClose();
    }

    /**
     * The ad handed to the next activity started; a view cannot travel in an Intent.
     */
    public static View pendingView;
    public static boolean pendingNative;
    public static boolean pendingShowCloseBtn;
    public static MixFullAdCloseListener pendingListener;

    public MixFullAdCloseListener closeListener;

    public static void showNative(Context context, View adView, ILineItem lineItem, boolean showCloseBtn,
                                  MixFullAdCloseListener listener) {
        start(context, adView, true, showCloseBtn, listener);
    }

    public static void showBanner(Context context, View adView, ILineItem lineItem, boolean showCloseBtn,
                                  MixFullAdCloseListener listener) {
        start(context, adView, false, showCloseBtn, listener);
    }

    private static void start(Context context, View adView, boolean isNative, boolean showCloseBtn,
                              MixFullAdCloseListener listener) {
        pendingView = adView;
        pendingNative = isNative;
        pendingShowCloseBtn = showCloseBtn;
        pendingListener = listener;
        Intent intent = new Intent(context, MixFullAdActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        View adView = pendingView;
        closeListener = pendingListener;
        // Clearing these statics means they hold the view and listener only until the activity
        // takes them.
        pendingView = null;
        pendingListener = null;
        if (adView != null) {
            // A view that still has a parent cannot be added elsewhere, because addView would
            // throw, so it is detached first.
            ViewUtil.removeFromParent(adView);
            // Native views fill the width, banners keep their own width, and both are centred.
            int width = pendingNative ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            root.addView(adView, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (pendingShowCloseBtn) {
            TextView close = new TextView(this);
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            close.setPadding(padding, padding, padding, padding);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing leads to onDestroy, which reports the close. Back reaches the same
                    // path through the default Activity handling.
                    finish();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the listener after the call means a close is reported at most once per activity.
        if (closeListener != null) {
            closeListener.onClose();
            closeListener = null;
        }
    }
}
