/*
 * Fills an order's payment section with one inflated row for each PRE_PAY, TO_PAY or RECEIPT_PAY
 * entry whose amount is above zero. populatePaymentViews walks the order's payment list and
 * formats each amount with NumberFormatter.stripTrailingZeros. For TO_PAY and RECEIPT_PAY rows it
 * asks the private status helpers for the label; these helpers also set the status view's colour
 * from the order status and the matching entry's payment status. The two amount getters return the
 * formatted amount of the first entry of a given type.
 */
package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentListBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentTypeEnum;

import java.util.List;

public class PaymentViewHelper {

    /**
     * 订单-如何付款
     */
    public static void populatePaymentViews(Context context, LinearLayout paymentLayout , OrderDetailBean orderDetailBean) {
        // 解析付款
        List<PaymentListBean> paymentList = orderDetailBean.paymentList;

        // 使用 LayoutInflater 创建视图
        LayoutInflater inflater = LayoutInflater.from(context);

        // A null list adds nothing. Each row is inflated without attaching, and a row is added to
        // the layout only when its type matches a branch below and its amount is positive; any
        // other row is discarded.
        if (paymentList != null) {
            for (PaymentListBean payment : paymentList) {
                View itemView = inflater.inflate(R.layout.activity_freight_item_layout, paymentLayout, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                itemView.setLayoutParams(layoutParams);

                // 获取控件
                TextView mMoneyTv = (TextView) itemView.findViewById(R.id.tv_money);
                TextView mStatusTv = (TextView) itemView.findViewById(R.id.tv_status);

                // The status text is hidden whenever the CANCEL type contains the order's status.
                // The money text is still filled in.
                if (OrderStatusEnum.CANCEL.type.contains(orderDetailBean.status)) {
                    // 订单取消时不显示状态
                    mStatusTv.setVisibility(View.GONE);
                } else {
                    mStatusTv.setVisibility(View.VISIBLE);
                }

                //预付
                if (PaymentTypeEnum.PRE_PAY.type.equals(payment.paymentType) && payment.payableAmount > 0) {
                    String title = String.format(context.getString(R.string.label_pre_pay), NumberFormatter.stripTrailingZeros(String.valueOf(payment.payableAmount)));
                    String status = payment.paymentMethod;
                    mMoneyTv.setText(title);
                    mStatusTv.setText(status);

                    // Inserted at index 0, so the PRE_PAY row leads the section wherever it sits
                    // in the list. TO_PAY and RECEIPT_PAY rows are appended in list order.
                    paymentLayout.addView(itemView, 0);
                }

                //到付
                else if (PaymentTypeEnum.TO_PAY.type.equals(payment.paymentType) && payment.payableAmount > 0) {
                    String title = String.format(context.getString(R.string.label_to_pay), NumberFormatter.stripTrailingZeros(String.valueOf(payment.payableAmount)));
                    String status = PaymentViewHelper.getToPayStatusText(orderDetailBean, context, mStatusTv);
                    mMoneyTv.setText(title);
                    mStatusTv.setText(status);

                    paymentLayout.addView(itemView);
                }

                //回单付
                else if (PaymentTypeEnum.RECEIPT_PAY.type.equals(payment.paymentType) && payment.payableAmount > 0) {
                    String title = String.format(context.getString(R.string.label_receipt_pay_money), NumberFormatter.stripTrailingZeros(String.valueOf(payment.payableAmount)));
                    String status = PaymentViewHelper.getReceiptPayStatusText(orderDetailBean, context, mStatusTv);
                    mMoneyTv.setText(title);
                    mStatusTv.setText(status);

                    paymentLayout.addView(itemView);
                }
            }
        }
    }

    /**
     * Returns the status text and, as a side effect, sets the colour of the given view. Orders in
     * carrier-confirm, either confirm-load, or loading status show the pay-after-unloading label
     * in ac7. Otherwise the first TO_PAY entry's status is mapped through
     * PaymentStatusEnum.fromType: NOT_PAY and WAIT_SETTLE show in ac3, and any other result shows
     * as paid in ac7.
     */
    private static String getToPayStatusText(OrderDetailBean orderDetailBean, Context context, TextView mStatusTv) {
        List<PaymentListBean> paymentList = orderDetailBean.paymentList;
        String orderStatus = orderDetailBean.status;
        // An empty or null list returns "" and leaves the view's colour unchanged.
        if (paymentList == null || paymentList.size() == 0) {
                return "";
        } else if (OrderStatusEnum.CARRIER_CONFIRM.type.equals(orderStatus) || OrderStatusEnum.C_CONFIRM_LOAD.type.equals(orderStatus)
                || OrderStatusEnum.S_CONFIRM_LOAD.type.equals(orderStatus) || OrderStatusEnum.LOADING.type.equals(orderStatus)) {
                // 承运确认、确认装货或装货中的订单，到付账单显示确认卸货后支付
                mStatusTv.setTextColor(context.getResources().getColor(R.color.ac7));
                return context.getString(R.string.label_ensure_discharge_pay);
        } else {
           // 到付款有值的时候，就判断其paymentStatus的状态
            PaymentListBean toPay = null;
            // Only the first TO_PAY entry is checked, even if the list holds several. If there is
            // none, "" is returned.
            for (PaymentListBean bean : paymentList) {
                if (PaymentTypeEnum.TO_PAY.type.equals(bean.paymentType)) {
                    toPay = bean;
                    break;
                }
            }

            if (null != toPay) {
                PaymentStatusEnum paymentStatusEnum = PaymentStatusEnum.fromType(toPay.status);
                if (PaymentStatusEnum.NOT_PAY == paymentStatusEnum) {
                    mStatusTv.setTextColor(context.getResources().getColor(R.color.ac3));
                    return context.getString(R.string.label_not_payed);
                } else if (PaymentStatusEnum.WAIT_SETTLE == paymentStatusEnum) {
                    mStatusTv.setTextColor(context.getResources().getColor(R.color.ac3));
                    return context.getString(R.string.label_wait_settled);
                } else {
                    mStatusTv.setTextColor(context.getResources().getColor(R.color.ac7));
                    return context.getString(R.string.label_payed);
                }
            }

        }
        return "";
    }

    /**
     * Works like getToPayStatusText for RECEIPT_PAY entries, but WAIT_UN_LOAD also counts as a
     * pending status, showing the pay-after-receipt label.
     */
    private static String getReceiptPayStatusText(OrderDetailBean orderDetailBean, Context context, TextView mStatusTv) {
        List<PaymentListBean> paymentList = orderDetailBean.paymentList;
        String orderStatus = orderDetailBean.status;
        if (paymentList == null || paymentList.size() == 0) {
            return "";
        } else if (OrderStatusEnum.CARRIER_CONFIRM.type.equals(orderStatus) || OrderStatusEnum.C_CONFIRM_LOAD.type.equals(orderStatus)
                || OrderStatusEnum.S_CONFIRM_LOAD.type.equals(orderStatus) || OrderStatusEnum.LOADING.type.equals(orderStatus)
                || OrderStatusEnum.WAIT_UN_LOAD.type.equals(orderStatus)) {
            // 承运确认、确认装货、装货中或待卸货的订单，回单账单显示确认后支付
            mStatusTv.setTextColor(context.getResources().getColor(R.color.ac7));
            return context.getString(R.string.label_ensure_receipt_pay);
        } else {
            PaymentListBean toPay = null;
            for (PaymentListBean bean : paymentList) {
                if (PaymentTypeEnum.RECEIPT_PAY.type.equals(bean.paymentType)) {
                    toPay = bean;
                    break;
                }
            }

            // 回单付有值的时候，才判断其paymentStatus的状态
            if (null != toPay) {
                PaymentStatusEnum paymentStatusEnum = PaymentStatusEnum.fromType(toPay.status);
                if (PaymentStatusEnum.NOT_PAY == paymentStatusEnum) {
                    mStatusTv.setTextColor(context.getResources().getColor(R.color.ac3));
                    return context.getString(R.string.label_not_payed);
                } else if (PaymentStatusEnum.WAIT_SETTLE == paymentStatusEnum) {
                    mStatusTv.setTextColor(context.getResources().getColor(R.color.ac3));
                    return context.getString(R.string.label_wait_settled);
                } else {
                    mStatusTv.setTextColor(context.getResources().getColor(R.color.ac7));
                    return context.getString(R.string.label_payed);
                }
            }

        }
        return "";
    }

    /**
     * Returns the first TO_PAY entry's formatted amount, even when it is zero. Returns "" when the
     * list is null, empty or has no such entry.
     */
    public static String getToPayAmount(OrderDetailBean orderDetailBean) {
        List<PaymentListBean> paymentList = orderDetailBean.paymentList;
        if (paymentList != null && paymentList.size() > 0) {
            for (PaymentListBean bean : paymentList) {
                if (PaymentTypeEnum.TO_PAY.type.equals(bean.paymentType)) {
                    return NumberFormatter.stripTrailingZeros(String.valueOf(bean.payableAmount));
                }
            }

            return "";
        } else {
            return "";
        }

    }

    /**
     * Same as getToPayAmount, but for the first RECEIPT_PAY entry.
     */
    public static String getReceiptPayAmount(OrderDetailBean orderDetailBean) {
        List<PaymentListBean> paymentList = orderDetailBean.paymentList;
        if (paymentList != null && paymentList.size() > 0) {
            for (PaymentListBean bean : paymentList) {
                if (PaymentTypeEnum.RECEIPT_PAY.type.equals(bean.paymentType)) {
                    return NumberFormatter.stripTrailingZeros(String.valueOf(bean.payableAmount));
                }
            }

            return "";
        } else {
            return "";
        }

    }
}
