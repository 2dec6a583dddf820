// Stand-in for the xUtils library's HttpException (xUtils is not served by any registry): the
// failure that HttpUtils hands to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
