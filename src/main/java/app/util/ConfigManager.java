package app.util;

import com.lorveno.walk.app.db.entity.Cup;

import app.db.CupDao;

import java.util.Arrays;
import java.util.List;

/**
 * The cups a drink is recorded with, kept in the cup table (CupDao). The first cup is the one in
 * use; on first use the table gets the default set, whose first cup holds 200 ml.
 */
public class ConfigManager {
    public static ConfigManager instance;

    public final List<Cup> cups;

    public ConfigManager() {
        List<Cup> stored = CupDao.getInstance().loadAll();
        if (stored.isEmpty()) {
            stored = Arrays.asList(new Cup(200, 1), new Cup(100, 0), new Cup(300, 2), new Cup(500, 3));
            CupDao.getInstance().saveCups(stored);
        }
        cups = stored;
    }

    public synchronized static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** The capacity of the cup in use, in ml. */
    public int getCupSize() {
        return cups.get(0).capacity;
    }

    /** The type of the cup whose capacity is nearest to the given amount in ml. */
    public int getTypeForCapacity(int capacity) {
        Cup nearest = cups.get(0);
        for (Cup cup : cups) {
            if (Math.abs(cup.capacity - capacity) < Math.abs(nearest.capacity - capacity)) {
                nearest = cup;
            }
        }
        return nearest.type;
    }
}
