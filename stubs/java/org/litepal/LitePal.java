package org.litepal;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Stand-in for LitePal (org.litepal.android:core, not on Maven Central), with only what this app
 * calls: {@code LitePal.initialize}, DataSupport's {@code saveFast}, {@code where}, {@code order}
 * and {@code find}, and {@code Connector.getDatabase}. Each class that assets/litepal.xml lists is
 * a table named after the class, one column per instance field ("id" the key), read and written
 * through SQLite.
 */
public class LitePal {

    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The fields of a model class that are columns: its own and its parents' up to DataSupport. */
    public static List<Field> columnsOf(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                        && (f.getType().isPrimitive() || f.getType() == String.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }
}
