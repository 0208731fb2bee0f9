package d.e.b.c;

import android.content.Context;

/**
 * Stand-in for the Baidu ad SDK's app set-up object, under the obfuscated name the project's
 * BaiduHelper calls (the SDK is a vendor AAR, not on Maven Central): a(Context) gives the one
 * instance. The app sid names the app to Baidu's ad servers; the stand-in asks none, so it keeps
 * none.
 */
public class e_2 {

    private static final e_2 INSTANCE = new e_2();

    public static e_2 a(Context context) {
        return INSTANCE;
    }

    public void setAppSid(String appSid) {
    }
}
