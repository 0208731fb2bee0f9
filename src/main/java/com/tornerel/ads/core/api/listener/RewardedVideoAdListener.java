/*
 * Adds reward and video playback events to the common ad callbacks.
 */
package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;

public interface RewardedVideoAdListener extends AdListener {
    void onRewarded(RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed();

    void onVideoStarted();

    void onVideoCompleted();
}
