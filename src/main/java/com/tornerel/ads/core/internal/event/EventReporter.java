/*
 * Sends an event to the config server without waiting: the POST runs through the shared config
 * transport, and its outcome, success or failure, is only logged, with no retry.
 */
package com.tornerel.ads.core.internal.event;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.http.HttpCallback;
import com.tornerel.ads.core.http.HttpRequest;
import com.tornerel.ads.core.internal.utils.AdUnitConfigRequester;

import java.util.Map;

/**
 * Sends ad events to the config server: POST {server}/tornerel/event with the event name, the app
 * id and the event's fields. Without a server the event is only logged.
 */
public class EventReporter {
    public static final String TAG = "EventReporter";
    public static final String EVENT_PATH = "/tornerel/event";

    public static void report(final EventBuilder.Event event) {
        String server = AdUnitConfigRequester.getServerUrl();
        // Logging before the server check keeps every event in the debug log even when no server
        // is set.
        LogUtil.d(TAG, event.name + " " + event.params);
        if (server == null) {
            return;
        }
        TorneRelAds ads = TorneRelAds.getDefault();
        // The protocol follows the server string's prefix, so a server starting with https is
        // reached over HTTPS.
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(ads.getContext(),
                AdUnitConfigRequester.getTransport())
                .setHttps(server.startsWith("https"))
                .setDomainUrl(server)
                .post(EVENT_PATH)
                .addParam("event", event.name)
                .addParam("app_id", String.valueOf(ads.getAppId()));
        for (Map.Entry<String, String> entry : event.params.entrySet()) {
            // String.valueOf turns a null field value into the text "null" rather than dropping
            // the field.
            builder.addParam(entry.getKey(), String.valueOf(entry.getValue()));
        }
        builder.build().execute(new HttpCallback() {
            @Override
            public void onResponse(int statusCode, Map<String, String> headers, String bodyString) {
                LogUtil.d(TAG, event.name + " sent: " + statusCode);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                LogUtil.d(TAG, event.name + " not sent: " + message);
            }
        });
    }
}
