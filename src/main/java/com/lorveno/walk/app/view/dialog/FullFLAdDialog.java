package com.lorveno.walk.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.drinkwater.diary.earn.money.R;

import app.reward2.AdManager;

/**
 * Shows a loaded feed ad full screen. Closing the ad dismisses the dialog, so callers act on the
 * close through setOnDismissListener.
 */
public class FullFLAdDialog extends Dialog {

    public ViewGroup adContainer;

    public FullFLAdDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.ad_fl_full_screen_layout);
        adContainer = findViewById(R.id.ad_fl_container);
        findViewById(R.id.ad_fl_close).setOnClickListener(v -> dismiss());
    }

    /**
     * Renders the holder's first feed and shows the dialog. With no feed to render, the dialog is
     * dismissed right after it shows, so a dismiss listener set after this call still runs.
     */
    public void showAd(AdManager.FeedHolder feedHolder) {
        boolean shown = feedHolder != null && feedHolder.showIn(adContainer);
        show();
        if (!shown) {
            adContainer.post(this::dismiss);
        }
    }
}
