package org.litepal.crud;

import android.content.ContentValues;

import java.lang.reflect.Field;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

/**
 * Stand-in for LitePal's DataSupport (see org.litepal.LitePal): the base of a model class, saved
 * to the table of its class and queried through {@link ClusterQuery}.
 */
public class DataSupport {

    /**
     * Writes this object as a row of its table: a new row while its id is 0, which then takes the
     * new row's id, or the row with its id otherwise. False when SQLite refuses the row.
     */
    public boolean saveFast() {
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : LitePal.columnsOf(getClass())) {
                Object v = f.get(this);
                if (f.getName().equals("id")) {
                    idField = f;
                    if (((Number) v).longValue() <= 0) {
                        continue;
                    }
                }
                if (v instanceof Float || v instanceof Double) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else {
                    values.put(f.getName(), v == null ? null : v.toString());
                }
            }
            long id = Connector.getDatabase().replace(getClass().getSimpleName(), null, values);
            if (id == -1) {
                return false;
            }
            if (idField != null) {
                ClusterQuery.set(idField, this, id);
            }
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    /** conditions[0] is the WHERE clause with ? placeholders; the rest are its arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }
}
