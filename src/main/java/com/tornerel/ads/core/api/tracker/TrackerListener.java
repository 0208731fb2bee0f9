/*
 * Receives every tracked ad event. TorneRelAdsTracker calls these on the thread that reported the
 * event, with a fresh TrackerInfo each time.
 */
package com.tornerel.ads.core.api.tracker;

/**
 * Hears every line item's ad events, for analytics.
 */
public interface TrackerListener {
    void onAdRequest(TrackerInfo trackerInfo);

    void onAdLoaded(TrackerInfo trackerInfo);

    /**
     * The info's error holds the reason for this failure.
     */
    void onAdFailedToLoad(TrackerInfo trackerInfo);

    void onAdCallShow(TrackerInfo trackerInfo);

    void onAdShown(TrackerInfo trackerInfo);

    void onAdClicked(TrackerInfo trackerInfo);

    void onAdClosed(TrackerInfo trackerInfo);

    void onRewarded(TrackerInfo trackerInfo);

    void onRewardFailed(TrackerInfo trackerInfo);

    void onVideoStarted(TrackerInfo trackerInfo);

    void onVideoCompleted(TrackerInfo trackerInfo);
}
