package com.tornerel.ads.core.internal.listener;

import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.ad.feedlist.Feed;

/**
 * An InnerAdListener that also hears which feed of a feed list was shown, clicked or closed.
 */
public interface AdEventListener extends InnerAdListener {
    void onFeedAdShown(String lineItemId, @Nullable Feed feed);

    void onFeedAdClicked(String lineItemId, @Nullable Feed feed);

    void onFeedAdClosed(String lineItemId, @Nullable Feed feed);
}
