// Stand-in for xUtils 2's BaseException, the parent of its HTTP and DB exceptions.
package com.lidroid.xutils.exception;

public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
