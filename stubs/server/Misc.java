// Stand-in for the freight platform's backend (stubs/server, see FreightServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static server.FreightServer.allow;
import static server.FreightServer.json;
import static server.Store.bool;
import static server.Store.num;
import static server.Store.lng;
import static server.Store.str;

/**
 * Freight server: evaluations, drivers and vehicles, the wallet balance, call logs, route subscriptions
 * and ads.
 */
class Misc {
    static void register(FreightServer s) {
        s.on("/mobile/evaluate/get-type-key-with-labels", r -> catalog(r).get("items"));
        s.on("/mobile/evaluate/add-evaluation", r -> {
            JsonObject o = Orders.order(r, "sourceId");
            if (bool(o, "commented")) throw new FreightServer.Fail("100002", "already evaluated");
            allow(o, "orderStatus", "evaluate", "UNCOMMENTED");
            o.addProperty("evaluationCode", evaluate(r));
            o.addProperty("commented", true);
            o.addProperty("orderStatus", "LOAD_COMPLETED");
            return null;
        });
        s.on("/mobile/evaluate/get-evaluation", r -> {
            JsonObject e = r.store.get("evaluations", "evaluationCode", r.need("evaluationCode"));
            return json("typeKey", str(e, "typeKey"), "typeValue", str(e, "typeValue"), "lables", e.get("lables"));
        });
        s.on("/v1/mobile/driver-detail.do", r -> {
            JsonObject d = driver(r);
            return json("userId", lng(d, "userId"), "username", str(d, "name"), "plateNumber", str(d, "plateNumber"), "vehicleLength", str(d, "vehicleLength"),
                    "boxStructure", str(d, "vehicleType"), "headerPicUrl", str(d, "headUrl"), "vipType", str(d, "vipType"));
        });
        s.on("/v1/mobile/consignor-req-driver-mobiles.do", r -> {
            JsonObject d = driver(r);
            boolean hide = bool(d, "hideMobiles");
            return json("mobiles", hide ? new ArrayList<>() : phones(d), "info", hide ? "The driver keeps the phone numbers private" : "");
        });
        s.on("/v1/mobile/get-driver-agps-status.do", r -> {
            JsonObject d = driver(r);
            return json("opened", bool(d, "agpsOpen"), "vehicleId", lng(d, "vehicleId"), "mobile", str(d, "mobile"), "userId", lng(d, "userId"));
        });
        s.on("/v1/mobile/myvehicle/add-vehicle.do", r -> {
            JsonObject d = r.lng("driverUserId") > 0 ? r.store.driver(r.lng("driverUserId")) : null;
            for (JsonObject x : r.store.all("drivers", x -> phones(x).contains(r.str("mobile")))) if (d == null) d = x;
            if (d == null) throw new FreightServer.Fail("404001", "no driver with mobile " + r.str("mobile"));
            JsonArray mine = r.user.has("familiarDriverIds") ? r.user.getAsJsonArray("familiarDriverIds") : new JsonArray();
            r.user.add("familiarDriverIds", mine);
            for (JsonElement id : mine) if (id.getAsLong() == lng(d, "userId")) return str(d, "name") + " is already in your vehicles";
            mine.add(lng(d, "userId"));
            return str(d, "name") + " was added to your vehicles";
        });
        s.on("/mobile/query-wallet-balance.do", r -> json("accountList", Arrays.asList(json("accountType", r.lng("at"), "balance", num(r.user, "walletBalance")))));
        s.on("/mobile/calledLately/save.do", r -> {
            JsonObject log = r.p.deepCopy();
            log.addProperty("callerId", lng(r.user, "userId"));
            log.addProperty("time", r.store.now());
            r.store.list("callLogs").add(log);
            return "saved";
        });
        s.on("/subscription/mobile/msg-count-detail", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sub : subscriptions(r))
                out.add(json("id", lng(sub, "id"), "name", str(sub, "name"), "subscribeMsgCount", matching(r, sub, dayStart(r.store)).size()));
            return out;
        });
        s.on("/subscription/mobile/post", r -> {
            String name = r.need("name");
            String[] parts = name.split("_");
            if (parts.length != 3 || !parts[1].matches("\\d+") || !parts[2].matches("\\d+")) throw new FreightServer.Fail("200001", "bad route name " + name);
            for (JsonObject sub : subscriptions(r)) if (name.equals(str(sub, "name"))) throw new FreightServer.Fail("200001", "route already subscribed");
            JsonObject sub = json("id", Long.parseLong(r.store.next("")), "ownerId", lng(r.user, "userId"), "name", name,
                    "description", r.str("description"), "businessType", r.str("businessType"));
            r.store.list("subscriptions").add(sub);
            return json("id", lng(sub, "id"), "name", name, "subscribeMsgCount", 0);
        });
        s.on("/subscription/mobile/put", r -> {
            JsonObject sub = r.store.get("subscriptions", "id", r.need("subscriptionId"));
            if (lng(sub, "ownerId") != lng(r.user, "userId")) throw new FreightServer.Fail("404001", "no such subscription");
            r.store.list("subscriptions").remove(sub);
            return json();
        });
        s.on("/subscription/mobile/open-or-close", r -> {
            r.user.addProperty("notifyEnabled", r.lng("enable") == 1);
            return r.lng("enable") == 1 ? "opened" : "closed";
        });
        FreightServer.Endpoint routes = r -> {
            List<String> names = Arrays.asList(r.need("subjectName").split(","));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject sub : subscriptions(r)) {
                if (!names.contains(str(sub, "name"))) continue;
                for (JsonObject cargo : matching(r, sub, 0)) if (!found.contains(cargo)) found.add(cargo);
            }
            return Freight.page(r, found, "fs");
        };
        s.on("/mobile/freight/list-with-tag.do", routes);
        s.on("/mobile/freight/list-with-tag-multi-cities.do", routes);
        s.on("/mobile/ad/get-all-ads.do", r -> r.store.all("ads", ad -> str(ad, "positionId").equals(r.str("ats"))
                && (lng(ad, "regionId") <= 0 || r.lng("regionId") <= 0 || lng(ad, "regionId") == r.lng("regionId"))));
    }

    static JsonObject driver(FreightServer.Req r) {
        return r.store.get("drivers", "userId", r.need("driverUserId"));
    }

    static List<String> phones(JsonObject person) {
        List<String> out = new ArrayList<>();
        for (String key : new String[]{"mobile", "mobile1", "mobile2", "mobile3"}) {
            String v = str(person, key);
            if (v != null && !v.isEmpty()) out.add(v);
        }
        return out;
    }

    /** The label catalog of (type, source): good, middle and bad, each with its labels. */
    private static JsonObject catalog(FreightServer.Req r) {
        for (JsonObject c : r.store.all("labels", c -> str(c, "type").equals(r.str("type"))))
            if (r.str("source") == null || r.str("source").equals(str(c, "source"))) return c;
        throw new FreightServer.Fail("404001", "no labels for type " + r.str("type"));
    }

    /** Records an evaluation of (source, sourceId) with its type and labels; its code. A second one answers 100002. */
    static String evaluate(FreightServer.Req r) {
        String source = r.need("source"), sourceId = r.need("sourceId");
        if (!r.store.all("evaluations", e -> source.equals(str(e, "source")) && sourceId.equals(str(e, "sourceId"))).isEmpty())
            throw new FreightServer.Fail("100002", "already evaluated");
        JsonObject item = null;
        JsonArray labels = new JsonArray();
        List<String> keys = Arrays.asList(String.valueOf(r.str("labelKeys")).split(","));
        for (JsonElement e : catalog(r).getAsJsonArray("items")) {
            if (r.need("typeKey").equals(str(e.getAsJsonObject(), "typeKey"))) item = e.getAsJsonObject();
            for (JsonElement label : e.getAsJsonObject().getAsJsonArray("lables"))
                if (keys.contains(str(label.getAsJsonObject(), "labelKey"))) labels.add(label);
        }
        if (item == null) throw new FreightServer.Fail("200001", "unknown typeKey " + r.str("typeKey"));
        String code = r.store.next("E");
        r.store.list("evaluations").add(json("evaluationCode", code, "source", source, "sourceId", sourceId, "typeKey", str(item, "typeKey"),
                "typeValue", str(item, "typeValue"), "lables", labels, "evaluatedUserId", r.lng("evaluatedUserId")));
        return code;
    }

    private static List<JsonObject> subscriptions(FreightServer.Req r) {
        return r.store.all("subscriptions", sub -> lng(sub, "ownerId") == lng(r.user, "userId"));
    }

    /** The last 04:00 on the server's clock: the plug-in counts a route's messages of the day from there. */
    private static long dayStart(Store store) {
        ZonedDateTime now = Instant.ofEpochMilli(store.now()).atZone(ZoneId.systemDefault());
        ZonedDateTime start = now.toLocalDate().atTime(4, 0).atZone(ZoneId.systemDefault());
        return (now.isBefore(start) ? start.minusDays(1) : start).toInstant().toEpochMilli();
    }

    /** Open cargo of others on the route "<prefix>_<fromId>_<toId>", created after the time. */
    private static List<JsonObject> matching(FreightServer.Req r, JsonObject sub, long after) {
        String[] parts = str(sub, "name").split("_");
        return r.store.all("cargos", c -> lng(c, "userId") != lng(r.user, "userId") && lng(c, "state") == 0 && lng(c, "createTime") > after
                && Freight.within(str(c, "fromId"), parts[1]) && Freight.within(str(c, "toIds"), parts[2]));
    }
}
