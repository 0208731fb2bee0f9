/*
 * Saves drink records and cups through the DAO singletons, then reads them back by date, checks
 * whether the current two-hour slot already holds a drink, and counts the day's drinks toward
 * completion. Every record comes from drink(), which fixes all fields except the time and the
 * date, so only those two decide what a query finds.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorveno.walk.app.db.entity.Cup;
import com.lorveno.walk.app.db.entity.DrinkInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import app.util.TimeUtil;
import testing.AppTest;

/** Drink records through LitePal, which App initializes as the last step of its start. */
public class DrinkInfoDaoTest extends AppTest {

    private static final long HOUR = 3600000L;

    /**
     * Every record is built with id 0; found records report 200 as their capacity.
     */
    private static DrinkInfo drink(long time, long date) {
        return new DrinkInfo(0, time, 1, 200, date);
    }

    @Test
    public void drinksAreSavedAndFoundByDate() {
        DrinkInfoDao dao = DrinkInfoDao.getInstance();
        assertTrue(dao.saveDrink(drink(1000L, 20260101)));
        assertTrue(dao.saveDrink(drink(2000L, 20260101)));
        assertTrue(dao.saveDrink(drink(3000L, 20260102)));

        // Only the two records dated 20260101 match. Their order isn't asserted, so the sum 1000 +
        // 2000 checks both times, and distinct ids show each save got its own row.
        List<DrinkInfo> found = dao.findByDate("20260101");
        assertEquals(2, found.size());
        assertEquals(1000L + 2000L, found.get(0).getTime() + found.get(1).getTime());
        assertEquals(200, found.get(0).getCapacity());
        assertTrue(found.get(0).getId() != found.get(1).getId());
    }

    @Test
    public void cupsSavedTogetherAreReportedSavedAndReadBack() {
        assertTrue(CupDao.getInstance().saveCups(Arrays.asList(new Cup(200, 1), new Cup(300, 2))));
        assertEquals(2, CupDao.getInstance().loadAll().size());
    }

    @Test
    public void aDrinkCountsOnlyInsideTheCurrentTwoHourSlot() {
        DrinkInfoDao dao = DrinkInfoDao.getInstance();
        // One millisecond before the current hour's start lies outside the slot, so this drink
        // doesn't count; the next one, at the present time, does.
        dao.saveDrink(drink(TimeUtil.getCurrentHourStart() - 1, DrinkInfo.getCurDate()));
        assertFalse(dao.hasDrinkInCurrentSlot());

        dao.saveDrink(drink(System.currentTimeMillis(), DrinkInfo.getCurDate()));
        assertTrue(dao.hasDrinkInCurrentSlot());
    }

    @Test
    public void theDayIsCompleteAtEightDrinksBetweenSixAndTwentyThree() {
        DrinkInfoDao dao = DrinkInfoDao.getInstance();
        long six = TimeUtil.getDayBoundary(true);
        // This drink falls 1 ms before the boundary and isn't counted, so seven more at six plus 0
        // h through 6 h leave the day incomplete, and the eighth at six plus 7 h completes it.
        dao.saveDrink(drink(six - 1, DrinkInfo.getCurDate()));
        for (int i = 0; i < 7; i++) {
            dao.saveDrink(drink(six + i * HOUR, DrinkInfo.getCurDate()));
        }
        assertFalse(dao.isDayComplete());

        dao.saveDrink(drink(six + 7 * HOUR, DrinkInfo.getCurDate()));
        assertTrue(dao.isDayComplete());
    }
}
