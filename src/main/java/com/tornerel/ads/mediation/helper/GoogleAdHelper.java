/*
 * Prepares the Google Mobile Ads library for the adapters. It initializes MobileAds again only
 * when the app id changes, and reads the app and ad-unit ids from the params map. It maps the
 * library's integer error codes onto AdError and builds ad requests whose personalization follows
 * the GDPR consent flag from TorneRelAds.getDefault(). mAppId is the only shared state, and init
 * reads and writes it while holding the class lock.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

public class GoogleAdHelper {
  public static final String TAG = "GoogleAdHelper";
  public static final String KEY_APP_ID = "app_id";
  public static final String KEY_ADUNIT_ID = "adunit_id";
  /**
   * Holds the last app id passed through init. It is null until init first runs, and it stays null
   * or empty after an init without an id.
   */
  public static String mAppId;

  /**
   * The method is synchronized so that two adapters calling at once cannot both read a stale
   * mAppId. A repeat call with the same non-empty id returns early. An empty id re-initializes
   * every time, because the early return needs a non-empty id. A changed id calls initialize again
   * and then records the new id.
   */
  public static synchronized void init(Context context, Map<String,String> params) {
    String appId = getAppId(params);
    if (!TextUtils.isEmpty(appId) && TextUtils.equals(mAppId, appId)) {
      LogUtil.d(TAG, "Same AppId");
      return;
    }
    LogUtil.d(TAG, "MobileAds.initialize");
    if (!TextUtils.isEmpty(appId)) {
      MobileAds.initialize(context, appId);
    } else {
      MobileAds.initialize(context);
    }
    mAppId = appId;
  }

  public static String getAppId(Map<String, String> params) {
    String appId = params.get(KEY_APP_ID);
    LogUtil.d(TAG, "app_id: " + appId);
    return appId;
  }

  public static String getAdUnitId(Map<String, String> params) {
    String unitId = params.get(KEY_ADUNIT_ID);
    LogUtil.d(TAG, "adunit_id: " + unitId);
    return unitId;
  }

  /**
   * Any code other than the four listed AdRequest constants falls back to INTERNAL_ERROR. No
   * detail text is appended, unlike the other helpers.
   */
  public static AdError getAdError(int error) {
    AdError adError = AdError.INTERNAL_ERROR();
    switch (error) {
      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
        adError = AdError.INTERNAL_ERROR();
        break;
      case AdRequest.ERROR_CODE_NETWORK_ERROR:
        adError = AdError.NETWORK_ERROR();
        break;
      case AdRequest.ERROR_CODE_INVALID_REQUEST:
        adError = AdError.INVALID_REQUEST();
        break;
      case AdRequest.ERROR_CODE_NO_FILL:
        adError = AdError.NO_FILL();
    }
    return adError;
  }

  /**
   * Consent is read on every call, so a change in consent applies to the next request built.
   */
  public static PublisherAdRequest getPublisherAdRequest() {
    PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
    boolean gdprConsent =  TorneRelAds.getDefault().isGdprConsent();
    if (!gdprConsent) {
      // Without consent, request non-personalized ads ("npa" = "1").
      LogUtil.d(TAG, "request NPA");
      Bundle extras = new Bundle();
      extras.putString("npa", "1");
      builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
    } else {
      LogUtil.d(TAG, "request PA");
    }
    return builder.build();
  }

  /**
   * Registers two fixed test device ids on every request. Without consent, it attaches npa=1 as
   * AdMob network extras. With consent, it puts npa=0 into a bundle that is never added to the
   * builder, so the request carries no extras.
   */
  public static AdRequest getAdRequest() {
    AdRequest.Builder builder = new AdRequest.Builder();
    builder.addTestDevice("D133E9BE642A4C16A8282AE3F1BBBF2D");
    builder.addTestDevice("DE5D731BB200BD77ECFCD740D44B93F2");
    Bundle extras = new Bundle();
    boolean gdprConsent =  TorneRelAds.getDefault().isGdprConsent();
    if (!gdprConsent) {
      LogUtil.d(TAG, "request NPA");
      extras.putString("npa", "1");
      builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
    } else {
      extras.putString("npa", "0");
      LogUtil.d(TAG, "request PA");
    }
    return builder.build();
  }
}
