package d.e.c;

/**
 * Stand-in for the Baidu ad SDK's interstitial listener, under the obfuscated name
 * BaiduInterstitial implements (the SDK is a vendor AAR, not on Maven Central).
 */
public interface i_2 {
    void onAdPresent();

    void onAdClick(h_2 ad);

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdReady();
}
