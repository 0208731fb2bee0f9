package app.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorveno.walk.app.db.greendao.CoinEntityDao;
import com.lorveno.walk.app.db.greendao.CoinRecordEntityDao;
import com.lorveno.walk.app.db.greendao.PushInfoEntityDao;
import com.lorveno.walk.app.db.greendao.TurntableAwardRecordDao;

import g.a.b.h.d_2;

/**
 * Tables are created and dropped in the same order the DAO classes are registered in the
 * constructor; a new table needs an entry in all three places.
 */
public class DaoMaster extends g.a.b.b_2 {
    /**
     * Passed to both the open helper and the base class, so every helper and master built here
     * uses the same schema number.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(g.a.b.h.a_2 db, boolean ifNotExists) {
        TurntableAwardRecordDao.createTable(db, ifNotExists);
        CoinRecordEntityDao.createTable(db, ifNotExists);
        CoinEntityDao.createTable(db, ifNotExists);
        PushInfoEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(g.a.b.h.a_2 db, boolean ifExists) {
        TurntableAwardRecordDao.dropTable(db, ifExists);
        CoinRecordEntityDao.dropTable(db, ifExists);
        CoinEntityDao.dropTable(db, ifExists);
        PushInfoEntityDao.dropTable(db, ifExists);
    }

    public static abstract class DevOpenHelper extends g.a.b.h.b_2 {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void a(g.a.b.h.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            DaoMaster.createAllTables(db, false);
        }

    }

    public DaoMaster(SQLiteDatabase db) {
        this(new d_2(db));
    }

    public DaoMaster(g.a.b.h.a_2 db) {
        super(db, SCHEMA_VERSION);
        // DaoSession clones the config stored for each of these four classes; a DAO not registered
        // here makes its map lookup return null and the session constructor throw.
        a(TurntableAwardRecordDao.class);
        a(CoinRecordEntityDao.class);
        a(CoinEntityDao.class);
        a(PushInfoEntityDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(a, g.a.b.i.d_2.Session, b);
    }

}
