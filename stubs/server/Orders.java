// Stand-in for the freight platform's backend (stubs/server, see FreightServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.FreightServer.allow;
import static server.FreightServer.json;
import static server.Store.bool;
import static server.Store.num;
import static server.Store.lng;
import static server.Store.str;

/**
 * Freight server: trade ("vouch") orders, where the driver pays an info fee or deposit and the consignor
 * may escrow the freight (paths /m/consignor, /m/v2|v3/consignor), and the consignor's own account data.
 */
class Orders {
    static final String CANCELLED = "CANCEL,INFO_FEE_CANCEL,FREIGHT_CANCEL,REFUND";

    static void register(FreightServer s) {
        s.on("/m/v3/consignor/get", r -> view(r.store, order(r, "orderNo")));
        s.on("/m/consignor/order-share-info/get", r -> {
            JsonObject share = order(r, "orderNo").getAsJsonObject("shareOffer");
            return share == null ? json("share", false) : share;
        });
        s.on("/m/consignor/share-complete", r -> {
            JsonObject share = order(r, "orderNo").getAsJsonObject("shareOffer");
            double amount = share != null && bool(share, "share") ? num(share, "amount") : 0;
            if (amount > 0) {
                share.addProperty("share", false);
                r.user.addProperty("walletBalance", num(r.user, "walletBalance") + amount);
            }
            return json("amount", amount);
        });
        s.on("/m/v3/consignor/refund-info", r -> refund(r.store, allow(order(r, "vouchOrderNo"), "orderStatus", "refund",
                "LOADING,WAIT_C_CONFIRM,APPEAL,APPEAL_COMPLETED")));
        s.on("/m/consignor/getDriverLastLocation", r -> {
            JsonObject at = r.store.driver(lng(order(r, "orderNo"), "driverId")).getAsJsonObject("location");
            return at == null ? null : json("lastAddress", str(at, "address"), "lastLat", num(at, "lat"), "lastLng", num(at, "lng"), "lastLocateTime", lng(at, "time"));
        });
        s.on("/m/consignor/get/driver-certificate", r -> {
            JsonObject o = order(r, "orderNo");
            JsonObject driver = r.store.driver(lng(o, "driverId"));
            return json("showCertificate", driver.has("certificates"), "hasSend", bool(driver, "certificateSent"),
                    "driverCertificate", driver.get("certificates"));
        });
        s.on("/m/consignor/remind/send-certificate", r -> {
            order(r, "orderNo").addProperty("certificateReminded", true);
            return null;
        });
        s.on("/m/v2/consignor/settle-arrive-freight", r -> {
            JsonObject o = allow(order(r, "vouchOrderNo"), "orderStatus", "pay the arrival freight", "CONFIRM_CONTRACT");
            JsonObject pay = o.getAsJsonObject("payments");
            if (lng(pay, "reachPayStatus") == 1) throw new FreightServer.Fail("300001", "arrival freight already paid");
            if (Math.abs(r.num("amount") - num(pay, "reachPayAmount")) > 0.001) throw new FreightServer.Fail("200001", "amount is not the arrival freight");
            pay.addProperty("reachPayStatus", 1);
            pay.addProperty("freightStatus", 1);
            o.addProperty("orderStatus", num(pay, "receiptPayAmount") > 0 ? "FREIGHT_WAIT_SETTLED" : "UNCOMMENTED");
            return r.store.next("AP");
        });
        s.on("/m/v2/consignor/settle-receipt-freight", r -> {
            JsonObject o = allow(order(r, "vouchOrderNo"), "orderStatus", "pay the receipt freight", "CONFIRM_CONTRACT,FREIGHT_WAIT_SETTLED");
            JsonObject pay = o.getAsJsonObject("payments");
            if (num(pay, "reachPayAmount") > 0 && lng(pay, "reachPayStatus") != 1) throw new FreightServer.Fail("300001", "the arrival freight is not paid yet");
            if (Math.abs(r.num("amount") - num(pay, "receiptPayAmount")) > 0.001) throw new FreightServer.Fail("200001", "amount is not the receipt freight");
            pay.addProperty("receiptPayStatus", 1);
            o.addProperty("orderStatus", "UNCOMMENTED");
            return r.store.next("RP");
        });
        FreightServer.Endpoint arrived = r -> {
            JsonObject o = allow(order(r, "vouchOrderNo"), "orderStatus", "confirm the goods arrived", "LOADING");
            o.addProperty("orderStatus", "UNCOMMENTED");
            o.addProperty("infoFeeStatus", "HAS_SETTLE");
            return null;
        };
        s.on("/m/consignor/confirm-goods-arrived", arrived);
        s.on("/m/v3/consignor/confirm-goods-arrived", arrived);
        s.on("/m/v2/consignor/cancel-order", r -> {
            JsonObject o = allow(order(r, "vouchOrderNo"), "orderStatus", "cancel", "WAIT_C_CONFIRM,FREIGHT_PAY");
            return cancelFreight(r, o, "WAIT_C_CONFIRM".equals(str(o, "orderStatus")) ? "INFO_FEE_CANCEL" : "FREIGHT_CANCEL");
        });
        s.on("/m/v3/consignor/cancel-order", r -> {
            JsonObject o = allow(order(r, "vouchOrderNo"), "orderStatus", "cancel", "LOADING");
            o.addProperty("orderStatus", "INFO_FEE_CANCEL");
            return "HAS_PAYED".equals(str(o, "infoFeeStatus")) && num(o, "infoFee") > 0 ? refund(r.store, o) : json("dealId", "", "type", -1);
        });
        s.on("/m/v3/consignor/freight-paid-cancel-order", r -> cancelFreight(r, allow(order(r, "vouchOrderNo"), "orderStatus", "cancel", "FREIGHT_PAY"), "FREIGHT_CANCEL"));
        s.on("/m/v3/consignor/appeal", r -> {
            JsonObject o = allow(order(r, "orderNo"), "orderStatus", "appeal", "CONFIRM_CONTRACT,FREIGHT_WAIT_SETTLED,LOADING");
            o.addProperty("orderStatus", "APPEAL");
            records(o).add(json("desc", "Appeal submitted, waiting for customer service"));
            return null;
        });
        s.on("/m/consignor/v3/appeal-refund", r -> refund(r.store, allow(order(r, "orderNo"), "orderStatus", "refund", "APPEAL,WAIT_AUDIT")));
        s.on("/m/consignor/v3/appeal-completed-refund", r -> {
            JsonObject o = allow(order(r, "orderNo"), "orderStatus", "refund", "APPEAL_COMPLETED");
            if (!bool(o, "appealCompRefundAvail")) throw new FreightServer.Fail("300001", "the appeal result allows no refund");
            return refund(r.store, o);
        });
        s.on("/m/consignor/v3/loading-refund", r -> refund(r.store, allow(order(r, "orderNo"), "orderStatus", "refund", "LOADING")));
        s.on("/m/consignor/refund-reason-upload", r -> {
            JsonObject deal = r.store.find("deals", "refundOf", r.need("orderNo"));
            if (deal == null) deal = r.store.get("deals", "dealId", r.str("orderNo"));
            deal.add("reason", json("code", r.lng("reasonCode"), "text", r.str("reason")));
            return null;
        });
        s.on("/m/consignor/refund", r -> {
            JsonObject o = allow(order(r, "orderNo"), "orderStatus", "refund", "LOADING");
            if (!"HAS_PAYED".equals(str(o, "infoFeeStatus"))) throw new FreightServer.Fail("300001", "no info fee to refund");
            refunded(o);
            return null;
        });
        s.on("/m/consignor/create-freight-order", r -> {
            JsonObject o = allow(order(r, "vouchOrderNo"), "orderStatus", "pay the freight", "FREIGHT_WAIT_PAY");
            double amount = r.num("amount");
            JsonObject coupon = r.str("couponId") == null ? null : r.store.find("coupons", "couponId", r.str("couponId"));
            if (coupon != null) {
                if (lng(coupon, "status") != 0) throw new FreightServer.Fail("300001", "coupon already used");
                coupon.addProperty("status", 1);
                amount -= num(coupon, "price");
            }
            JsonObject deal = payOrder(r.store, "settle", str(o, "orderNo"), Math.max(0, amount));
            return json("orderNo", str(deal, "dealId"), "merchantId", str(deal, "merchantId"));
        });
        FreightServer.Endpoint createFreight = r -> {
            JsonObject o = allow(order(r, "vouchOrderNo"), "orderStatus", "pay the freight", "WAIT_C_CONFIRM,LOADING");
            double total = r.num("totalFreight"), prepay = r.num("prepay"), arrive = r.num("arrivePay"), receipt = r.num("receiptPay");
            if (total <= 0 || prepay < 0 || arrive < 0 || receipt < 0 || prepay + arrive + receipt > total)
                throw new FreightServer.Fail("200001", "the fees do not add up to the total freight");
            double balance = r.num("balance");
            if (balance < 0 || balance > num(r.user, "walletBalance") || balance > arrive + receipt)
                throw new FreightServer.Fail("200001", "balance exceeds the wallet or the amount");
            r.user.addProperty("walletBalance", num(r.user, "walletBalance") - balance);
            o.add("payments", json("freightAmount", Store.text(total), "reachPayAmount", Store.text(arrive),
                    "receiptPayAmount", Store.text(receipt), "reachPayStatus", 0, "freightStatus", 0));
            o.addProperty("prepay", prepay);
            o.addProperty("prepayTypes", r.str("prepayTypes"));
            JsonObject deal = payOrder(r.store, "escrow", str(o, "orderNo"), arrive + receipt - balance);
            deal.addProperty("balance", balance);
            if (arrive + receipt - balance <= 0) Admin.pay(r.store, deal);
            return json("orderNo", str(deal, "dealId"), "merchantId", str(deal, "merchantId"));
        };
        s.on("/m/v3/consignor/create-freight-order", createFreight);
        s.on("/m/v2/consignor/create-freight-order", createFreight);
        s.on("/m/v3/consignor/balance/create-freight-order", createFreight);
        s.on("/m/v2/consignor/balance/create-freight-order", createFreight);
        s.on("/m/consignor/check-available-coupons", r -> {
            order(r, "orderNo");
            long now = r.store.now();
            return json("prizeContent", str(r.user, "prizeContent"), "coupons", FreightServer.GSON.toJsonTree(r.store.all("coupons",
                    c -> lng(c, "ownerId") == lng(r.user, "userId") && lng(c, "status") == 0 && lng(c, "endTime") > now)));
        });
        s.on("/m/v2/consignor/blank-note-detail", r -> r.user.get("iousState"));
        s.on("/m/consignor/v3/create", r -> {
            JsonObject cargo = r.store.get("cargos", "id", r.need("msgId"));
            JsonObject driver = r.store.driver(r.lng("driverId"));
            if (driver == null || !r.store.all("orders", o -> lng(o, "msgId") == lng(cargo, "id") && lng(o, "driverId") == r.lng("driverId")
                    && !FreightServer.in(str(o, "orderStatus"), CANCELLED)).isEmpty()) return "-1";
            if (r.num("infoFee") < 0 || r.num("infoFee") > 2000) throw new FreightServer.Fail("200001", "info fee out of range");
            JsonObject o = r.p.deepCopy();
            String no = r.store.next("T");
            o.addProperty("orderNo", no);
            o.addProperty("orderStatus", "WAIT_PAY");
            o.addProperty("orderMode", r.lng("payFreight") == 1 ? "3" : "0");
            o.addProperty("consignorId", lng(r.user, "userId"));
            o.addProperty("createTime", r.store.now());
            o.addProperty("creatorType", 1);
            o.addProperty("cargoType", r.str("cargoDesc") != null ? r.str("cargoDesc") : r.str("cargoType"));
            o.addProperty("infoFeeStatus", "NOT_PAY");
            o.addProperty("infoFee", r.num("infoFee"));
            for (String key : new String[]{"msgId", "driverId", "fromId"}) o.addProperty(key, r.lng(key));
            r.store.list("orders").add(o);
            return no;
        });
        s.on("/m/consignor/get-consignor-info", r -> json("consignorGear", str(r.user, "consignorGear"),
                "zeroPointConfirmSwitch", bool(r.user, "zeroPointConfirmSwitch")));
        s.on("/m/consignor/getMobiles", r -> mobiles(r.store.get(r.lng("domainId") == 1 ? "drivers" : "consignors", "userId", r.need("userId"))));
    }

    /** The order named by the param, of the signed-in consignor; 404001 otherwise. */
    static JsonObject order(FreightServer.Req r, String param) {
        JsonObject o = r.store.get("orders", "orderNo", r.need(param));
        if (lng(o, "consignorId") != lng(r.user, "userId")) throw new FreightServer.Fail("404001", "order " + str(o, "orderNo") + " not found");
        return o;
    }

    static JsonObject mobiles(JsonObject driver) {
        return json("mobile", str(driver, "mobile"), "mobile1", str(driver, "mobile1"), "mobile2", str(driver, "mobile2"), "mobile3", str(driver, "mobile3"));
    }

    static JsonArray records(JsonObject o) {
        if (!o.has("orderRefundRecords")) o.add("orderRefundRecords", new JsonArray());
        return o.getAsJsonArray("orderRefundRecords");
    }

    /** The detail of an order (TradeDetailInfo): the stored fields plus the driver and the time left to pay. */
    static JsonObject view(Store store, JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonObject d = store.driver(lng(o, "driverId"));
        JsonObject info = json("userId", lng(d, "userId"), "name", str(d, "name"), "figure", str(d, "headUrl"), "icNo", str(d, "icNo"),
                "vehicleLength", str(d, "vehicleLength"), "vehicleType", str(d, "vehicleType"), "vipType", lng(d, "vipType"));
        info.asMap().putAll(mobiles(d).asMap());
        v.add("driverInfo", info);
        v.addProperty("driverPlateNo", str(d, "plateNumber"));
        v.addProperty("restPayTime", Math.max(0, (lng(o, "payDeadline") - store.now()) / 1000));
        records(v);
        return v;
    }

    /** A wallet payment order of the consignor; the wallet completes it through /admin/wallet/pay. */
    static JsonObject payOrder(Store store, String effect, String ref, double amount) {
        JsonObject deal = json("dealId", store.next("P"), "kind", "PAY_ORDER", "effect", effect, "ref", ref,
                "amount", amount, "status", "NOT_PAY", "merchantId", "freight-merchant");
        store.list("deals").add(deal);
        return deal;
    }

    /** Starts the refund of the order's info fee: a refund deal the wallet completes (/admin/wallet/refund). */
    static JsonObject refund(Store store, JsonObject o) {
        if (bool(o, "hasRefunded") || !"HAS_PAYED".equals(str(o, "infoFeeStatus"))) throw new FreightServer.Fail("300001", "no info fee to refund");
        JsonObject deal = refundDeal(store, str(o, "orderNo"), num(o, "infoFee"));
        return json("type", 0, "dealId", str(deal, "dealId"), "oldDealId", str(deal, "refundOf"), "source", "vouch_consignor", "amount", num(o, "infoFee"));
    }

    /** The open refund of the info fee paid on ref (order or waybill), made when there is none. */
    static JsonObject refundDeal(Store store, String ref, double amount) {
        for (JsonObject deal : store.all("deals", x -> (ref + "-INFO").equals(str(x, "refundOf")) && "NOT_PAY".equals(str(x, "status")))) return deal;
        JsonObject deal = json("dealId", store.next("R"), "kind", "REFUND", "refundOf", ref + "-INFO", "ref", ref, "amount", amount, "status", "NOT_PAY");
        store.list("deals").add(deal);
        return deal;
    }

    static void refunded(JsonObject o) {
        o.addProperty("hasRefunded", true);
        o.addProperty("infoFeeStatus", "HAS_REFUND");
        if (!FreightServer.in(str(o, "orderStatus"), CANCELLED)) o.addProperty("orderStatus", "REFUND");
    }

    /** Cancels an order; escrowed freight goes back to the consignor's wallet. */
    private static Object cancelFreight(FreightServer.Req r, JsonObject o, String status) {
        for (JsonObject deal : r.store.all("deals", x -> "escrow".equals(str(x, "effect")) && str(o, "orderNo").equals(str(x, "ref")))) {
            boolean paid = "HAS_PAYED".equals(str(deal, "status"));
            r.user.addProperty("walletBalance", num(r.user, "walletBalance") + num(deal, "balance") + (paid ? num(deal, "amount") : 0));
            deal.addProperty("status", paid ? "HAS_REFUND" : "CANCEL");
        }
        o.addProperty("orderStatus", status);
        return null;
    }
}
