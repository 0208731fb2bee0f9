/*
 * Persists AwardRecord objects for greenDAO in the TURNTABLE_AWARD_RECORD table, which has seven
 * columns: id, datelong, days, times, awardsName, type and actId. The entity's key lives in
 * recordId, and the DATELONG column is filled from and read into the entity's createTime, so
 * column names and entity members differ here. Every method relies on one column order: Properties
 * ordinal n is statement position n + 1 in bindValues and cursor column offset + n in readEntity.
 * After an insert, updateKeyAfterInsert writes the new row id into recordId.
 */
package com.lorveno.walk.app.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.weldeza.channel.app.acts.turntable.record.AwardRecord;

import app.db.schema.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class TurntableAwardRecordDao extends AbstractDao<AwardRecord, Long> {

    public static final String TABLENAME = "TURNTABLE_AWARD_RECORD";

    
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Queries filter on this column through Properties.Datelong, while bindValues and
         * readEntity move its value through the entity's createTime.
         */
        public final static Property Datelong = new Property(1, long.class, "datelong", false, "DATELONG");
        public final static Property Days = new Property(2, int.class, "days", false, "DAYS");
        public final static Property Times = new Property(3, int.class, "times", false, "TIMES");
        public final static Property AwardsName = new Property(4, String.class, "awardsName", false, "AWARDS_NAME");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property ActId = new Property(6, String.class, "actId", false, "ACT_ID");
    }


    public TurntableAwardRecordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only AWARDS_NAME and ACT_ID may be NULL. The four numeric columns besides the key are
        // NOT NULL and match primitive members.
        db.execSQL("CREATE TABLE " + constraint + "\"TURNTABLE_AWARD_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATELONG\" INTEGER NOT NULL ," + // 1: datelong
                "\"DAYS\" INTEGER NOT NULL ," + // 2: days
                "\"TIMES\" INTEGER NOT NULL ," + // 3: times
                "\"AWARDS_NAME\" TEXT," + // 4: awardsName
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"ACT_ID\" TEXT);"); // 6: actId
    }

    
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TURNTABLE_AWARD_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AwardRecord entity) {
        stmt.clearBindings();
 
        // recordId is the key. Leaving it unbound when null lets SQLite assign the row id.
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
        // createTime goes into position 2, which is the DATELONG column.
        stmt.bindLong(2, entity.getCreateTime());
        stmt.bindLong(3, entity.getDays());
        stmt.bindLong(4, entity.getTimes());
 
        String awardsName = entity.getAwardsName();
        if (awardsName != null) {
            stmt.bindString(5, awardsName);
        }
        // type sits between the two strings, so its position 6 must follow awardsName at 5 and
        // precede actId at 7.
        stmt.bindLong(6, entity.getType());
 
        String actId = entity.getActId();
        if (actId != null) {
            stmt.bindString(7, actId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AwardRecord entity) {
        // Uses the same layout as the DatabaseStatement overload, so both must change together.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
        stmt.bindLong(2, entity.getCreateTime());
        stmt.bindLong(3, entity.getDays());
        stmt.bindLong(4, entity.getTimes());
 
        String awardsName = entity.getAwardsName();
        if (awardsName != null) {
            stmt.bindString(5, awardsName);
        }
        stmt.bindLong(6, entity.getType());
 
        String actId = entity.getActId();
        if (actId != null) {
            stmt.bindString(7, actId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, found at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AwardRecord readEntity(Cursor cursor, int offset) {
        // Example: with offset 3, datelong is read from column 4, type from column 8 and actId
        // from column 9. The constructor takes its values in this same column order.
        AwardRecord entity = new AwardRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // datelong
            cursor.getInt(offset + 2), // days
            cursor.getInt(offset + 3), // times
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // awardsName
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // actId
        );
        return entity;
    }
    
    @Override
    public final Long updateKeyAfterInsert(AwardRecord entity, long rowId) {
        // Stores the insert's row id in recordId, the member that getKey and hasKey check.
        entity.setRecordId(rowId);
        return rowId;
    }

    /**
     * Refills an existing entity from the same columns as readEntity(Cursor, int).
     */
    @Override
    public void readEntity(Cursor cursor, AwardRecord entity, int offset) {
        entity.recordId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // The DATELONG column refills createTime, mirroring bindValues.
        entity.createTime = cursor.getLong(offset + 1);
        entity.days = cursor.getInt(offset + 2);
        entity.times = cursor.getInt(offset + 3);
        entity.awardsName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.type = cursor.getInt(offset + 5);
        entity.actId = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }

    @Override
    public Long getKey(AwardRecord entity) {
        // Returns null for a null entity or for one not yet saved.
        return entity != null ? entity.recordId : null;
    }

    @Override
    public boolean hasKey(AwardRecord entity) {
        // Requires a non-null entity, and is true once recordId has been set.
        return entity.recordId != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // Marks AwardRecord as mutable to greenDAO.
        return true;
    }

}
