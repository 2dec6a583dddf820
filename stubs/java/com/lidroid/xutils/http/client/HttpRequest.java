// Stand-in for the xUtils library's HttpRequest (xUtils is not served by any registry): an
// httpclient request whose method is one of HttpMethod.
package com.lidroid.xutils.http.client;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

import java.net.URI;

public class HttpRequest extends HttpEntityEnclosingRequestBase {
    private final HttpMethod method;

    public HttpRequest(HttpMethod method, String uri) {
        this.method = method;
        setURI(URI.create(uri));
    }

    @Override
    public String getMethod() {
        return method.name();
    }

    public enum HttpMethod {
        POST
    }
}
