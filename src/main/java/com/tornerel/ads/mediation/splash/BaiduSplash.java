/*
 * Adapts a splash ad to CustomSplash and renders it into the container from getContainer(). It
 * works only with an Activity context. The constructor builds the callback object only in that
 * case, and otherwise loadAd fails at once with an invalid-request error.
 */
package com.tornerel.ads.mediation.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.mediation.helper.BaiduHelper;

import d.e.c.k;
import d.e.c.l;

public class BaiduSplash extends CustomSplash {
  public Context mContext;
  public k mSplashAd;
  public l mAdListener;
  public ILineItem mLineItem;

  public BaiduSplash(Context context, ILineItem lineItem) {
    super(context, lineItem);
    BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
    mContext = context;
    mLineItem = lineItem;
    if (mContext instanceof Activity) {
      mAdListener = new l() {
        @Override
        public void onAdPresent() {
          // Loaded and shown are reported together from this one callback.
          getAdListener().onAdLoaded();
          getAdListener().onAdShown();
        }

        @Override
        public void onAdClick() {
          getAdListener().onAdClicked();
        }

        @Override
        public void onAdDismissed() {
          getAdListener().onAdClosed();
        }

        @Override
        public void onAdFailed(String reason) {
          getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(reason));
        }
      };
    }
  }

  @Override
  public View getAdView() {
    return getContainer();
  }

  @Override
  public void loadAd() {
    if (mContext instanceof Activity) {
      // The container, the callbacks built in the constructor and the place id from server extras
      // are passed in, and the result is kept for destroy.
      mSplashAd = new k(mContext, getContainer(), mAdListener, BaiduHelper.getAdPlaceId(mLineItem.getServerExtras()), true);
    } else {
      getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context Is Not Activity"));
    }
  }

  @Override
  public void destroy() {
    // Guards against destroy being called before a successful loadAd, when mSplashAd is still
    // null.
    if (mSplashAd != null) {
      mSplashAd.a();
    }
  }
}
