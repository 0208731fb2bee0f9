package d.e.b.a;

/**
 * Stand-in for the Baidu ad SDK's native-ad response, under the obfuscated name the project's
 * BaiduHelper imports (the SDK is a vendor AAR, not on Maven Central): the two logo addresses
 * BaiduHelper draws. The project has no Baidu feed adapter, so nothing makes one.
 */
public interface e_2 {
    String getBaiduLogoUrl();

    String getAdLogoUrl();
}
