/*
 * Supplies the order-detail settings for orders under appeal (OrderStatus.APPEAL), and its
 * behaviour depends on the pattern given at construction. For INFO_FEE, the contact control is
 * labelled "more" and opens an ActionPopupWindow offering a refund request or a call to customer
 * service. For every other pattern it is labelled contact_server and dials customer service
 * directly. A successful AppealRefundRequest opens ReturnInfoFreeActivity with both the trade
 * detail and the response.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ReturnInfoFreeActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.AppealRefundRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.plugin.reporter.Tracker;
import com.solnorix.phantom.plugin.consignor.freight.utils.DensityUtils;
import com.solnorix.phantom.plugin.consignor.freight.view.ActionPopupWindow;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.display.ScreenUtils;

import java.util.HashMap;

public class AppealType extends BaseOrderType<TradeDetailInfo> {

    public AppealType(OrderPattern pattern) {
        super(pattern);
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getExtraRes() {
        return 0;
    }

    @Override
    public int getContactLabelRes() {
        // The label has to match handleClick: a menu label for INFO_FEE, where the popup opens,
        // and a call label otherwise, where the dialer opens directly.
        return pattern == OrderPattern.INFO_FEE ? R.string.more : R.string.contact_server;
    }

    @Override
    public void handleClick(final Context context, View v, final TradeDetailInfo tradeDetail) {
        // The return keeps INFO_FEE orders from also dialing; every other pattern, including a
        // null one, falls through to the direct call.
        if (pattern == OrderPattern.INFO_FEE) {
            showActionPopup(context, tradeDetail, v);
            return;
        }
        callCustomerService(context);
    }

    @Override
    public int getPrimaryLabelRes() {
        return R.string.trade_appeal;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.APPEAL;
    }

    @Override
    public int getSecondaryLabelRes() {
        return R.string.label_contact_servers;
    }

    /**
     * Dials the configured CustomerServiceTel number, falling back to the servers_call string.
     * Start failures are swallowed, and the tracking event is reported even then.
     */
    private void callCustomerService(Context context) {
        Uri number = Uri.parse("tel:" + ConfigManager.getString(
                "CustomerServiceTel", context.getString(R.string.servers_call)));
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        try {
            context.startActivity(callIntent);
        } catch (Exception e) {
        }
        Tracker.EventReporter.trackEvent("yundan", "tousudan_xiangqing_kefu");
    }

    /**
     * Popup placement is computed the same way as for completed appeals: the x offset is
     * right-aligned from the measured content width and the y offset is 50dp below the status bar.
     */
    private void showActionPopup(final Context context, final TradeDetailInfo info, View anchor) {
        final ActionPopupWindow actionPopupWindow = new ActionPopupWindow(context);
        View contentView = actionPopupWindow.getContentView();
        TextView refund = (TextView) contentView.findViewById(R.id.tv_order_refund);
        TextView service = (TextView) contentView.findViewById(R.id.tv_order_service);
        refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReturnInfoFree(context, info);
                actionPopupWindow.dismiss();
            }
        });
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCustomerService(context);
                actionPopupWindow.dismiss();
            }
        });
        // Example: a 720px-wide screen and 240px of content give xOffset = 720 - 240 - 20 = 460.
        Point p = ScreenUtils.getScreenSize(AppContext.getContext());
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // align the popup with the right edge of the screen
        int xOffset = p.x - contentView.getMeasuredWidth() - 20;
        int yOffset = ScreenUtils.getStatusBarHeight(context) + DensityUtils.dip2px(context, 50.0F);
        actionPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset);
    }

    /**
     * No availability flag is checked here, so the request goes out on every refund tap. The
     * parameter named orderNo is the whole TradeDetailInfo, and it is handed on to the result
     * screen together with the response. The context must be an Activity because of the casts.
     */
    private void requestReturnInfoFree(final Context context, final TradeDetailInfo orderNo) {
        String tradeNo = orderNo.getOrderNo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", tradeNo);

        AppealRefundRequest request = new AppealRefundRequest((Activity) context) {
            @Override
            protected void onSuccess(ReturnInfoFeeToCompanyBean bean) {
                super.onSuccess(bean);
                ReturnInfoFreeActivity.start((Activity) context, orderNo, bean);
            }
        };
        request.send(params);
    }

}
