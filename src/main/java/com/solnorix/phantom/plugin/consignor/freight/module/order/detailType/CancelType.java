/*
 * Supplies the order-detail settings for cancelled orders: the CANCEL status, cancellation labels,
 * and no layout or extra resource (both 0). Any click on the contact control dials customer
 * service directly, whatever the pattern and data, and unlike the appeal types it reports no
 * tracking event.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;

public class CancelType extends BaseOrderType<TradeDetailInfo> {
    public CancelType(OrderPattern pattern) {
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

    /**
     * Both the data and the clicked view are ignored; only the context is needed to start the
     * dialer.
     */
    @Override
    public void handleClick(Context context, View v, TradeDetailInfo data) {
        callCustomerService(context);
    }

    @Override
    public int getPrimaryLabelRes() {
        return R.string.label_order_cancel;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.CANCEL;
    }

    @Override
    public int getSecondaryLabelRes() {
        return R.string.label_deal_cancel;
    }

    /**
     * Builds a tel: URI from the configured CustomerServiceTel value, falling back to the
     * servers_call string, and opens the dialer. An exception from startActivity is swallowed, so
     * a missing dialer gives no feedback.
     */
    private void callCustomerService(Context context) {
        Uri number = Uri.parse("tel:" + ConfigManager.getString(
                "CustomerServiceTel", context.getString(R.string.servers_call)));
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        try {
            context.startActivity(callIntent);
        } catch (Exception e) {
            //ignore
        }
    }
}
