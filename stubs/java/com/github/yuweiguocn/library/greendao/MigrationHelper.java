package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn, not on Maven
 * Central): an upgrade keeps the rows of each given DAO's table in a temporary copy, drops every
 * table and creates it again through the listener, then puts back the columns both schemas have.
 * A new NOT NULL column the old rows lack gets 0 (or '' for TEXT).
 */
public class MigrationHelper {

    /** The callbacks that drop and create all tables. */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    /** Migrates db to the current schema, keeping the rows of the daoClasses' tables. */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Each kept table with the upper-cased names of its old columns, now in table + "_TEMP".
        Map<String, Set<String>> kept = new LinkedHashMap<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            Set<String> old = new HashSet<>();
            for (String[] column : columns(db, table)) {
                old.add(column[0].toUpperCase(Locale.ROOT));
            }
            if (!old.isEmpty()) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + "_TEMP\"");
                kept.put(table, old);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (Map.Entry<String, Set<String>> entry : kept.entrySet()) {
            String table = entry.getKey();
            List<String> into = new ArrayList<>();
            List<String> from = new ArrayList<>();
            for (String[] column : columns(db, table)) {
                String quoted = "\"" + column[0] + "\"";
                if (entry.getValue().contains(column[0].toUpperCase(Locale.ROOT))) {
                    into.add(quoted);
                    from.add(quoted);
                } else if ("1".equals(column[2])) {
                    into.add(quoted);
                    from.add("TEXT".equalsIgnoreCase(column[1]) ? "''" : "0");
                }
            }
            db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", into) + ") SELECT "
                    + TextUtils.join(",", from) + " FROM \"" + table + "_TEMP\"");
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    /** Each column of table as {name, type, notnull}; none when the table doesn't exist. */
    private static List<String[]> columns(Database db, String table) {
        List<String[]> columns = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) {
                columns.add(new String[]{c.getString(1), c.getString(2), c.getString(3)});
            }
        }
        return columns;
    }
}
