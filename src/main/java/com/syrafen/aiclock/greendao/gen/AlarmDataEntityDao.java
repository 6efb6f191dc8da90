/*
 * Maps AlarmDataEntity to the ALARM_DATA_ENTITY SQLite table for greenDAO's AbstractDao, which
 * calls these hooks to create and drop the table, bind an entity's fields into statements and
 * rebuild entities from cursor rows. Properties, the CREATE TABLE column list, the bind indices
 * and the cursor offsets all describe the same 18 columns in the same order: Property ordinal n is
 * cursor offset + n and bind index n + 1. Null strings and a null sub-alarm list become NULL
 * columns and read back as null, booleans travel as 1 and 0, and the list passes through one
 * shared LongConverter.
 */
package com.syrafen.aiclock.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syrafen.aiclock.greendao.converter.LongConverter;
import com.syrafen.aiclock.greendao.entity.AlarmDataEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AlarmDataEntityDao extends AbstractDao<AlarmDataEntity, Long> {

    /**
     * Must equal the entity's nameInDb and the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "ALARM_DATA_ENTITY";

    /**
     * Properties of entity AlarmDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the _id column; each Property's first argument
         * is the column position used in createTable, bindValues and readEntity, so reordering
         * here needs matching changes in all three.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property MStrClockName = new Property(1, String.class, "mStrClockName", false, "M_STR_CLOCK_NAME");
        public final static Property MStrRemarks = new Property(2, String.class, "mStrRemarks", false, "M_STR_REMARKS");
        public final static Property MNextAlarmTime = new Property(3, long.class, "mNextAlarmTime", false, "M_NEXT_ALARM_TIME");
        public final static Property MLastAlarmTime = new Property(4, long.class, "mLastAlarmTime", false, "M_LAST_ALARM_TIME");
        /**
         * Typed String, the database-side type of the converted list, not List<Long>.
         */
        public final static Property MSubAlarmList = new Property(5, String.class, "mSubAlarmList", false, "M_SUB_ALARM_LIST");
        public final static Property MFlagIsNeedAlarmSub = new Property(6, boolean.class, "mFlagIsNeedAlarmSub", false, "M_FLAG_IS_NEED_ALARM_SUB");
        public final static Property MAlarmType = new Property(7, int.class, "mAlarmType", false, "M_ALARM_TYPE");
        public final static Property MRepeatWeekDay = new Property(8, String.class, "mRepeatWeekDay", false, "M_REPEAT_WEEK_DAY");
        public final static Property MFlagVibrate = new Property(9, boolean.class, "mFlagVibrate", false, "M_FLAG_VIBRATE");
        public final static Property MMusicPath = new Property(10, String.class, "mMusicPath", false, "M_MUSIC_PATH");
        public final static Property MFlagTurnOn = new Property(11, boolean.class, "mFlagTurnOn", false, "M_FLAG_TURN_ON");
        public final static Property MTimeInDayMills = new Property(12, long.class, "mTimeInDayMills", false, "M_TIME_IN_DAY_MILLS");
        public final static Property MClockStyle = new Property(13, int.class, "mClockStyle", false, "M_CLOCK_STYLE");
        public final static Property MTheme = new Property(14, String.class, "mTheme", false, "M_THEME");
        public final static Property MCloseType = new Property(15, int.class, "mCloseType", false, "M_CLOSE_TYPE");
        public final static Property MCloseDegreeType = new Property(16, int.class, "mCloseDegreeType", false, "M_CLOSE_DEGREE_TYPE");
        public final static Property MCloseTypeTimes = new Property(17, int.class, "mCloseTypeTimes", false, "M_CLOSE_TYPE_TIMES");
    };

    /**
     * One converter per DAO instance, shared by both bindValues overloads and both readEntity
     * methods, so the list is written and parsed by the same rules.
     */
    private final LongConverter mSubAlarmListConverter = new LongConverter();

    public AlarmDataEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "ALARM_DATA_ENTITY" (...), so running it against an existing table does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get INTEGER NOT NULL columns and reference fields get nullable TEXT;
        // _id as INTEGER PRIMARY KEY makes it SQLite's row id for the table.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"M_STR_CLOCK_NAME\" TEXT," + // 1: mStrClockName
                "\"M_STR_REMARKS\" TEXT," + // 2: mStrRemarks
                "\"M_NEXT_ALARM_TIME\" INTEGER NOT NULL ," + // 3: mNextAlarmTime
                "\"M_LAST_ALARM_TIME\" INTEGER NOT NULL ," + // 4: mLastAlarmTime
                "\"M_SUB_ALARM_LIST\" TEXT," + // 5: mSubAlarmList
                "\"M_FLAG_IS_NEED_ALARM_SUB\" INTEGER NOT NULL ," + // 6: mFlagIsNeedAlarmSub
                "\"M_ALARM_TYPE\" INTEGER NOT NULL ," + // 7: mAlarmType
                "\"M_REPEAT_WEEK_DAY\" TEXT," + // 8: mRepeatWeekDay
                "\"M_FLAG_VIBRATE\" INTEGER NOT NULL ," + // 9: mFlagVibrate
                "\"M_MUSIC_PATH\" TEXT," + // 10: mMusicPath
                "\"M_FLAG_TURN_ON\" INTEGER NOT NULL ," + // 11: mFlagTurnOn
                "\"M_TIME_IN_DAY_MILLS\" INTEGER NOT NULL ," + // 12: mTimeInDayMills
                "\"M_CLOCK_STYLE\" INTEGER NOT NULL ," + // 13: mClockStyle
                "\"M_THEME\" TEXT," + // 14: mTheme
                "\"M_CLOSE_TYPE\" INTEGER NOT NULL ," + // 15: mCloseType
                "\"M_CLOSE_DEGREE_TYPE\" INTEGER NOT NULL ," + // 16: mCloseDegreeType
                "\"M_CLOSE_TYPE_TIMES\" INTEGER NOT NULL );"); // 17: mCloseTypeTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail rather than
        // do nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmDataEntity entity) {
        // Clearing first matters for a reused statement: a null string field is skipped below, and
        // without the clear it would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
        // Bind indices are 1-based, one above the Property ordinal: id is ordinal 0 and index 1,
        // mCloseTypeTimes ordinal 17 and index 18.
        stmt.bindLong(1, entity.getId());
 
        String mStrClockName = entity.getMStrClockName();
        // Skipping the bind leaves the cleared parameter as NULL, matching the nullable TEXT
        // column.
        if (mStrClockName != null) {
            stmt.bindString(2, mStrClockName);
        }
 
        String mStrRemarks = entity.getMStrRemarks();
        if (mStrRemarks != null) {
            stmt.bindString(3, mStrRemarks);
        }
        stmt.bindLong(4, entity.getMNextAlarmTime());
        stmt.bindLong(5, entity.getMLastAlarmTime());
 
        List<Long> mSubAlarmList = entity.getMSubAlarmList();
        if (mSubAlarmList != null) {
            // The list is written as its converted text; an empty list still goes through the
            // converter, so only a null list yields a NULL column.
            stmt.bindString(6, mSubAlarmListConverter.convertToDatabaseValue(mSubAlarmList));
        }
        // Booleans are stored as 1 or 0 in NOT NULL integer columns; for example
        // mFlagIsNeedAlarmSub true binds 1 at index 7.
        stmt.bindLong(7, entity.getMFlagIsNeedAlarmSub() ? 1L: 0L);
        stmt.bindLong(8, entity.getMAlarmType());
 
        String mRepeatWeekDay = entity.getMRepeatWeekDay();
        if (mRepeatWeekDay != null) {
            stmt.bindString(9, mRepeatWeekDay);
        }
        stmt.bindLong(10, entity.getMFlagVibrate() ? 1L: 0L);
 
        String mMusicPath = entity.getMMusicPath();
        if (mMusicPath != null) {
            stmt.bindString(11, mMusicPath);
        }
        stmt.bindLong(12, entity.getMFlagTurnOn() ? 1L: 0L);
        stmt.bindLong(13, entity.getMTimeInDayMills());
        stmt.bindLong(14, entity.getMClockStyle());
 
        String mTheme = entity.getMTheme();
        if (mTheme != null) {
            stmt.bindString(15, mTheme);
        }
        stmt.bindLong(16, entity.getMCloseType());
        stmt.bindLong(17, entity.getMCloseDegreeType());
        stmt.bindLong(18, entity.getMCloseTypeTimes());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; any
     * change to one must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmDataEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String mStrClockName = entity.getMStrClockName();
        if (mStrClockName != null) {
            stmt.bindString(2, mStrClockName);
        }
 
        String mStrRemarks = entity.getMStrRemarks();
        if (mStrRemarks != null) {
            stmt.bindString(3, mStrRemarks);
        }
        stmt.bindLong(4, entity.getMNextAlarmTime());
        stmt.bindLong(5, entity.getMLastAlarmTime());
 
        List<Long> mSubAlarmList = entity.getMSubAlarmList();
        if (mSubAlarmList != null) {
            stmt.bindString(6, mSubAlarmListConverter.convertToDatabaseValue(mSubAlarmList));
        }
        stmt.bindLong(7, entity.getMFlagIsNeedAlarmSub() ? 1L: 0L);
        stmt.bindLong(8, entity.getMAlarmType());
 
        String mRepeatWeekDay = entity.getMRepeatWeekDay();
        if (mRepeatWeekDay != null) {
            stmt.bindString(9, mRepeatWeekDay);
        }
        stmt.bindLong(10, entity.getMFlagVibrate() ? 1L: 0L);
 
        String mMusicPath = entity.getMMusicPath();
        if (mMusicPath != null) {
            stmt.bindString(11, mMusicPath);
        }
        stmt.bindLong(12, entity.getMFlagTurnOn() ? 1L: 0L);
        stmt.bindLong(13, entity.getMTimeInDayMills());
        stmt.bindLong(14, entity.getMClockStyle());
 
        String mTheme = entity.getMTheme();
        if (mTheme != null) {
            stmt.bindString(15, mTheme);
        }
        stmt.bindLong(16, entity.getMCloseType());
        stmt.bindLong(17, entity.getMCloseDegreeType());
        stmt.bindLong(18, entity.getMCloseTypeTimes());
    }

    /**
     * The key is the first column of this entity's block in the cursor, at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmDataEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 3 the theme
        // comes from cursor column 17; TEXT columns are tested with isNull so NULL maps to null
        // without calling the converter, and boolean columns read back as getShort != 0, so a
        // stored 1 gives true.
        AlarmDataEntity entity = new AlarmDataEntity( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mStrClockName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mStrRemarks
            cursor.getLong(offset + 3), // mNextAlarmTime
            cursor.getLong(offset + 4), // mLastAlarmTime
            cursor.isNull(offset + 5) ? null : mSubAlarmListConverter.convertToEntityProperty(cursor.getString(offset + 5)), // mSubAlarmList
            cursor.getShort(offset + 6) != 0, // mFlagIsNeedAlarmSub
            cursor.getInt(offset + 7), // mAlarmType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mRepeatWeekDay
            cursor.getShort(offset + 9) != 0, // mFlagVibrate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mMusicPath
            cursor.getShort(offset + 11) != 0, // mFlagTurnOn
            cursor.getLong(offset + 12), // mTimeInDayMills
            cursor.getInt(offset + 13), // mClockStyle
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mTheme
            cursor.getInt(offset + 15), // mCloseType
            cursor.getInt(offset + 16), // mCloseDegreeType
            cursor.getInt(offset + 17) // mCloseTypeTimes
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmDataEntity entity, int offset) {
        // Refreshes an existing instance in place through the setters, reading the same offsets as
        // the constructing overload; a NULL list column sets the list to null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setMStrClockName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMStrRemarks(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMNextAlarmTime(cursor.getLong(offset + 3));
        entity.setMLastAlarmTime(cursor.getLong(offset + 4));
        entity.setMSubAlarmList(cursor.isNull(offset + 5) ? null : mSubAlarmListConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setMFlagIsNeedAlarmSub(cursor.getShort(offset + 6) != 0);
        entity.setMAlarmType(cursor.getInt(offset + 7));
        entity.setMRepeatWeekDay(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMFlagVibrate(cursor.getShort(offset + 9) != 0);
        entity.setMMusicPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMFlagTurnOn(cursor.getShort(offset + 11) != 0);
        entity.setMTimeInDayMills(cursor.getLong(offset + 12));
        entity.setMClockStyle(cursor.getInt(offset + 13));
        entity.setMTheme(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMCloseType(cursor.getInt(offset + 15));
        entity.setMCloseDegreeType(cursor.getInt(offset + 16));
        entity.setMCloseTypeTimes(cursor.getInt(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlarmDataEntity entity, long rowId) {
        // Writes the row id back into the entity; since _id is the INTEGER PRIMARY KEY it is the
        // row id, so after an insert that bound an id this returns that same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmDataEntity entity) {
        // A null entity yields a null key; otherwise the primitive id is boxed, so an entity never
        // given an id reports key 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // true marks the entity as updateable, so AbstractDao permits update calls for it.
        return true;
    }
    
    @Override
    public boolean hasKey(AlarmDataEntity entity) {
        // With a primitive long id there is no null state to show whether a key was set, so any
        // call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
