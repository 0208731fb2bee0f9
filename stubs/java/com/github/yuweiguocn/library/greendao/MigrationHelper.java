package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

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
        List<String> kept = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (!columns(db, table).isEmpty()) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + "_TEMP\"");
                kept.add(table);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : kept) {
            List<String[]> old = columns(db, table + "_TEMP");
            StringBuilder into = new StringBuilder();
            StringBuilder from = new StringBuilder();
            for (String[] column : columns(db, table)) {
                String value = null;
                for (String[] o : old) {
                    if (o[0].equalsIgnoreCase(column[0])) {
                        value = "\"" + column[0] + "\"";
                    }
                }
                if (value == null && "1".equals(column[2])) {
                    value = "TEXT".equalsIgnoreCase(column[1]) ? "''" : "0";
                }
                if (value != null) {
                    into.append(into.length() == 0 ? "" : ",").append('"').append(column[0]).append('"');
                    from.append(from.length() == 0 ? "" : ",").append(value);
                }
            }
            db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + from + " FROM \"" + table + "_TEMP\"");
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
