package com.tornerel.ads.core.api.listener;

/**
 * The app's callbacks for one ad; the loaders call them on the main thread.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdError error);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
