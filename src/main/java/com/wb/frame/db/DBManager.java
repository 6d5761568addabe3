package com.wb.frame.db;

import android.content.Context;

/**
 * Holds the one greenDAO session of the app, opening the database (and creating its tables) on
 * first use.
 */
public class DBManager {

    private static final String DB_NAME = "mdy_db";

    private static DBManager mInstance;

    private DaoSession mDaoSession;

    private DBManager(Context context) {
        // The application context keeps the singleton from holding a screen.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        // getWritableDb opens the database on the calling thread, creating it on the first run.
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Only the first caller's context is used; later ones are ignored.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBManager(context);
        }
        return mInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
