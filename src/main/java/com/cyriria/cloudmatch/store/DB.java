/*
 * Maps plain classes to SQLite tables by reflection, keeping one open database per file name.
 * DB.get opens the file and runs the open listener. saveOrUpdate and delete write one row keyed by
 * the id field. A selector builds an AND-joined filter with bound arguments, and its find turns
 * the rows back into new instances. Every table access goes through table(), and writes and reads
 * lock the DB instance so they do not interleave.
 */
package com.cyriria.cloudmatch.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small entity store on SQLite. Each entity class is a table named after the class; its
 * instance fields are the columns, named in snake case (nameSpace is name_space), and its long
 * field "id" is the row id. Tables are created on first use. Values always go in as parameters.
 */
public class DB extends SQLiteOpenHelper implements DbManager {

    /**
     * Open databases by file name. A later get with the same name and application context returns
     * the cached entry even when its config differs, and that config's listeners are then not
     * called.
     */
    private static final Map<String, DB> OPENED = new HashMap<>();

    private final Context context;
    private final DaoConfig config;
    private final Set<Class<?>> tables = new HashSet<>();
    private SQLiteDatabase database;

    private DB(Context context, DaoConfig config) {
        super(context, config.getDbName(), null, config.getDbVersion());
        this.context = context;
        this.config = config;
    }

    /**
     * Opens the config's database once per application and calls its open listener after the
     * open.
     */
    public static synchronized DB get(Context ctx, DaoConfig config) {
        // Keying on the application context keeps an activity from being held by the cached DB;
        // the fallback covers a context that returns none.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        DB db = OPENED.get(config.getDbName());
        if (db == null || db.context != app) {
            db = new DB(app, config);
            // Opening here rather than lazily runs onUpgrade, when the stored version is lower
            // than the config's, before the open listener sees the database.
            db.database = db.getWritableDatabase();
            OPENED.put(config.getDbName(), db);
            if (config.getDbOpenListener() != null) {
                config.getDbOpenListener().onDbOpened(db);
            }
        }
        return db;
    }

    /**
     * Left empty because table() issues each CREATE TABLE IF NOT EXISTS itself, so a new file
     * starts with no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onUpgrade runs inside getWritableDatabase, before get has stored its result, so the
        // field is set here for the listener's getDatabase calls.
        database = db;
        if (config.getDbUpgradeListener() != null) {
            config.getDbUpgradeListener().onUpgrade(this, oldVersion, newVersion);
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Updates the entity's row when it has one, otherwise inserts it and keeps the new row id.
     */
    public synchronized void saveOrUpdate(Object entity) throws Exception {
        String table = table(entity.getClass());
        // The entity class must itself declare a long field named id; getDeclaredField throws
        // NoSuchFieldException otherwise and does not see inherited fields.
        Field idField = entity.getClass().getDeclaredField("id");
        idField.setAccessible(true);
        long id = idField.getLong(entity);
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Object v = f.get(entity);
            // id is left out of the values so that an insert lets SQLite assign it.
            if (f.getName().equals("id")) {
                continue;
            } else if (v == null) {
                values.putNull(column(f));
            } else if (v instanceof Number) {
                values.put(column(f), ((Number) v).longValue());
            } else {
                values.put(column(f), v.toString());
            }
        }
        // An id above 0 that still matches a row is updated. An id of 0, or one whose row is gone,
        // falls through to an insert that gives the entity a new id.
        if (id > 0 && database.update(table, values, "\"id\" = ?", new String[]{String.valueOf(id)}) > 0) {
            return;
        }
        // insertOrThrow throws SQLException instead of returning -1, so a failed insert never
        // writes -1 into id.
        idField.setLong(entity, database.insertOrThrow(table, null, values));
    }

    public synchronized void delete(Object entity) throws Exception {
        Field idField = entity.getClass().getDeclaredField("id");
        idField.setAccessible(true);
        // Deletes by id only; an entity that was never saved has id 0, which matches no
        // AUTOINCREMENT row.
        database.delete(table(entity.getClass()), "\"id\" = ?", new String[]{String.valueOf(idField.getLong(entity))});
    }

    public <T> Selector<T> selector(Class<T> type) {
        return new Selector<>(type);
    }

    /**
     * Rows of one entity class that meet every condition given.
     */
    public class Selector<T> {
        private final Class<T> type;
        private final StringBuilder where = new StringBuilder();
        private final List<String> args = new ArrayList<>();

        Selector(Class<T> type) {
            this.type = type;
        }

        public Selector<T> where(String column, String op, Object value) {
            return and(column, op, value);
        }

        public Selector<T> and(String column, String op, Object value) {
            // Conditions are only ever joined with AND:
            // where("name_space","=",ns).and("key","=",k) gives "name_space" = ? AND "key" = ?.
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append('"').append(column).append("\" ").append(op).append(" ?");
            // The value is bound as its String.valueOf text, never spliced into the SQL. The
            // column argument must be the snake-case column name.
            args.add(String.valueOf(value));
            return this;
        }

        public T findFirst() throws Exception {
            // LIMIT 1 together with the id ordering makes this the earliest-inserted match, or
            // null when there is none.
            List<T> rows = find("1");
            return rows.isEmpty() ? null : rows.get(0);
        }

        public List<T> findAll() throws Exception {
            return find(null);
        }

        private List<T> find(String limit) throws Exception {
            synchronized (DB.this) {
                String table = table(type);
                List<T> rows = new ArrayList<>();
                // Rows come back in ascending id order. Because table() creates the table, a class
                // that was never saved gives an empty list, not an error.
                try (Cursor c = database.query(table, null, where.length() == 0 ? null : where.toString(),
                        args.toArray(new String[0]), null, null, "\"id\"", limit)) {
                    while (c.moveToNext()) {
                        // newInstance needs an accessible no-argument constructor on the entity
                        // class.
                        T row = type.newInstance();
                        for (Field f : columns(type)) {
                            int i = c.getColumnIndexOrThrow(column(f));
                            // long and int fields, id included, are read as numbers; every other
                            // field is given the column's string value.
                            if (f.getType() == long.class) {
                                f.setLong(row, c.getLong(i));
                            } else if (f.getType() == int.class) {
                                f.setInt(row, c.getInt(i));
                            } else {
                                f.set(row, c.getString(i));
                            }
                        }
                        rows.add(row);
                    }
                }
                return rows;
            }
        }
    }

    private String table(Class<?> type) {
        String name = type.getSimpleName();
        // tables records the classes already created on this DB instance, so the CREATE runs once
        // per class per open. IF NOT EXISTS leaves an existing table's columns as they are.
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name)
                    .append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                if (!f.getName().equals("id")) {
                    // Only long and int become INTEGER. For ConfigItem that gives update_ts
                    // INTEGER, and name_space, key and value TEXT.
                    boolean number = f.getType() == long.class || f.getType() == int.class;
                    sql.append(", \"").append(column(f)).append(number ? "\" INTEGER" : "\" TEXT");
                }
            }
            database.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String column(Field f) {
        // Puts an underscore before each capital letter and lowercases the result, so updateTs
        // becomes update_ts.
        return f.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
    }
}
