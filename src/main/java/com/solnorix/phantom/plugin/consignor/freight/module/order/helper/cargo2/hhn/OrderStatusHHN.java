/*
 * Maps an order's raw status fields to a display state for the cargo order list. Each constant
 * carries a status label, a text colour resource, the action button text and its icon.
 * getOrderStatus first checks the hung flag, which can override the plain orderStatus. Otherwise
 * it matches orderStatus against constant names, ignoring case, and falls back to DEFAULT.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.helper.cargo2.hhn;

import android.text.TextUtils;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;

/**
 * 货主货源order status
 */
enum OrderStatusHHN {

    CONFIRM_FREIGHT("待录入运费", R.color.ac4, "运单详情", R.drawable.icon_list_detail),
    CARRIER_CONFIRM("待司机确认", R.color.ac4, "运单详情", R.drawable.icon_list_detail),
    C_CONFIRM_LOAD("待司机装货", R.color.ac4, "运单详情", R.drawable.icon_list_detail),
    S_CONFIRM_LOAD("待确认装货", R.color.ac4, "确认装货", R.drawable.icon_list_arrive),
    LOADING("运输中", R.color.ac4, "运单详情", R.drawable.icon_list_detail),
    WAIT_UN_LOAD("已卸货", R.color.ac4, "运单详情", R.drawable.icon_list_detail),
    WAIT_SETTLE("待结清", R.color.ac4, "运单详情", R.drawable.icon_list_detail),
    UNCOMMENTED("待评价", R.color.ac4, "评价司机", R.drawable.icon_list_comment),
    COMPLETE("已完成", R.color.ac7, "运单详情", R.drawable.icon_list_detail),
    CANCEL("已取消", R.color.ac7, "运单详情", R.drawable.icon_list_detail),
    COMPLAIN("投诉中", R.color.ac4, "查看进度", R.drawable.icon_list_complain),

    /**
     * These four states share their labels in pairs and are reached from the hung and hungStatus
     * fields in getOrderStatus.
     */
    EDIT_WAIT_HANDLE("待处理", R.color.ac4, "运单详情", R.drawable.icon_list_detail),
    EDIT_WAIT_CONFIRM("待确认", R.color.ac4, "运单详情", R.drawable.icon_list_detail),
    CANCEL_WAIT_HANDLE("待处理", R.color.ac4, "运单详情", R.drawable.icon_list_detail),
    CANCEL_WAIT_CONFIRM("待确认", R.color.ac4, "运单详情", R.drawable.icon_list_detail),

    /**
     * DEFAULT has an empty label and is the result for any null, empty or unknown status name.
     */
    DEFAULT("", R.color.ac7, "运单详情", R.drawable.icon_list_detail);


    public final String mStatusDesc;
    public final int mTextColor;
    public final int mOperateIcon;
    public final String mOperateText;

    OrderStatusHHN(String statusDesc, int textColor, String operateText, int operateIcon) {
        mStatusDesc = statusDesc;
        mTextColor = textColor;
        mOperateIcon = operateIcon;
        mOperateText = operateText;
    }

    /**
     * Linear scan over values() with equalsIgnoreCase, so "loading" and "LOADING" both give
     * LOADING. Null or empty input skips the scan and returns DEFAULT.
     */
    private static OrderStatusHHN getStatusDesc(String statusName) {
        OrderStatusHHN tempStatus = DEFAULT;
        if (!TextUtils.isEmpty(statusName)) {
            for (OrderStatusHHN value : values()) {
                if (value.name().equalsIgnoreCase(statusName)) {
                    tempStatus = value;
                    break;
                }
            }
        }
        return tempStatus;
    }

    public static OrderStatusHHN getOrderStatus(VouchOrderVO item) {
        OrderStatusHHN finalStatus;
        // hung "1" yields COMPLAIN regardless of orderStatus. For "2" and "4", hungStatus INIT or
        // WAIT_CARRIER picks an edit or cancel state, and any other hungStatus falls back to the
        // name lookup. For example, hung "4" with WAIT_CARRIER gives CANCEL_WAIT_CONFIRM. A null
        // hung takes the last branch; item itself must not be null.
        if ("1".equals(item.hung)) {
            finalStatus = OrderStatusHHN.COMPLAIN;
        } else if ("2".equals(item.hung)) {
            if ("INIT".equals(item.hungStatus)) {
                return OrderStatusHHN.EDIT_WAIT_HANDLE;
            } else if ("WAIT_CARRIER".equals(item.hungStatus)) {
                return OrderStatusHHN.EDIT_WAIT_CONFIRM;
            } else {
                finalStatus = getStatusDesc(item.orderStatus);
            }
        } else if ("4".equals(item.hung)) {
            if ("INIT".equals(item.hungStatus)) {
                return OrderStatusHHN.CANCEL_WAIT_HANDLE;
            } else if ("WAIT_CARRIER".equals(item.hungStatus)) {
                return OrderStatusHHN.CANCEL_WAIT_CONFIRM;
            } else {
                finalStatus = getStatusDesc(item.orderStatus);
            }
        } else {
            finalStatus = getStatusDesc(item.orderStatus);
        }
        return finalStatus;
    }
}
