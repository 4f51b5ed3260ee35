/*
 * Fallback order state mapped to OrderStatus.UNKNOW, where both status labels use the unknown1
 * string and the layout and extra resources are 0. The contact button dials customer service
 * directly and reports no tracking event.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;

public class ContactServiceType extends BaseOrderType<TradeDetailInfo> {
    public ContactServiceType(OrderPattern pattern) {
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
        return R.string.unknown1;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.UNKNOW;
    }

    @Override
    public int getSecondaryLabelRes() {
        return R.string.unknown1;
    }

    private void callCustomerService(Context context) {
        // Builds a tel: URI from the CustomerServiceTel config value, with the servers_call string
        // passed to ConfigManager as the second argument. ACTION_DIAL only prefills the dialer.
        Uri uri = Uri.parse("tel:" + ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call)));
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        // Without a dialer app, startActivity throws. The exception is swallowed, so the tap is
        // silently ignored instead of crashing.
        try {
            context.startActivity(it);
        } catch (Exception ignored) {
        }
    }
}
