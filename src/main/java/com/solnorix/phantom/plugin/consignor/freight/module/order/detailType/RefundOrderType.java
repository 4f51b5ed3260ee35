/*
 * Describes how a refunded order appears on the detail screen: fixed cancellation labels, the
 * REFUND status and a contact action that opens the dialer on the customer-service number. It
 * holds no order data, so one instance fits any refunded order.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;

public class RefundOrderType extends BaseOrderType<TradeDetailInfo> {

    public RefundOrderType(OrderPattern pattern) {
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
    public void handleClick(Context context, View more, final TradeDetailInfo orderInfo) {
        callService(context);
    }

    @Override
    public int getPrimaryLabelRes() {
        return R.string.label_order_cancel;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.REFUND;
    }

    @Override
    public int getSecondaryLabelRes() {
        return R.string.label_deal_cancel;
    }

    private void callService(Context context) {
        // Reads the number from ConfigManager under CustomerServiceTel, with servers_call as the
        // default; ACTION_DIAL only fills in the dialer and places no call.
        String phoneNum = ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call));
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no app can handle the dial intent
        }
    }
}
