/*
 * Describes how an order in the load-completed state appears on the order detail screen. It
 * supplies a fixed layout, labels and a contact action that opens the dialer on the
 * customer-service number. The secondary label depends on the order given to the constructor, so
 * each instance belongs to one order.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.plugin.reporter.Tracker;
import com.solnorix.utils.data.number.NumberUtils;
import com.solnorix.utils.text.TextUtils2;

public class LoadedOrderType extends BaseOrderType<TradeDetailInfo> {
    /**
     * Captured at construction and read only by getSecondaryLabelRes, not the order that
     * handleClick receives.
     */
    private final TradeDetailInfo orderInfo;

    public LoadedOrderType(OrderPattern pattern, TradeDetailInfo orderInfo) {
        super(pattern);
        this.orderInfo = orderInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_loaded_layout;
    }

    @Override
    public int getExtraRes() {
        return 0;
    }

    @Override
    public int getContactLabelRes() {
        return R.string.contact_server;
    }

    /**
     * Ignores the clicked view and the order; each click goes straight to the customer-service
     * dialer.
     */
    @Override
    public void handleClick(Context context, View more, final TradeDetailInfo orderInfo) {

        callService(context);
    }

    @Override
    public int getPrimaryLabelRes() {
        return R.string.label_wait_appraise;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.LOAD_COMPLETED;
    }

    @Override
    public int getSecondaryLabelRes() {
        // Starts with the info-fee label, and only a pattern other than INFO_FEE can change it.
        // Under NEW_FREIGHT_MODE the freight label needs a non-empty freightAmount that parses
        // above zero: "120.5" switches, while "0" or "" keeps the info-fee label. Any other
        // pattern always gets the freight label. payments must be non-null.
        int res = R.string.label_arrive_complete_infofee;
        PaymentInfo paymentInfo = orderInfo.payments;
        if (pattern != OrderPattern.INFO_FEE) {
            if (pattern == OrderPattern.NEW_FREIGHT_MODE) {
                if (TextUtils2.isNotEmpty(paymentInfo.freightAmount) && NumberUtils.parseDouble(paymentInfo.freightAmount) > 0) {
                    res = R.string.label_arrive_complete_freight;
                }
            } else {
                res = R.string.label_arrive_complete_freight;
            }
        }
        return res;
    }

    private void callService(Context context) {
        // Reads the number from ConfigManager under CustomerServiceTel, with the servers_call
        // string passed as the default.
        String phoneNum = ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call));
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no app can handle the dial intent
        }
        // Sits after the try block, so the event is reported even when no dialer opened.
        Tracker.EventReporter.trackEvent("yundan", "yizhuanghuo_lianxikefu");
    }
}
