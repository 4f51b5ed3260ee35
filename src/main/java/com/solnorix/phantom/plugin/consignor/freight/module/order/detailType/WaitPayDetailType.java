/*
 * Supplies the resource ids for an order detail in the wait-pay state, and on click opens the
 * phone dialer with the customer service number filled in. The layout and extra ids are 0 rather
 * than resource ids. The contact, primary and secondary labels are fixed strings.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;

/**
 * 待支付
 */
public class WaitPayDetailType extends
        BaseOrderType<TradeDetailInfo> {
    public WaitPayDetailType(OrderPattern orderPattern) {
        super(orderPattern);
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
     * Both the view and the detail info are ignored, so every click goes to the customer service
     * dialer.
     */
    @Override
    public void handleClick(final Context context, View view, TradeDetailInfo detailInfo) {
        //联系客服
        callCustomerService(context);
    }

    @Override
    public int getPrimaryLabelRes() {
        return R.string.label_wait_pay;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.WAIT_PAY;
    }

    @Override
    public int getSecondaryLabelRes() {
        return R.string.label_contact_driver_pay_info_fee;
    }

    /**
     * Reads the number from the config key CustomerServiceTel and falls back to the servers_call
     * string when it is missing. ACTION_DIAL only fills in the dialer and places no call.
     */
    private void callCustomerService(Context context) {
        String number = ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call));
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // startActivity throws when no activity handles the dial intent. Any exception is caught
        // and dropped, so the click then does nothing.
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {

        }
    }
}
