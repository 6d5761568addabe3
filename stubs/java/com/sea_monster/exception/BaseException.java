// Stand-in for the sea_monster network library's BaseException: a failed API request.
package com.sea_monster.exception;

public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
