/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the app's router endpoints from the data set it ships (resources/stubserver/data.json).
 * Requests arrive either directly or as absolute-URI proxy requests (http.proxyHost/http.proxyPort);
 * it routes on the path and the method/s/version parameters and ignores the host.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Computes the reply (an envelope) for one request. */
    public interface Handler {
        JsonObject handle(Req r);
    }

    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        new StartApi(store).register(this);
        new UserApi(store).register(this);
        new ProductApi(store).register(this);
        new NsApi(store).register(this);
        new ShipApi(store).register(this);
        new SaleApi(store).register(this);
        new OrderApi(store).register(this);
        new VisaApi(store).register(this);
        new SuperFreeApi(store).register(this);
        new ServiceApi(store).register(this);
        new MineApi(store).register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // daemon workers: a test that forgets stop() doesn't keep its JVM alive (the dispatcher keeps main's alive)
        http.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The last SMS code sent to a mobile number (the server also prints it), or null. */
    public String smsCode(String mobile) {
        return store.smsCodes.get(mobile);
    }

    /** The network statistics uploads the monitor has received, oldest first. */
    public List<JsonObject> netStats() {
        return new ArrayList<>(store.netStats);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "0"));
        StubServer server = start(port);
        System.out.println("[stub-server] listening on 127.0.0.1:" + server.port());
    }

    /** Registers a handler under router method names, bullet "s" paths or plain paths; "name@version" for one version. */
    void route(Handler handler, String... keys) {
        for (String key : keys) {
            routes.put(key, handler);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath() != null && ex.getRequestURI().getPath().matches(".*\\.(png|jpe?g|gif|webp)")) {
            image(ex);
            return;
        }
        if (Pages.isPage(ex.getRequestURI().getPath())) {
            Pages.serve(ex, store);
            return;
        }
        if (ex.getRequestURI().getPath() != null && ex.getRequestURI().getPath().endsWith(".apk")) {
            apk(ex);
            return;
        }
        byte[] out;
        try {
            Req r = new Req(ex);
            Handler h = routes.get(r.key + "@" + r.version);
            if (h == null) {
                h = routes.get(r.key);
            }
            JsonObject reply;
            // the data set lives in memory, unguarded: one request at a time reads or changes it
            synchronized (this) {
                reply = h != null ? h.handle(r) : Api.ok(new JsonObject());
                out = Api.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + r.key
                    + (r.version.isEmpty() ? "" : " v" + r.version) + (h == null ? " (generic)" : "")
                    + " -> " + reply.get("code"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = Api.GSON.toJson(Api.fail(-1, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Images named in the data (pictures, icons, ads) are placeholders: one solid colour each, from the name. */
    private static void image(HttpExchange ex) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (ex.getRequestURI().getPath().hashCode() & 0xBFBFBF);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", buf);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, buf.size());
        try (OutputStream os = ex.getResponseBody()) {
            buf.writeTo(os);
        }
    }

    /** The app's install package named by the version check: a zip holding the newest version's number. */
    private void apk(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(buf)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write(store.data.getAsJsonObject("appVersion").get("version").getAsString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, buf.size());
        try (OutputStream os = ex.getResponseBody()) {
            buf.writeTo(os);
        }
    }

    /** One request: its routing key, version, session and all query, form and multipart parameters. */
    public static final class Req {
        public final String path;
        public final String key;
        public final String version;
        public final String session;
        private final Map<String, List<String>> params = new LinkedHashMap<>();
        /** names of the file parts of a multipart body (uploaded pictures) */
        public final List<String> files = new ArrayList<>();
        private static final java.util.Set<String> COMMON = java.util.Set.of("method", "version", "s", "lvsessionid", "lvtukey", "lvkey",
                "postkey", "sign", "firstChannel", "secondChannel", "lvversion", "lvversionCode", "osVersion", "androidId", "formate",
                "deviceName", "globalLongitude", "globalLatitude", "clientTimestamp", "udid", "deviceKey", "iuf", "DORRARIO_DEVICEID",
                "appFixVersion", "validateCode");

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getRawPath() == null ? "/" : ex.getRequestURI().getRawPath();
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0 && !type.contains("json")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
            if (path.endsWith("rest.do")) {
                key = get("method");
            } else if (path.endsWith("index.php")) {
                key = get("s");
            } else {
                key = path;
            }
            // a version string such as "&version=2.0.0" may repeat the parameter; the first counts
            version = get("version");
            session = get("lvsessionid");
        }

        /** First value of a parameter, or "" when absent. */
        public String get(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
        }

        /** First non-empty value among several parameter names, or "". */
        public String any(String... names) {
            for (String n : names) {
                if (!get(n).isEmpty()) {
                    return get(n);
                }
            }
            return "";
        }

        /** All values of the first of these names that is present. */
        public List<String> all(String... names) {
            for (String n : names) {
                List<String> v = params.get(n);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return new ArrayList<>();
        }

        /** The request's own fields: every parameter but routing, session, signing and device ones. */
        public Map<String, String> fields() {
            Map<String, String> out = new LinkedHashMap<>();
            params.forEach((k, v) -> {
                if (!COMMON.contains(k) && !v.isEmpty()) {
                    out.put(k, v.get(0));
                }
            });
            return out;
        }

        public int num(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    add(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    add(k, v);
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
                    continue;
                }
                int fileAt = part.substring(0, headEnd).indexOf("filename=\"");
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                if (fileAt >= 0) {
                    files.add(part.substring(fileAt + 10, part.indexOf('"', fileAt + 10)));
                    continue;
                }
                // a stream sent without a file name (a binary part) is a file under its field's name
                if (part.substring(0, headEnd).toLowerCase().contains("content-type: application/octet-stream")) {
                    files.add(name);
                    continue;
                }
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                add(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return buf.toByteArray();
        }
    }
}
