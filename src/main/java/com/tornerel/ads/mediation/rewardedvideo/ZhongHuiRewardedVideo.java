/*
 * Adapts a rewarded video ad from the WSSdkAds SDK to CustomRewardedVideo. The constructor
 * initialises the SDK and builds an AdSlot from the line item's server extras. loadAd requests an
 * ad with that slot and stores the returned WSRewardVideoAd. isReady checks that ad, and show
 * attaches interaction callbacks to it before playing it. SDK events are forwarded to the listener
 * from getAdListener().
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.ZhongHuiHelper;
import com.xm.sdk.ads.global.WSSdkAds;
import com.xm.sdk.ads.open.api.WSAdNative;
import com.xm.sdk.ads.open.api._native.AdSlot;
import com.xm.sdk.ads.open.api.video.reward.WSRewardVideoAd;

public class ZhongHuiRewardedVideo extends CustomRewardedVideo {

  public AdSlot mAdSlot;
  public WSRewardVideoAd mRewardVideoAd;
  public Context mContext;

  public ZhongHuiRewardedVideo(Context context, ILineItem lineItem) {
    super(context, lineItem);
    mContext = context;
    // Initialisation runs before the slot is built, with the app id taken from the same server
    // extras that supply the position id.
    ZhongHuiHelper.init(context, ZhongHuiHelper.getAppId(lineItem.getServerExtras()));
    mAdSlot = new AdSlot.Builder()
            .setPosId(ZhongHuiHelper.getPosId(lineItem.getServerExtras()))
            .setSupportDeepLink(true)
            .build();
  }

  @Override
  public boolean isReady() {
    // Ready only after a successful load, and only while the SDK does not report the ad as
    // expired.
    return mRewardVideoAd != null && !mRewardVideoAd.isExpired();
  }

  @Override
  public void loadAd() {
    WSSdkAds.getInstance().getWsAdNative()
        .loadRewardVideoAd(mContext, mAdSlot, new WSAdNative.RewardVideoAdListener() {
          @Override
          public void onError(int errorCode, String message) {
            getAdListener().onAdFailedToLoad(ZhongHuiHelper.getAdError(errorCode, message));
          }

          @Override
          public void onAdLoaded(WSRewardVideoAd wsRewardVideoAd) {
            // A null ad in the success callback is reported as a load failure, so onAdLoaded is
            // only fired when mRewardVideoAd holds an ad.
            if (wsRewardVideoAd != null) {
              mRewardVideoAd = wsRewardVideoAd;
              getAdListener().onAdLoaded();
            } else {
              getAdListener().onAdFailedToLoad(
                  AdError.INTERNAL_ERROR().appendError("onAdLoaded But WSRewardVideoAd Is Null"));
            }
          }
        });
  }

  @Override
  public void show() {
    // The interaction listener is attached right before playback, so each call to show replaces
    // any listener set earlier.
    mRewardVideoAd.setRewardAdInteractionListener(new WSRewardVideoAd.RewardAdInteractionListener() {
      @Override
      public void onAdClicked(View view, int interactionType) {
        getAdListener().onAdClicked();
      }

      @Override
      public void onSkippedVideo() {

      }

      @Override
      public void onAdClose() {
        getAdListener().onAdClosed();
      }

      @Override
      public void onVideoComplete() {
        getAdListener().onVideoCompleted();
      }

      @Override
      public void onVideoError() {
        // Video errors are only logged and are not reported to the ad listener.
        LogUtil.d(TAG, "onVideoError");
      }

      @Override
      public void onRewardVerify(boolean verified, int amount, String name) {
        // The reward is granted only when the SDK verifies it; name and amount go into the
        // RewardItem as given.
        if (verified) {
          getAdListener().onRewarded(new RewardedVideoAd.RewardItem(name, amount));
        } else {
          getAdListener().onRewardFailed();
        }
      }

      @Override
      public void onAdShow(View view, int interactionType) {
        // One SDK show event is reported as both shown and video started, in that order.
        getAdListener().onAdShown();
        getAdListener().onVideoStarted();
      }
    });

    mRewardVideoAd.showRewardVideoAd(mContext);
  }

  @Override
  public void destroy() {

  }
}
