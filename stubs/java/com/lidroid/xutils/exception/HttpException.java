// Stand-in for xUtils 2's HttpException: a failed request.
package com.lidroid.xutils.exception;

public class HttpException extends BaseException {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
