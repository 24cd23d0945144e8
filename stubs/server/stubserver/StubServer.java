/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server (JDK
 * com.sun.net.httpserver) that answers every HttpApi method at POST /api/<method> from the
 * in-memory Shop, gives OSS STS credentials at GET /oss/STSToken, and stands in for OSS: with this
 * server as the JVM's HTTP proxy, it keeps the objects that the OSS SDK uploads (PUT <key>) and
 * answers their reads at the image address (GET <key>).
 * Start: java stubserver.StubServer <port> <data.json>
 */
package stubserver;

import com.google.gson.Gson;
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;

public class StubServer {
    /** The app reads its server address from this system property (util.BASE_URL). */
    public static final String URL_PROPERTY = "yidao.base.url";
    /** The app's OSS endpoint setting (MyApp.ENDPOINT); the image address (yidao.image.url) keeps its default. */
    public static final String OSS_PROPERTY = "yidao.oss.endpoint";
    private static final Gson GSON = new Gson();
    private static StubServer forTests;

    private final HttpServer http;
    private final Map<String, byte[]> files = new HashMap<>();
    private Shop shop;

    private StubServer(int port, String dataJson) throws IOException {
        load(dataJson);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port, String dataJson) throws IOException {
        return new StubServer(port, dataJson);
    }

    /**
     * The one server of a test JVM: started on a free port at first use, with the app's address setting pointed at it
     * and plain HTTP to other hosts sent through it as proxy (127.* and localhost stay direct), OSS's endpoint over http.
     */
    public static synchronized StubServer forTests() throws IOException {
        if (forTests == null) {
            forTests = start(0, "{}");
            System.setProperty(URL_PROPERTY, forTests.baseUrl());
            System.setProperty(OSS_PROPERTY, "http://oss-cn-beijing.aliyuncs.com");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(forTests.http.getAddress().getPort()));
        }
        return forTests;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1 ? new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8) : "{}";
        System.out.println("replacement server at " + start(port, data).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Forgets everything and holds the given data (the data file's JSON) instead. */
    public synchronized void load(String dataJson) {
        shop = new Shop(GSON.fromJson(dataJson, JsonObject.class));
        files.clear();
    }

    /** The phone code last sent to this phone (the server has no SMS; it also prints it). */
    public synchronized String codeFor(String phone) {
        return shop.codes.get(phone);
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String method = ex.getRequestMethod();
        byte[] body = read(ex.getRequestBody());
        if (path.startsWith("api/")) {
            Map<String, String> params = params(ex.getRequestURI().getRawQuery());
            params.putAll(params(new String(body, StandardCharsets.UTF_8)));
            Function<Map<String, String>, Object> call = shop.api.get(path.substring(4));
            JsonObject reply = new JsonObject();
            try {
                if (call == null) throw new Shop.Fail("404", "没有这个接口");
                Object data = call.apply(params);
                Shop.Ok ok = data instanceof Shop.Ok ? (Shop.Ok) data : new Shop.Ok("成功", data);
                reply.add("data", GSON.toJsonTree(ok.data));
                reply.addProperty("code", "200");
                reply.addProperty("msg", ok.msg);
                reply.addProperty("statusCode", 1);
            } catch (Shop.Fail f) {
                reply.addProperty("code", f.code);
                reply.addProperty("msg", f.getMessage());
                reply.addProperty("statusCode", 0);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.addProperty("code", "500");
                reply.addProperty("msg", "参数错误");
                reply.addProperty("statusCode", 0);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("oss/STSToken")) {
            SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            Map<String, Object> sts = new HashMap<>();
            sts.put("StatusCode", 200);
            sts.put("AccessKeyId", "STS." + UUID.randomUUID().toString().substring(0, 8));
            sts.put("AccessKeySecret", UUID.randomUUID().toString());
            sts.put("SecurityToken", UUID.randomUUID().toString());
            sts.put("Expiration", gmt.format(new Date(System.currentTimeMillis() + 3600_000)));
            send(ex, 200, "application/json", GSON.toJson(sts).getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("PUT")) {
            // Objects are kept by path alone, so the bucket named in the host is dropped, unlike
            // OSS, which keeps keys per bucket; the upload's Content-Type is not kept, and reads
            // come back as octet-stream.
            files.put(path, body);
            // The ETag is a hex hash code of the body, unlike OSS, which gives the object's MD5
            // for a simple upload.
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        } else if (files.containsKey(path)) {
            send(ex, 200, "application/octet-stream", files.get(path));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> params(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
