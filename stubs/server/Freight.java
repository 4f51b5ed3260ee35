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
import static server.Store.bool;
import static server.Store.lng;
import static server.Store.str;

/**
 * Freight server: cargo messages and what drivers did with them (intents: BID, INTENT, CALL, VIEW, INVITED),
 * the find-freight list, familiar vehicles and driver search, phone numbers and the schedule cargo.
 */
class Freight {
    static void register(FreightServer s) {
        s.on("/mobile/freight/detail.do", r -> r.store.get("cargos", "id", r.need("id")));
        s.on("/mobile/freight/search.do", r -> {
            List<JsonObject> found = r.store.all("cargos", c -> lng(c, "userId") != lng(r.user, "userId") && lng(c, "state") == 0
                    && (r.lng("fromId") <= 0 || within(str(c, "fromId"), r.str("fromId"))) && (blank(r.str("toId")) || within(str(c, "toIds"), r.str("toId")))
                    && (blank(r.str("vehicleLength")) || String.valueOf(str(c, "vehicleLengthNames")).contains(r.str("vehicleLength")))
                    && (blank(r.str("vehicleType")) || r.str("vehicleType").equals(str(c, "vehicleTypeName")))
                    && (blank(r.str("lessThanCarload")) || "-1".equals(r.str("lessThanCarload")) || r.str("lessThanCarload").equals(str(c, "lessThanCarload"))));
            return page(r, found, "pageSize");
        });
        s.on("/m/c/cargo/waybill-driver", r -> {
            for (JsonObject w : r.store.all("waybills", w -> r.need("messageId").equals(str(w, "waybillMessageId")) && !"CANCEL".equals(str(w, "status"))))
                return orderDriver(r.store.driver(lng(w, "carrierId")));
            return null;
        });
        s.on("/m/consignor/cargo/order-drivers", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : r.store.all("orders", o -> (str(o, "msgId").equals(r.str("msgId")) || r.lng("originId") > 0 && str(o, "msgId").equals(r.str("originId")))
                    && !in(str(o, "orderStatus"), Orders.CANCELLED)))
                if (!out.contains(orderDriver(r.store.driver(lng(o, "driverId"))))) out.add(orderDriver(r.store.driver(lng(o, "driverId"))));
            return out;
        });
        s.on("/m/c/cargo/bids", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : intents(r, r.need("messageId"), "BID,INTENT")) {
                JsonObject d = r.store.driver(lng(i, "driverId"));
                out.add(json("carrierId", lng(d, "userId"), "carrierName", str(d, "name"), "carrierMobile", str(d, "mobile"), "plateNumber", str(d, "plateNumber"),
                        "vipType", str(d, "vipType"), "truckLength", str(d, "vehicleLength"), "truckType", str(d, "vehicleType"), "headUrl", str(d, "headUrl"),
                        "quoteFreight", str(i, "quoteFreight"), "createTime", lng(i, "time")));
            }
            return out;
        });
        s.on("/m/c/cargo/callers", r -> cargoIntents(r, "CALL", r.lng("pageSize")));
        s.on("/m/c/cargo/viewers", r -> cargoIntents(r, "VIEW", r.lng("size")));
        s.on("/mobile/freight/phones-by-id.do", r -> {
            JsonObject cargo = r.store.get("cargos", "id", r.need("id"));
            JsonObject owner = r.store.find("consignors", "userId", str(cargo, "userId"));
            return cargo.has("mobiles") ? cargo.get("mobiles") : Misc.phones(owner);
        });
        s.on("/mobile/user/phones.do", r -> Misc.phones(r.store.find(r.lng("domainId") == 1 ? "drivers" : "consignors", "userId", r.need("userId"))));
        s.on("/m/c/schedule/match", r -> {
            for (String id : r.need("waybillMsgId").split(",")) {
                JsonObject cargo = r.store.get("cargos", "id", id.trim());
                if (lng(cargo, "userId") != lng(r.user, "userId") || !bool(cargo, "schedule")) throw new FreightServer.Fail("300001", "cargo " + id + " is not on your schedule");
                cargo.addProperty("schedule", false);
                cargo.addProperty("matchType", r.need("matchType"));
            }
            return null;
        });
        s.on("/m/c/schedule/cargo", r -> {
            JsonObject c = r.store.get("cargos", "id", r.need("waybillMessageId"));
            JsonObject owner = r.store.find("companies", "companyId", str(c, "companyId"));
            String[] to = String.valueOf(str(c, "toIds")).split(",");
            return json("createTime", lng(c, "createTime"), "fromCityId", lng(c, "fromId"), "toCityId", to[0].matches("\\d+") ? Long.parseLong(to[0]) : 0,
                    "cargoDetailList", c.has("cargoDetailList") ? c.get("cargoDetailList") : Arrays.asList(json("name", str(c, "cargoTypeName"), "number", "1", "weight", str(c, "load"), "volume", str(c, "volumeRange"))),
                    "remark", str(c, "remark"), "truckLength", str(c, "vehicleLengthName"), "truckType", str(c, "vehicleTypeName"),
                    "companyUserName", str(owner, "companyName"), "companyPhone", str(owner, "phone"), "companyId", lng(owner, "companyId"), "companyDomainId", lng(owner, "domainId"));
        });
        s.on("/mobile/evaluate/star-level", r -> json("rating", Store.num(r.store.get("companies", "companyId", r.need("companyId")), "rating")));
        s.on("/v1/mobile/myvehicle/list.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            if (r.user.has("familiarDriverIds")) for (JsonElement id : r.user.getAsJsonArray("familiarDriverIds")) {
                JsonObject d = r.store.driver(id.getAsLong());
                out.add(json("userId", lng(d, "userId"), "vehicleLength", Store.num(d, "vehicleLength"), "vehicleType", str(d, "vehicleType"), "driverName", str(d, "name"),
                        "plateNumber", str(d, "plateNumber"), "userFigure", str(d, "headUrl"), "vipType", lng(d, "vipType")));
            }
            long size = r.lng("pageSize") > 0 ? r.lng("pageSize") : 20, from = Math.max(0, r.lng("pageNumber") - 1) * size;
            return out.subList((int) Math.min(from, out.size()), (int) Math.min(from + size, out.size()));
        });
        s.on("/v1/mobile/driver-search.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : r.store.all("drivers", d -> Misc.phones(d).contains(r.need("mobile"))))
                out.add(json("userId", lng(d, "userId"), "driverName", str(d, "name"), "plateNumber", str(d, "plateNumber"), "truckLength", str(d, "vehicleLength"),
                        "truckType", str(d, "vehicleType"), "imageUrl", str(d, "headUrl"), "vipType", lng(d, "vipType")));
            return out;
        });
        s.on("/m/c/cargo/invite-send", r -> {
            JsonObject cargo = r.store.get("cargos", "id", r.need("msgId"));
            if (lng(cargo, "userId") != lng(r.user, "userId")) throw new FreightServer.Fail("300001", "not your cargo");
            for (String id : r.need("userIds").split(",")) {
                r.store.get("drivers", "userId", id.trim());
                r.store.list("intents").add(json("msgId", lng(cargo, "id"), "driverId", Long.parseLong(id.trim()), "kind", "INVITED", "time", r.store.now()));
            }
            return null;
        });
        s.on("/v1/mobile/driver-intent-info.do", r -> {
            JsonObject d = r.store.get("drivers", "userId", r.need("driverId"));
            return json("driverName", str(d, "name"), "driverHeadUrl", str(d, "headUrl"), "driverPlateNo", str(d, "plateNumber"),
                    "vehicleLength", str(d, "vehicleLength"), "vehicleType", str(d, "vehicleType"), "vipType", lng(d, "vipType"));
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
        cargos.sort(Comparator.comparingLong((JsonObject c) -> lng(c, "id")).reversed());
        for (JsonObject c : cargos) {
            if (r.lng("h") > 0 && lng(c, "id") >= r.lng("h") || skip-- > 0 || out.size() >= size) continue;
            JsonObject m = json("id", lng(c, "id"), "orgId", lng(c, "originalMsgId"), "userId", lng(c, "userId"), "domainId", lng(c, "domainId"),
                    "departurePlaceId", lng(c, "fromId"), "destinationPlaceId", str(c, "toIds"), "userDisplayName", str(c, "userDisplayName"),
                    "attachmentFolderUrl", str(c, "attachmentUrlPrefix"), "userSource", lng(c, "userSource"), "registerTime", lng(c, "registerTime"),
                    "createTime", lng(c, "createTime"), "msgCount", lng(c, "sendCount"), "goodsType", str(c, "cargoTypeName"), "goodsWeight", str(c, "load"),
                    "vehicleLength", str(c, "vehicleLengthName"), "vehicleLengthNames", str(c, "vehicleLengthNames"), "mVehicleType", str(c, "vehicleTypeName"));
            for (String key : new String[]{"loadRange", "volumeRange", "lessThanCarload", "carryPrice"}) m.addProperty(key, str(c, key));
            out.add(m);
        }
        return out;
    }

    private static JsonObject orderDriver(JsonObject d) {
        return json("driverId", lng(d, "userId"), "driverName", str(d, "name"), "driverPlateNo", str(d, "plateNumber"), "driverMobile", str(d, "mobile"),
                "driverHeadUrl", str(d, "headUrl"), "vehicleLength", str(d, "vehicleLength"), "vehicleType", str(d, "vehicleType"));
    }

    private static List<JsonObject> intents(FreightServer.Req r, String msgId, String kinds) {
        return r.store.all("intents", i -> msgId.equals(str(i, "msgId")) && in(str(i, "kind"), kinds));
    }

    private static List<JsonObject> cargoIntents(FreightServer.Req r, String kind, long size) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : intents(r, r.need("msgId"), kind)) {
            JsonObject d = r.store.driver(lng(i, "driverId"));
            if (size <= 0 || out.size() < size) out.add(json("userId", lng(d, "userId"), "userName", str(d, "name"), "plateNumber", str(d, "plateNumber"),
                    "truckLength", str(d, "vehicleLength"), "truckType", str(d, "vehicleType"), "headUrl", str(d, "headUrl"), "mobile", str(d, "mobile"), "time", lng(i, "time")));
        }
        return out;
    }
}
