// Stand-in for the freight platform's backend (stubs/server, see FreightServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.FreightServer.allow;
import static server.FreightServer.in;
import static server.FreightServer.json;
import static server.Store.num;
import static server.Store.lng;
import static server.Store.str;

/**
 * Freight server: waybills (paths /m/c/..., /m/d/waybill/publish), whose freight is paid online in parts,
 * with their hung overlay (1 complaint, 2 modification, 4 termination; INIT = raised by the driver,
 * WAIT_CARRIER = raised by the consignor), and the order list that shows trade orders and waybills together.
 */
class Waybills {
    static final String ACTIVE = "C_CONFIRM_LOAD,S_CONFIRM_LOAD,LOADING,WAIT_UN_LOAD,WAIT_SETTLE";
    static final String[] FEES = {"prePayCash", "PRE_PAY", "CASH", "prePayOil", "PRE_PAY", "OIL", "prePayEtc", "PRE_PAY", "ETC",
            "toPay", "TO_PAY", null, "receiptPay", "RECEIPT_PAY", null};

    static void register(FreightServer s) {
        s.on("/m/c/waybill/list", r -> list(r));
        s.on("/m/c/waybill/detail/get", r -> view(r.store, waybill(r)));
        s.on("/m/c/get/driver/location", r -> {
            JsonObject at = r.store.driver(lng(waybill(r), "carrierId")).getAsJsonObject("location");
            return at == null ? null : json("address", str(at, "address"), "lat", num(at, "lat"), "lng", num(at, "lng"));
        });
        s.on("/m/c/waybill/load/confirm", r -> {
            idle(allow(waybill(r), "status", "confirm loading", "S_CONFIRM_LOAD")).addProperty("status", "LOADING");
            return null;
        });
        s.on("/m/c/waybill/unload/confirm", r -> settle(r, "WAIT_UN_LOAD", "TO_PAY"));
        s.on("/m/c/waybill/confirm/receipt/receive", r -> settle(r, "WAIT_SETTLE", "RECEIPT_PAY"));
        s.on("/m/c/waybill/company/topay", r -> company(r, "WAIT_UN_LOAD", "TO_PAY"));
        s.on("/m/c/waybill/company/receiptpay", r -> company(r, "WAIT_SETTLE", "RECEIPT_PAY"));
        s.on("/m/c/waybill/refund-info", r -> {
            JsonObject w = waybill(r);
            JsonObject info = payment(w, "INFO_PAY", null, false);
            if (lng(w, "hung") == 1 || info == null || !"HAS_PAYED".equals(str(info, "status"))) return json("type", -1);
            JsonObject deal = Orders.refundDeal(r.store, str(w, "waybillNo"), num(info, "payableAmount"));
            return json("type", in(str(w, "status"), "C_CONFIRM_LOAD,S_CONFIRM_LOAD") ? 0 : 1, "dealId", str(deal, "dealId"),
                    "oldDealId", str(deal, "refundOf"), "source", "waybill_consignor", "amount", num(deal, "amount"));
        });
        s.on("/m/c/waybill/modify-query", r -> {
            JsonObject w = waybill(r);
            JsonObject pending = lng(w, "hung") == 2 ? w.getAsJsonObject("pending") : null;
            JsonObject fees = pending != null ? pending.deepCopy() : fees(w);
            fees.addProperty("bizId", pending != null ? str(pending, "bizId") : "");
            return fees;
        });
        s.on("/m/c/waybill/modify", r -> {
            JsonObject w = allow(waybill(r), "status", "modify", ACTIVE);
            JsonObject asked = json();
            for (int i = 0; i < FEES.length; i += 3) asked.addProperty(FEES[i], Store.text(r.num(FEES[i])));
            check(asked);
            if (in(str(w, "status"), "LOADING,WAIT_UN_LOAD,WAIT_SETTLE")) {
                JsonObject now = fees(w);
                for (int i = 0; i < 9; i += 3)
                    if (num(now, FEES[i]) != num(asked, FEES[i])) throw new FreightServer.Fail("300001", "the prepaid freight cannot change after loading");
            }
            JsonObject pending = w.getAsJsonObject("pending");
            if (lng(w, "hung") == 2 && "INIT".equals(str(w, "hungStatus")) && pending != null && str(pending, "bizId").equals(r.str("bizId"))) {
                setFees(w, asked);
                unhang(w, null);
                return "modified";
            }
            if (lng(w, "hung") != 2 || !"WAIT_CARRIER".equals(str(w, "hungStatus"))) idle(w);
            asked.addProperty("bizId", r.store.next("B"));
            hang(w, 2, "WAIT_CARRIER", asked);
            return "sent to the driver";
        });
        FreightServer.Endpoint confirm = r -> {
            for (String fee : new String[]{"infoFee", "depositFee"}) if (r.num(fee) < 0) throw new FreightServer.Fail("200001", fee + " < 0");
            if (r.num("infoFee") > 2000 || r.num("depositFee") > 1000) throw new FreightServer.Fail("200001", "info fee or deposit too high");
            JsonObject fees = json();
            for (int i = 0; i < FEES.length; i += 3) fees.addProperty(FEES[i], r.num(FEES[i]));
            check(fees);
            JsonObject company = r.lng("companyId") > 0 ? r.store.get("companies", "companyId", r.lng("companyId")) : null;
            JsonObject w;
            if (r.str("waybillNo") != null && !r.str("waybillNo").isEmpty()) {
                w = allow(waybill(r), "status", "confirm the freight", "CONFIRM_FREIGHT");
            } else {
                JsonObject cargo = r.store.get("cargos", "id", r.need("messageId"));
                if (lng(cargo, "userId") != lng(r.user, "userId")) throw new FreightServer.Fail("300001", "not your cargo");
                JsonObject driver = r.store.get("drivers", "userId", r.need("carrierId"));
                if (!r.store.all("waybills", x -> str(cargo, "id").equals(str(x, "waybillMessageId")) && !"CANCEL".equals(str(x, "status"))).isEmpty())
                    throw new FreightServer.Fail("300001", "the cargo already has a waybill");
                w = create(r.store, r.user, cargo, driver);
                payment(w, "INFO_PAY", null, true).addProperty("payableAmount", r.num("infoFee"));
                payment(w, "DEPOSIT_PAY", null, true).addProperty("payableAmount", r.num("depositFee"));
                cargo.addProperty("state", 1);
            }
            setFees(w, fees);
            w.addProperty("companyId", company == null ? 0 : lng(company, "companyId"));
            w.addProperty("companyName", str(company, "companyName"));
            w.addProperty("status", "CARRIER_CONFIRM");
            w.addProperty("deadline", r.store.now() + 30 * 60_000);
            return str(w, "waybillNo");
        };
        s.on("/m/c/confirm-carrier", confirm);
        s.on("/m/c/confirm-freight", confirm);
        s.on("/m/c/company/list", r -> r.store.all("companies", c -> lng(c, "ownerId") == lng(r.user, "userId")));
        s.on("/m/d/waybill/publish", r -> {
            JsonObject w = r.store.get("waybills", "waybillNo", r.need("parentNo"));
            JsonObject cargo = r.store.cargo(lng(w, "waybillMessageId")).deepCopy();
            String id = r.store.next("");
            cargo.addProperty("id", Long.parseLong(id));
            cargo.addProperty("originalMsgId", 0);
            cargo.addProperty("state", 0);
            cargo.addProperty("createTime", r.store.now());
            cargo.addProperty("parentWaybillNo", str(w, "waybillNo"));
            cargo.addProperty("matchType", r.p.has("toPay") ? "FIX" : r.p.has("infoPay") ? "BID" : "BARGAIN");
            cargo.add("offer", r.p.deepCopy());
            r.store.list("cargos").add(cargo);
            return id;
        });
        s.on("/m/c/waybill/info-list", r -> infoFees(r));
        s.on("/m/c/waybill/info-summary", r -> {
            double sum = 0;
            int times = 0;
            for (JsonObject row : infoFees(r)) {
                if ("0".equals(str(row, "infoFeeStatus"))) {
                    times++;
                    sum += num(row, "infoFee");
                }
            }
            return json("tradeTimes", times, "tradeAmount", Store.text(sum));
        });
        s.on("/m/c/complaint/waybill-complaint-detail", r -> {
            JsonObject c = waybill(r).getAsJsonObject("complaint");
            if (c == null) throw new FreightServer.Fail("404001", "no complaint");
            return c;
        });
        s.on("/m/c/complaint/create", r -> {
            JsonObject w = idle(allow(waybill(r), "status", "complain", ACTIVE));
            w.add("complaint", json("status", "CREATE", "createTime", r.store.now()));
            hang(w, 1, "WAIT_CARRIER", null);
            return null;
        });
        s.on("/m/c/evaluation/add", r -> {
            JsonObject w = allow(r.store.get("waybills", "waybillNo", r.need("sourceId")), "status", "evaluate", "COMPLETE");
            if (str(w, "shipperEvaluateNo") != null && !str(w, "shipperEvaluateNo").isEmpty()) throw new FreightServer.Fail("100002", "already evaluated");
            w.addProperty("shipperEvaluateNo", Misc.evaluate(r));
            return null;
        });
        s.on("/m/c/waybill/cancel", r -> {
            idle(allow(waybill(r), "status", "cancel", "CARRIER_CONFIRM,CONFIRM_FREIGHT")).addProperty("status", "CANCEL");
            return null;
        });
        s.on("/m/c/waybill/terminate", r -> {
            hang(idle(allow(waybill(r), "status", "terminate", "C_CONFIRM_LOAD,S_CONFIRM_LOAD")), 4, "WAIT_CARRIER", null);
            return null;
        });
        s.on("/m/c/waybill/cancel-terminate", r -> unhang(hung(waybill(r), 4, "WAIT_CARRIER"), null));
        s.on("/m/c/waybill/adopt-carrier-terminate", r -> unhang(hung(waybill(r), 4, "INIT"), "CANCEL"));
        s.on("/m/c/waybill/reject-carrier-terminate", r -> unhang(hung(waybill(r), 4, "INIT"), null));
        s.on("/m/c/waybill/cancel-modify", r -> unhang(hung(waybill(r), 2, "WAIT_CARRIER"), null));
        s.on("/m/c/waybill/reject-carrier-modify", r -> unhang(hung(waybill(r), 2, "INIT"), null));
    }

    /** The waybill named by waybillNo, of the signed-in consignor; 404001 otherwise. */
    static JsonObject waybill(FreightServer.Req r) {
        JsonObject w = r.store.get("waybills", "waybillNo", r.need("waybillNo"));
        if (lng(w, "consignorId") != lng(r.user, "userId")) throw new FreightServer.Fail("404001", "waybill " + str(w, "waybillNo") + " not found");
        return w;
    }

    static JsonObject create(Store store, JsonObject user, JsonObject cargo, JsonObject driver) {
        String[] to = String.valueOf(str(cargo, "toIds")).split(",");
        JsonObject w = json("waybillNo", store.next("W"), "waybillMessageId", str(cargo, "id"), "consignorId", lng(user, "userId"),
                "carrierId", lng(driver, "userId"), "carrierRefId", store.next("REF"), "status", "CONFIRM_FREIGHT", "hung", 0,
                "createTime", store.now(), "matchType", str(cargo, "matchType") == null ? "FIX" : str(cargo, "matchType"),
                "fromCityId", lng(cargo, "fromId"), "toCityId", to[0].matches("\\d+") ? Long.parseLong(to[0]) : 0,
                "departure", str(cargo, "from"), "destination", str(cargo, "to"), "remark", str(cargo, "remark"),
                "fromContactName", str(user, "name"), "fromContactPhoneno", str(user, "mobile"), "fromFullAddress", str(cargo, "from"),
                "toFullAddress", str(cargo, "to"), "paymentList", new JsonArray());
        JsonArray goods = new JsonArray();
        goods.add(json("name", str(cargo, "cargoTypeName"), "number", "1", "weight", str(cargo, "load"), "volume", str(cargo, "volumeRange")));
        w.add("cargoDetailList", goods);
        store.list("waybills").add(w);
        return w;
    }

    /** The detail (OrderDetailBean): the stored waybill plus its driver, total freight and seconds left to confirm. */
    static JsonObject view(Store store, JsonObject w) {
        JsonObject v = w.deepCopy();
        JsonObject d = store.driver(lng(w, "carrierId"));
        v.addProperty("carrierName", str(d, "name"));
        v.addProperty("carrierPlateNumber", str(d, "plateNumber"));
        v.addProperty("carrierPhone", str(d, "mobile"));
        v.addProperty("carrierHeadUrl", str(d, "headUrl"));
        v.addProperty("vipType", lng(d, "vipType"));
        v.addProperty("paymentAmount", Store.text(total(w)));
        v.addProperty("timeout", Math.max(0, (lng(w, "deadline") - store.now()) / 1000));
        if (!v.has("source")) v.addProperty("source", "CONSIGNOR");
        for (String list : new String[]{"contractResultDTOList", "receivedAttachs", "paymentList", "cargoDetailList"})
            if (!v.has(list)) v.add(list, new JsonArray());
        return v;
    }

    static double total(JsonObject w) {
        return amount(w, "PRE_PAY") + amount(w, "TO_PAY") + amount(w, "RECEIPT_PAY");
    }

    static double amount(JsonObject w, String type) {
        double sum = 0;
        for (JsonElement e : w.getAsJsonArray("paymentList"))
            if (type.equals(str(e.getAsJsonObject(), "paymentType"))) sum += num(e.getAsJsonObject(), "payableAmount");
        return sum;
    }

    /** The first payment of the type (and method, when given); made NOT_PAY when absent and make is set. */
    static JsonObject payment(JsonObject w, String type, String method, boolean make) {
        for (JsonElement e : w.getAsJsonArray("paymentList")) {
            JsonObject p = e.getAsJsonObject();
            if (type.equals(str(p, "paymentType")) && (method == null || method.equals(str(p, "paymentMethod")))) return p;
        }
        if (!make) return null;
        JsonObject p = json("paymentType", type, "paymentMethod", method, "status", "NOT_PAY", "payableAmount", 0);
        w.getAsJsonArray("paymentList").add(p);
        return p;
    }

    static JsonObject fees(JsonObject w) {
        JsonObject f = json();
        for (int i = 0; i < FEES.length; i += 3) {
            JsonObject p = payment(w, FEES[i + 1], FEES[i + 2], false);
            double v = p == null ? 0 : num(p, "payableAmount");
            f.addProperty(FEES[i], Store.text(v));
        }
        return f;
    }

    static void setFees(JsonObject w, JsonObject fees) {
        for (int i = 0; i < FEES.length; i += 3) payment(w, FEES[i + 1], FEES[i + 2], true).addProperty("payableAmount", num(fees, FEES[i]));
    }

    /** The fee rules of the input screens: nothing negative, freight not all zero, at most 99999 in all. */
    static void check(JsonObject fees) {
        double sum = 0;
        for (int i = 0; i < FEES.length; i += 3) {
            if (num(fees, FEES[i]) < 0) throw new FreightServer.Fail("200001", FEES[i] + " < 0");
            sum += num(fees, FEES[i]);
        }
        if (num(fees, "toPay") + num(fees, "receiptPay") <= 0) throw new FreightServer.Fail("200001", "toPay and receiptPay are both 0");
        if (sum > 99999) throw new FreightServer.Fail("200001", "freight above 99999");
    }

    static JsonObject idle(JsonObject w) {
        if (lng(w, "hung") != 0) throw new FreightServer.Fail("300001", "waybill " + str(w, "waybillNo") + " has a pending request (hung " + lng(w, "hung") + ")");
        return w;
    }

    static JsonObject hung(JsonObject w, int hung, String hungStatus) {
        if (lng(w, "hung") != hung || !hungStatus.equals(str(w, "hungStatus"))) throw new FreightServer.Fail("300001", "no such pending request on " + str(w, "waybillNo"));
        return w;
    }

    static void hang(JsonObject w, int hung, String hungStatus, JsonObject pending) {
        w.addProperty("hung", hung);
        w.addProperty("hungStatus", hungStatus);
        if (pending == null) w.remove("pending");
        else w.add("pending", pending);
    }

    /** Ends the pending request; with a status the waybill is cancelled and paid info fee and deposit go back to the driver. */
    static Object unhang(JsonObject w, String cancelStatus) {
        hang(w, 0, null, null);
        if (cancelStatus == null) return null;
        w.addProperty("status", cancelStatus);
        for (String type : new String[]{"INFO_PAY", "DEPOSIT_PAY"}) {
            JsonObject p = payment(w, type, null, false);
            if (p != null && "HAS_PAYED".equals(str(p, "status"))) p.addProperty("status", "HAS_REFUND");
        }
        return null;
    }

    /** The freight part of the type is paid: on to WAIT_SETTLE (receipt freight due) or COMPLETE. */
    static void paid(JsonObject w, String type) {
        payment(w, type, null, true).addProperty("status", "HAS_PAYED");
        w.addProperty("status", "TO_PAY".equals(type) && amount(w, "RECEIPT_PAY") > 0 ? "WAIT_SETTLE" : "COMPLETE");
    }

    private static Object settle(FreightServer.Req r, String status, String type) {
        JsonObject w = idle(allow(waybill(r), "status", "pay", status));
        double amount = amount(w, type);
        double balance = r.lng("combinePay") == 1 ? r.num("balance") : 0;
        if (balance < 0 || balance > num(r.user, "walletBalance") || balance > amount)
            throw new FreightServer.Fail("200001", "balance exceeds the wallet or the amount");
        r.user.addProperty("walletBalance", num(r.user, "walletBalance") - balance);
        if (amount - balance <= 0) {
            paid(w, type);
            return json("type", "0");
        }
        JsonObject deal = Orders.payOrder(r.store, type, str(w, "waybillNo"), amount - balance);
        deal.addProperty("balance", balance);
        return json("type", "1", "tradeNo", str(deal, "dealId"), "partnerId", "freight-partner", "amount", Store.text(amount - balance));
    }

    private static Object company(FreightServer.Req r, String status, String type) {
        JsonObject w = idle(allow(waybill(r), "status", "pay", status));
        if (lng(w, "companyId") <= 0) throw new FreightServer.Fail("300001", "not a company waybill");
        paid(w, type);
        return null;
    }

    /** The list (VouchOrderVO rows): trade orders and waybills of the consignor, newest first. */
    private static List<JsonObject> list(FreightServer.Req r) {
        String type = r.str("type");
        long before = r.lng("queryTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.store.all("orders", o -> lng(o, "consignorId") == lng(r.user, "userId"))) {
            boolean done = in(str(o, "orderStatus"), Orders.CANCELLED + ",LOAD_COMPLETED,APPEAL_COMPLETED");
            if (!"1".equals(type) || !done) if (!"2".equals(type) || done) rows.add(row(r.store, o));
        }
        for (JsonObject w : r.store.all("waybills", w -> lng(w, "consignorId") == lng(r.user, "userId"))) {
            boolean done = in(str(w, "status"), "COMPLETE,CANCEL");
            if (!"1".equals(type) || !done) if (!"2".equals(type) || done) rows.add(row(r.store, w));
        }
        rows.removeIf(row -> before > 0 && lng(row, "createTime") >= before);
        rows.sort(Comparator.comparingLong((JsonObject row) -> lng(row, "createTime")).reversed());
        long size = r.lng("size") > 0 ? r.lng("size") : 20;
        return rows.subList(0, (int) Math.min(size, rows.size()));
    }

    private static JsonObject row(Store store, JsonObject e) {
        JsonObject row;
        if (e.has("waybillNo")) {
            String status = "COMPLETE".equals(str(e, "status")) && (str(e, "shipperEvaluateNo") == null || str(e, "shipperEvaluateNo").isEmpty()) ? "UNCOMMENTED" : str(e, "status");
            JsonObject c = e.getAsJsonArray("cargoDetailList").size() > 0 ? e.getAsJsonArray("cargoDetailList").get(0).getAsJsonObject() : json();
            row = json("orderNo", str(e, "waybillNo"), "waybillMessageId", str(e, "waybillMessageId"), "orderStatus", status,
                    "hung", str(e, "hung"), "hungStatus", str(e, "hungStatus"), "paymentAmount", total(e) > 0 ? Store.text(total(e)) : null,
                    "fromId", lng(e, "fromCityId"), "toId", str(e, "toCityId"), "departure", str(e, "departure"), "destination", str(e, "destination"),
                    "cargoName", str(c, "name"), "cargoType", str(c, "name"), "cargoInfo", str(c, "weight"), "driverId", lng(e, "carrierId"),
                    "waybillNew", true, "infoDepartment", true, "bid", "BID".equals(str(e, "matchType")));
        } else {
            JsonObject pay = e.getAsJsonObject("payments");
            row = json("orderNo", str(e, "orderNo"), "orderStatus", str(e, "orderStatus"), "orderMode", str(e, "orderMode"),
                    "fromId", lng(e, "fromId"), "toId", str(e, "toId"), "departure", str(e, "departure"), "destination", str(e, "destination"),
                    "infoFee", str(e, "infoFee"), "paymentAmount", str(pay, "freightAmount"), "onlinePaymentAmount", str(pay, "freightAmount"),
                    "arrivePay", str(pay, "reachPayAmount"), "receiptPay", str(pay, "receiptPayAmount"), "freightStatus", str(pay, "freightStatus"),
                    "cargoType", str(e, "cargoType"), "driverId", lng(e, "driverId"), "creatorType", lng(e, "creatorType"),
                    "joinCar", Store.bool(e, "joinCar"), "commented", Store.bool(e, "commented"), "commentExpire", Store.bool(e, "commentExpire"),
                    "supportOnlinePay", pay != null);
        }
        JsonObject d = store.driver(lng(row, "driverId"));
        row.addProperty("createTime", lng(e, "createTime"));
        row.addProperty("driverDomainId", 1);
        row.addProperty("driverName", str(d, "name"));
        row.addProperty("driverPhone", str(d, "mobile"));
        row.addProperty("driverPlateNo", str(d, "plateNumber"));
        row.addProperty("driverHeadUrl", str(d, "headUrl"));
        row.addProperty("vipType", lng(d, "vipType"));
        row.add("mobiles", Orders.mobiles(d));
        return row;
    }

    /** The info fees drivers paid (InfoFeeBean rows): "0" received, "1" returned. */
    private static List<JsonObject> infoFees(FreightServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.store.all("orders", o -> lng(o, "consignorId") == lng(r.user, "userId") && in(str(o, "infoFeeStatus"), "HAS_PAYED,HAS_SETTLE,HAS_REFUND"))) {
            rows.add(infoRow(r.store, lng(o, "driverId"), o, "HAS_REFUND".equals(str(o, "infoFeeStatus")), num(o, "infoFee"), "orderNo", str(o, "orderNo")));
        }
        for (JsonObject w : r.store.all("waybills", w -> lng(w, "consignorId") == lng(r.user, "userId"))) {
            JsonObject p = payment(w, "INFO_PAY", null, false);
            if (p == null || !in(str(p, "status"), "HAS_PAYED,HAS_SETTLE,HAS_REFUND")) continue;
            JsonObject row = infoRow(r.store, lng(w, "carrierId"), w, "HAS_REFUND".equals(str(p, "status")), num(p, "payableAmount"), "waybillNo", str(w, "waybillNo"));
            row.addProperty("waybillMessageId", str(w, "waybillMessageId"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JsonObject row) -> lng(row, "createTime")).reversed());
        return rows;
    }

    private static JsonObject infoRow(Store store, long driverId, JsonObject e, boolean returned, double fee, String key, String no) {
        JsonObject d = store.driver(driverId);
        return json(key, no, "driverName", str(d, "name"), "driverPlateNo", str(d, "plateNumber"), "driverHeadUrl", str(d, "headUrl"),
                "vipType", str(d, "vipType"), "departure", str(e, "departure"), "destination", str(e, "destination"), "cargoType", str(e, "cargoType"),
                "cargoWeight", str(e, "cargoWeight"), "createTime", lng(e, "createTime"), "infoFee", fee, "infoFeeStatus", returned ? "1" : "0");
    }
}
