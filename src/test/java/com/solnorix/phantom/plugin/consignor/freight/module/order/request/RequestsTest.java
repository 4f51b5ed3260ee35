/*
 * Sends each request class of the order and subscription modules once to the test server and
 * checks that all of them succeed. send() wraps the request's own callback: a success increments
 * answered, a status error or failure is recorded in failures, and every path then forwards to the
 * original callback so the request's normal handling still runs. Requests that change state get
 * their own copy of a seeded order or waybill in the status they need, made by copy(). The test
 * ends by demanding no failures and exactly 68 answers, so adding or removing a request means
 * changing that count.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnorix.host.client.http.wlqq.WlqqHttpCallback;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.FamiliarVehicleSource;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.Mobiles;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.request.AddSubscribeRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.request.MsgCountRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.request.OpenCloseSubscribeRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.request.PutSubscribeRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.request.RouteListRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every request of the order and subscription modules reaches its path on the server stand-in
 * and decodes the answer into its response type.
 */
public class RequestsTest extends FreightTestBase {
    /**
     * Each entry names the request class and base URL together with the error, so the failing
     * assertion's message lists every request that went wrong.
     */
    private final List<String> failures = new ArrayList<>();
    /**
     * Incremented by the success path of send() and by the onSuccess overrides of the two
     * self-sending requests.
     */
    private int answered;
    /**
     * One counter serves orders and waybills alike, so every copy number is unique across both
     * lists, for example T102-1 followed by W202-2.
     */
    private int copies;

    /** A copy of a seeded order or waybill under a new number, in the given status. */
    private String copy(String list, String key, String from, String statusKey, String status, Object... more) {
        // The seed is found by its key field, and deepCopy leaves it untouched for the requests
        // that use it directly.
        JsonObject entity = server.store().find(list, key, from).deepCopy();
        String number = from + "-" + (++copies);
        entity.addProperty(key, number);
        entity.addProperty(statusKey, status);
        // Extra fields come as name/value pairs turned into JSON with Gson, for example hung 4 and
        // hungStatus INIT.
        for (int i = 0; i < more.length; i += 2) {
            entity.add((String) more[i], new Gson().toJsonTree(more[i + 1]));
        }
        server.store().list(list).add(entity);
        return number;
    }

    private String order(String status, Object... more) {
        return copy("orders", "orderNo", "T102", "orderStatus", status, more);
    }

    private String waybill(String from, String status, Object... more) {
        return copy("waybills", "waybillNo", from, "status", status, more);
    }

    private <T> void send(final BaseHttpRequest<T> request, Object... keyValues) {
        // The label joins the simple name and the base URL, so the anonymous subclasses below,
        // whose simple name is empty, are still told apart by URL.
        final String name = request.getClass().getSimpleName() + " " + request.getBaseUrl();
        final WlqqHttpCallback<T> callback = request.getCallback();
        // The original callback is captured before it is replaced, and each of the three paths
        // forwards to it.
        request.setCallback(new WlqqHttpCallback<T>() {
            @Override
            public void onSuccess(T response) {
                answered++;
                callback.onSuccess(response);
            }

            @Override
            public void onStatusError(WlqqTaskResult.Status status, String statusMsg) {
                failures.add(name + ": " + status);
                callback.onStatusError(status, statusMsg);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                failures.add(name + ": " + errorCode + " " + errorMsg);
                callback.onFailure(errorCode, errorMsg);
            }
        });
        // keyValues are read as alternating names and values into the parameter map the request
        // sends.
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        request.send(params);
        // Settling after each send keeps requests in order, so a later request on the same copy,
        // such as CancelModifyRequest after ModifyWaybillRequest, sees the earlier one's effect on
        // the store.
        settle();
    }

    @Test
    public void everyRequestIsServed() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // trade orders
        send(new TradeDetailRequest(a), "orderNo", "T101");
        send(new OrderShareInfoRequest(a) { }, "orderNo", "T103");
        send(new ShareCompleteRequest(a), "orderNo", "T103");
        send(new RefundInfoRequest2(a), "vouchOrderNo", "T101");
        send(new DriverLastLocationRequest(a), "orderNo", "T101");
        send(new OrderDriverInfoRequest(a), "orderNo", "T101");
        send(new SendCertificateRequest(a), "orderNo", "T101");
        send(new TransFeeCouponCheckRequest(), "orderNo", "T102");
        send(new BlankNoteDetailRequest(a));
        send(new ConsignorTagRequest(a));
        send(new AppraiseInfoRequest(a), "evaluationCode", "E900");
        send(new GetAppraiseLabelsRequest(a), "type", "gmb_consignor", "source", "vouch_consignor");
        send(new CreateFreightOrderRequest2(a, "1"), "vouchOrderNo", "T104", "totalFreight", "1000", "prepay", "0",
                "arrivePay", "600", "receiptPay", "400", "prepayTypes", "");
        send(new CreateBalanceOrderRequest(a, "3"), "vouchOrderNo", "T104", "totalFreight", "1000", "prepay", "0",
                "arrivePay", "600", "receiptPay", "400", "prepayTypes", "", "balance", 10);
        send(new CancelOrderRequest(a), "vouchOrderNo", "T104");
        send(new LoadingRefundRequest(a), "orderNo", "T101");
        send(new RefundReasonUploadRequest(a), "orderNo", "T101-INFO", "reasonCode", 1, "reason", "late");
        // Each request that moves an order on gets a fresh LOADING copy, so none of them sees a
        // state left behind by another.
        send(new RefundRequest(a), "orderNo", order("LOADING"));
        send(new ConfirmGoodsArrivedRequest(a), "vouchOrderNo", order("LOADING"));
        send(new ConfirmGoodsArrivedV3Request(a), "vouchOrderNo", order("LOADING"));
        send(new CancelOrderRequest2(a), "vouchOrderNo", order("LOADING"));
        send(new AppealRequest(a), "orderNo", "T102");
        send(new AppealRefundRequest(a), "orderNo", "T102");
        send(new AppealCompletedRefundRequest(a) { }, "orderNo", order("APPEAL_COMPLETED", "appealCompRefundAvail", true));
        // Both settlement requests share one CONFIRM_CONTRACT copy: first the arrival freight,
        // then the receipt freight.
        String signed = order("CONFIRM_CONTRACT");
        send(new SettleArriveFreightRequest(a), "vouchOrderNo", signed, "amount", "2000");
        send(new SettleReceiptFreightRequest(a), "vouchOrderNo", signed, "amount", "500");
        send(new FreightPaidCancelRequest(a), "vouchOrderNo", order("FREIGHT_PAY"));
        send(new CreateFreightOrderRequest(a), "vouchOrderNo", order("FREIGHT_WAIT_PAY"), "amount", "3000");
        send(new AddEvaluationRequest(a), "sourceId", "T103", "typeKey", "gmb_consignor_good", "labelKeys", "on_time",
                "type", "gmb_consignor", "source", "vouch_consignor");
        send(new CreateConsignorRequest(a), "msgId", 80001, "driverId", 5001, "infoFee", 50, "payFreight", 0);
        send(new DriverDetailRequest(a), "driverUserId", 5001);
        send(new DriverMobilesRequest(a), "driverUserId", 5001);
        send(new VehicleOpenInfoRequest(a), "driverUserId", 5001);
        send(new WalletBalanceRequest(a), "at", 1);
        send(new SaveCalledLatelyRequest(a), "calledPhoneNo", "13900000001");
        // waybills
        send(new VouchOrderListRequest(a), "type", "0", "size", 20, "queryTime", 0);
        send(new OrderDetailRequest(a), "waybillNo", "W202");
        send(new OrderDriverLocationRequest(a), "waybillNo", "W202");
        send(new ToPayRequest(a), "waybillNo", "W202");
        // UnloadConfirmRequest and ReceiptReceiveRequest get fresh W202 copies already in the
        // status they act on.
        send(new UnloadConfirmRequest(), "waybillNo", waybill("W202", "WAIT_UN_LOAD"), "combinePay", 0);
        send(new ReceiptReceiveRequest(), "waybillNo", waybill("W202", "WAIT_SETTLE"), "combinePay", 0);
        send(new ReceiptPayRequest(a), "waybillNo", waybill("W202", "WAIT_SETTLE"));
        send(new ModifyQueryRequest(a), "waybillNo", "W204");
        send(new RejectCarrierModifyRequest(a), "waybillNo", waybill("W204", "LOADING"));
        // One S_CONFIRM_LOAD copy of W201 is first modified, and the change is then withdrawn on
        // that same copy.
        String modified = waybill("W201", "S_CONFIRM_LOAD");
        send(new ModifyWaybillRequest(a), "waybillNo", modified, "prePayCash", "0", "prePayOil", "0", "prePayEtc", "0",
                "toPay", "2200", "receiptPay", "300");
        send(new CancelModifyRequest(a), "waybillNo", modified);
        send(new TerminateWaybillRequest(a), "waybillNo", waybill("W201", "C_CONFIRM_LOAD"));
        // Cancel-terminate gets a copy with hung 4 in WAIT_CARRIER, while adopt and reject each
        // get their own copy with hung 4 in INIT.
        send(new CancelTerminateRequest(a), "waybillNo", waybill("W201", "S_CONFIRM_LOAD", "hung", 4, "hungStatus", "WAIT_CARRIER"));
        send(new AdoptCarrierTerminateRequest(a), "waybillNo", waybill("W201", "S_CONFIRM_LOAD", "hung", 4, "hungStatus", "INIT"));
        send(new RejectCarrierTerminateRequest(a), "waybillNo", waybill("W201", "S_CONFIRM_LOAD", "hung", 4, "hungStatus", "INIT"));
        // The complaint is created and then read back on the same copy.
        String complained = waybill("W201", "LOADING");
        send(new CreateComplaintRequest(a), "waybillNo", complained);
        send(new ComplaintDetailRequest(a), "waybillNo", complained);
        send(new PublishWaybillRequest(a), "parentNo", "W201");
        send(new RefundInfoRequest(a), "waybillNo", "W201", "refId", "");
        send(new ConfirmLoadRequest(a), "waybillNo", "W201");
        send(new EvaluationAddRequest(a), "sourceId", "W203", "typeKey", "gmb_consignor_good", "labelKeys", "on_time",
                "type", "gmb_consignor", "source", "vouch_consignor");
        send(new CancelWaybillRequest(a), "waybillNo", "W200");
        send(new ConfirmFreightRequest(a), "messageId", 80004, "carrierId", 5001, "infoFee", 0, "depositFee", 0,
                "toPay", "1000", "receiptPay", "0");
        send(new CompanyListRequest());
        send(new InfoFeeListRequest(a));
        send(new OrderBalanceRequest(a));
        // subscriptions
        send(new MsgCountRequest(a), "userId", server.consignorId(), "domainId", server.consignorDomainId());
        send(new AddSubscribeRequest(a), "name", "CUSTOM_310000_330100", "description", "Shanghai-Hangzhou",
                "businessType", "CUSTOM");
        send(new PutSubscribeRequest(a), "subscriptionId", 60001);
        send(new OpenCloseSubscribeRequest(), "enable", 0);
        send(new RouteListRequest(a) {
            @Override
            public boolean initRequest() {
                return true;
            }
        }, "subjectName", "CUSTOM_310000_330100,", "fs", 20, "t", "C", "h", -1, "l", -1);
        // the two requests that send themselves from their constructors
        new ConsignorMobilesRequest(a) {
            // initRequest returns the consignor id and showProgress the consignor domain id. The
            // onSuccess override only counts the answer, because these two requests never pass
            // through send().
            @Override
            public long initRequest() {
                return server.consignorId();
            }

            @Override
            public int showProgress() {
                return server.consignorDomainId();
            }

            @Override
            protected void onSuccess(Mobiles mobiles) {
                answered++;
            }
        };
        // AddVehicleRequest is built with the vouch-order source, a phone number, driver 5001 and
        // a plate, and its success is counted the same way.
        new AddVehicleRequest(a, FamiliarVehicleSource.VOUCH_ORDER_ADD, "13900000001", 5001, "HA12345") {
            @Override
            protected void onSuccess(Object response) {
                answered++;
            }
        };
        // A single settle() lets both self-sent requests finish before the final checks.
        settle();

        assertTrue(failures.toString(), failures.isEmpty());
        // 68 is the 66 send() calls above plus the two self-sending requests, so the count also
        // catches a request whose callback never fires, which an empty failures list alone would
        // not reveal.
        assertEquals(68, answered);
    }
}
