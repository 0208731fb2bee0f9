package com.tornerel.ads.mediation.helper;

import com.qq.e.ads.nativ.NativeMediaADData;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.networkconfig.GDTAppDownloadListener;

import java.util.Map;

public class GDTHelper {
  public static final String TAG = "GDTHelper";
  public static final String KEY_APP_ID = "app_id";
  public static final String KEY_POS_ID = "pos_id";

  public static String getAppId(Map<String, String> serverExtras) {
    String appId = serverExtras.get(KEY_APP_ID);
    LogUtil.d(TAG, "app_id: " + appId);
    return appId;
  }

  public static String getPosId(Map<String, String> serverExtras) {
    String posId = serverExtras.get(KEY_POS_ID);
    LogUtil.d(TAG, "pos_id: " + posId);
    return posId;
  }

  /**
   * An app ad asks to download, any other ad to see more (the labels ZhongHuiFeedList uses).
   */
  public static String getCallToAction(NativeMediaADData adData) {
    return adData.isAPP() ? "立即下载" : "查看详情";
  }

  /**
   * Hands an app ad to the download listener; without a listener, or for an ad that is no app,
   * nothing is reported.
   */
  public static void reportAppDownload(NativeMediaADData adData, GDTAppDownloadListener listener) {
    if (listener != null && adData.isAPP()) {
      listener.onAppDownload(adData);
    }
  }

  /**
   * Its one caller is onNoAD, so every error is a no-fill, with the network's code and message
   * appended.
   */
  public static AdError getAdError(com.qq.e.comm.util.AdError error) {
    return AdError.NO_FILL().appendError(error.getErrorCode(), error.getErrorMsg());
  }
}
