package com.lorveno.walk.app.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.model.UserProfile;
import app.db.schema.DaoSession;

import g.a.b.a_2;
import g.a.b.g_2;
import g.a.b.h.c_2;

/**
 * Maps UserProfile to PUSH_INFO_ENTITY. Six columns, with Properties ordinals 0 to 5 matching
 * createTable and the cursor offsets.
 */
public class PushInfoEntityDao extends a_2<UserProfile, Long> {

    public static final String TABLENAME = "PUSH_INFO_ENTITY";

    
    public static class Properties {
        public final static g_2 Id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 Content = new g_2(1, String.class, "content", false, "CONTENT");
        public final static g_2 Start_time = new g_2(2, String.class, "start_time", false, "START_TIME");
        public final static g_2 End_time = new g_2(3, String.class, "end_time", false, "END_TIME");
        public final static g_2 Time = new g_2(4, String.class, "time", false, "TIME");
        public final static g_2 IsShow = new g_2(5, boolean.class, "isShow", false, "IS_SHOW");
    }


    public PushInfoEntityDao(g.a.b.j.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    
    /**
     * Apart from the key, IS_SHOW is the only NOT NULL column. The four TEXT columns accept NULL.
     */
    public static void createTable(g.a.b.h.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.g("CREATE TABLE " + constraint + "\"PUSH_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"START_TIME\" TEXT," + // 2: start_time
                "\"END_TIME\" TEXT," + // 3: end_time
                "\"TIME\" TEXT," + // 4: time
                "\"IS_SHOW\" INTEGER NOT NULL );"); // 5: isShow
    }

    
    public static void dropTable(g.a.b.h.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_INFO_ENTITY\"";
        db.g(sql);
    }

    /**
     * Follows the same binding order as the SQLiteStatement overload.
     */
    @Override
    public final void a(c_2 stmt, UserProfile entity) {
        stmt.a();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String content = entity.getNickname();
        if (content != null) {
            stmt.a(2, content);
        }
 
        String start_time = entity.getAvatar();
        if (start_time != null) {
            stmt.a(3, start_time);
        }
 
        String end_time = entity.getToken();
        if (end_time != null) {
            stmt.a(4, end_time);
        }
 
        String time = entity.getPhone();
        if (time != null) {
            stmt.a(5, time);
        }
        // The boolean is stored as an INTEGER, 1 for true and 0 for false. It is always bound
        // because the column is NOT NULL.
        stmt.a(6, entity.isVip() ? 1L : 0L);
    }

    /**
     * Bindings are cleared first so a reused statement carries nothing over. Each of the four
     * strings is bound only when non-null, so a null goes in as NULL.
     */
    @Override
    public final void a(SQLiteStatement stmt, UserProfile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getNickname();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String start_time = entity.getAvatar();
        if (start_time != null) {
            stmt.bindString(3, start_time);
        }
 
        String end_time = entity.getToken();
        if (end_time != null) {
            stmt.bindString(4, end_time);
        }
 
        String time = entity.getPhone();
        if (time != null) {
            stmt.bindString(5, time);
        }
        stmt.bindLong(6, entity.isVip() ? 1L: 0L);
    }

    @Override
    public Long b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads offset to offset+5. Text columns map NULL to null. Any nonzero IS_SHOW reads as true,
     * so 1 gives true and 0 gives false.
     */
    @Override
    public UserProfile a(Cursor cursor, int offset) {
        UserProfile entity = new UserProfile(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // start_time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // end_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.getShort(offset + 5) != 0 // isShow
        );
        return entity;
    }
    
    /**
     * Stores rowId as the entity's id and returns it as the key.
     */
    @Override
    public final Long a(UserProfile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
}
