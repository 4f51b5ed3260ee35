/*
 * Drives the awaiting-settlement order state, OrderStatus.FREIGHT_WAIT_SETTLED, with
 * activity_freight_pay_layout and fixed labels. Its contact button dials customer service
 * directly, with no popup and no tracking event.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;

public class WaitSettledType extends BaseOrderType<TradeDetailInfo> {
    public WaitSettledType(OrderPattern pattern) {
        super(pattern);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_freight_pay_layout;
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
        return R.string.label_wait_settled;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.FREIGHT_WAIT_SETTLED;
    }

    @Override
    public int getSecondaryLabelRes() {
        return R.string.label_ensure_settled;
    }

    private void callCustomerService(Context context) {
        // The tel: URI uses the CustomerServiceTel config value, with the servers_call string
        // passed as the second argument. ACTION_DIAL only prefills the dialer.
        Uri uri = Uri.parse("tel:" + ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call)));
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        // When no activity can handle the dial intent, startActivity throws. The exception is
        // ignored, so nothing happens on the tap.
        try {
            context.startActivity(it);
        } catch (Exception ignored) {
        }
    }
}
