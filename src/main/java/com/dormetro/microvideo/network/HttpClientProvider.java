package com.dormetro.microvideo.network;

import android.content.Context;

import com.dormetro.microvideo.http.RequestManager;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the xUtils upload client the session of the app's other requests: each request gets the
 * Cookie header that RequestManager would send, read from RequestManager.cookies when it is sent.
 */
public class HttpClientProvider {

    public static HttpRequestInterceptor get(Context context) {
        return new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext httpContext) throws IOException {
                Map<String, List<String>> headers = RequestManager.cookies.get(RequestManager.SESSION_URI,
                        new HashMap<String, List<String>>());
                for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                    for (String value : header.getValue()) {
                        request.addHeader(header.getKey(), value);
                    }
                }
            }
        };
    }
}
