package com.tornerel.ads.mediation.networkconfig;

import com.qq.e.ads.nativ.NativeMediaADData;

/**
 * Told of each GDT ad that downloads an app, when it is shown and when its download status
 * changes (GDTHelper.reportAppDownload).
 */
public interface GDTAppDownloadListener {
  void onAppDownload(NativeMediaADData adData);
}
