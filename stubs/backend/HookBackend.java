/*
 * Stand-in for the two servers the app talks to and that can't be reached here: the Hook web service
 * (news.json, versions.json, push-register.json, the offers' pictures and store tracking links) and the
 * one-click partner API (signin.json, signout.json, user info). A small working replacement on loopback
 * (JDK HttpServer, free port): it serves the offers it is given, stamps its own clock, answers version
 * checks against the latest version it holds, stores pushed tokens, signs users in and out and serves
 * their info. `pointApp()` sets the system properties through which the app reaches it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HookBackend {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    private JsonArray offers = new JsonArray();
    private String cgvUrl;
    private JsonObject latestVersion;
    private JsonObject profile = new JsonObject();

    /** Tokens received on push-register.json, with their device fields. */
    public final List<Map<String, String>> pushRegistrations = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Signed-in users by user id: {userId, userToken, deviceId}. */
    public final Map<String, String[]> users = new ConcurrentHashMap<>();

    /** Every request received, as "METHOD /path". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** While down, every request is dropped without an answer (the app sees a network failure). */
    public volatile boolean down;
    /** While set, every request is answered with this HTTP status (the app sees a server error). */
    public volatile int failWith;

    public HookBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * A server holding the data of a file like stubs/sample-data.json ({offers, cgv_url, version, user});
     * "{server}" stands for this server's address, "{today}" for today's date.
     */
    public static HookBackend withData(Path file) throws IOException {
        HookBackend backend = new HookBackend();
        backend.load(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        return backend;
    }

    public void load(String json) {
        JsonObject data = JsonParser.parseString(json.replace("{server}", url())
                .replace("{today}", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))).getAsJsonObject();
        if (data.has("offers")) offers = data.getAsJsonArray("offers");
        if (data.has("cgv_url")) cgvUrl = data.get("cgv_url").getAsString();
        if (data.has("version")) latestVersion = data.getAsJsonObject("version");
        if (data.has("user")) profile = data.getAsJsonObject("user");
    }

    /** The offers served by news.json (a JSON array; "{server}" stands for this server's address). */
    public void setOffers(String jsonArray) {
        offers = JsonParser.parseString(jsonArray.replace("{server}", url())).getAsJsonArray();
    }

    /** The latest version held: versions.json answers it to any older version code. */
    public void setLatestVersion(int code, String status, String message, boolean beta) {
        latestVersion = new JsonObject();
        latestVersion.addProperty("code", code);
        latestVersion.addProperty("status", status);
        latestVersion.addProperty("message", message);
        latestVersion.addProperty("beta", beta);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String wsUrl() {
        return url() + "hook/ws/";
    }

    public String oneClickUrl() {
        return url() + "api/1/";
    }

    /** Points the app at this server (read by HookModule). */
    public void pointApp() {
        System.setProperty("hook.ws.url", wsUrl());
        System.setProperty("hook.oneclick.url", oneClickUrl());
    }

    public void stop() {
        server.stop(0);
    }

    // -----------------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        if (down) {
            exchange.close();
            return;
        }
        if (failWith != 0) {
            send(exchange, failWith, null, null);
            return;
        }
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            if (path.equals("/hook/ws/news.json")) {
                JsonObject tokens = new JsonObject();
                tokens.addProperty("current_datetime", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
                tokens.addProperty("cgv_url", cgvUrl);
                JsonObject news = new JsonObject();
                news.add("offers", offers);
                news.add("tokens", tokens);
                send(exchange, 200, "application/json", news.toString());
            } else if (path.equals("/hook/ws/versions.json")) {
                int version = Integer.parseInt(query.get("version"));
                boolean beta = Boolean.parseBoolean(query.get("beta"));
                if (latestVersion != null && latestVersion.get("code").getAsInt() > version
                        && (beta || !latestVersion.get("beta").getAsBoolean())) {
                    JsonObject answer = latestVersion.deepCopy();
                    answer.remove("code");
                    send(exchange, 200, "application/json", answer.toString());
                } else {
                    send(exchange, 204, null, null);
                }
            } else if (path.equals("/hook/ws/push-register.json")) {
                if (query.get("devicetoken") == null || query.get("devicetoken").isEmpty()) {
                    send(exchange, 400, null, null);
                } else {
                    pushRegistrations.add(query);
                    send(exchange, 200, "application/json", "{}");
                }
            } else if (path.startsWith("/hook/ws/track/")) {
                // store tracking link: redirects to the store page of the app it names
                String app = path.substring("/hook/ws/track/".length());
                exchange.getResponseHeaders().set("Location", url() + "store/apps/details?id=" + app);
                send(exchange, 302, null, null);
            } else if (path.equals("/store/apps/details")) {
                send(exchange, 200, "text/html", "<html><body>" + query.get("id") + "</body></html>");
            } else if (path.startsWith("/img/")) {
                boolean gif = path.endsWith(".gif");
                send(exchange, 200, gif ? "image/gif" : "image/png", gif ? GIF : PNGS[Math.floorMod(path.hashCode(), PNGS.length)]);
            } else if (path.equals("/api/1/signin.json")) {
                signIn(exchange);
            } else if (path.equals("/api/1/signout.json")) {
                Map<String, String> form = parse(body(exchange));
                String[] user = users.get(String.valueOf(form.get("userId")));
                if (user != null && user[1].equals(form.get("userToken")) && md5Matches(form)) {
                    users.remove(user[0]);
                    send(exchange, 200, "application/json", "{}");
                } else {
                    send(exchange, 401, null, null);
                }
            } else if (path.startsWith("/api/1/users/")) {
                String userId = path.substring("/api/1/users/".length()).replace(".json", "");
                if (!users.containsKey(userId)) {
                    send(exchange, 404, null, null);
                    return;
                }
                JsonObject user = profile.deepCopy();
                JsonObject answer = new JsonObject();
                answer.add("user", user);
                send(exchange, 200, "application/json", answer.toString());
            } else if (path.startsWith("/shop/")) {
                send(exchange, 200, "text/html", "<html><body>" + path + "</body></html>");
            } else {
                send(exchange, 404, null, null);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void signIn(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(body(exchange));
        String deviceId = form.get("deviceId");
        if (deviceId == null || deviceId.isEmpty() || !md5Matches(form)) {
            send(exchange, 403, null, null);
            return;
        }
        String[] user = null;
        for (String[] known : users.values()) {
            if (known[2].equals(deviceId)) user = known;
        }
        if (user == null) {
            user = new String[]{new BigInteger(40, random).toString(10), new BigInteger(130, random).toString(32), deviceId};
            users.put(user[0], user);
        }
        JsonObject infos = new JsonObject();
        infos.addProperty("userId", user[0]);
        infos.addProperty("userToken", user[1]);
        JsonObject answer = new JsonObject();
        answer.add("userInfos", infos);
        answer.addProperty("userInfosUrl", oneClickUrl() + "users/" + user[0] + ".json");
        send(exchange, 200, "application/json", answer.toString());
    }

    /** The md5 field must be the md5 of the other values, in the order they were sent. */
    private static boolean md5Matches(Map<String, String> form) {
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (!field.getKey().equals("md5")) values.append(field.getValue());
        }
        return md5(values.toString()).equals(form.get("md5"));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int code, String type, Object body) throws IOException {
        byte[] bytes = body == null ? new byte[0]
                : body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type + (body instanceof String ? "; charset=utf-8" : ""));
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The offers' pictures, 360x240 in one colour: a PNG picked by the picture's name (light orange, blue or
     * green, so that neighbouring offers differ and dark text on them stays readable), or a pink GIF for .gif.
     */
    private static final byte[][] PNGS = {
            java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAWgAAADwAQMAAAAXaWwMAAAAA1BMVEX/zICTFRJVAAAAIUlEQVR42u3BAQ0AAADCoPdPbQ8HFAAAAAAAAAAAAAD8GCsgAAHANuB2AAAAAElFTkSuQmCC"),
            java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAWgAAADwAQMAAAAXaWwMAAAAA1BMVEWQyvmvHfBWAAAAIUlEQVR42u3BAQ0AAADCoPdPbQ8HFAAAAAAAAAAAAAD8GCsgAAHANuB2AAAAAElFTkSuQmCC"),
            java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAWgAAADwAQMAAAAXaWwMAAAAA1BMVEWl1qfnGfaDAAAAIUlEQVR42u3BAQ0AAADCoPdPbQ8HFAAAAAAAAAAAAAD8GCsgAAHANuB2AAAAAElFTkSuQmCC")};
    private static final byte[] GIF = java.util.Base64.getDecoder().decode(
            "R0lGODlhaAHwAIAAAPSPsf///ywAAAAAaAHwAAAC/4SPqcvtD6OctNqLs968+w+G4kiW5omm6sq27gvH8kzX9o3n+s73/g8MCofEovGITCqXzKbzCY1Kp9Sq9YrNarfcrvcLDovH5LL5jE6r1+y2+w2Py+f0uv2Oz+v3/L7/DxgoOEhYaHiImKi4yNjo+AgZKTlJWWl5iZmpucnZ6fkJGio6SlpqeoqaqrrK2ur6ChsrO0tba3uLm6u7y9vr+wscLDxMXGx8jJysvMzc7PwMHS09TV1tfY2drb3N3e39DR4u"
            + "Pk5ebn6Onq6+zt7u/g4fLz9PX29/j5+vv8/f7/8PMKDAgQQLGjyIMKHChQwbOnwIMaLEiRQrWryIMaPGjZwcO3r8CDKkyJEkS5o8iTKlypUsW7p8CTOmzJk0a9q8iTOnzp08e/r8CTSo0KFEixo9ijSp0qVMmzp9CjWq1KlUq1q9ijWr1q1cu3r9Cjas2LFky5o9izat2rVs27p9Czeu3Ll069q9izev3r18+/r9Cziw4MGECxs+jDix4sWMGzt+DDmy5MmUK1u+jDmz5s2cO3v+DDq06NFUCgAAOw==");
}
