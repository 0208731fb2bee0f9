package d.e.b.a;

/**
 * Stand-in for the Baidu ad SDK's native-ad error code, under the obfuscated name the project's
 * BaiduHelper imports (the SDK is a vendor AAR, not on Maven Central). Only the constants
 * BaiduHelper reads.
 */
public enum d_2 {
    CONFIG_ERROR,
    INTERNAL_ERROR,
    LOAD_AD_FAILED,
    UNKNOWN
}
