/*
 * Sets up a third-party ad library through its WSSdkAdsConfig and WSSdkAds singletons and adapts
 * it to the core API. It reads the app and position ids from server extras and maps the library's
 * integer error codes onto AdError categories. It also supplies the image loader that the library
 * is given during init; that loader delegates to NativeAdLayout.loadImage.
 */
package com.tornerel.ads.mediation.helper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.xm.sdk.ads.global.WSSdkAds;
import com.xm.sdk.ads.global.WSSdkAdsConfig;
import com.xm.sdk.ads.open.DisplayImageOptions;
import com.xm.sdk.ads.open.api.IImageLoader;

import java.util.Map;

public class ZhongHuiHelper {
  public static final String TAG = "ZhongHuiHelper";
  public static final String KEY_APPID = "app_id";
  public static final String KEY_POS_ID = "pos_id";

  /**
   * Configures the singleton with the application context, a storage directory name and the app
   * id. It registers the image loader before calling init, then requests permissions using the
   * caller's context. The cast assumes getApplicationContext returns an Application.
   */
  public static void init(Context context, String appId) {
    final Application application = (Application) context.getApplicationContext();
    WSSdkAdsConfig config = WSSdkAdsConfig.getInstance();
    config
        .setContext(application)
        .setStoreDir("ZhongHuiAds")
        .setAppId(appId);

    //注册图片加载
    WSSdkAds.getInstance().registerImageLoader(new ImageLoaderImpl());

    WSSdkAds.getInstance().init(application, config);
    WSSdkAds.getInstance().getWsAdNative().requestPermissionIfNecessary(context);
  }

  /**
   * Groups known negative codes. -1004001 and -1001000 through -1001004 become INVALID_REQUEST,
   * -1002000 becomes NETWORK_ERROR, and -1002002 becomes TIMEOUT. Any other code becomes
   * INTERNAL_ERROR. Every branch appends the original code and message.
   */
  public static AdError getAdError(int errCode, String errMsg) {
    AdError adError;
    switch (errCode) {
      case -1004001:
      case -1001000:
      case -1001001:
      case -1001002:
      case -1001003:
      case -1001004:
        adError = AdError.INVALID_REQUEST();
        adError.appendError(errCode, errMsg);
        break;

      case -1002000:
        adError = AdError.NETWORK_ERROR();
        adError.appendError(errCode, errMsg);
        break;

      case -1002002:
        adError = AdError.TIMEOUT();
        adError.appendError(errCode, errMsg);
        break;

      default:
        adError = AdError.INTERNAL_ERROR();
        adError.appendError(errCode, errMsg);
    }

    return adError;
  }

  public static String getAppId(Map<String, String> serverExtras) {
    String appId = serverExtras.get(KEY_APPID);
    LogUtil.d(TAG, "app_id: " + appId);
    return appId;
  }

  public static String getPosId(Map<String, String> serverExtras) {
    String posId = serverExtras.get(KEY_POS_ID);
    LogUtil.d(TAG, "pos_id: " + posId);
    return posId;
  }

  public static class ImageLoaderImpl implements IImageLoader {
    /**
     * The constructor is private, so only the enclosing ZhongHuiHelper can create instances.
     */
    private ImageLoaderImpl() {
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, DisplayImageOptions options) {
      if (TextUtils.isEmpty(url) || imageView == null) {
        return;
      }

      NativeAdLayout.loadImage(url, imageView);
    }
  }
}
