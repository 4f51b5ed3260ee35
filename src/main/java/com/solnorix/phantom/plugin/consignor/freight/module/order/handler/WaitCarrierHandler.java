/*
 * Supplies the order detail screen's texts while a driver's request to cancel the waybill is
 * pending, and routes its button to customer service. getStatus reports WAIT_CARRIER, while the
 * progress step is derived from the order's raw status in bean.status. A click sends a tracking
 * event and then opens the phone dialer.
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
 * 司机申请取消运单
 */

public class WaitCarrierHandler extends OrderStatusHandler {

    public WaitCarrierHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public int getTitleRes() {
        return R.string.label_cancel_order_new;
    }

    @Override
    public OrderStatusEnum getStatus() {
        // This is the only handler here that reports WAIT_CARRIER. The two driver handlers report
        // INIT.
        return OrderStatusEnum.WAIT_CARRIER;
    }

    @Override
    public int getStatusTitleRes() {
        return R.string.label_wait_cancel_title;
    }

    @Override
    public int getStatusDescRes() {
        return R.string.label_wait_cancel_desc;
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
        // Uses the normal bottom layout, unlike the two-button layout of the driver cancel and
        // modify handlers.
        return R.layout.activity_normal_bottom_layout;
    }

    @Override
    public int getProgressRes() {
        // For example, bean.status resolving to LOADING gives label_order_progress_four,
        // CARRIER_CONFIRM gives step two, and a value outside the listed states gives 0.
        OrderStatusEnum orderStatusEnum = OrderStatusEnum.fromType(bean.status);
        if (orderStatusEnum == OrderStatusEnum.CARRIER_CONFIRM) {
            return R.string.label_order_progress_second;
        } else if (orderStatusEnum == OrderStatusEnum.C_CONFIRM_LOAD
                || orderStatusEnum == OrderStatusEnum.S_CONFIRM_LOAD) {
            return R.string.label_order_progress_third;
        } else if (orderStatusEnum == OrderStatusEnum.LOADING
                || orderStatusEnum == OrderStatusEnum.WAIT_UN_LOAD
                || orderStatusEnum == OrderStatusEnum.WAIT_SETTLE) {
            return R.string.label_order_progress_four;
        }
        return 0;
    }

    private void reportAndCallService(Context context) {
        // stateID is the raw order status and typeID a fixed value. The report is sent before the
        // dialer launch, so it is recorded even if the launch fails.
        HashMap<String, String> map = new HashMap<>();
        map.put("stateID", bean.status);
        map.put("typeID", "huohuangniu");
        ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_lianxikefu", map);
        // Reads CustomerServiceTel from the config with servers_call as the fallback. ACTION_DIAL
        // only fills in the number.
        String number = ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call));
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // Any exception from launching the dialer is swallowed.
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {

        }
    }
}
