/*
 * Entry point to the greenDAO schema: it lists the three entity DAOs, creates and drops their
 * tables together, and builds sessions. A caller opens a database through an OpenHelper subclass,
 * wraps it in a DaoMaster, and calls newSession to get the DAOs.
 */
package com.syrafen.aiclock.greendao.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; raising it triggers onUpgrade on an
     * existing database, which in DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AlarmDataEntityDao.createTable(db, ifNotExists);
        CalendarEventDataEntityDao.createTable(db, ifNotExists);
        StopWatchDataEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AlarmDataEntityDao.dropTable(db, ifExists);
        CalendarEventDataEntityDao.dropTable(db, ifExists);
        StopWatchDataEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration puts a DaoConfig for each DAO class into daoConfigMap, which DaoSession
        // later clones; a DAO left out here is missing from that map.
        registerDaoClass(AlarmDataEntityDao.class);
        registerDaoClass(CalendarEventDataEntityDao.class);
        registerDaoClass(StopWatchDataEntityDao.class);
    }

    public DaoSession newSession() {
        // A Session scope caches entities by key, so loading the same id twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables when the schema version changes. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Tables are dropped before they are created because createAllTables gets ifNotExists
            // false and would fail on tables that still exist.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
