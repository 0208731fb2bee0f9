/*
 * Wraps the app's default SharedPreferences, obtained through the App singleton, with typed
 * getters and putters. Each put opens its own editor and commits it synchronously, returning
 * whether the write reached storage. Getters return the supplied default when the key is missing.
 */
package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorveno.walk.app.App;

public class PrefsUtil {

    public static boolean hasKey(String key) {
        return getPrefs().contains(key);
    }

    //put
    public static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);

        // commit writes to disk on the calling thread and returns its success. Repeated puts from
        // the main thread each pay that cost.
        return editor.commit();
    }

    public static boolean putInt(String key, int i) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, i);

        return editor.commit();
    }

    public static boolean putBoolean(String key, boolean b) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, b);

        return editor.commit();
    }

    public static boolean putLong(String key, long l) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, l);
        return editor.commit();
    }

    //get
    public static String getString(String key, String defStr) {
        return getPrefs().getString(key, defStr);
    }

    public static int getInt(String key, int defInt) {
        return getPrefs().getInt(key, defInt);
    }

    public static boolean getBoolean(String key, boolean defBool) {
        return getPrefs().getBoolean(key, defBool);
    }

    /**
     * Returns a boxed Long, autoboxed from the primitive value the preferences return.
     */
    public static Long getLong(String key, long defLong) {
        return getPrefs().getLong(key, defLong);
    }

    public static SharedPreferences getPrefs() {
        // Looked up on each call, so App.getInstance() must already be non-null whenever any
        // method here runs.
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }
}
