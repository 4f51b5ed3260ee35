/*
 * Supplies the order detail screen's texts for a cancelled order and routes its button to customer
 * service. The status title depends on whether the raw order status is COMPLAINT_CANCEL.
 * Description, hint, layout and progress are all 0 rather than resource ids. A button click sends
 * a tracking event carrying the order status and then opens the phone dialer.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;

import java.util.HashMap;

/**
 * 订单取消
 */

public class CancelOrderHandler extends OrderStatusHandler {

    public CancelOrderHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public int getTitleRes() {
        return R.string.label_order_cancel;
    }

    @Override
    public OrderStatusEnum getStatus() {
        return OrderStatusEnum.CANCEL;
    }

    @Override
    public int getStatusTitleRes() {
        // An exact, case-sensitive match on COMPLAINT_CANCEL gives label_appeal_complete_cancel.
        // Any other value, null included, gives label_deal_interrupt.
        return "COMPLAINT_CANCEL".equals(bean.status)
                ? R.string.label_appeal_complete_cancel
                : R.string.label_deal_interrupt;
    }

    @Override
    public int getStatusDescRes() {
        return 0;
    }

    @Override
    public int getHintRes() {
        return 0;
    }

    @Override
    public int getButtonTextRes() {
        return R.string.contact_server;
    }

    @Override
    public void onButtonClick(Context context, View view) {
        //联系客服
        reportAndCallService(context);
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getProgressRes() {
        return 0;
    }

    private void reportAndCallService(Context context) {
        // stateID is the order's raw status and typeID is a fixed value. The event is reported
        // before the dialer is opened.
        HashMap<String, String> map = new HashMap<>();
        map.put("stateID", bean.status);
        map.put("typeID", "huohuangniu");
        ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_lianxikefu", map);
        // Falls back to the servers_call string when the config has no CustomerServiceTel.
        // ACTION_DIAL only fills in the number.
        String number = ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call));
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // Failures to launch the dialer are caught and dropped, leaving the click with no visible
        // effect.
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {

        }
    }
}
