/*
 * Describes how an order whose freight is settled appears on the detail screen: a settled layout,
 * the SETTLED status and a contact action that opens the dialer on the customer-service number. No
 * order data is kept, so any settled order shares the same output.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;

public class SettledOrderType extends BaseOrderType<TradeDetailInfo> {

    public SettledOrderType(OrderPattern pattern) {
        super(pattern);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_freight_settled_layout;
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
        return R.string.label_freight_settled;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.SETTLED;
    }

    @Override
    public int getSecondaryLabelRes() {
        // Returns the same string as getPrimaryLabelRes, so both label slots show identical text.
        return R.string.label_freight_settled;
    }

    private void callService(Context context) {
        // Reads the number from ConfigManager under CustomerServiceTel, with servers_call as the
        // default; ACTION_DIAL opens the dialer without placing the call.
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
