package d.e.c;

/**
 * Stand-in for the Baidu ad SDK's splash listener, under the obfuscated name BaiduSplash
 * implements (the SDK is a vendor AAR, not on Maven Central).
 */
public interface l {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);
}
