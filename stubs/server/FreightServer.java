// Stand-in for the freight platform's backend (stubs/server, see FreightServer).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the freight platform's backend, which can't be had here. A small HTTP server on a loopback
 * port (JDK com.sun.net.httpserver) that keeps the consignor's state in memory (Store), loaded from a JSON
 * data file. Each plugin path takes a JSON object of params (header X-Session-Token names the consignor)
 * and answers {"status":"OK","content":...} or {"status":"ERROR","errorCode":...,"errorMsg":...}.
 * Paths under /admin/ need no session: they play the drivers, the wallet and customer service.
 * Alone: java server.FreightServer [port] [data file].
 */
public class FreightServer {
    /** One endpoint: reads the params, reads and writes the store, returns the content (null for none). */
    interface Endpoint {
        Object call(Req r);
    }

    /** A business error, answered with status ERROR. */
    public static class Fail extends RuntimeException {
        public final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new Gson();
    final Map<String, Endpoint> routes = new HashMap<>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private FreightServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        Orders.register(this);
        Waybills.register(this);
        Misc.register(this);
        Freight.register(this);
        Admin.register(this);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the state of dataFile. */
    public static FreightServer start(int port, String dataFile) {
        try {
            return new FreightServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0),
                    Store.load(dataFile));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        FreightServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/example-data.json");
        System.out.println("freight server on " + server.baseUrl() + ", consignor " + server.consignorId()
                + " token " + server.consignorToken());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public long consignorId() {
        return Store.lng(store.consignor(), "userId");
    }

    public int consignorDomainId() {
        return (int) Store.lng(store.consignor(), "domainId");
    }

    public String consignorClientId() {
        return Store.str(store.consignor(), "clientId");
    }

    public String consignorToken() {
        return Store.str(store.consignor(), "token");
    }

    /** Calls a path in-process, without a session (for /admin/... from tests): its content, or Fail. */
    public JsonElement admin(String path, Object... keyValues) {
        synchronized (store) {
            Admin.tick(store);
            return GSON.toJsonTree(routes.get(path).call(new Req(json(keyValues), null, store)));
        }
    }

    void on(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Endpoint endpoint = routes.get(path);
        JsonObject answer = new JsonObject();
        int code = endpoint == null ? 404 : 200;
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject params = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            if (endpoint != null) {
                synchronized (store) {
                    Admin.tick(store);
                    JsonObject user = path.startsWith("/admin/") ? null : store.session(ex.getRequestHeaders().getFirst("X-Session-Token"));
                    Object content = endpoint.call(new Req(params, user, store));
                    answer.addProperty("status", "OK");
                    answer.add("content", GSON.toJsonTree(content));
                }
            }
        } catch (Fail f) {
            error(answer, f.code, f.getMessage());
        } catch (RuntimeException e) {
            error(answer, "500001", String.valueOf(e));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The entity, when its status key holds one of the comma-separated statuses; else 300001. */
    static JsonObject allow(JsonObject e, String key, String action, String statuses) {
        if (!in(Store.str(e, key), statuses)) throw new Fail("300001", "cannot " + action + " while " + Store.str(e, key));
        return e;
    }

    static boolean in(String value, String commaList) {
        return value != null && Arrays.asList(commaList.split(",")).contains(value);
    }

    /** A JSON object of key, value pairs. */
    static JsonObject json(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static void error(JsonObject answer, String code, String message) {
        answer.addProperty("status", "ERROR");
        answer.add("content", null);
        answer.addProperty("errorCode", code);
        answer.addProperty("errorMsg", message);
    }

    /** The params of one call, read leniently (numbers may come as strings), and the signed-in consignor. */
    static class Req {
        final JsonObject p;
        final JsonObject user;
        final Store store;

        Req(JsonObject p, JsonObject user, Store store) {
            this.p = p;
            this.user = user;
            this.store = store;
        }

        String str(String key) {
            return Store.str(p, key);
        }

        /** A required param: blank answers 200001. */
        String need(String key) {
            String v = str(key);
            if (v == null || v.trim().isEmpty()) throw new Fail("200001", "missing parameter " + key);
            return v;
        }

        long lng(String key) {
            return Store.lng(p, key);
        }

        double num(String key) {
            return Store.num(p, key);
        }
    }
}
