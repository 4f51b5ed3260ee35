// Stand-in for the freight platform's backend (stubs/server, see FreightServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static server.FreightServer.in;
import static server.FreightServer.json;
import static server.Store.b;
import static server.Store.l;
import static server.Store.s;

/**
 * Freight server: cargo messages and what drivers did with them (intents: BID, INTENT, CALL, VIEW, INVITED),
 * the find-freight list, familiar vehicles and driver search, phone numbers and the schedule cargo.
 */
class Freight {
    static void register(FreightServer s) {
        s.on("/mobile/freight/detail.do", r -> r.store.get("cargos", "id", r.need("id")));
        s.on("/mobile/freight/search.do", r -> {
            List<JsonObject> found = r.store.all("cargos", c -> l(c, "userId") != l(r.user, "userId") && l(c, "state") == 0
                    && (r.lng("fromId") <= 0 || within(s(c, "fromId"), r.str("fromId"))) && (blank(r.str("toId")) || within(s(c, "toIds"), r.str("toId")))
                    && (blank(r.str("vehicleLength")) || String.valueOf(s(c, "vehicleLengthNames")).contains(r.str("vehicleLength")))
                    && (blank(r.str("vehicleType")) || r.str("vehicleType").equals(s(c, "vehicleTypeName")))
                    && (blank(r.str("lessThanCarload")) || "-1".equals(r.str("lessThanCarload")) || r.str("lessThanCarload").equals(s(c, "lessThanCarload"))));
            return page(r, found, "pageSize");
        });
        s.on("/m/c/cargo/waybill-driver", r -> {
            for (JsonObject w : r.store.all("waybills", w -> r.need("messageId").equals(s(w, "waybillMessageId")) && !"CANCEL".equals(s(w, "status"))))
                return orderDriver(r.store.driver(l(w, "carrierId")));
            return null;
        });
        s.on("/m/consignor/cargo/order-drivers", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : r.store.all("orders", o -> (s(o, "msgId").equals(r.str("msgId")) || r.lng("originId") > 0 && s(o, "msgId").equals(r.str("originId")))
                    && !in(s(o, "orderStatus"), Orders.CANCELLED)))
                if (!out.contains(orderDriver(r.store.driver(l(o, "driverId"))))) out.add(orderDriver(r.store.driver(l(o, "driverId"))));
            return out;
        });
        s.on("/m/c/cargo/bids", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : intents(r, r.need("messageId"), "BID,INTENT")) {
                JsonObject d = r.store.driver(l(i, "driverId"));
                out.add(json("carrierId", l(d, "userId"), "carrierName", s(d, "name"), "carrierMobile", s(d, "mobile"), "plateNumber", s(d, "plateNumber"),
                        "vipType", s(d, "vipType"), "truckLength", s(d, "vehicleLength"), "truckType", s(d, "vehicleType"), "headUrl", s(d, "headUrl"),
                        "quoteFreight", s(i, "quoteFreight"), "createTime", l(i, "time")));
            }
            return out;
        });
        s.on("/m/c/cargo/callers", r -> cargoIntents(r, "CALL", r.lng("pageSize")));
        s.on("/m/c/cargo/viewers", r -> cargoIntents(r, "VIEW", r.lng("size")));
        s.on("/mobile/freight/phones-by-id.do", r -> {
            JsonObject cargo = r.store.get("cargos", "id", r.need("id"));
            JsonObject owner = r.store.find("consignors", "userId", s(cargo, "userId"));
            return cargo.has("mobiles") ? cargo.get("mobiles") : Misc.phones(owner);
        });
        s.on("/mobile/user/phones.do", r -> Misc.phones(r.store.find(r.lng("domainId") == 1 ? "drivers" : "consignors", "userId", r.need("userId"))));
        s.on("/m/c/schedule/match", r -> {
            for (String id : r.need("waybillMsgId").split(",")) {
                JsonObject cargo = r.store.get("cargos", "id", id.trim());
                if (l(cargo, "userId") != l(r.user, "userId") || !b(cargo, "schedule")) throw new FreightServer.Fail("300001", "cargo " + id + " is not on your schedule");
                cargo.addProperty("schedule", false);
                cargo.addProperty("matchType", r.need("matchType"));
            }
            return null;
        });
        s.on("/m/c/schedule/cargo", r -> {
            JsonObject c = r.store.get("cargos", "id", r.need("waybillMessageId"));
            JsonObject owner = r.store.find("companies", "companyId", s(c, "companyId"));
            String[] to = String.valueOf(s(c, "toIds")).split(",");
            return json("createTime", l(c, "createTime"), "fromCityId", l(c, "fromId"), "toCityId", to[0].matches("\\d+") ? Long.parseLong(to[0]) : 0,
                    "cargoDetailList", c.has("cargoDetailList") ? c.get("cargoDetailList") : Arrays.asList(json("name", s(c, "cargoTypeName"), "number", "1", "weight", s(c, "load"), "volume", s(c, "volumeRange"))),
                    "remark", s(c, "remark"), "truckLength", s(c, "vehicleLengthName"), "truckType", s(c, "vehicleTypeName"),
                    "companyUserName", s(owner, "companyName"), "companyPhone", s(owner, "phone"), "companyId", l(owner, "companyId"), "companyDomainId", l(owner, "domainId"));
        });
        s.on("/mobile/evaluate/star-level", r -> json("rating", Store.d(r.store.get("companies", "companyId", r.need("companyId")), "rating")));
        s.on("/v1/mobile/myvehicle/list.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            if (r.user.has("familiarDriverIds")) for (JsonElement id : r.user.getAsJsonArray("familiarDriverIds")) {
                JsonObject d = r.store.driver(id.getAsLong());
                out.add(json("userId", l(d, "userId"), "vehicleLength", Store.d(d, "vehicleLength"), "vehicleType", s(d, "vehicleType"), "driverName", s(d, "name"),
                        "plateNumber", s(d, "plateNumber"), "userFigure", s(d, "headUrl"), "vipType", l(d, "vipType")));
            }
            long size = r.lng("pageSize") > 0 ? r.lng("pageSize") : 20, from = Math.max(0, r.lng("pageNumber") - 1) * size;
            return out.subList((int) Math.min(from, out.size()), (int) Math.min(from + size, out.size()));
        });
        s.on("/v1/mobile/driver-search.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : r.store.all("drivers", d -> Misc.phones(d).contains(r.need("mobile"))))
                out.add(json("userId", l(d, "userId"), "driverName", s(d, "name"), "plateNumber", s(d, "plateNumber"), "truckLength", s(d, "vehicleLength"),
                        "truckType", s(d, "vehicleType"), "imageUrl", s(d, "headUrl"), "vipType", l(d, "vipType")));
            return out;
        });
        s.on("/m/c/cargo/invite-send", r -> {
            JsonObject cargo = r.store.get("cargos", "id", r.need("msgId"));
            if (l(cargo, "userId") != l(r.user, "userId")) throw new FreightServer.Fail("300001", "not your cargo");
            for (String id : r.need("userIds").split(",")) {
                r.store.get("drivers", "userId", id.trim());
                r.store.list("intents").add(json("msgId", l(cargo, "id"), "driverId", Long.parseLong(id.trim()), "kind", "INVITED", "time", r.store.now()));
            }
            return null;
        });
        s.on("/v1/mobile/driver-intent-info.do", r -> {
            JsonObject d = r.store.get("drivers", "userId", r.need("driverId"));
            return json("driverName", s(d, "name"), "driverHeadUrl", s(d, "headUrl"), "driverPlateNo", s(d, "plateNumber"),
                    "vehicleLength", s(d, "vehicleLength"), "vehicleType", s(d, "vehicleType"), "vipType", l(d, "vipType"));
        });
    }

    /** True when one of the ids lies in one of the regions: region ids nest by prefix (31 holds 3101 holds 310101). */
    static boolean within(String ids, String regions) {
        for (String id : String.valueOf(ids).split(","))
            for (String region : String.valueOf(regions).split(","))
                if (!blank(region) && id.trim().startsWith(region.trim())) return true;
        return false;
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    /**
     * Message rows of the cargo, newest (highest id) first: below the id in param h when it is > 0, from page
     * pageNumber (1 = first) when given, at most the size param (20 when absent).
     */
    static List<JsonObject> page(FreightServer.Req r, List<JsonObject> cargos, String sizeKey) {
        List<JsonObject> out = new ArrayList<>();
        long size = r.lng(sizeKey) > 0 ? r.lng(sizeKey) : 20, skip = Math.max(0, r.lng("pageNumber") - 1) * size;
        cargos.sort(Comparator.comparingLong((JsonObject c) -> l(c, "id")).reversed());
        for (JsonObject c : cargos) {
            if (r.lng("h") > 0 && l(c, "id") >= r.lng("h") || skip-- > 0 || out.size() >= size) continue;
            JsonObject m = json("id", l(c, "id"), "orgId", l(c, "originalMsgId"), "userId", l(c, "userId"), "domainId", l(c, "domainId"),
                    "departurePlaceId", l(c, "fromId"), "destinationPlaceId", s(c, "toIds"), "userDisplayName", s(c, "userDisplayName"),
                    "attachmentFolderUrl", s(c, "attachmentUrlPrefix"), "userSource", l(c, "userSource"), "registerTime", l(c, "registerTime"),
                    "createTime", l(c, "createTime"), "msgCount", l(c, "sendCount"), "goodsType", s(c, "cargoTypeName"), "goodsWeight", s(c, "load"),
                    "vehicleLength", s(c, "vehicleLengthName"), "vehicleLengthNames", s(c, "vehicleLengthNames"), "mVehicleType", s(c, "vehicleTypeName"));
            for (String key : new String[]{"loadRange", "volumeRange", "lessThanCarload", "carryPrice"}) m.addProperty(key, s(c, key));
            out.add(m);
        }
        return out;
    }

    private static JsonObject orderDriver(JsonObject d) {
        return json("driverId", l(d, "userId"), "driverName", s(d, "name"), "driverPlateNo", s(d, "plateNumber"), "driverMobile", s(d, "mobile"),
                "driverHeadUrl", s(d, "headUrl"), "vehicleLength", s(d, "vehicleLength"), "vehicleType", s(d, "vehicleType"));
    }

    private static List<JsonObject> intents(FreightServer.Req r, String msgId, String kinds) {
        return r.store.all("intents", i -> msgId.equals(s(i, "msgId")) && in(s(i, "kind"), kinds));
    }

    private static List<JsonObject> cargoIntents(FreightServer.Req r, String kind, long size) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : intents(r, r.need("msgId"), kind)) {
            JsonObject d = r.store.driver(l(i, "driverId"));
            if (size <= 0 || out.size() < size) out.add(json("userId", l(d, "userId"), "userName", s(d, "name"), "plateNumber", s(d, "plateNumber"),
                    "truckLength", s(d, "vehicleLength"), "truckType", s(d, "vehicleType"), "headUrl", s(d, "headUrl"), "mobile", s(d, "mobile"), "time", l(i, "time")));
        }
        return out;
    }
}
