/*
 * Adapts a splash ad from the WSSdkAds SDK to CustomSplash. The constructor initialises the SDK
 * and builds an AdSlot sized to the full screen. loadAd requests the ad, and on success attaches
 * interaction callbacks and stores it; after that, getAdView returns the SDK's template view.
 * Errors and timeouts are both reported as load failures.
 */
package com.tornerel.ads.mediation.splash;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.mediation.helper.ZhongHuiHelper;
import com.xm.sdk.ads.global.WSSdkAds;
import com.xm.sdk.ads.open.api.WSAdNative;
import com.xm.sdk.ads.open.api._native.AdSlot;
import com.xm.sdk.ads.open.api.splash.WSSplashAd;

public class ZhongHuiSplash extends CustomSplash {
  public Context mContext;
  public AdSlot mAdSlot;
  public WSSplashAd mSplashAd;

  public ZhongHuiSplash(Context context, ILineItem lineItem) {
    super(context, lineItem);
    mContext = context;
    ZhongHuiHelper.init(context, ZhongHuiHelper.getAppId(lineItem.getServerExtras()));
    mAdSlot = new AdSlot.Builder()
            .setPosId(ZhongHuiHelper.getPosId(lineItem.getServerExtras()))
            .setImageAcceptedSize(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context))
            .setSupportDeepLink(true)
            .build();
  }

  @Override
  public View getAdView() {
    // Valid only after onAdLoaded has stored the ad; before that, mSplashAd is null.
    return mSplashAd.getTemplateView();
  }

  @Override
  public void loadAd() {
    WSSdkAds.getInstance().getWsAdNative()
        .loadSplashAd(mContext, mAdSlot, new WSAdNative.SplashAdListener() {
          @Override
          public void onError(int errorCode, String message) {
            getAdListener().onAdFailedToLoad(ZhongHuiHelper.getAdError(errorCode, message));
          }

          @Override
          public void onTimeout() {
            // A timeout is reported as a load failure with the TIMEOUT error rather than an SDK
            // error code.
            getAdListener().onAdFailedToLoad(AdError.TIMEOUT());
          }

          @Override
          public void onAdLoaded(WSSplashAd wsSplashAd) {
            if (wsSplashAd != null) {
              // The interaction listener is set before mSplashAd is stored and onAdLoaded fires,
              // so it is in place before the host asks for the view.
              wsSplashAd.setInteractionListener(new WSSplashAd.WSAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int interactionType) {
                  getAdListener().onAdClicked();
                }

                @Override
                public void onAdShow(View view, int interactionType) {
                  getAdListener().onAdShown();
                }

                @Override
                public void onAdSkip() {
                  // Skip and time-over both map to onAdClosed, so the host gets the same close
                  // signal either way.
                  getAdListener().onAdClosed();
                }

                @Override
                public void onAdTimeOver() {
                  getAdListener().onAdClosed();
                }
              });
              mSplashAd = wsSplashAd;
              getAdListener().onAdLoaded();
            } else {
              getAdListener().onAdFailedToLoad(
                  AdError.INTERNAL_ERROR().appendError("onAdLoaded But WSSplashAd Is Null"));
            }
          }
        });
  }

  @Override
  public void destroy() {

  }
}
