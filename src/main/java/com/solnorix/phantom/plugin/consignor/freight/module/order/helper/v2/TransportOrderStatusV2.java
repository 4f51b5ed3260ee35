/*
 * Maps a transport order's orderStatus to a display state carrying a status label, a text colour
 * resource, the action button text and its icon. Lookup is by constant name, ignoring case, with
 * DEFAULT for unknown or empty names. CONFIRM_CONTRACT is then narrowed to RECEIPT_WAIT_PAY when
 * arrivePay is empty or not above zero.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.helper.v2;

import android.text.TextUtils;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.utils.data.number.NumberUtils;

/**
 * 货主运单状态
 */
enum TransportOrderStatusV2 {
    // 待收款
    WAIT_PAY("待收款", R.color.ac4, "联系司机", R.drawable.icon_list_call),

    FREIGHT_WAIT_PAY("待支付", R.color.ac4, "支付运费", R.drawable.icon_list_pay),

    WAIT_C_CONFIRM("待支付", R.color.ac4, "支付运费", R.drawable.icon_list_pay),

    FREIGHT_PAY("待签约", R.color.ac4, "联系司机", R.drawable.icon_list_call),

    /**
     * LOADING and CONFIRM_CONTRACT show the same label and button, and RECEIPT_WAIT_PAY keeps that
     * label but changes the button to receipt confirmation.
     */
    LOADING("运输中", R.color.ac4, "确认到货", R.drawable.icon_list_arrive),

    CONFIRM_CONTRACT("运输中", R.color.ac4, "确认到货", R.drawable.icon_list_arrive),

    RECEIPT_WAIT_PAY("运输中", R.color.ac4, "确认回单", R.drawable.icon_confirm_receipt),

    FREIGHT_WAIT_SETTLED("待结清", R.color.ac4, "确认回单", R.drawable.icon_confirm_receipt),

    UNCOMMENTED("待评价", R.color.ac4, "评价司机", R.drawable.icon_list_comment),

    LOAD_COMPLETED("已完成", R.color.ac7, "运单详情", R.drawable.icon_list_detail),

    REFUND("已取消", R.color.ac7, "运单详情", R.drawable.icon_list_detail),

    // 投诉单
    APPEAL("投诉单", R.color.ac4, "联系客服", R.drawable.icon_list_customer_service),

    // 投诉单待审核
    WAIT_AUDIT("投诉单", R.color.ac4, "联系客服", R.drawable.icon_list_customer_service),

    // 投诉单已完成
    APPEAL_COMPLETED("投诉单", R.color.ac4, "运单详情", R.drawable.icon_list_detail),

    CANCEL("已取消", R.color.ac7, "运单详情", R.drawable.icon_list_detail),

    INFO_FEE_CANCEL("已取消", R.color.ac7, "运单详情", R.drawable.icon_list_detail),

    FREIGHT_CANCEL("已取消", R.color.ac7, "运单详情", R.drawable.icon_list_detail),

    // 默认
    DEFAULT("", R.color.ac7, "运单详情", R.drawable.icon_list_detail),
    ;

    public final String mStatusDesc;
    public final int mTextColor;
    public final int mOperateIcon;
    public final String mOperateText;


    TransportOrderStatusV2(String statusDesc,
                           int textColor, String operateText, int operateIcon) {
        mStatusDesc = statusDesc;
        mTextColor = textColor;
        mOperateIcon = operateIcon;
        mOperateText = operateText;
    }

    /**
     * Same case-insensitive name scan as the cargo status enum; empty names and names matching no
     * constant give DEFAULT.
     */
    private static TransportOrderStatusV2 getStatusDesc(String statusName) {
        TransportOrderStatusV2 tempStatus = DEFAULT;
        if (!TextUtils.isEmpty(statusName)) {
            for (TransportOrderStatusV2 value : values()) {
                if (value.name().equalsIgnoreCase(statusName)) {
                    tempStatus = value;
                    break;
                }
            }
        }
        return tempStatus;
    }

    /**
     * vo must not be null. Only a CONFIRM_CONTRACT result is adjusted; every other lookup result
     * is returned unchanged.
     */
    public static TransportOrderStatusV2 getOrderStatus(VouchOrderVO vo) {
        TransportOrderStatusV2 statusV2 = getStatusDesc(vo.orderStatus);
        if (statusV2 != null && statusV2 == TransportOrderStatusV2.CONFIRM_CONTRACT) {
            // arrivePay为空或不大于0时，状态变成确认回单
            boolean isWaitPay = TextUtils.isEmpty(vo.arrivePay) || NumberUtils.parseDouble(vo.arrivePay) <= 0;
            if (isWaitPay) {
                statusV2 = RECEIPT_WAIT_PAY;
            }
        }

        return statusV2;
    }
}
