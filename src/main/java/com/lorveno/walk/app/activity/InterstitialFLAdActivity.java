package com.lorveno.walk.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.drinkwater.diary.earn.money.R;

import app.reward2.AdManager;

/**
 * Shows the exit feed ad that AdManager.showAd() picked, full screen. Closing it, by the close
 * word or the back key, goes through AdManager.closeCurrentFeedAd(), which tells showAd()'s
 * listener.
 */
public class InterstitialFLAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_fl_full_screen_layout);
        findViewById(R.id.ad_fl_close).setOnClickListener(v -> closeAd());

        AdManager.FeedHolder feedAd = AdManager.getInstance().getCurrentFeedAd();
        ViewGroup container = findViewById(R.id.ad_fl_container);
        // Nothing left to show counts as closed at once.
        if (feedAd == null || !feedAd.showIn(container)) {
            closeAd();
        }
    }

    @Override
    public void onBackPressed() {
        closeAd();
    }

    /**
     * A click on the ad may already have cleared the current feed ad, so it is closed only while
     * still set.
     */
    public final void closeAd() {
        if (AdManager.getInstance().getCurrentFeedAd() != null) {
            AdManager.getInstance().closeCurrentFeedAd();
        }
        finish();
    }
}
