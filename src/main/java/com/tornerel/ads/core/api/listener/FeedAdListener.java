package com.tornerel.ads.core.api.listener;

import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.ad.feedlist.Feed;

/**
 * Feed-list callbacks: shown, clicked and closed name the feed they concern when it is known.
 */
public interface FeedAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdError error);

    void onAdShown(@Nullable Feed feed);

    void onAdClicked(@Nullable Feed feed);

    void onAdClosed(@Nullable Feed feed);
}
