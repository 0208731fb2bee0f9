package d.j.b.a.a;

import org.greenrobot.greendao.database.Database;

/**
 * Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn, not on Maven
 * Central), under the obfuscated name DbOpenHelper calls: an upgrade drops every table and creates
 * it again through the listener. The tables to carry over are the DAO classes given, and
 * DbOpenHelper gives none, so no rows are kept.
 */
public class a_2 {

    /** The callbacks that drop (b) and create (a) all tables. */
    public interface a_3 {
        void a(Database db, boolean ifNotExists);

        void b(Database db, boolean ifExists);
    }

    /** Migrates db to the current schema: drops all tables, then creates them. */
    public static void a(Database db, a_3 listener, Class<?>... daoClasses) {
        if (daoClasses.length > 0) {
            throw new UnsupportedOperationException("carrying rows over is not supported");
        }
        listener.b(db, true);
        listener.a(db, false);
    }
}
