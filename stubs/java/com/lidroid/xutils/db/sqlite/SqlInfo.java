// Stand-in for xUtils 2's SqlInfo: an SQL statement with its bind arguments.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {

    private final String mSql;
    private final Object[] mBindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        mSql = sql;
        mBindArgs = bindArgs;
    }

    public String getSql() {
        return mSql;
    }

    public Object[] getBindArgs() {
        return mBindArgs;
    }
}
