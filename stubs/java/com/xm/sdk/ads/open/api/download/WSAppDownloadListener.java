package com.xm.sdk.ads.open.api.download;

/**
 * Stand-in for the ZhongHui ad SDK's app-download listener. The stand-in's ads open a page and
 * download nothing, so it never calls it.
 */
public interface WSAppDownloadListener {
    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onIdle();
}
