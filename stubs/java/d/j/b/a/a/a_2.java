package d.j.b.a.a;

import org.greenrobot.greendao.database.Database;

/**
 * Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn, not on Maven
 * Central), under the obfuscated name DbOpenHelper calls: an upgrade drops every table and creates
 * it again through the listener, so no rows are kept (DbOpenHelper names no DAO classes to carry
 * over).
 */
public class a_2 {

    /** The callbacks that drop (b) and create (a) all tables. */
    public interface a_3 {
        void a(Database db, boolean ifNotExists);

        void b(Database db, boolean ifExists);
    }

    /** Migrates db to the current schema: drops all tables, then creates them. */
    public static void a(Database db, a_3 listener, Class<?>... daoClasses) {
        listener.b(db, true);
        listener.a(db, false);
    }
}
