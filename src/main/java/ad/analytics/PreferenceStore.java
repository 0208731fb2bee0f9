/*
 * Writes and checks keys in a second private preferences file, kept apart from the event
 * properties, through a static application context. setContext must run before putValue or hasKey.
 */
package ad.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static Context appContext;

    public PreferenceStore() {
    }

    public static void setContext(Context context){
        appContext=context;
    }


    @SuppressLint({"CommitPrefEdits"})
    public static void putValue(String key, Object value) {
        // The type mapping matches the event store: unlisted types are stored as toString text and
        // a null value writes nothing. apply updates memory at once and saves to disk in the
        // background.
        SharedPreferences.Editor editor = appContext.getSharedPreferences("we.studio.embed", Context.MODE_PRIVATE).edit();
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

    public static boolean hasKey(String key){
        // True for a key that is present, whatever its stored type or value.
        return appContext.getSharedPreferences("we.studio.embed", Context.MODE_PRIVATE).contains(key);
    }

}
