/*
 * Declares the analytics events the app can report, one method per event. Each method takes the
 * Context first; every value after it is a String, except the custom event's property map. Seven
 * ad events (request, fill, show, impression, click, reward and close) share one six-parameter
 * list, so the values for one ad can be passed unchanged at each stage.
 */
package ad.analytics;

import android.content.Context;

import java.util.Map;

/**
 * The events the analytics layer reports; AnalyticsReporter sends each one on.
 */
public interface EventSink {
    void reportSignUpSuccess(Context context, String method);
    void reportSignUpFailure(Context context, String method, String reason);
    void reportAdImpression(Context context, String ecpm, String sdkName, String pid, String adType, String source);
    void reportLogInSuccess(Context context, String type);
    void reportLogInFailure(Context context, String type, String reason);
    void reportLogOutSuccess(Context context);
    void reportLogOutFailure(Context context, String reason);
    /**
     * The duration is passed as text, like every other value here, not as a number.
     */
    void reportEngagement(Context context, String duration);
    void reportAppStart(Context context);
    void reportFirstInstall(Context context);
    void reportAdRequest(Context context, String ecpm, String sdkName, String pid, String adType, String source);
    void reportAdFill(Context context, String ecpm, String sdkName, String pid, String adType, String source);
    void reportAdClick(Context context, String ecpm, String sdkName, String pid, String adType, String source);
    void reportAdReward(Context context, String ecpm, String sdkName, String pid, String adType, String source);
    void reportAdClose(Context context, String ecpm, String sdkName, String pid, String adType, String source);
    void reportAdShow(Context context, String ecpm, String sdkName, String pid, String adType, String source);
    /**
     * The one open-ended event: any name with any string properties, for events the fixed methods
     * do not cover.
     */
    void reportCustomEvent(Context context, String eventName, Map<String, String> eventProperty);
}
