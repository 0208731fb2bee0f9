/*
 * Receives the ad view once AdShowTracker sees it first shown.
 */
package com.tornerel.ads.core.internal.tracker;

import android.view.View;

public interface ViewShowCallback {
    void onShow(View view);
}
