package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's backend (shared/api.md): HTTPS on 127.0.0.1:443 for every host, the
 * JSON envelope of api.md §1, in-memory state loaded from seed.json, placeholder PNGs and uploaded
 * images under /img/.
 * Args: seed.json, PKCS12 keystore, its password, log dir (stub-server.log is written there).
 */
public class StubServer {

    /** One request: its envelope, its data (empty when absent) and the session's member or null. */
    static class Req {
        JsonObject env, data, member;
    }

    /** Answers one path with a whole reply envelope. */
    interface Handler {
        JsonObject handle(Req r);
    }

    /** A login session, keyed by its signCode (the envelope's nonceStr). */
    static class Session {
        String memberId, sign;
    }

    final JsonObject state;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Handler> routes = new HashMap<>();
    /** HTML pages that WebViews load with a GET, by path. */
    final Map<String, String> pages = new HashMap<>();
    /** Images the app uploaded (JPEG), by path under /img/. */
    final Map<String, byte[]> images = new HashMap<>();
    final Path logFile;

    StubServer(JsonObject state, Path logFile) {
        this.state = state;
        this.logFile = logFile;
        Account.register(this);
        Mall.register(this);
        Orders.register(this);
        Course.register(this);
        Messages.register(this);
    }

    public static void main(String[] args) throws Exception {
        Files.createDirectories(Path.of(args[3]));
        Path log = Path.of(args[3], "stub-server.log");
        Files.deleteIfExists(log);
        StubServer stub = new StubServer(loadSeed(Path.of(args[0])), log);
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[1]))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", stub::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        stub.log("stub server listening on https://127.0.0.1:443");
    }

    /**
     * The seed file and each seed-*.json beside it (one an area), in name order: arrays under the
     * same key are joined, other values put.
     */
    static JsonObject loadSeed(Path seed) throws IOException {
        JsonObject state = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        List<Path> more = new ArrayList<>();
        try (java.util.stream.Stream<Path> files = Files.list(seed.toAbsolutePath().getParent())) {
            files.filter(f -> f.getFileName().toString().matches("seed-.*\\.json")).sorted().forEach(more::add);
        }
        for (Path f : more) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(Files.readString(f)).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonArray() && state.has(e.getKey())) {
                    state.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    state.add(e.getKey(), e.getValue());
                }
            }
        }
        return state;
    }

    void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A small HTML page under the path. */
    void page(String path, String title, String text) {
        pages.put(path, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>");
    }

    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        String type = "application/json;charset=UTF-8";
        int code = 200;
        byte[] body;
        try {
            Handler handler = routes.get(path);
            if (images.containsKey(path)) {
                type = "image/jpeg";
                body = images.get(path);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                type = "image/png";
                body = png(path);
            } else if (pages.containsKey(path)) {
                type = "text/html;charset=UTF-8";
                body = pages.get(path).getBytes(UTF_8);
            } else if (handler == null) {
                code = 404;
                body = new byte[0];
            } else {
                body = reply(handler, new String(ex.getRequestBody().readAllBytes(), UTF_8)).toString().getBytes(UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = new byte[0];
        }
        log(ex.getRequestMethod() + " " + path + " " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Parses the form field param and runs the handler; one request at a time on the state. */
    synchronized JsonObject reply(Handler handler, String form) {
        Req r = new Req();
        r.env = new JsonObject();
        for (String pair : form.split("&")) {
            if (pair.startsWith("param=")) {
                r.env = JsonParser.parseString(URLDecoder.decode(pair.substring(6), UTF_8)).getAsJsonObject();
            }
        }
        JsonElement data = r.env.get("data");
        r.data = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        r.member = sessionMember(r.env);
        return handler.handle(r);
    }

    /** The member whose live session signed this envelope (api.md §1.2), or null. */
    JsonObject sessionMember(JsonObject env) {
        String nonce = str(env, "nonceStr"), memberId = str(env, "memberId");
        Session s = sessions.get(nonce);
        if (s == null || !s.memberId.equals(memberId) || !md5(nonce + s.sign + memberId).equalsIgnoreCase(str(env, "sign"))) {
            return null;
        }
        return first(where("members", "memberId", memberId));
    }

    /** The member's current student (currentUserId "1"), or null. */
    JsonObject currentStudent(JsonObject member) {
        for (JsonObject s : where("students", "memberId", str(member, "memberId"))) {
            if ("1".equals(str(s, "currentUserId"))) {
                return s;
            }
        }
        return null;
    }

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    List<JsonObject> where(String name, String key, String value) {
        return where(list(name), key, value);
    }

    List<JsonObject> where(List<JsonObject> list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (value.equals(str(o, key))) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Whether an order of item status istatus falls under the filter that the order list and the
     * Mine home's counts use (api.md §7): "0" unpaid, "1" usable, "2" to evaluate (item "3"),
     * "3" refunds and closed (items "5", "6", "7"); "20" or none, every order.
     */
    static boolean inOrderFilter(String filter, String istatus) {
        switch (filter) {
            case "0":
            case "1":
                return filter.equals(istatus);
            case "2":
                return istatus.equals("3");
            case "3":
                return istatus.equals("5") || istatus.equals("6") || istatus.equals("7");
            default:
                return true;
        }
    }

    /** The member's orders under the filter (inOrderFilter), in the order they were made. */
    List<JsonObject> orders(JsonObject member, String filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : where("orders", "memberId", str(member, "memberId"))) {
            if (inOrderFilter(filter, str(o, "istatus"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The member's coupons in the tab (couponState). */
    List<JsonObject> coupons(JsonObject member, String tab) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("memberCoupons", "memberId", str(member, "memberId"))) {
            if (couponState(c).equals(tab)) {
                out.add(c);
            }
        }
        return out;
    }

    /** A member coupon's tab (api.md §7.10): "1" used, "2" past its endTime, else "0" usable. */
    static String couponState(JsonObject coupon) {
        if ("1".equals(str(coupon, "useStatus"))) {
            return "1";
        }
        return str(coupon, "endTime").compareTo(java.time.LocalDate.now().toString()) < 0 ? "2" : "0";
    }

    /** One more than the largest number under the key in the list: a new row's id. */
    String nextId(String name, String key) {
        long max = 0;
        for (JsonObject o : list(name)) {
            max = Math.max(max, Long.parseLong(str(o, key).replaceAll("\\D", "0")));
        }
        return String.valueOf(max + 1);
    }

    static JsonObject first(List<JsonObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** A field as a string, "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Copies just the given fields of each object. */
    static JsonArray pick(List<JsonObject> list, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            JsonObject p = new JsonObject();
            for (String k : keys) {
                p.add(k, o.get(k));
            }
            out.add(p);
        }
        return out;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = fail(0, "");
        o.add("data", data);
        return o;
    }

    static JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    /** The answer to a call that needs a session when there is none. */
    static JsonObject needLogin() {
        return fail(2, "请先登录");
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid 64x64 PNG whose colour follows the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
        for (int i = 0; i < 64 * 64; i++) {
            img.setRGB(i % 64, i / 64, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A line to stdout and to stub-server.log, where tests can read it. */
    synchronized void log(String line) {
        System.out.println(line);
        try {
            Files.writeString(logFile, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
