/*
 * Maps StepRecord objects to the COIN_ENTITY SQLite table for greenDAO. Properties fixes the four
 * columns by ordinal, and createTable and dropTable manage the schema. bindValues writes an entity
 * into an insert or update statement, while readEntity and readKey rebuild it from a cursor row.
 * All of them share one column order: ordinal n is cursor column offset + n and statement position
 * n + 1. After an insert, updateKeyAfterInsert stores the database row id back into the entity.
 */
package com.lorveno.walk.app.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.schema.DaoSession;
import app.db.model.StepRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class CoinEntityDao extends AbstractDao<StepRecord, Long> {

    public static final String TABLENAME = "COIN_ENTITY";

    
    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name;
     * only Id is marked as the key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Source = new Property(1, int.class, "source", false, "SOURCE");
        public final static Property Amount = new Property(2, int.class, "amount", false, "AMOUNT");
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
    }


    public CoinEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COIN_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SOURCE\" INTEGER NOT NULL ," + // 1: source
                "\"AMOUNT\" INTEGER NOT NULL ," + // 2: amount
                "\"CREATE_TIME\" TEXT);"); // 3: createTime
    }

    
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COIN_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, StepRecord entity) {
        stmt.clearBindings();
 
        // Statement positions are one-based, so column ordinal 0 binds at 1. A null id stays
        // unbound, which lets SQLite pick the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Source and amount are plain ints and are always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getSource());
        stmt.bindLong(3, entity.getAmount());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, StepRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSource());
        stmt.bindLong(3, entity.getAmount());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset locates it when the cursor
        // row holds other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StepRecord readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, id comes from column 2, source from 3, amount from 4 and
        // createTime from 5.
        StepRecord entity = new StepRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // source
            cursor.getInt(offset + 2), // amount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // createTime
        );
        return entity;
    }
    
    @Override
    public final Long updateKeyAfterInsert(StepRecord entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so a later update or delete
        // through this DAO finds the same row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Refills an existing entity from the same columns as readEntity(Cursor, int).
     */
    @Override
    public void readEntity(Cursor cursor, StepRecord entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.source = cursor.getInt(offset + 1);
        entity.amount = cursor.getInt(offset + 2);
        entity.createTime = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    public Long getKey(StepRecord entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(StepRecord entity) {
        // Unlike getKey, this reads the entity's field directly, so it needs a non-null argument.
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returning true marks StepRecord as mutable for greenDAO.
        return true;
    }

}
