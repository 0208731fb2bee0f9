package app.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorveno.walk.app.db.greendao.CoinEntityDao;
import com.lorveno.walk.app.db.greendao.CoinRecordEntityDao;
import com.lorveno.walk.app.db.greendao.PushInfoEntityDao;
import com.lorveno.walk.app.db.greendao.TurntableAwardRecordDao;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Tables are created and dropped in the same order the DAO classes are registered in the
 * constructor; a new table needs an entry in all three places, and in DbOpenHelper's migration list
 * for its rows to outlive an upgrade.
 */
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed to both the open helper and the base class, so every helper and master built here
     * uses the same schema number.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        TurntableAwardRecordDao.createTable(db, ifNotExists);
        CoinRecordEntityDao.createTable(db, ifNotExists);
        CoinEntityDao.createTable(db, ifNotExists);
        PushInfoEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        TurntableAwardRecordDao.dropTable(db, ifExists);
        CoinRecordEntityDao.dropTable(db, ifExists);
        CoinEntityDao.dropTable(db, ifExists);
        PushInfoEntityDao.dropTable(db, ifExists);
    }

    public static abstract class DevOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            DaoMaster.createAllTables(db, false);
        }

    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession clones the config stored for each of these four classes; a DAO not registered
        // here makes its map lookup return null and the session constructor throw.
        registerDaoClass(TurntableAwardRecordDao.class);
        registerDaoClass(CoinRecordEntityDao.class);
        registerDaoClass(CoinEntityDao.class);
        registerDaoClass(PushInfoEntityDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
