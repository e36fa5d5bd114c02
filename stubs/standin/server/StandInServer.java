/*
 * Stand-in for the app's own server (stubs/, not part of the app). The real service can't be had;
 * this small HTTP server answers, under /v/ on this machine's loopback, the paths that the app's
 * connectors call, in the envelope and shapes they parse: {"success":1|0,"code":..,"message":..,
 * "data":..}, UTF-8. It keeps its data in memory (Store), filled from a seed file and from what
 * the app posts. It checks no signatures (headCstr, cstr): the tree lacks their keys.
 *
 * Run: java -cp <classes>:<gson.jar> standin.server.StandInServer [port [seed.json]]
 *
 * Seed (JSON, all parts optional; see seed.json beside this file):
 *   settings: version {vcode, vname, url, size, tips, upType, chCode, mdCode, channel, os} (offered when
 *             newer than the request's vcode header), splash {regType, pics [{festivalId, pic, beginTime,
 *             endTime}]}, floorsPerPage (100), longArticleMin (500 characters)
 *   users     [{id, userName, password (the client may send it plain or in its CompressEncrypt form), mobile, sex, province, city, describe}]
 *   boards    [{id, name, type (public|tech|city|travel), describe, pic, subs [..], managers [userId..]}]
 *   notes     [{id, categoryId, title, authorId, time, clicks, grade, sub, kind,
 *               floors [{authorId, content, time, likes [userId..], comments [{authorId, content, time}]}]}]
 *             (floor 0 is the note itself; times are "yyyy-MM-dd HH:mm:ss")
 *   columns   [{sectionId, title, authorId, summary, honor, headerPic, categoryId}]
 *   sections  [{id, title, order (new|hot), categoryIds [..], businesses [id..] (a care section: their news)}]
 *             (cms/getData sections)
 *   apps      [{appName, appVersion, author, pic, summary, tag, url, os, updateTime}]
 *   businesses [{id (digits), name, summary, logo, address, telephone, industry, categoryId (its news board)}]
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public final class StandInServer {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: its path below /v/, its parameters (query and form), headers and uploaded parts. */
    static final class Req {
        String method, path, query, baseUrl;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, Part> parts = new HashMap<String, Part>();
        String cookie;
        Map<String, String> headers = new HashMap<String, String>();

        String p(String name) {
            return params.get(name);
        }

        String p(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.length() == 0 ? fallback : v;
        }

        int i(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    static final class Part {
        String name, fileName, contentType;
        byte[] data;
    }

    /** A reply: JSON envelope, a streamed body of lines, a page or a file. */
    static final class Reply {
        int status = 200;
        String contentType;
        byte[] body;

        static Reply of(String contentType, byte[] body) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        static Reply text(String contentType, String body) {
            return of(contentType + "; charset=utf-8", body.getBytes(UTF8));
        }
    }

    interface Route {
        Object answer(Req r) throws IOException;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store = new Store();
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    final MoreRoutes more;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        pool = Executors.newFixedThreadPool(8, new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        new UserRoutes(this).register();
        new ForumRoutes(this).register();
        more = new MoreRoutes(this);
        more.register();
    }

    /** Binds 127.0.0.1:port and returns the running server. */
    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Loads seed data (see seed.json beside this file) into the running server. */
    public StandInServer seed(InputStream json) {
        synchronized (store) {
            com.google.gson.JsonObject root = JsonParser.parseReader(new InputStreamReader(json, UTF8)).getAsJsonObject();
            store.seed(root);
            more.seed(root);
        }
        return this;
    }

    /** The last validate code issued to a mobile number (by SMS) or under a picture-code key, or null. */
    public String lastCode(String mobileOrKey) {
        synchronized (store) {
            String code = store.mobileCodes.get(mobileOrKey);
            return code != null ? code : store.imageCodes.get(mobileOrKey);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StandInServer server = start(port);
        if (args.length > 1) {
            InputStream in = new FileInputStream(args[1]);
            try {
                server.seed(in);
            } finally {
                in.close();
            }
        }
        System.out.println("stand-in server on http://localhost:" + port + "/v/");
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    // ---------------------------------------------------------------- envelope

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("success", 1);
        m.put("code", 0);
        m.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
        return m;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("success", 0);
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = read(exchange);
            Route route = routes.get(req.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && req.path.startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            Object answer;
            if (route == null) {
                answer = fail(404, "no such service: " + req.path);
            } else {
                synchronized (store) {
                    answer = route.answer(req);
                }
            }
            if (answer instanceof Reply) {
                reply = (Reply) answer;
            } else {
                reply = Reply.text("application/json", GSON.toJson(answer));
                if (route == null) {
                    reply.status = 404;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.text("application/json", GSON.toJson(fail(500, String.valueOf(e))));
            reply.status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static Req read(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        int v = path.indexOf("/v/");
        req.path = v >= 0 ? path.substring(v + 3) : path.replaceFirst("^/+", "");
        while (req.path.startsWith("/")) {
            req.path = req.path.substring(1);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        req.baseUrl = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort()) + "/v/";
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                req.headers.put(h.getKey().toLowerCase(java.util.Locale.US), h.getValue().get(0));
            }
        }
        req.query = exchange.getRequestURI().getRawQuery();
        decodeForm(req.query, req.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(java.util.Locale.US).startsWith("multipart/")) {
            readMultipart(type, body, req);
        } else if (body.length > 0) {
            decodeForm(new String(body, UTF8), req.params);
        }
        req.cookie = req.headers.get("cookie");
        if (req.cookie == null) {
            req.cookie = req.params.get("Cookie");
        }
        if (req.cookie == null) {
            req.cookie = req.params.get("cookie");
        }
        return req;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void decodeForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Splits a multipart/form-data body into its parts (files and plain fields). */
    private static void readMultipart(String type, byte[] body, Req req) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "").trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] marker = ("--" + boundary).getBytes(UTF8);
        List<Integer> starts = new ArrayList<Integer>();
        for (int at = indexOf(body, marker, 0); at >= 0; at = indexOf(body, marker, at + marker.length)) {
            starts.add(at);
        }
        for (int k = 0; k + 1 < starts.size(); k++) {
            int from = starts.get(k) + marker.length;
            int to = starts.get(k + 1);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), from);
            if (headEnd < 0 || headEnd > to) {
                continue;
            }
            String head = new String(body, from, headEnd - from, UTF8);
            int dataFrom = headEnd + 4;
            int dataTo = to;
            if (dataTo - 2 >= dataFrom && body[dataTo - 2] == '\r' && body[dataTo - 1] == '\n') {
                dataTo -= 2;
            }
            Part part = new Part();
            part.name = headerValue(head, "name");
            part.fileName = headerValue(head, "filename");
            part.contentType = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(java.util.Locale.US).startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            part.data = java.util.Arrays.copyOfRange(body, dataFrom, dataTo);
            if (part.name == null) {
                continue;
            }
            if (part.fileName == null) {
                req.params.put(part.name, new String(part.data, UTF8));
            } else {
                req.parts.put(part.name, part);
            }
        }
    }

    private static String headerValue(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
