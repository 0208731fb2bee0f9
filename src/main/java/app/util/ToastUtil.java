/*
 * Shows short-lived messages through a single reused Toast slot. Each new toast cancels the
 * previous one, so only the latest message stays on screen.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import com.lorveno.walk.app.App;

public class ToastUtil {

    public static Context appContext;
    public static Toast currentToast;

    static {
        // Runs when the class is first used, so App.getInstance() must already be set by then. The
        // application context avoids holding on to any activity.
        appContext = App.getInstance().getApplicationContext();
    }

    public static void showToast(final CharSequence charSequence) {
        showToastWithDuration(charSequence, Toast.LENGTH_SHORT);
    }

    public static Toast showToastWithDuration(CharSequence charSequence, int duration) {
        try {
            // Any failure while showing is swallowed. The return value is then the previous toast
            // or null rather than the requested one.
            if (currentToast != null) currentToast.cancel();

            currentToast = Toast.makeText(appContext, charSequence, duration);
            currentToast.show();
        } catch (Exception e) {
            // 显示失败时忽略
        }

        return currentToast;
    }
}
