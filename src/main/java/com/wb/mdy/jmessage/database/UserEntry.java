/*
 * Records in a local SQLite table which username and AppKey pairs have been saved, and answers
 * whether a given pair exists. The composite primary key makes each pair unique, and every access
 * goes through one lazily built open helper.
 */
package com.wb.mdy.jmessage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wb.mdy.MyApp;

/**
 * 登录过极光 IM 的本机用户（用户名 + AppKey），保存在本地数据库
 */
public class UserEntry {
    private static SQLiteOpenHelper helper;

    private final String username;
    private final String appKey;

    public UserEntry(String username, String appKey) {
        this.username = username;
        this.appKey = appKey;
    }

    /**
     * Synchronized so concurrent first calls build only one helper; later calls reuse it.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(MyApp.getApp(), "jmessage_users.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE users (username TEXT NOT NULL, appkey TEXT NOT NULL, PRIMARY KEY (username, appkey))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static UserEntry getUser(String username, String appKey) {
        try (Cursor c = db().rawQuery("SELECT 1 FROM users WHERE username = ? AND appkey = ?", new String[]{username, appKey})) {
            // Returns null when no row matches; otherwise it returns a fresh entry built from the
            // arguments.
            return c.moveToFirst() ? new UserEntry(username, appKey) : null;
        }
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("appkey", appKey);
        // CONFLICT_REPLACE makes saving an existing pair replace its row rather than fail.
        db().insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
