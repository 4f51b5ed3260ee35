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
 * 修改运单待司机确认
 */

public class ModifyWaitCarrierHandler extends OrderStatusHandler {

    public ModifyWaitCarrierHandler(OrderDetailBean orderDetailBean) {
        super(orderDetailBean);
    }

    @Override
    public int getTitleRes() {
        return R.string.label_modify_order;
    }

    @Override
    public OrderStatusEnum getStatus() {
        return OrderStatusEnum.WAIT_CARRIER;
    }

    @Override
    public int getStatusTitleRes() {
        return R.string.label_wait_modify_title;
    }

    @Override
    public int getStatusDescRes() {
        return R.string.label_wait_modify_desc;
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

    /**
     * Two buttons: withdraw the modification, or modify again.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.activity_two_bottom_layout;
    }

    @Override
    public int getProgressRes() {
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
        HashMap<String, String> map = new HashMap<>();
        map.put("stateID", bean.status);
        map.put("typeID", "huohuangniu");
        ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_lianxikefu", map);
        String number = ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call));
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {

        }
    }
}
