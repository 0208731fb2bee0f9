package com.qq.e.ads;

import android.app.Activity;

/**
 * Stand-in for the GDT ad SDK's own activity (the SDK is not on Maven Central), where a clicked ad
 * opens its landing page: a blank page, as nothing is fetched.
 */
public class ADActivity extends Activity {
}
