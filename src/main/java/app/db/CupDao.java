/*
 * Stores and reads Cup rows through LitePal from one lazily created shared instance, whose
 * constructor asks LitePal's Connector for the database so it is created or opened before any save
 * or query.
 */
package app.db;

import com.lorveno.walk.app.db.entity.Cup;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class CupDao {
    public static CupDao instance;

    public CupDao() {
        Connector.getDatabase();
    }

    public synchronized static CupDao getInstance() {
        if (instance == null) {
            instance = new CupDao();
        }
        return instance;
    }

    public boolean saveCup(Cup cup) {
        if (cup != null) {
            return cup.saveFast();
        }
        return false;
    }

    public boolean saveCups(List<Cup> cups) {
        if (cups != null && !cups.isEmpty()) {
            boolean saved = true;
            for (Cup cup : cups) {
                // The &= still calls saveCup for every later cup after a failure, so one bad cup
                // does not stop the rest, yet the result stays false.
                saved &= saveCup(cup);
            }
            return saved;
        }
        return false;
    }

    public List<Cup> loadAll() {
        return DataSupport.order("").find(Cup.class);
    }
}
