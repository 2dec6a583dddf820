/*
 * A call to request queues one job on the pool; the job sends the HTTP exchange in execute, parses
 * the body with Gson into the given class, and passes the outcome to deliver, which posts it to
 * the main thread. The static cookie store is the shared state: execute adds its Cookie header to
 * each request and stores each reply's cookies back, both under SESSION_URI. release ends the
 * pool, so a later getInstance builds a new one.
 */
package com.dormetro.microvideo.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dormetro.microvideo.network.DataCallback;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's API requests: the form fields (and files, as multipart) of an AjaxParams to a
 * URL, the JSON reply parsed with Gson into the given class, and the callback run on the main
 * thread. The session cookie that the server hands out is kept for every later request.
 */
public class RequestManager {
    /**
     * Used for both the connect and the read timeout; the read limit applies to each blocking
     * read, not to the whole reply.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final String BOUNDARY = "----MicroVideoFormBoundary";

    /** The session cookies, shared by every request of the process. */
    public static final CookieManager cookies = new CookieManager();
    /** The API answers under several host names as one service: its cookies are kept under one. */
    public static final URI SESSION_URI = URI.create("http://api.example/");

    private static RequestManager instance;

    /**
     * At most three requests run at once; later ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestManager() {
    }

    /**
     * The context is not used; every call returns the same object until release.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /** Stops the pending requests; the next getInstance starts afresh. */
    public static synchronized void release() {
        if (instance != null) {
            // Queued requests are dropped without calling their callbacks, and running ones are
            // interrupted.
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    /**
     * Returns at once. A method of "post" in any letter case sends a POST; any other value sends a
     * GET with the params in the query string.
     */
    public void request(final String method, final String url, final AjaxParams params,
            final DataCallback callback, final Class<?> resultClass) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                Throwable error = null;
                try {
                    String body = execute(method, url, params);
                    result = new Gson().fromJson(body, resultClass);
                    // Gson returns null for an empty body, so that case is reported as an error
                    // instead of a success with null.
                    if (result == null) {
                        error = new IOException("empty reply from " + url);
                    }
                } catch (Exception e) {
                    result = null;
                    error = e;
                }
                deliver(callback, result, error);
            }
        });
    }

    private void deliver(final DataCallback callback, final Object result, final Throwable error) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.loadDataError(error);
                } else {
                    callback.loadDataSuccess(result);
                }
            }
        });
    }

    private static String execute(String method, String url, AjaxParams params) throws IOException {
        boolean post = "post".equalsIgnoreCase(method);
        String query = params == null ? "" : encode(params.getUrlParams());
        if (!post && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(post ? "POST" : "GET");
        // The stored cookies are looked up under SESSION_URI whatever host url names, and are
        // added before the connection opens.
        for (Map.Entry<String, List<String>> header : cookies.get(SESSION_URI, conn.getRequestProperties()).entrySet()) {
            for (String value : header.getValue()) {
                conn.addRequestProperty(header.getKey(), value);
            }
        }
        if (post) {
            conn.setDoOutput(true);
            // With any file the whole request is multipart, the plain fields included; otherwise
            // the body is the same encoded query a GET would carry.
            if (params != null && !params.getFileParams().isEmpty()) {
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                writeMultipart(conn.getOutputStream(), params);
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
        }
        int status = conn.getResponseCode();
        // Cookies are stored before the status check, so a non-200 reply still updates the
        // session.
        cookies.put(SESSION_URI, conn.getHeaderFields());
        // Only 200 counts as success; any other status, another 2xx included, ends in IOException.
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        return readText(conn.getInputStream());
    }

    /**
     * Pairs come in the map's iteration order; an empty map gives an empty string.
     */
    private static String encode(Map<String, String> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Writes each plain field as a part, then each file as a part with its name and raw bytes,
     * then the closing boundary; closing out ends the request body.
     */
    private static void writeMultipart(OutputStream out, AjaxParams params) throws IOException {
        for (Map.Entry<String, String> field : params.getUrlParams().entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                    + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> file : params.getFileParams().entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file.getValue());
            copy(in, out);
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    /**
     * Holds the whole reply in memory and decodes it as UTF-8.
     */
    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        in.close();
        return bytes.toString("UTF-8");
    }

    /**
     * Copies in 8 KB chunks until end of stream and leaves both streams open.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
