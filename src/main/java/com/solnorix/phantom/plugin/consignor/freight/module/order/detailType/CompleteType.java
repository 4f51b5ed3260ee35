/*
 * Describes the load-completed order state with fixed string resources for the contact button and
 * both status labels, and 0 for the layout and extra resources. A tap on the contact button opens
 * the phone dialer with the customer service number, then reports a tracking event.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.plugin.reporter.Tracker;

public class CompleteType extends BaseOrderType<TradeDetailInfo> {
    public CompleteType(OrderPattern pattern) {
        super(pattern);
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getExtraRes() {
        return 0;
    }

    @Override
    public int getContactLabelRes() {
        return R.string.contact_server;
    }

    @Override
    public void handleClick(Context context, View view, TradeDetailInfo data) {
        callCustomerService(context);
    }

    @Override
    public int getPrimaryLabelRes() {
        return R.string.label_complate;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.LOAD_COMPLETED;
    }

    @Override
    public int getSecondaryLabelRes() {
        return R.string.label_deal_success;
    }

    private void callCustomerService(Context context) {
        // The number is the ConfigManager value under CustomerServiceTel, with the servers_call
        // string passed as the second argument. ACTION_DIAL only fills in the dialer and never
        // places the call.
        Uri uri = Uri.parse("tel:" + ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call)));
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        // startActivity throws when no app handles ACTION_DIAL. The exception is dropped, so the
        // tap does nothing visible and the tracking event below is still reported.
        try {
            context.startActivity(it);
        } catch (Exception ignored) {
        }
        Tracker.EventReporter.trackEvent("yundan", "yizhuanghuo_lianxikefu");
    }
}
