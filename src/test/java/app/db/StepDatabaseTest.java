/*
 * Writes through the greenDAO managers and the push receiver, then calls forgetSingletons, so
 * every read goes through fresh managers, as after a restart. The date checks all compare against
 * today(). The last test plants an older schema by hand and checks that the first open upgrades it
 * while keeping its row.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.weldeza.channel.app.acts.turntable.record.AwardRecord;
import com.weldeza.channel.app.acts.turntable.record.AwardRecordManager;

import org.junit.Test;

import java.io.File;
import java.util.List;

import app.db.manager.CoinManager;
import app.db.manager.CoinRecordManager;
import app.db.manager.PushInfoManager;
import app.db.model.RewardInfo;
import app.db.model.StepRecord;
import app.db.model.UserProfile;
import app.db.schema.DaoMaster;
import app.util.DateUtil;
import app.util.TimeSync;
import testing.AppTest;

/**
 * The greenDAO database step_by_step.db, opened on first use after App's start. What a test writes
 * is read back after the open database is forgotten, as a new process would read it.
 */
public class StepDatabaseTest extends AppTest {

    /**
     * Formats TimeSync's adjusted date, not the system clock, and matches the date prefix the
     * managers write into their rows, as the creation-time assert shows.
     */
    private static String today() {
        return DateUtil.formatDate(TimeSync.getAdjustedDate(), DateUtil.dateOnlyFormat);
    }

    @Test
    public void aCoinChangeIsRecordedAndReadBack() throws Exception {
        // One call stores one row, with amount 120 and source 500.
        CoinManager.getInstance().addCoins(120, 500);

        forgetSingletons();
        List<StepRecord> rows = CoinManager.getInstance().coinDao.loadAll();
        assertEquals(1, rows.size());
        assertEquals(120, rows.get(0).getAmount());
        assertEquals(500, rows.get(0).getSource());
        // The creation time starts with the date and a space; the message argument prints the
        // actual value when it doesn't.
        assertTrue(rows.get(0).getCreateTime(), rows.get(0).getCreateTime().startsWith(today() + " "));
    }

    @Test
    public void todaysRewardsOfOneTypeLeaveOutYesterdaysAndOtherTypes() throws Exception {
        // Yesterday is the adjusted time minus 86,400,000 ms, one day. The row is inserted
        // straight through the DAO as type 10, so findRecords must skip it by its date.
        String yesterday = DateUtil.formatMillisAsDateTime(TimeSync.getAdjustedDate().getTime() - 86400000L);
        CoinRecordManager records = CoinRecordManager.getInstance();
        records.coinRecordDao.insert(new RewardInfo(null, 10, 70, yesterday));
        records.addRecordType10(40);
        records.addRecordType11(50);
        records.addRecordType9(60);

        forgetSingletons();
        // Of the two type-10 rows only today's, amount 40, matches. The type-9 row is found under
        // 9, and type 12, never written, gives an empty list.
        List<RewardInfo> found = CoinRecordManager.getInstance().findRecords(10, today());
        assertEquals(1, found.size());
        assertEquals(40, found.get(0).getAmount());
        assertEquals(1, CoinRecordManager.getInstance().findRecords(9, today()).size());
        assertEquals(0, CoinRecordManager.getInstance().findRecords(12, today()).size());
    }

    /** Messages the receiver can't read (not JSON, no times) are dropped. */
    @Test
    public void aPushMessageIsSavedAndReadBack() throws Exception {
        // Only the third message becomes a row.
        String[] messages = {"not json", "{\"content\":\"no times\"}",
                "{\"content\":\"drink now\",\"start_time\":\"08:00\",\"end_time\":\"09:00\",\"isShow\":true}"};
        for (String message : messages) {
            app().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app().getPackageName())
                    .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, message));
            // Broadcasts are delivered through the main looper, so idling it runs the receiver
            // before the next message goes out.
            shadowOf(Looper.getMainLooper()).idle();
        }

        forgetSingletons();
        List<UserProfile> rows = PushInfoManager.getInstance().pushInfoDao.loadAll();
        assertEquals(1, rows.size());
        UserProfile row = rows.get(0);
        // The row's time is today's date, which the message itself doesn't carry. Joining all
        // fields into one string makes a single assert show the whole row on failure.
        assertEquals("drink now|08:00|09:00|true|" + today(),
                row.getContent() + "|" + row.getStartTime() + "|" + row.getEndTime() + "|" + row.getIsShow() + "|" + row.getTime());
    }

    @Test
    public void awardRecordsAreFoundByTheirAct() throws Exception {
        AwardRecordManager.getInstance().saveRecord(1, 1, "phone", 2, "act_a");
        AwardRecordManager.getInstance().saveRecord(2, 2, "coins", 2, "act_a");
        AwardRecordManager.getInstance().saveRecord(1, 1, "watch", 2, "act_b");

        // The act_b row is left out, and act_a's two rows come back in the order they were saved:
        // phone, then coins.
        forgetSingletons();
        List<AwardRecord> found = AwardRecordManager.getInstance().queryRecordsByActId("act_a");
        assertEquals(2, found.size());
        // The phone row was saved with 1 as both its first and second arguments, so "1 1" holds
        // whichever of them maps to days or times.
        assertEquals("phone act_a 1 1", found.get(0).getAwardsName() + " " + found.get(0).getActId() + " "
                + found.get(0).getDays() + " " + found.get(0).getTimes());
        assertEquals("coins", found.get(1).getAwardsName());
    }

    @Test
    public void anOlderSchemaIsUpgradedKeepingItsRows() throws Exception {
        // Writes the file before any manager opens it: one table with only an id and a SOURCE
        // column, one row, and a version one below DaoMaster's. The next open must therefore
        // upgrade it.
        File file = app().getDatabasePath("step_by_step.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE COIN_RECORD_ENTITY (_id INTEGER PRIMARY KEY, SOURCE INTEGER)");
        old.execSQL("INSERT INTO COIN_RECORD_ENTITY (SOURCE) VALUES (10)");
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();

        // This first write opens the database and triggers the upgrade to SCHEMA_VERSION.
        CoinRecordManager.getInstance().addRecordType10(40);

        assertEquals(DaoMaster.SCHEMA_VERSION, StepDatabase.getInstance().database.getVersion());
        List<RewardInfo> found = CoinRecordManager.getInstance().findRecords(10, today());
        assertEquals(1, found.size());
        assertEquals(40, found.get(0).getAmount());
        List<RewardInfo> all = CoinRecordManager.getInstance().coinRecordDao.loadAll();
        assertEquals(2, all.size());
        // The planted row survives with source 10, amount 0 and a null creation time, since the
        // old table had neither column. Lacking a date, it is missed by today's query above.
        assertEquals("10 0 null", all.get(0).getSource() + " " + all.get(0).getAmount() + " " + all.get(0).getCreateTime());
    }
}
