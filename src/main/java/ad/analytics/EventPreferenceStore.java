/*
 * Keeps event properties in a private shared-preferences file, and stores, removes or reads them
 * through static methods that share one application context. init must run before any other call,
 * because each method opens the file through that context and a null context throws
 * NullPointerException.
 */
package ad.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class EventPreferenceStore {


    /**
     * Set only by init and shared by every method below; the store itself holds no other state.
     */
    public static Context appContext;

    public static boolean initialized;

    public EventPreferenceStore() {
    }

    public static void init(Context context){
        appContext=context;
        initialized=true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    @SuppressLint({"CommitPrefEdits"})
    public static void putProperty(String key, Object value) {
        // Known types keep their own preference type, and any other non-null object is saved as
        // its toString text, so a Double 1.5 becomes the String "1.5". A null value writes nothing
        // and leaves an existing key unchanged.
        SharedPreferences.Editor editor = appContext.getSharedPreferences("we.studio.embed.event", Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else if (value != null) {
            editor.putString(key, value.toString());
        }

        editor.apply();
    }

    public static void removeProperty(String key) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("we.studio.embed.event", Context.MODE_PRIVATE).edit();

        editor.remove(key).apply();
    }


    @SuppressWarnings("unchecked")
    public static Map<String, Object> getAllProperties() {
        // The map comes straight from getAll, so callers should treat it as read-only.
        return (Map<String, Object>) appContext.getSharedPreferences("we.studio.embed.event", Context.MODE_PRIVATE).getAll();
    }

}
