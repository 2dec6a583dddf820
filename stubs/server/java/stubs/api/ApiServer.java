// The app's API replacement for tests: a small HTTP(S) server that answers every endpoint path the
// app calls, whatever the Host header, from the in-memory Store (see Store.java), and serves
// /files/<name>: the uploads, and the files that its data names (made from their names at start).
// Start in tests: stubs.api.ApiServer.ensureStarted(); by hand:
//   java -Dapi.port=18080 -Dapi.tls.port=18443 -cp <classes>:<gson jar> stubs.api.ApiServer
// Properties: api.port (80), api.tls.port (443), api.tls.keystore (target/tls/api.p12, password
// changeit), api.data (stubs/server/data.json), api.files.base (http://api.example).
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    private static boolean started;
    private static Store store;

    /** One uploaded or posted file part. */
    static final class Part {
        final String name, filename, contentType;
        final byte[] bytes;
        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name; this.filename = filename; this.contentType = contentType; this.bytes = bytes;
        }
    }

    /** One parsed request: path (repeated slashes folded), form fields, file parts, session id. */
    static final class Req {
        String method, path, sid, setCookie;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        String p(String key) { return params.get(key); }
    }

    public static int port() { return Integer.getInteger("api.port", 80); }
    public static int tlsPort() { return Integer.getInteger("api.tls.port", 443); }
    public static String baseUrl() { return "http://127.0.0.1:" + port(); }

    /**
     * Starts the servers once per JVM. A port already in use is taken to mean that another class
     * loader (e.g. another Robolectric sandbox) started them, and the call returns quietly.
     */
    public static synchronized void ensureStarted() {
        if (started) return;
        started = true;
        Throwable[] failure = new Throwable[1];
        // The HTTP dispatcher thread inherits the daemon flag of the thread that starts it.
        Thread t = new Thread(() -> {
            try { startServers(); } catch (Throwable e) { failure[0] = e; }
        }, "api-server-start");
        t.setDaemon(true);
        t.start();
        try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        if (failure[0] != null) {
            started = false;
            throw new IllegalStateException("API server failed to start", failure[0]);
        }
    }

    private static void startServers() throws Exception {
        store = Store.load(System.getProperty("api.data", "stubs/server/data.json"));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread th = new Thread(r, "api-server");
            th.setDaemon(true);
            return th;
        });
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 50);
        } catch (BindException e) {
            return; // already running in this JVM (another class loader) or elsewhere
        }
        http.createContext("/", ApiServer::handle);
        http.setExecutor(pool);
        http.start();
        File ks = new File(System.getProperty("api.tls.keystore", "target/tls/api.p12"));
        if (!ks.isFile()) return;
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", tlsPort()), 50);
        } catch (BindException e) {
            return;
        }
        char[] pass = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { keyStore.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", ApiServer::handle);
        https.setExecutor(pool);
        https.start();
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("API replacement listening on " + baseUrl() + " (https port " + tlsPort() + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            // The raw request target: "//feed/x/" must not be read as an authority "feed".
            String target = ex.getRequestURI().toString().replaceFirst("#.*", "");
            target = target.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?]*", "");
            int q = target.indexOf('?');
            String rawPath = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
            r.path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
            parseForm(q < 0 ? null : target.substring(q + 1), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String lower = type == null ? "" : type.toLowerCase();
            if (lower.startsWith("multipart/form-data")) {
                parseMultipart(body, boundary(type), r);
            } else if (body.length > 0 && (type == null || lower.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            for (String cookie : ex.getRequestHeaders().getOrDefault("Cookie", java.util.List.of())) {
                for (String kv : cookie.split(";")) {
                    String[] p = kv.trim().split("=", 2);
                    if (p.length == 2 && p[0].equals("sid")) r.sid = p[1];
                }
            }
            if (r.path.startsWith("/files/")) {
                serveFile(ex, r.path.substring("/files/".length()));
                return;
            }
            String json = store.handle(r);
            if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            if (json == null) {
                send(ex, 404, "application/json; charset=utf-8",
                        Store.error("E00040404", "unknown path " + r.path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8",
                    Store.error("E00050000", "server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        Part held = store.file(name);
        if (held != null) {
            send(ex, 200, held.contentType, held.bytes);
        } else {
            send(ex, 404, "application/json; charset=utf-8",
                    Store.error("E00040404", "no file " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A file for a name that the data gives, made from the name: a picture, a clip or an APK. */
    static Part made(String name) {
        // The content comes from the name alone, not from a real stored file, so the same name
        // always gives the same bytes, and a name with any other ending gives null.
        String lower = name.toLowerCase();
        try {
            if (lower.endsWith(".gif")) return new Part(name, name, "image/gif", gif(name));
            // Names ending in jpg, jpeg, webp or bmp still get PNG bytes labelled image/png,
            // unlike a server holding real files in those formats.
            if (lower.matches(".*\\.(png|jpg|jpeg|webp|bmp)")) return new Part(name, name, "image/png", png(name));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Only an ftyp box is served, with no movie data after it, so a player that tries to
        // decode the clip finds nothing to play.
        if (lower.endsWith(".mp4")) return new Part(name, name, "video/mp4", PLACEHOLDER_MP4);
        if (lower.endsWith(".apk")) {
            // These bytes are short ASCII text that only starts with the letters of a zip header,
            // so they are not a real archive and an installer cannot read them as a package.
            return new Part(name, name, "application/vnd.android.package-archive",
                    "PK placeholder apk".getBytes(StandardCharsets.US_ASCII));
        }
        return null;
    }

    /** An ISO-BMFF "ftyp" box: a few bytes that look like the start of an mp4. */
    private static final byte[] PLACEHOLDER_MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm',
            0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    static String contentTypeFor(String filename) {
        String f = filename == null ? "" : filename.toLowerCase();
        if (f.endsWith(".png")) return "image/png";
        if (f.endsWith(".jpg") || f.endsWith(".jpeg")) return "image/jpeg";
        if (f.endsWith(".gif")) return "image/gif";
        if (f.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- PNG

    /** A 64x64 solid-colour RGB PNG whose colour is derived from the name. */
    static byte[] png(String name) {
        // A picture's colour is its name's hash scaled by a fixed constant, and its bytes 16 to
        // 23, 8 to 15 and 0 to 7 give red, green and blue, so a picture shows no real content.
        int w = 64, h = 64, rgb = name.hashCode() * 0x9E3779B1;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** A 64x64 GIF of two frames, the colour of png(name) and its inverse. */
    static byte[] gif(String name) throws IOException {
        int rgb = name.hashCode() * 0x9E3779B1 & 0xFFFFFF;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageWriter writer = javax.imageio.ImageIO.getImageWritersByFormatName("gif").next();
        try (javax.imageio.stream.ImageOutputStream ios = javax.imageio.ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            writer.prepareWriteSequence(null);
            for (int colour : new int[]{rgb, ~rgb & 0xFFFFFF}) {
                java.awt.image.BufferedImage frame = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) frame.setRGB(x, y, colour);
                writer.writeToSequence(new javax.imageio.IIOImage(frame, null, null), null);
            }
            writer.endWriteSequence();
        }
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v);
    }

    // ---------------------------------------------------------------- form parsing

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) { return in.readAllBytes(); }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring(9);
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /** Splits a multipart/form-data body on its boundary into text fields and file parts. */
    static void parseMultipart(byte[] body, String boundary, Req r) {
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
            String name = null, filename = null, type = null;
            for (String line : headers.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (l.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    r.files.put(name, new Part(name, filename, type, content));
                } else {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attr(String header, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)(?:^|[;\\s])" + key + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
