/*
 * Stores RewardInfo objects in the COIN_RECORD_ENTITY table through greenDAO, using four columns:
 * id, source, amount and createTime. The Properties ordinals, the column order in createTable, the
 * one-based positions in bindValues and the cursor offsets in readEntity must all line up, so
 * changing one means changing the others. An insert goes through bindValues and then
 * updateKeyAfterInsert, which copies the new row id into the entity. Reads go through readEntity
 * or readKey.
 */
package com.lorveno.walk.app.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.model.RewardInfo;

import app.db.schema.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class CoinRecordEntityDao extends AbstractDao<RewardInfo, Long> {

    public static final String TABLENAME = "COIN_RECORD_ENTITY";

    
    /**
     * Ordinals 0 to 3 match both the CREATE TABLE order and the cursor offsets used when reading.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Source = new Property(1, int.class, "source", false, "SOURCE");
        public final static Property Amount = new Property(2, int.class, "amount", false, "AMOUNT");
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
    }


    public CoinRecordEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, so a second call then fails because the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COIN_RECORD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SOURCE\" INTEGER NOT NULL ," + // 1: source
                "\"AMOUNT\" INTEGER NOT NULL ," + // 2: amount
                "\"CREATE_TIME\" TEXT);"); // 3: createTime
    }

    
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // When ifExists is true, IF EXISTS is added so that dropping a missing table raises no
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COIN_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds exactly as the SQLiteStatement overload below does. greenDAO may call either one, so
     * the two must stay identical.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, RewardInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Source and amount are primitives and are always written; only id and createTime can be
        // left as NULL.
        stmt.bindLong(2, entity.getSource());
        stmt.bindLong(3, entity.getAmount());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
    }

    /**
     * clearBindings runs first because the statement can be reused. Otherwise a null id or createTime
     * would keep the previous entity's value instead of becoming NULL.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, RewardInfo entity) {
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
        // A NULL id column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RewardInfo readEntity(Cursor cursor, int offset) {
        // Only id and createTime are null-checked. For source and amount, getInt would return 0 on
        // a NULL column, but the NOT NULL schema keeps them filled.
        RewardInfo entity = new RewardInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // source
            cursor.getInt(offset + 2), // amount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // createTime
        );
        return entity;
    }
    
    @Override
    public final Long updateKeyAfterInsert(RewardInfo entity, long rowId) {
        // Writing the generated row id back keeps the in-memory object tied to its row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Refills an existing entity from the same columns as readEntity(Cursor, int).
     */
    @Override
    public void readEntity(Cursor cursor, RewardInfo entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.source = cursor.getInt(offset + 1);
        entity.amount = cursor.getInt(offset + 2);
        entity.createTime = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    public Long getKey(RewardInfo entity) {
        // Both a missing entity and an unsaved one give null.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(RewardInfo entity) {
        // Requires a non-null entity. It is true once an id exists, whether set by hand or by an
        // insert.
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

}
