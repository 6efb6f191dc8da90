/*
 * Maps StopWatchDataEntity laps to rows of one four-column table for greenDAO. DaoMaster calls
 * createTable and dropTable, and bindValues writes a lap into an insert or update statement.
 * readEntity and readKey read a lap back from a cursor at an offset, and updateKeyAfterInsert
 * stores the row id in the entity. The key column holds the entity's own id rather than a number
 * the database picks.
 */
package com.syrafen.aiclock.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syrafen.aiclock.greendao.entity.StopWatchDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for StopWatchDataEntity with a Long key. Column positions agree across Properties,
 * createTable, both bindValues methods and both readEntity methods.
 */
public class StopWatchDataEntityDao extends AbstractDao<StopWatchDataEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "STOP_WATCH_DATA_ENTITY";

    /**
     * Properties of entity StopWatchDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is the zero-based cursor column and bindValues index n + 1; for example,
         * MStrCountTime is column 2 and bind index 3.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property MCountTime = new Property(1, long.class, "mCountTime", false, "M_COUNT_TIME");
        public final static Property MStrCountTime = new Property(2, String.class, "mStrCountTime", false, "M_STR_COUNT_TIME");
        public final static Property MStrLastTimePlus = new Property(3, String.class, "mStrLastTimePlus", false, "M_STR_LAST_TIME_PLUS");
    };


    public StopWatchDataEntityDao(DaoConfig config) {
        super(config);
    }
    
    public StopWatchDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the SQLite rowid, so ids must be unique; M_COUNT_TIME is
        // NOT NULL to match its primitive long field, while the two text columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"STOP_WATCH_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"M_COUNT_TIME\" INTEGER NOT NULL ," + // 1: mCountTime
                "\"M_STR_COUNT_TIME\" TEXT," + // 2: mStrCountTime
                "\"M_STR_LAST_TIME_PLUS\" TEXT);"); // 3: mStrLastTimePlus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOP_WATCH_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StopWatchDataEntity entity) {
        // Required because null strings are skipped rather than bound; without it, a reused
        // statement would carry the previous lap's text at index 3 or 4.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMCountTime());
 
        String mStrCountTime = entity.getMStrCountTime();
        if (mStrCountTime != null) {
            stmt.bindString(3, mStrCountTime);
        }
 
        String mStrLastTimePlus = entity.getMStrLastTimePlus();
        if (mStrLastTimePlus != null) {
            stmt.bindString(4, mStrLastTimePlus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StopWatchDataEntity entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // overloads must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMCountTime());
 
        String mStrCountTime = entity.getMStrCountTime();
        if (mStrCountTime != null) {
            stmt.bindString(3, mStrCountTime);
        }
 
        String mStrLastTimePlus = entity.getMStrLastTimePlus();
        if (mStrLastTimePlus != null) {
            stmt.bindString(4, mStrLastTimePlus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the key is read
        // relative to it.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public StopWatchDataEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; for example, the row (7, 65000, "a", NULL) yields id 7,
        // count time 65000, count text "a" and a null difference text.
        StopWatchDataEntity entity = new StopWatchDataEntity( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // mCountTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mStrCountTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // mStrLastTimePlus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StopWatchDataEntity entity, int offset) {
        // Fills a given instance instead of making a new one, setting all four fields so nothing
        // from its earlier state remains.
        entity.setId(cursor.getLong(offset + 0));
        entity.setMCountTime(cursor.getLong(offset + 1));
        entity.setMStrCountTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMStrLastTimePlus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StopWatchDataEntity entity, long rowId) {
        // Since _id aliases the rowid and the id was bound explicitly, the copied value is
        // unchanged, for example 7 stays 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StopWatchDataEntity entity) {
        // A null entity yields a null key; otherwise the primitive id is boxed to Long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Always throws UnsupportedOperationException: the id is a primitive long, so no entity can
     * lack a key.
     */
    @Override
    public boolean hasKey(StopWatchDataEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
