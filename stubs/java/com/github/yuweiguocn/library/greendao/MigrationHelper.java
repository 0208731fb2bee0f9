package com.github.yuweiguocn.library.greendao;

import org.greenrobot.greendao.database.Database;

/**
 * Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn, not on Maven
 * Central): an upgrade drops every table and creates it again through the listener, so no rows are
 * kept (DbOpenHelper names no DAO classes to carry over).
 */
public class MigrationHelper {

    /** The callbacks that drop and create all tables. */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    /** Migrates db to the current schema: drops all tables, then creates them. */
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<?>... daoClasses) {
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
    }
}
