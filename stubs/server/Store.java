// Stand-in for the freight platform's backend (stubs/server, see FreightServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The freight server's in-memory state: named lists of JSON entities (consignors, drivers, companies, cargos,
 * intents, orders, waybills, deals, coupons, evaluations, labels, subscriptions, ads, callLogs), loaded from
 * the data file and changed by the endpoints. Entity fields carry the names the plugin reads.
 */
public class Store {
    private final JsonObject root;
    private long clockOffset;
    private long seq = 1000;

    Store(JsonObject root) {
        this.root = root;
        for (String name : root.keySet()) {
            for (JsonElement e : root.get(name).isJsonArray() ? root.getAsJsonArray(name) : new JsonArray()) {
                JsonObject o = e.getAsJsonObject();
                for (String key : new ArrayList<>(o.keySet()))
                    if (key.endsWith("eadlineIn")) o.addProperty(key.substring(0, key.length() - 2), now() + o.get(key).getAsLong() * 1000);
            }
        }
    }

    /** The whole state, as the data file holds it. */
    public JsonObject root() {
        return root;
    }

    static Store load(String dataFile) {
        try {
            return new Store(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)),
                    StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The list of that name, created empty when the data file has none. */
    public synchronized JsonArray list(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> all(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first entity of the list whose key has the value (compared as text), or null. */
    public synchronized JsonObject find(String name, String key, Object value) {
        List<JsonObject> found = all(name, o -> String.valueOf(value).equals(str(o, key)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** As find, but a missing entity answers 404001. */
    JsonObject get(String name, String key, Object value) {
        JsonObject o = find(name, key, value);
        if (o == null) throw new FreightServer.Fail("404001", name + " " + key + "=" + value + " not found");
        return o;
    }

    public JsonObject consignor() {
        return list("consignors").get(0).getAsJsonObject();
    }

    public JsonObject order(String orderNo) {
        return find("orders", "orderNo", orderNo);
    }

    public JsonObject waybill(String waybillNo) {
        return find("waybills", "waybillNo", waybillNo);
    }

    public JsonObject driver(long userId) {
        return find("drivers", "userId", userId);
    }

    public JsonObject cargo(long id) {
        return find("cargos", "id", id);
    }

    /** The consignor of a session token; unknown or missing answers 100020. */
    JsonObject session(String token) {
        JsonObject user = token == null ? null : find("consignors", "token", token);
        if (user == null) throw new FreightServer.Fail("100020", "not signed in");
        return user;
    }

    /** The server's clock in ms; admin/clock/advance moves it on. */
    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    void advance(long ms) {
        clockOffset += ms;
    }

    /** A new unique number with the prefix. */
    String next(String prefix) {
        return prefix + (++seq);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String key) {
        return (long) num(o, key);
    }

    static double num(JsonObject o, String key) {
        String v = str(o, key);
        try {
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new FreightServer.Fail("200001", "not a number: " + key + "=" + v);
        }
    }

    /** A number as the plugin shows it: no ".0" on whole numbers. */
    static String text(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key)) || "1".equals(str(o, key));
    }
}
