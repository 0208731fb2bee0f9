package com.tornerel.ads.mediation.networkconfig;

/**
 * The app-download listener a TikTok config carries (TikTokGlobalAppDownloadConfig). No TikTok
 * adapter exists in the project, so nothing calls it yet.
 */
public interface TikTokAppDownloadListener {
}
