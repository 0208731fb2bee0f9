/*
 * Declares what DB exposes, the raw SQLiteDatabase, together with the listener types and the
 * chained settings that DB.get reads when it opens a file. DB calls the open listener after each
 * new open, and the upgrade listener from onUpgrade, passing itself as the DbManager both times.
 */
package com.cyriria.cloudmatch.store;

import android.database.sqlite.SQLiteDatabase;

/**
 * An opened entity database (see DB) and the settings it is opened with.
 */
public interface DbManager {

    SQLiteDatabase getDatabase();

    interface DbOpenListener {
        void onDbOpened(DbManager db);
    }

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    /**
     * Name, schema version and listeners of one database; DB keeps one open database per name.
     */
    class DaoConfig {
        /**
         * The file name, which is also the key DB caches the open database under.
         */
        private String dbName;
        /**
         * Defaults to 1. Raising it makes the next open call the upgrade listener with the old and
         * new versions.
         */
        private int dbVersion = 1;
        private DbOpenListener dbOpenListener;
        private DbUpgradeListener dbUpgradeListener;

        /**
         * Each setter returns this, so the settings can be chained.
         */
        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public DbOpenListener getDbOpenListener() {
            return dbOpenListener;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }
    }
}
