/*
 * Maps CalendarEventDataEntity objects to rows of one SQLite table for greenDAO. AbstractDao
 * drives it: createTable builds the table, bindValues fills insert and update statements at
 * positions 1 to 7, readEntity and readKey turn cursor rows back into objects from an offset, and
 * getKey and updateKeyAfterInsert tie the entity's id to the row id. DaoMaster registers the class
 * and DaoSession creates one instance per session.
 */
package com.syrafen.aiclock.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syrafen.aiclock.greendao.entity.CalendarEventDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for CalendarEventDataEntity with a Long key. Column positions agree across Properties,
 * createTable, both bindValues methods and both readEntity methods.
 */
public class CalendarEventDataEntityDao extends AbstractDao<CalendarEventDataEntity, Long> {

    /**
     * Must match the quoted table name in the CREATE TABLE and DROP TABLE strings below.
     */
    public static final String TABLENAME = "CALENDAR_EVENT_DATA_ENTITY";

    /**
     * Properties of entity CalendarEventDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are zero-based cursor columns, while bindValues indexes are one-based, so
         * ordinal n binds at index n + 1; only Id is the key and maps to _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property CalendarEventName = new Property(1, String.class, "calendarEventName", false, "CALENDAR_EVENT_NAME");
        public final static Property MStrRemarks = new Property(2, String.class, "mStrRemarks", false, "M_STR_REMARKS");
        public final static Property CalendarEventTime = new Property(3, long.class, "calendarEventTime", false, "CALENDAR_EVENT_TIME");
        public final static Property MMusicPath = new Property(4, String.class, "mMusicPath", false, "M_MUSIC_PATH");
        public final static Property MStrRing = new Property(5, String.class, "mStrRing", false, "M_STR_RING");
        public final static Property MFlagVibrate = new Property(6, boolean.class, "mFlagVibrate", false, "M_FLAG_VIBRATE");
    };


    public CalendarEventDataEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CalendarEventDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DaoMaster.OpenHelper passes false, so its onCreate expects the table not to exist yet.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the SQLite rowid; primitive fields are NOT NULL, while the
        // four text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDAR_EVENT_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CALENDAR_EVENT_NAME\" TEXT," + // 1: calendarEventName
                "\"M_STR_REMARKS\" TEXT," + // 2: mStrRemarks
                "\"CALENDAR_EVENT_TIME\" INTEGER NOT NULL ," + // 3: calendarEventTime
                "\"M_MUSIC_PATH\" TEXT," + // 4: mMusicPath
                "\"M_STR_RING\" TEXT," + // 5: mStrRing
                "\"M_FLAG_VIBRATE\" INTEGER NOT NULL );"); // 6: mFlagVibrate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes every stored event; DevOpenHelper calls this with ifExists true on any version
        // change.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDAR_EVENT_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CalendarEventDataEntity entity) {
        // Needed because null strings are skipped below rather than bound; a reused statement
        // would otherwise keep the previous entity's value at that index.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String calendarEventName = entity.getCalendarEventName();
        if (calendarEventName != null) {
            stmt.bindString(2, calendarEventName);
        }
 
        String mStrRemarks = entity.getMStrRemarks();
        if (mStrRemarks != null) {
            stmt.bindString(3, mStrRemarks);
        }
        stmt.bindLong(4, entity.getCalendarEventTime());
 
        String mMusicPath = entity.getMMusicPath();
        if (mMusicPath != null) {
            stmt.bindString(5, mMusicPath);
        }
 
        String mStrRing = entity.getMStrRing();
        if (mStrRing != null) {
            stmt.bindString(6, mStrRing);
        }
        // The flag is stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(7, entity.getMFlagVibrate() ? 1L: 0L);
    }

    /**
     * Mirrors the DatabaseStatement overload binding for binding; a change to one has to be
     * repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CalendarEventDataEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String calendarEventName = entity.getCalendarEventName();
        if (calendarEventName != null) {
            stmt.bindString(2, calendarEventName);
        }
 
        String mStrRemarks = entity.getMStrRemarks();
        if (mStrRemarks != null) {
            stmt.bindString(3, mStrRemarks);
        }
        stmt.bindLong(4, entity.getCalendarEventTime());
 
        String mMusicPath = entity.getMMusicPath();
        if (mMusicPath != null) {
            stmt.bindString(5, mMusicPath);
        }
 
        String mStrRing = entity.getMStrRing();
        if (mStrRing != null) {
            stmt.bindString(6, mStrRing);
        }
        stmt.bindLong(7, entity.getMFlagVibrate() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so every index is
        // taken relative to it.
        return cursor.getLong(offset + 0);
    }    

    /**
     * The entity constructor takes vibrate before the music path and the ring last, which is not
     * the column order.
     */
    @Override
    public CalendarEventDataEntity readEntity(Cursor cursor, int offset) {
        // Each text column is checked with isNull first, so a stored NULL becomes null in the
        // entity; the NOT NULL long and flag columns are read directly.
        CalendarEventDataEntity entity = new CalendarEventDataEntity( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // calendarEventName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mStrRemarks
            cursor.getLong(offset + 3), // calendarEventTime
            cursor.getShort(offset + 6) != 0, // mFlagVibrate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mMusicPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // mStrRing
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CalendarEventDataEntity entity, int offset) {
        // Fills an existing instance in place rather than building a new one; the setters follow
        // column order, so no reordering is needed here.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCalendarEventName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMStrRemarks(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCalendarEventTime(cursor.getLong(offset + 3));
        entity.setMMusicPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMStrRing(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMFlagVibrate(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CalendarEventDataEntity entity, long rowId) {
        // Because _id is the rowid and the id was bound explicitly, the copied row id equals the
        // id bound before the insert, for example 42 stays 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CalendarEventDataEntity entity) {
        // A null entity gives a null key instead of throwing; otherwise the primitive id is boxed
        // to Long.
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
    public boolean hasKey(CalendarEventDataEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
