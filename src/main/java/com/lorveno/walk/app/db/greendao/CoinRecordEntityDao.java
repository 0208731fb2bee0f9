package com.lorveno.walk.app.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.model.RewardInfo;

import app.db.schema.DaoSession;

import g.a.b.a_2;
import g.a.b.g_2;
import g.a.b.h.c_2;

/**
 * Maps RewardInfo to COIN_RECORD_ENTITY, with the same four-column layout as COIN_ENTITY. Ordinals
 * 0 to 3 match createTable and the cursor offsets.
 */
public class CoinRecordEntityDao extends a_2<RewardInfo, Long> {

    public static final String TABLENAME = "COIN_RECORD_ENTITY";

    
    public static class Properties {
        public final static g_2 Id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 Source = new g_2(1, int.class, "source", false, "SOURCE");
        public final static g_2 Amount = new g_2(2, int.class, "amount", false, "AMOUNT");
        public final static g_2 CreateTime = new g_2(3, String.class, "createTime", false, "CREATE_TIME");
    }


    public CoinRecordEntityDao(g.a.b.j.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    
    /**
     * ifNotExists true adds IF NOT EXISTS, so repeated creation is harmless; false makes it fail
     * when the table exists.
     */
    public static void createTable(g.a.b.h.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.g("CREATE TABLE " + constraint + "\"COIN_RECORD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SOURCE\" INTEGER NOT NULL ," + // 1: source
                "\"AMOUNT\" INTEGER NOT NULL ," + // 2: amount
                "\"CREATE_TIME\" TEXT);"); // 3: createTime
    }

    
    public static void dropTable(g.a.b.h.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COIN_RECORD_ENTITY\"";
        db.g(sql);
    }

    /**
     * Mirrors the SQLiteStatement overload; the parameter index is the ordinal plus one.
     */
    @Override
    public final void a(c_2 stmt, RewardInfo entity) {
        stmt.a();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getValue());
        stmt.a(3, entity.getTarget());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.a(4, label);
        }
    }

    /**
     * clearBindings runs first because the statement can be reused. Otherwise a null id or label
     * would keep the previous entity's value instead of becoming NULL.
     */
    @Override
    public final void a(SQLiteStatement stmt, RewardInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getValue());
        stmt.bindLong(3, entity.getTarget());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
    }

    /**
     * Key at offset; a NULL column maps to null.
     */
    @Override
    public Long b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Columns offset to offset+3. The two NOT NULL integers are read directly; the id and text
     * columns map NULL to null.
     */
    @Override
    public RewardInfo a(Cursor cursor, int offset) {
        RewardInfo entity = new RewardInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // source
            cursor.getInt(offset + 2), // amount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // createTime
        );
        return entity;
    }
    
    /**
     * Writes rowId back into the entity's id and returns it.
     */
    @Override
    public final Long a(RewardInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
}
