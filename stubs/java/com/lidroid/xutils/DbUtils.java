// Stand-in for xUtils 2's DbUtils: runs SQL on an android.database.sqlite database.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

public class DbUtils {

    private final SQLiteDatabase mDatabase;
    private boolean mAllowTransaction;

    private DbUtils(SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * Each call opens a new instance here, whereas xUtils hands back one cached instance per
     * database name.
     */
    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        mAllowTransaction = allowTransaction;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    /** The first row of the query, or null when it has none. */
    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        Object[] args = sqlInfo.getBindArgs();
        String[] textArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            textArgs[i] = args[i] == null ? null : args[i].toString();
        }
        try (Cursor cursor = mDatabase.rawQuery(sqlInfo.getSql(), textArgs)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DbModel model = new DbModel();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                model.add(cursor.getColumnName(i), cursor.getString(i));
            }
            return model;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        exec(sqlInfo.getSql(), sqlInfo.getBindArgs());
    }

    public void execNonQuery(String sql) throws DbException {
        exec(sql, new Object[0]);
    }

    private void exec(String sql, Object[] args) throws DbException {
        if (mAllowTransaction) {
            mDatabase.beginTransaction();
        }
        try {
            mDatabase.execSQL(sql, args);
            if (mAllowTransaction) {
                mDatabase.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (mAllowTransaction) {
                mDatabase.endTransaction();
            }
        }
    }
}
