/*
 * Binds the status label, fee line and action button of an info-department order row. The status
 * comes from OrderStatusHHN.getOrderStatus, which supplies the label text, text colour, button
 * text and icon. The same status value is captured by the click listener to choose the action:
 * confirm loading, rate the driver, or open the order detail through OrderDetailNavigator. Every
 * tap reports a tracking event before acting.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.helper.cargo2.hhn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.EnsureLoadActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.NewAppraiseActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.adapter.CargoOrderAdapter.CargoOrderViewHolder;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.module.order.helper.OrderDetailNavigator;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.DrawableUtils;
import com.solnorix.utils.AppContext;

/**
 * 绑定货源订单的状态、费用与操作按钮
 */

public final class HHNOperateHelper {

    public static void bindOperate(final Activity activity, final CargoOrderViewHolder viewHolder, final VouchOrderVO order) {
        if (order != null) {
            final OrderStatusHHN status = OrderStatusHHN.getOrderStatus(order);

            viewHolder.orderStatusView.setText(status.mStatusDesc);
            viewHolder.orderStatusView.setTextColor(AppContext.getContext().getResources().getColor(status.mTextColor));

            viewHolder.operateTextView.setText(status.mOperateText);
            viewHolder.operateIcon.setImageResource(status.mOperateIcon);

            // A non-empty paymentAmount takes priority over status and is formatted into
            // info_fees_amount. Only when there is no amount does CONFIRM_FREIGHT show the
            // waiting-to-set fee text. Any other status hides the fee block, which also clears
            // what a reused row showed before.
            if (!TextUtils.isEmpty(order.paymentAmount)) {
                viewHolder.freightLayout.setVisibility(View.VISIBLE);
                String amount = AppContext.getContext().getString(R.string.info_fees_amount, order.paymentAmount);
                viewHolder.freightView.setText(amount);
                viewHolder.priceDescView.setText(DrawableUtils.getString(R.string.order_costs));
            } else if (OrderStatusHHN.CONFIRM_FREIGHT == status) {
                viewHolder.freightLayout.setVisibility(View.VISIBLE);
                viewHolder.freightView.setText(R.string.order_fee_wait_set);
                viewHolder.priceDescView.setText(DrawableUtils.getString(R.string.order_costs));
            } else {
                viewHolder.freightLayout.setVisibility(View.GONE);
            }
            // Each bind sets a new listener that replaces the previous one, so a reused row acts
            // on the order it now shows, using the status computed at bind time.
            viewHolder.operateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsignorTrackHelper.ORDER.report("anniu");
                    switch (status) {
                        case S_CONFIRM_LOAD:
                            EnsureLoadActivity.startWithWaybillNo(activity, order.orderNo, order.waybillMessageId);
                            break;
                        case UNCOMMENTED:
                            NewAppraiseActivity.launch(activity, order.orderNo, order.driverId);
                            break;
                        // Every status other than S_CONFIRM_LOAD and UNCOMMENTED, COMPLAIN
                        // included, falls back to the order detail screen.
                        default:
                            OrderDetailNavigator.openOrderDetail(activity, order);
                            break;
                    }
                }
            });
        }
    }
}
