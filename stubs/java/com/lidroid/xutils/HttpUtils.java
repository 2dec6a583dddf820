// Stand-in for the xUtils library's HttpUtils (xUtils is not served by any registry): sends the
// request through Apache httpclient on a background thread, with the body in xUtils' counting
// entity (DecompressingEntity) and the reply read by its entity reader (StringDownloadHandler), and
// calls the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.callback.RequestCallBackHandler;
import com.lidroid.xutils.http.callback.StringDownloadHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.BufferedUploadEntity;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 15000;
    private HttpRequestInterceptor interceptor;

    /** Sets the connect and read timeout, in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Sets a step that completes each request before it is sent, such as its session cookies. */
    public void configRequestInterceptor(HttpRequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * In xUtils, send is generic in the result type and returns an HttpHandler that can cancel the
     * request. Here it takes only String callbacks and returns nothing.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        // Each request gets a new thread of its own, whereas xUtils runs its requests on a shared
        // executor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(method, url, params, callback);
            }
        }).start();
    }

    private void execute(HttpRequest.HttpMethod method, String url, RequestParams params,
            final RequestCallBack<String> callback) {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
                .setConnectionRequestTimeout(timeout).setSocketTimeout(timeout).build();
        // The https factory is built here because httpclient's own SSLConnectionSocketFactory
        // fails on Android, whose older org.apache.http classes come first on the class path.
        HttpClientBuilder builder = HttpClients.custom()
                .setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new TlsSocketFactory()).build()));
        if (interceptor != null) {
            builder.addInterceptorLast(interceptor);
        }
        // A client is built and closed for every request, whereas an xUtils HttpUtils keeps one
        // client for all of its requests.
        CloseableHttpClient client = builder.build();
        try {
            HttpRequest request = new HttpRequest(method, url);
            request.setConfig(config);
            if (params != null) {
                BufferedUploadEntity entity = new BufferedUploadEntity(params.getEntity());
                entity.setCallBackHandler(new UploadProgress(callback));
                request.setEntity(entity);
            }
            CloseableHttpResponse response = client.execute(request);
            try {
                int status = response.getStatusLine().getStatusCode();
                final String body = response.getEntity() == null ? "" : new StringDownloadHandler().handleEntity(response.getEntity(), null, "UTF-8");
                if (status < 200 || status >= 300) {
                    throw new IOException("HTTP " + status + " from " + url);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new ResponseInfo<String>(body));
                    }
                });
            } finally {
                response.close();
            }
        } catch (Throwable e) {
            // Errors too, so that the callback always hears how the request ended.
            final HttpException error = new HttpException(e.toString(), e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error, error.getMessage());
                }
            });
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Hands the counted bytes of the request body on as upload progress. */
    private class UploadProgress implements RequestCallBackHandler {
        private final RequestCallBack<String> callback;
        private long reported;

        UploadProgress(RequestCallBack<String> callback) {
            this.callback = callback;
        }

        @Override
        public boolean updateProgress(final long total, final long current, boolean force) {
            // At most one report each 100 ms, and always the last one.
            long now = System.currentTimeMillis();
            if (force || now - reported >= 100) {
                reported = now;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoading(total, current, true);
                    }
                });
            }
            return true;
        }
    }

    /** TLS through the platform's socket factory, with httpclient's host name check. */
    private static class TlsSocketFactory implements LayeredConnectionSocketFactory {
        @Override
        public Socket createSocket(HttpContext context) throws IOException {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket sock = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                sock.bind(localAddress);
            }
            sock.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(socket, target, port, true);
            ssl.startHandshake();
            if (!new DefaultHostnameVerifier().verify(target, ssl.getSession())) {
                ssl.close();
                throw new SSLException("certificate does not match " + target);
            }
            return ssl;
        }
    }
}
