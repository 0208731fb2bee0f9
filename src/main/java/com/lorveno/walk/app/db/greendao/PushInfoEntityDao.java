/*
 * Lets greenDAO persist UserProfile objects in the PUSH_INFO_ENTITY table. Its six columns are the
 * id, four nullable text fields and a boolean stored as an integer. The Properties ordinals, the
 * createTable column order, the bindValues positions (ordinal + 1) and the readEntity offsets
 * (offset + ordinal) form one shared layout. Inserts go through bindValues and then
 * updateKeyAfterInsert, which puts the generated row id into the entity. Reads go through
 * readEntity, which either builds a new UserProfile or refills an existing one in place.
 */
package com.lorveno.walk.app.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.model.UserProfile;
import app.db.schema.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class PushInfoEntityDao extends AbstractDao<UserProfile, Long> {

    public static final String TABLENAME = "PUSH_INFO_ENTITY";

    
    /**
     * The Property names start_time and end_time keep underscores, while the entity exposes these
     * values as startTime and endTime.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Start_time = new Property(2, String.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(3, String.class, "end_time", false, "END_TIME");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        /**
         * isShow is a primitive boolean, so it has no null state and maps to a NOT NULL column.
         */
        public final static Property IsShow = new Property(5, boolean.class, "isShow", false, "IS_SHOW");
    }


    public PushInfoEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every text column accepts NULL; only IS_SHOW is NOT NULL, and it holds the boolean as 0
        // or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"START_TIME\" TEXT," + // 2: start_time
                "\"END_TIME\" TEXT," + // 3: end_time
                "\"TIME\" TEXT," + // 4: time
                "\"IS_SHOW\" INTEGER NOT NULL );"); // 5: isShow
    }

    
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each text value is bound only when non-null. SQLite treats an unbound parameter as NULL,
        // and readEntity turns that back into null.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String start_time = entity.getStartTime();
        if (start_time != null) {
            stmt.bindString(3, start_time);
        }
 
        String end_time = entity.getEndTime();
        if (end_time != null) {
            stmt.bindString(4, end_time);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        // The boolean is written as 1 for true and 0 for false, since SQLite has no boolean type.
        stmt.bindLong(6, entity.getIsShow() ? 1L : 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String start_time = entity.getStartTime();
        if (start_time != null) {
            stmt.bindString(3, start_time);
        }
 
        String end_time = entity.getEndTime();
        if (end_time != null) {
            stmt.bindString(4, end_time);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        // Must match the DatabaseStatement overload above, which encodes isShow the same way.
        stmt.bindLong(6, entity.getIsShow() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, content comes from column 1 and isShow from column 5, where a
        // stored 1 gives true.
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
    
    @Override
    public final Long updateKeyAfterInsert(UserProfile entity, long rowId) {
        // Copies the insert's row id into the entity so that later updates address the same row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Refills an existing entity from the same columns as readEntity(Cursor, int).
     */
    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.content = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.startTime = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.endTime = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.time = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // Any nonzero value counts as true, so a stored 2 would also read as true.
        entity.isShow = cursor.getShort(offset + 5) != 0;
    }

    @Override
    public Long getKey(UserProfile entity) {
        // Gives null both for a null entity and for one whose id is still unset.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(UserProfile entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // Declares UserProfile mutable to greenDAO.
        return true;
    }

}
