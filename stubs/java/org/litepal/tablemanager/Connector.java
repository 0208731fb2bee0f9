/*
 * Reads dbname, version and each mapping class from assets/litepal.xml. It keeps one
 * SQLiteOpenHelper and rebuilds it when LitePal holds another context. For each mapped class it
 * creates an id primary key plus one column per field.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for LitePal's Connector (see org.litepal.LitePal): opens the database that
 * assets/litepal.xml names (dbname, version) and creates a table for each mapped class that
 * does not have one yet.
 */
public class Connector {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    /** Opens the database on first use, and anew once LitePal is initialized with another context. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null || helperContext != LitePal.getContext()) {
            helperContext = LitePal.getContext();
            String name = null;
            int version = 1;
            final List<String> classes = new ArrayList<>();
            try (InputStream in = LitePal.getContext().getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        name = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        classes.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            helper = new SQLiteOpenHelper(LitePal.getContext(), name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db, classes);
                }

                // A version rise only creates tables that are missing. LitePal itself alters
                // existing tables to match their classes, but here columns are never added or
                // dropped.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    createTables(db, classes);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static void createTables(SQLiteDatabase db, List<String> classes) {
        for (String className : classes) {
            Class<?> modelClass;
            try {
                modelClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a missing class " + className, e);
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(modelClass.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : LitePal.columnsOf(modelClass)) {
                if (f.getName().equals("id")) {
                    continue;
                }
                Class<?> t = f.getType();
                String type = t == String.class ? "TEXT" : t == float.class || t == double.class ? "REAL" : "INTEGER";
                sql.append(", ").append(f.getName()).append(' ').append(type);
            }
            db.execSQL(sql.append(')').toString());
        }
    }
}
