package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.schema.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.DevOpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Hand the upgrade to the migration helper, which drops and recreates the tables through these callbacks
        d.j.b.a.a.a_2.a(db, new d.j.b.a.a.a_2.a_3() {
            @Override
            public void a(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void b(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, new Class[]{});
    }
}
