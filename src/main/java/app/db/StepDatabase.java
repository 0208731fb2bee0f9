/*
 * Holds the one shared greenDAO session over step_by_step.db; the first getInstance call opens
 * that file writable through DbOpenHelper, which may run its upgrade migration.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import app.db.schema.DaoMaster;
import app.db.schema.DaoSession;

import com.lorveno.walk.app.App;

public class StepDatabase {
    public SQLiteDatabase database;
    public DaoMaster daoMaster;
    public DaoSession daoSession;

    public static volatile StepDatabase instance;

    public static StepDatabase getInstance() {
        // The unlocked check skips the lock once built, and the volatile field lets other threads
        // see a fully constructed instance.
        if (instance == null) {
            synchronized (StepDatabase.class) {
                if (instance == null) {
                    instance = new StepDatabase();
                }
            }
        }
        return instance;
    }

    public StepDatabase() {
        // App.getInstance() must already hold the application, since the context comes from it.
        database = new DbOpenHelper(App.getInstance().getApplicationContext(), "step_by_step.db", null).getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
