package com.syrafen.aiclock.base.application;

import android.content.Context;

import com.syrafen.aiclock.greendao.gen.DaoMaster;
import com.syrafen.aiclock.greendao.gen.DaoSession;

/**
 * Opens the app database and hands out its DaoSession. Created by GOApplication.onCreate through
 * init.
 */
public class DBManager {

    private static final String DB_NAME = "aiclock.db";

    private static DBManager sInstance;

    private final DaoSession mDaoSession;

    private DBManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static void init(Context context) {
        sInstance = new DBManager(context);
    }

    public static DBManager getInstance() {
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
