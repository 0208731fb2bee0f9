/*
 * Adds rewarded-video callbacks to InnerAdListener, each naming the line item by id: reward
 * granted or failed, video started, video completed.
 */
package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;

public interface InnerRewardedAdListener extends InnerAdListener {
    void onRewarded(String lineItemId, RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed(String lineItemId);

    void onVideoStarted(String lineItemId);

    void onVideoCompleted(String lineItemId);
}
