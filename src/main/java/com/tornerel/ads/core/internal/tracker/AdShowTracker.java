package com.tornerel.ads.core.internal.tracker;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;

/**
 * Tells once when an ad view is first shown on screen.
 */
public class AdShowTracker {
    public InteractionChecker checker;

    public AdShowTracker(Context context) {
        checker = new InteractionChecker(context);
    }

    /**
     * A null view is never shown, so the callback never runs.
     */
    public void track(final View view, final ViewShowCallback callback) {
        if (view == null || callback == null) {
            return;
        }
        checker.checkImpression(view, new SimpleImpressionListener() {
            @Override
            public void onImpression() {
                callback.onShow(view);
            }
        });
    }
}
