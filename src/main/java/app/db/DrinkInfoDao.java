/*
 * Answers questions about recorded drinks by querying DrinkInfo rows through LitePal within time
 * windows built from TimeUtil, from a lazily created shared instance that opens the database
 * through Connector.
 */
package app.db;

import com.lorveno.walk.app.db.entity.DrinkInfo;

import app.util.TimeUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class DrinkInfoDao {
    public static DrinkInfoDao instance;

    public DrinkInfoDao() {
        Connector.getDatabase();
    }

    public synchronized static DrinkInfoDao getInstance() {
        if (instance == null) {
            instance = new DrinkInfoDao();
        }
        return instance;
    }

    public boolean saveDrink(DrinkInfo drink) {
        if (drink != null) {
            return drink.saveFast();
        }
        return false;
    }

    public boolean hasDrinkInCurrentSlot() {
        long start = TimeUtil.getCurrentHourStart();
        long end = TimeUtil.getTwoHoursLater();
        // The window is half open: a drink stamped exactly at start counts, one stamped exactly at
        // end does not.
        List<DrinkInfo> drinkInfoList = DataSupport.where("time>=? and time<?", start + "", end + "").find(DrinkInfo.class);
        return drinkInfoList.size() != 0;
    }

    public int countToday() {
        long todayStart = TimeUtil.getDayBoundary(true);
        // The upper bound is the same getTwoHoursLater value as in hasDrinkInCurrentSlot, not the
        // day end that isDayComplete uses, so drinks after that mark are not counted.
        long end = TimeUtil.getTwoHoursLater();
        List<DrinkInfo> drinkInfoList = DataSupport.where("time>=? and time<?", todayStart + "", end + "").find(DrinkInfo.class);
        return drinkInfoList.size();
    }

    public List<DrinkInfo> findByDate(String date) {
        // The date column is matched as an exact string, so the caller must pass it in the stored
        // format.
        return DataSupport.where("date = ?", date).order("").find(DrinkInfo.class);
    }

    public boolean isDayComplete() {
        long todayStart = TimeUtil.getDayBoundary(true);
        long todayEnd = TimeUtil.getDayBoundary(false);
        // A ninth drink on the same day makes the size 9 and the result false again.
        List<DrinkInfo> drinkInfoList = DataSupport.where("time>=? and time<?", todayStart + "", todayEnd + "").find(DrinkInfo.class);
        // The day counts as complete once exactly eight drinks are recorded
        return drinkInfoList.size() == 8;
    }
}
