/*
 * Supplies the order detail screen's texts while a driver's waybill modification is shown, and
 * routes its button to customer service. Like DriverCancelHandler, it reports INIT as its status
 * and derives the progress step from bean.status. A click logs a tracking event and then opens the
 * phone dialer.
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
 * 司机开始修改运单
 */

public class DriverModifyHandler extends OrderStatusHandler {

    public DriverModifyHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public int getTitleRes() {
        return R.string.label_modify_order;
    }

    @Override
    public OrderStatusEnum getStatus() {
        // Reports INIT, the same value DriverCancelHandler returns, so getStatus alone does not
        // tell the two handlers apart.
        return OrderStatusEnum.INIT;
    }

    @Override
    public int getStatusTitleRes() {
        return R.string.label_driver_modify_title;
    }

    @Override
    public int getStatusDescRes() {
        return R.string.label_driver_modify_desc;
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
        // Uses the two-button bottom layout, the same one DriverCancelHandler uses.
        return R.layout.activity_two_bottom_layout;
    }

    @Override
    public int getProgressRes() {
        // The raw status decides the step: CARRIER_CONFIRM gives two; either confirm-load state
        // gives three; LOADING, WAIT_UN_LOAD or WAIT_SETTLE gives four. For example, COMPLETE
        // gives 0.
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
        // The event carries the order's raw status as stateID and a fixed typeID. It is reported
        // before the dialer is opened.
        HashMap<String, String> map = new HashMap<>();
        map.put("stateID", bean.status);
        map.put("typeID", "huohuangniu");
        ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_lianxikefu", map);
        // Falls back to the servers_call string when the config has no CustomerServiceTel. The
        // dial intent places no call by itself.
        String number = ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call));
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // Exceptions from startActivity are caught and ignored.
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {

        }
    }
}
