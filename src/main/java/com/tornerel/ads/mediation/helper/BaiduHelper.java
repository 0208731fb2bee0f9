/*
 * Static helpers for one ad network's adapters. They read the app id, ad-place id and two integer
 * mode settings from a server-extras map, and pass the app id to setAppSid before any ads are
 * created. They also translate that network's error enum into the core AdError and build a small
 * row holding two logo images. BaiduInterstitial calls init with getAppId's result in its
 * constructor, before it creates its ad object.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;

import d.e.b.a.d_2;
import d.e.b.a.e_2;

import java.util.Map;

public class BaiduHelper {
  public static final String TAG = "BaiduHelper";
  public static final String KEY_APP_ID = "app_id";
  public static final String KEY_ADPLACE_ID = "adplace_id";
  public static final String KEY_NATIVE_MODE = "native_mode";
  public static final String KEY_FEEDLIST_MODE = "feedlist_mode";

  /**
   * The result starts as INTERNAL_ERROR, so any constant not listed keeps that category, and only
   * CONFIG_ERROR becomes INVALID_REQUEST. The constant's name is appended as detail: CONFIG_ERROR
   * yields INVALID_REQUEST with "CONFIG_ERROR" appended. A null code yields INTERNAL_ERROR with a
   * fixed note instead.
   */
  public static AdError getAdError(d_2 errorCode) {
    AdError adError = AdError.INTERNAL_ERROR();
    if (errorCode != null) {
      switch (errorCode) {
        case CONFIG_ERROR:
          adError = AdError.INVALID_REQUEST();
          break;
        case INTERNAL_ERROR:
        case LOAD_AD_FAILED:
        case UNKNOWN:
          adError = AdError.INTERNAL_ERROR();
          break;
        default:
          break;
      }
      adError.appendError(errorCode.name());
    } else {
      adError.appendError("NativeErrorCode Is Null");
    }
    return adError;
  }

  /**
   * The app id goes to setAppSid exactly as given, with no null or empty check, so a missing
   * app_id extra reaches the setter as null.
   */
  public static void init(Context context, String appSid) {
    d.e.b.c.e_2.a(context).setAppSid(appSid);
  }

  /**
   * Returns null when the app_id key is absent; the value is neither trimmed nor validated.
   */
  public static String getAppId(Map<String, String> serverExtras) {
    String appId = serverExtras.get(KEY_APP_ID);
    LogUtil.d(TAG, "app_id: " + appId);
    return appId;
  }

  public static String getAdPlaceId(Map<String, String> serverExtras) {
    String adPlaceId = serverExtras.get(KEY_ADPLACE_ID);
    LogUtil.d(TAG, "adplace_id: " + adPlaceId);
    return adPlaceId;
  }

  /**
   * A missing or blank value gives 0, and whitespace is trimmed first, so " 2 " gives 2. A
   * non-numeric value such as "abc" makes Integer.parseInt throw NumberFormatException to the
   * caller.
   */
  public static int getNativeMode(Map<String, String> serverExtras) {
    String nativeModeStr = serverExtras.get(KEY_NATIVE_MODE);
    if (nativeModeStr == null) {
      nativeModeStr = "";
    }
    nativeModeStr = nativeModeStr.trim();
    int nativeMode = 0;
    if (!TextUtils.isEmpty(nativeModeStr)) {
      nativeMode = Integer.parseInt(nativeModeStr);
    }
    LogUtil.d(TAG, "native_mode: " + nativeMode);
    return nativeMode;
  }

  /**
   * Applies the same parsing rules as getNativeMode to the feedlist_mode key: absent or blank
   * gives 0, and a non-numeric value throws.
   */
  public static int getFeedListMode(Map<String, String> serverExtras) {
    String feedListModeStr = serverExtras.get(KEY_FEEDLIST_MODE);
    if (feedListModeStr == null) {
      feedListModeStr = "";
    }
    feedListModeStr = feedListModeStr.trim();
    int feedListMode = 0;
    if (!TextUtils.isEmpty(feedListModeStr)) {
      feedListMode = Integer.parseInt(feedListModeStr);
    }
    LogUtil.d(TAG, "native_mode: " + feedListMode);
    return feedListMode;
  }

  /**
   * Builds a horizontal, vertically centred row with two images. The first is 18x18 dp, from
   * getBaiduLogoUrl; the second is 36x18 dp, from getAdLogoUrl. Both sizes are converted to pixels
   * with ScreenUtil.dip2px. The returned view has no parent, so the caller must add it to a
   * layout.
   */
  public static View generateLogoLayout(Context context, e_2 info) {
    ImageView logoImageView = new ImageView(context);
    NativeAdLayout.loadImage(info.getBaiduLogoUrl(), logoImageView);

    ImageView adMarkImageView = new ImageView(context);
    NativeAdLayout.loadImage(info.getAdLogoUrl(), adMarkImageView);

    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
    linearLayout.addView(logoImageView, ScreenUtil.dip2px(context, 18), ScreenUtil.dip2px(context, 18));
    linearLayout.addView(adMarkImageView, ScreenUtil.dip2px(context, 36), ScreenUtil.dip2px(context, 18));
    return linearLayout;
  }
}
