// Stand-in for the xUtils library's ResponseInfo (xUtils is not served by any registry): the
// reply body that HttpUtils hands to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
