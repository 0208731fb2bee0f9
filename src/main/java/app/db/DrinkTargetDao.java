/*
 * Reads DrinkTarget rows through LitePal, all of them or those for one date, from a lazily created
 * shared instance whose constructor opens the database through Connector.
 */
package app.db;

import com.lorveno.walk.app.db.entity.DrinkTarget;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class DrinkTargetDao {
    public static DrinkTargetDao instance;

    public DrinkTargetDao() {
        Connector.getDatabase();
    }

    public synchronized static DrinkTargetDao getInstance() {
        if (instance == null) {
            instance = new DrinkTargetDao();
        }
        return instance;
    }

    public List<DrinkTarget> loadAll() {
        return DataSupport.order("").find(DrinkTarget.class);
    }

    public List<DrinkTarget> findByDate(String date) {
        // The date must equal the stored text exactly to match.
        return DataSupport.where("date = ?", date).order("").find(DrinkTarget.class);
    }
}
