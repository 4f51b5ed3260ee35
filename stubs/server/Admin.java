// Stand-in for the freight platform's backend (stubs/server, see FreightServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.FreightServer.allow;
import static server.FreightServer.json;
import static server.Store.lng;
import static server.Store.str;

/**
 * Freight server: the other side, under /admin/ (no session). Drivers accept, load, unload, upload
 * receipts, sign, propose and answer changes; the wallet completes payments and refunds; customer service
 * decides appeals and complaints; the clock moves on. Tests call these through FreightServer.admin.
 */
class Admin {
    static void register(FreightServer s) {
        s.on("/admin/driver/accept", r -> {
            if (r.str("orderNo") != null) {
                JsonObject o = allow(r.store.get("orders", "orderNo", r.str("orderNo")), "orderStatus", "accept", "WAIT_PAY");
                boolean freightLater = FreightServer.in(str(o, "orderMode"), "1,2");
                o.addProperty("orderStatus", freightLater ? "WAIT_C_CONFIRM" : "LOADING");
                if (freightLater) o.addProperty("payDeadline", r.store.now() + 24 * 3600_000L);
                o.addProperty("infoFeeStatus", "HAS_PAYED");
                return null;
            }
            JsonObject w = allow(waybill(r), "status", "accept", "CARRIER_CONFIRM");
            w.addProperty("status", "C_CONFIRM_LOAD");
            w.remove("deadline");
            for (String type : new String[]{"INFO_PAY", "DEPOSIT_PAY"}) {
                JsonObject p = Waybills.payment(w, type, null, false);
                if (p != null && Store.num(p, "payableAmount") > 0) p.addProperty("status", "HAS_PAYED");
            }
            return null;
        });
        s.on("/admin/driver/reject", r -> {
            if (r.str("orderNo") != null) {
                allow(r.store.get("orders", "orderNo", r.str("orderNo")), "orderStatus", "reject", "WAIT_PAY").addProperty("orderStatus", "CANCEL");
            } else {
                allow(waybill(r), "status", "reject", "CARRIER_CONFIRM").addProperty("status", "CANCEL");
            }
            return null;
        });
        s.on("/admin/driver/create-waybill", r -> {
            JsonObject cargo = r.store.get("cargos", "id", r.need("messageId"));
            JsonObject user = r.store.get("consignors", "userId", str(cargo, "userId"));
            return str(Waybills.create(r.store, user, cargo, r.store.get("drivers", "userId", r.need("carrierId"))), "waybillNo");
        });
        s.on("/admin/driver/load", r -> step(r, "C_CONFIRM_LOAD", "S_CONFIRM_LOAD"));
        s.on("/admin/driver/unload", r -> step(r, "LOADING", "WAIT_UN_LOAD"));
        s.on("/admin/driver/receipt", r -> {
            JsonObject w = allow(waybill(r), "status", "upload a receipt", "WAIT_UN_LOAD,WAIT_SETTLE");
            if (!w.has("receivedAttachs")) w.add("receivedAttachs", new JsonArray());
            w.getAsJsonArray("receivedAttachs").add(r.need("url"));
            return null;
        });
        s.on("/admin/driver/sign", r -> {
            allow(r.store.get("orders", "orderNo", r.need("orderNo")), "orderStatus", "sign", "FREIGHT_PAY").addProperty("orderStatus", "CONFIRM_CONTRACT");
            return null;
        });
        s.on("/admin/driver/modify", r -> {
            JsonObject w = Waybills.idle(allow(waybill(r), "status", "modify", Waybills.ACTIVE));
            JsonObject fees = Waybills.fees(w);
            for (int i = 0; i < Waybills.FEES.length; i += 3) if (r.str(Waybills.FEES[i]) != null) fees.addProperty(Waybills.FEES[i], r.str(Waybills.FEES[i]));
            fees.addProperty("bizId", r.store.next("B"));
            Waybills.hang(w, 2, "INIT", fees);
            return str(fees, "bizId");
        });
        s.on("/admin/driver/terminate", r -> {
            Waybills.hang(Waybills.idle(allow(waybill(r), "status", "terminate", "C_CONFIRM_LOAD,S_CONFIRM_LOAD")), 4, "INIT", null);
            return null;
        });
        s.on("/admin/driver/answer", r -> {
            JsonObject w = waybill(r);
            boolean agree = Store.bool(r.p, "agree");
            if (lng(w, "hung") == 2) {
                JsonObject pending = Waybills.hung(w, 2, "WAIT_CARRIER").getAsJsonObject("pending");
                if (agree) Waybills.setFees(w, pending);
                return Waybills.unhang(w, null);
            }
            return Waybills.unhang(Waybills.hung(w, 4, "WAIT_CARRIER"), agree ? "CANCEL" : null);
        });
        s.on("/admin/driver/intent", r -> {
            r.store.get("drivers", "userId", r.need("driverId"));
            r.store.list("intents").add(json("msgId", r.lng("msgId"), "driverId", r.lng("driverId"), "kind", r.need("kind"),
                    "quoteFreight", r.str("quoteFreight"), "time", r.store.now()));
            return null;
        });
        s.on("/admin/driver/send-certificate", r -> {
            r.store.get("drivers", "userId", r.need("driverId")).addProperty("certificateSent", true);
            return null;
        });
        s.on("/admin/driver/move", r -> {
            r.store.get("drivers", "userId", r.need("driverId")).add("location",
                    json("lat", r.num("lat"), "lng", r.num("lng"), "address", r.str("address"), "time", r.store.now()));
            return null;
        });
        s.on("/admin/wallet/pay", r -> {
            pay(r.store, r.store.get("deals", "dealId", r.need("tradeNo")));
            return null;
        });
        s.on("/admin/wallet/refund", r -> {
            JsonObject deal = r.store.find("deals", "dealId", r.need("dealId"));
            if (deal == null) deal = r.store.get("deals", "refundOf", r.need("dealId"));
            if (!"NOT_PAY".equals(str(deal, "status"))) throw new FreightServer.Fail("300001", "refund " + str(deal, "dealId") + " is " + str(deal, "status"));
            deal.addProperty("status", "HAS_PAYED");
            JsonObject o = r.store.order(str(deal, "ref"));
            if (o != null) Orders.refunded(o);
            else Waybills.payment(r.store.waybill(str(deal, "ref")), "INFO_PAY", null, true).addProperty("status", "HAS_REFUND");
            return null;
        });
        s.on("/admin/service/appeal", r -> {
            JsonObject o = allow(r.store.get("orders", "orderNo", r.need("orderNo")), "orderStatus", "decide", "APPEAL,WAIT_AUDIT");
            o.addProperty("orderStatus", "APPEAL_COMPLETED");
            o.addProperty("appealCompRefundAvail", Store.bool(r.p, "refundAvail"));
            Orders.records(o).add(json("desc", r.str("desc") == null ? "Customer service decided the appeal" : r.str("desc")));
            return null;
        });
        s.on("/admin/service/complaint", r -> {
            JsonObject w = Waybills.hung(waybill(r), 1, "WAIT_CARRIER");
            w.getAsJsonObject("complaint").addProperty("status", r.need("status"));
            return "FINISH".equals(r.str("status")) ? Waybills.unhang(w, Store.bool(r.p, "cancel") ? "COMPLAINT_CANCEL" : null) : null;
        });
        s.on("/admin/clock/advance", r -> {
            r.store.advance(r.lng("seconds") * 1000);
            return null;
        });
        s.on("/admin/put", r -> {
            r.store.list(r.need("list")).add(r.p.getAsJsonObject("entity"));
            return null;
        });
        s.on("/admin/state", r -> r.store.root());
    }

    private static JsonObject waybill(FreightServer.Req r) {
        return r.store.get("waybills", "waybillNo", r.need("waybillNo"));
    }

    private static Object step(FreightServer.Req r, String from, String to) {
        Waybills.idle(allow(waybill(r), "status", "go on", from)).addProperty("status", to);
        return null;
    }

    /** The wallet paid the payment order: escrowed freight, order freight or a waybill's freight part. */
    static void pay(Store store, JsonObject deal) {
        if (!"NOT_PAY".equals(str(deal, "status"))) throw new FreightServer.Fail("300001", "payment " + str(deal, "dealId") + " is " + str(deal, "status"));
        String effect = str(deal, "effect");
        if ("settle".equals(effect)) {
            allow(store.order(str(deal, "ref")), "orderStatus", "pay", "FREIGHT_WAIT_PAY").addProperty("orderStatus", "UNCOMMENTED");
        } else if ("escrow".equals(effect)) {
            JsonObject o = allow(store.order(str(deal, "ref")), "orderStatus", "pay", "WAIT_C_CONFIRM,LOADING");
            o.addProperty("orderStatus", "FREIGHT_PAY");
            o.addProperty("payDeadline", store.now() + 24 * 3600_000L);
        } else {
            Waybills.paid(allow(store.waybill(str(deal, "ref")), "status", "pay", "TO_PAY".equals(effect) ? "WAIT_UN_LOAD" : "WAIT_SETTLE"), effect);
        }
        deal.addProperty("status", "HAS_PAYED");
    }

    /** Time passing: unconfirmed waybills and unpaid freight past their deadlines are cancelled. */
    static void tick(Store store) {
        long now = store.now();
        for (JsonObject w : store.all("waybills", w -> "CARRIER_CONFIRM".equals(str(w, "status")) && lng(w, "deadline") > 0 && lng(w, "deadline") < now))
            w.addProperty("status", "CANCEL");
        for (JsonObject o : store.all("orders", o -> "WAIT_C_CONFIRM".equals(str(o, "orderStatus")) && lng(o, "payDeadline") > 0 && lng(o, "payDeadline") < now)) {
            o.addProperty("orderStatus", "INFO_FEE_CANCEL");
            o.addProperty("infoFeeStatus", "HAS_REFUND");
        }
    }
}
