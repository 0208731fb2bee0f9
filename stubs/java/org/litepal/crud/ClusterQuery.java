/*
 * Runs one query on the table named after the model class, using where() and order() if they were
 * set, and turns each row into a new instance built with its no-argument constructor, with its
 * fields filled by column name.
 */
package org.litepal.crud;

import android.database.Cursor;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

/**
 * Stand-in for LitePal's ClusterQuery (see org.litepal.LitePal): a query on the table of a model
 * class, with an optional WHERE clause and ORDER BY (empty means none).
 */
public class ClusterQuery {

    private String[] conditions;
    private String orderBy;

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String selection = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = selection == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        List<Field> fields = LitePal.columnsOf(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = Connector.getDatabase().query(modelClass.getSimpleName(), null, selection, args,
                null, null, TextUtils.isEmpty(orderBy) ? null : orderBy)) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    } else if (t == String.class) {
                        f.set(model, cursor.getString(i));
                    } else if (t == float.class || t == double.class) {
                        set(f, model, cursor.getDouble(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(model, cursor.getLong(i) != 0);
                    } else {
                        set(f, model, cursor.getLong(i));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
        return result;
    }

    /** Stores a number in a primitive numeric field, narrowed to the field's type. */
    static void set(Field f, Object target, Number n) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class) {
            f.setInt(target, n.intValue());
        } else if (t == long.class) {
            f.setLong(target, n.longValue());
        } else if (t == float.class) {
            f.setFloat(target, n.floatValue());
        } else if (t == double.class) {
            f.setDouble(target, n.doubleValue());
        }
    }
}
