/*
 * Interstitial adapter that wraps an h_2 ad object and forwards its events to the core ad
 * listener. The constructor always passes the app id to BaiduHelper.init. Only for an Activity
 * context does it create the ad with the ad-place id and attach the listener. loadAd, show and
 * isReady all depend on that Activity check.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.mediation.helper.BaiduHelper;

import d.e.c.h_2;
import d.e.c.i_2;

public class BaiduInterstitial extends CustomInterstitial {
  /**
   * This is null when the context is not an Activity. Each method that uses it first checks either
   * for null or for an Activity context.
   */
  public h_2 mInterstitialAd;
  public Context mContext;

  public BaiduInterstitial(Context context, ILineItem lineItem) {
    super(context, lineItem);
    mContext = context;
    BaiduHelper.init(mContext, BaiduHelper.getAppId(lineItem.getServerExtras()));
    if (mContext instanceof Activity) {
      mInterstitialAd = new h_2(mContext, BaiduHelper.getAdPlaceId(lineItem.getServerExtras()));
      mInterstitialAd.a(new i_2() {
        @Override
        public void onAdPresent() {
          getAdListener().onAdShown();
        }

        @Override
        public void onAdClick(h_2 adInstance) {
          // The click is forwarded only when the callback names this adapter's own ad instance.
          if (mInterstitialAd == adInstance) {
            getAdListener().onAdClicked();
          }
        }

        @Override
        public void onAdDismissed() {
          getAdListener().onAdClosed();
        }

        @Override
        public void onAdFailed(String reason) {
          // The failure callback gives only a reason string, so it is reported as INTERNAL_ERROR
          // with that reason appended.
          getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(reason));
        }

        @Override
        public void onAdReady() {
          getAdListener().onAdLoaded();
        }
      });
    } else {
      LogUtil.e(TAG, "Must Use Activity Context.");
    }
  }

  @Override
  public boolean isReady() {
    // The ad is only created for an Activity context
    return mInterstitialAd != null && mInterstitialAd.d();
  }

  @Override
  public void loadAd() {
    if (mContext instanceof Activity) {
      mInterstitialAd.e();
    } else {
      // Without an Activity no ad object exists, so the failure goes to the listener instead of a
      // load attempt.
      getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is Not Activity"));
    }
  }

  @Override
  public void destroy() {
    if (mInterstitialAd != null) {
      mInterstitialAd.c();
    }
  }

  @Override
  public void show() {
    // For a non-Activity context this does nothing and tells no listener.
    if (mContext instanceof Activity) {
      mInterstitialAd.a((Activity) mContext);
    }
  }
}
