package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.CallReportParamBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.SaveCalledLatelyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the phone calls the user starts as the server's call log (SaveCalledLatelyRequest).
 */
public class CallReportUtils {
    /**
     * The call's subject for an order: the driver and the order number; null without an order.
     */
    public static CallReportParamBean buildCallReportParam(TradeDetailInfo order) {
        if (order == null) {
            return null;
        }
        CallReportParamBean bean = new CallReportParamBean();
        bean.orderNo = order.getOrderNo();
        if (order.getDriverInfo() != null) {
            bean.calledUserId = order.getDriverInfo().getUserId();
        }
        return bean;
    }

    /**
     * The call's subject for a waybill: its carrier and the waybill number; null without one.
     */
    public static CallReportParamBean buildCallReportParam(OrderDetailBean order) {
        if (order == null) {
            return null;
        }
        CallReportParamBean bean = new CallReportParamBean();
        bean.orderNo = order.waybillNo;
        bean.calledUserId = order.carrierId;
        return bean;
    }

    public static Map<String, Object> buildParams(CallReportParamBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("calledPhoneNo", bean.calledPhoneNo);
        params.put("calledUserId", bean.calledUserId);
        params.put("orderNo", bean.orderNo);
        params.put("type", bean.type);
        return params;
    }

    public static void report(Activity activity, Map<String, Object> params) {
        new SaveCalledLatelyRequest(activity).send(params);
    }

    /**
     * Reports a call to the owner of a cargo message.
     */
    public static void reportCall(Activity activity, WLSourceType source, long msgId, long userId, int domainId,
                                  String userName, String phone, String attachmentUrl, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source.name());
        params.put("msgId", msgId);
        params.put("calledUserId", userId);
        params.put("calledDomainId", domainId);
        params.put("calledUserName", userName);
        params.put("calledPhoneNo", phone);
        params.put("attachmentUrl", attachmentUrl);
        params.put("type", type);
        report(activity, params);
    }
}
