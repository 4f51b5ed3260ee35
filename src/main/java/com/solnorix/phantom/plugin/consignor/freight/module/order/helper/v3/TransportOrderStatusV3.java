/*
 * Maps an order's status string to a list entry that holds the status text, text colour, action
 * text and action icon used by the order list helper. getOrderStatus first matches the string
 * against constant names, ignoring case, and falls back to DEFAULT. It then splits
 * CONFIRM_CONTRACT into finer settlement states using arrivePay and freightStatus.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.helper.v3;

import android.text.TextUtils;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.utils.data.number.NumberUtils;

/*
 * 货主端订单列表，订单状态以及功能枚举
 */

enum TransportOrderStatusV3 {

    WAIT_PAY("待收款",
            R.color.ac4,
            "联系司机",
            R.drawable.icon_list_call),

    FREIGHT_PAY("待签约",
            R.color.ac4,
            "联系司机",
            R.drawable.icon_list_call),

    /**
     * The list helper sends a tap in this state to the fee input screen.
     */
    LOADING("运输中",
            R.color.ac4,
            "支付运费",
            R.drawable.icon_list_arrive),

    /**
     * Reached only when arrivePay is positive and freightStatus is not "1"; otherwise
     * getOrderStatus replaces it.
     */
    CONFIRM_CONTRACT("待结算",
            R.color.ac4,
            "确认到货",
            R.drawable.icon_list_arrive),

    RECEIPT_WAIT_PAY("待结算",
            R.color.ac4,
            "确认回单",
            R.drawable.icon_confirm_receipt),

    FREIGHT_WAIT_SETTLED("待结算",
            R.color.ac4,
            "确认回单",
            R.drawable.icon_confirm_receipt),

    UNCOMMENTED("待评价",
            R.color.ac4,
            "评价司机",
            R.drawable.icon_list_comment),

    LOAD_COMPLETED("已完成",
            R.color.ac7,
            "运单详情",
            R.drawable.icon_list_detail),

    APPEAL("投诉单",
            R.color.ac4,
            "联系客服",
            R.drawable.icon_list_customer_service),

    WAIT_AUDIT("投诉单",
            R.color.ac4,
            "联系客服",
            R.drawable.icon_list_customer_service),

    APPEAL_COMPLETED("投诉单",
            R.color.ac4,
            "运单详情",
            R.drawable.icon_list_detail),

    CANCEL("已取消",
            R.color.ac7,
            "运单详情",
            R.drawable.icon_list_detail),

    INFO_FEE_CANCEL("已取消",
            R.color.ac7,
            "运单详情",
            R.drawable.icon_list_detail),
    /**
     * Used for empty or unknown status strings, and shows no status text.
     */
    DEFAULT("",
            R.color.ac7,
            "运单详情",
            R.drawable.icon_list_detail);

    public final String mStatusDesc; // 订单类型描述
    public final String mOperateText; // 相应订单类型对应的动作
    public final int mOperateIcon; // 相应订单类型对应的图标
    public final int mTextColor; // 显示文字颜色

    /**
     * Colour and icon are both ints, so swapping them in a constant would still compile but show
     * the wrong resource.
     */
    TransportOrderStatusV3(String statusDesc, int textColor, String actionText, int imgResId) {
        this.mStatusDesc = statusDesc;
        this.mTextColor = textColor;
        this.mOperateIcon = imgResId;
        this.mOperateText = actionText;
    }

    /**
     * Null, empty or unmatched strings give DEFAULT; matching ignores case, so "loading" gives
     * LOADING.
     */
    private static TransportOrderStatusV3 getStatusDesc(String orderStatus) {
        TransportOrderStatusV3 statusType = DEFAULT;
        if (TextUtils.isEmpty(orderStatus)) {
            return statusType;
        }
        for (TransportOrderStatusV3 statusLabel : TransportOrderStatusV3.values()) {
            if (statusLabel.name().equalsIgnoreCase(orderStatus)) {
                statusType = statusLabel;
                break;
            }
        }
        return statusType;
    }

    /**
     * 获取订单当前状态
     *
     * @param data 该条目所对应的订单数据
     * @return 该条目对应的订单状态
     */
    public static TransportOrderStatusV3 getOrderStatus(VouchOrderVO data) {
        // data must not be null, because its orderStatus is read directly.
        TransportOrderStatusV3 statusType = getStatusDesc(data.orderStatus);
        /*
         * 待结算状态细分：
         * 到付金额为空或不大于0时为 RECEIPT_WAIT_PAY；
         * 运费状态为"1"时为 FREIGHT_WAIT_SETTLED。
         */
        if (statusType != null && statusType == CONFIRM_CONTRACT) {
            if (TextUtils.isEmpty(data.arrivePay) ||
                    NumberUtils.parseDouble(data.arrivePay) <= 0) {
                statusType = RECEIPT_WAIT_PAY;
            }
            if ("1".equals(data.freightStatus)) {
                statusType = FREIGHT_WAIT_SETTLED;
            }
        }
        return statusType;
    }
}
