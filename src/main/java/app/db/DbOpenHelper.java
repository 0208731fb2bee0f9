/*
 * Opens the greenDAO database and, on a schema version change, moves data through MigrationHelper
 * instead of the parent's upgrade; the helper copies the listed DAOs' tables aside, calls the drop
 * and create callbacks below for every table DaoMaster knows, then restores the copied rows.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.schema.DaoMaster;

import com.lorveno.walk.app.db.greendao.CoinEntityDao;
import com.lorveno.walk.app.db.greendao.CoinRecordEntityDao;
import com.lorveno.walk.app.db.greendao.PushInfoEntityDao;
import com.lorveno.walk.app.db.greendao.TurntableAwardRecordDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.DevOpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Neither oldVersion nor newVersion is read, so the same full migration runs for any version
     * jump.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Hand the upgrade to the migration helper, which keeps the rows of the listed DAOs' tables
        // while it drops and recreates the tables through these callbacks
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // Tables of DAOs missing from the array below are recreated empty, so a DAO whose
                // rows must survive upgrades has to be added there.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, new Class[]{TurntableAwardRecordDao.class, CoinRecordEntityDao.class, CoinEntityDao.class,
                PushInfoEntityDao.class});
    }
}
