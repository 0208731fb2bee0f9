/*
 * Sends each tracking url as a plain GET with no extra headers or parameters through the shared
 * config transport; the calls are fire-and-forget and none is retried.
 */
package com.tornerel.ads.core.internal.tracker;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.http.HttpRequest;
import com.tornerel.ads.core.http.HttpCallback;
import com.tornerel.ads.core.internal.utils.AdUnitConfigRequester;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Pings the tracking urls of an ad unit (request and fill tracking from its config) with a GET
 * each; the answers are only logged.
 */
public class ImpressionTracker {
    public static final String TAG = "ImpressionTracker";

    public static void track(List<String> trackingUrls) {
        // A null list is accepted and sends nothing.
        if (trackingUrls == null) {
            return;
        }
        // The url is final so that each callback logs the url it belongs to.
        for (final String url : trackingUrls) {
            // A null or empty entry is skipped without stopping the loop, so the remaining urls
            // are still pinged.
            if (url == null || url.isEmpty()) {
                continue;
            }
            AdUnitConfigRequester.getTransport().get(null, url, Collections.<String, String>emptyMap(),
                    Collections.<String, Object>emptyMap(), new HttpRequest.RequestCallback(new HttpCallback() {
                        @Override
                        public void onResponse(int statusCode, Map<String, String> headers, String bodyString) {
                            LogUtil.d(TAG, "tracked " + url + ": " + statusCode);
                        }

                        @Override
                        public void onFailure(int statusCode, String message) {
                            LogUtil.d(TAG, "failed to track " + url + ": " + message);
                        }
                    }));
        }
    }
}
