/*
 * Routes a tap on an order to one of two detail screens: openOrderDetail sends orders whose
 * isWaybillNew() is true to WaybillDetailActivity with the order number and waybill message id,
 * and all others to CargoOrderDetailActivity with the order number. A null order opens nothing,
 * and an empty order number also opens no cargo detail screen.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.CargoOrderDetailActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.WaybillDetailActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.utils.AppContext;

/**
 * 导航订单详情时使用的帮助类
 */
public final class OrderDetailNavigator {

    /**
     * 打开【货源订单/运单】的详情
     */
    public static void openOrderDetail(Activity activity, VouchOrderVO vouchOrderVO) {
        // The tracking event is reported before the null check, so it is sent even when no screen
        // opens.
        ConsignorTrackHelper.ORDER.report("xiangqing");
        if (vouchOrderVO != null) {
            if (vouchOrderVO.isWaybillNew()) {
                openWaybillDetail(activity, vouchOrderVO);
            } else {
                openCargoOrderDetail(activity, vouchOrderVO.orderNo);
            }
        }
    }

    private static void openWaybillDetail(Activity activity, VouchOrderVO vouchOrderVO) {
        if (vouchOrderVO != null) {
            WaybillDetailActivity.start(activity, vouchOrderVO.orderNo, vouchOrderVO.waybillMessageId);
        }
    }

    public static void openCargoOrderDetail(Activity activity, String orderNo) {
        if (!TextUtils.isEmpty(orderNo)) {
            // The intent is built from the application context but started from the given
            // activity, so activity must not be null here.
            Intent intent = new Intent(AppContext.getContext(), CargoOrderDetailActivity.class);
            intent.putExtra("order_number", orderNo);
            activity.startActivity(intent);
        }
    }

}
