// Stand-in for xUtils 2's DbException: a failed SQL statement.
package com.lidroid.xutils.exception;

public class DbException extends BaseException {

    public DbException(Throwable cause) {
        super(cause);
    }
}
