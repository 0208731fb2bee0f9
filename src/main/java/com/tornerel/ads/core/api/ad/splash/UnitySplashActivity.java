/*
 * A launch screen that shows an optional host layout with a splash ad over it. start passes the ad
 * unit id and the layout id in the intent. onCreate builds the screen, points a SplashAd at a
 * full-size container and loads it. The screen finishes when the ad fails to load or closes, and
 * onDestroy releases the ad.
 */
package com.tornerel.ads.core.api.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;

/**
 * A launch screen for hosts without one of their own: shows the given layout (0: none) and loads
 * the splash ad of the unit over it; the screen ends when the ad closes or fails.
 */
public class UnitySplashActivity extends Activity {
    public static final String EXTRA_AD_UNIT_ID = "ad_unit_id";
    public static final String EXTRA_SPLASH_LAYOUT = "splash_layout";

    public SplashAd splashAd;

    public static void start(Context context, String adUnitId, int splashLayout) {
        Intent intent = new Intent(context, UnitySplashActivity.class)
                .putExtra(EXTRA_AD_UNIT_ID, adUnitId)
                .putExtra(EXTRA_SPLASH_LAYOUT, splashLayout);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        int splashLayout = getIntent().getIntExtra(EXTRA_SPLASH_LAYOUT, 0);
        if (splashLayout != 0) {
            LayoutInflater.from(this).inflate(splashLayout, root, true);
        }
        // The container is added after the host layout, so in the FrameLayout it is drawn on top
        // and the ad covers the splash layout.
        FrameLayout container = new FrameLayout(this);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        splashAd = new SplashAd(this);
        splashAd.setAdUnitId(getIntent().getStringExtra(EXTRA_AD_UNIT_ID));
        splashAd.setContainer(container);
        splashAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                // Failing to load ends the screen at once, so the user is not left on the splash
                // layout.
                finish();
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
        splashAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // splashAd is always set in onCreate, so destroy is called on every exit, whether the ad
        // was shown or not.
        splashAd.destroy();
    }
}
