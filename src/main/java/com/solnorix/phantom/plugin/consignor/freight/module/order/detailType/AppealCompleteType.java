/*
 * Supplies the order-detail settings for orders whose appeal is completed: label resources, the
 * APPEAL_COMPLETED status, and the click behaviour for the contact control. A click always opens
 * an ActionPopupWindow, whatever the pattern, with two entries. The refund entry sends an
 * AppealCompletedRefundRequest with the order number, but only if the detail's
 * appealCompRefundAvail flag is set. On success it opens ReturnInfoFeeToCompanyActivity. The
 * service entry opens the dialer with the configured customer-service number and reports a
 * tracking event.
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
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ReturnInfoFeeToCompanyActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.AppealCompletedRefundRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.plugin.reporter.Tracker;
import com.solnorix.phantom.plugin.consignor.freight.utils.DensityUtils;
import com.solnorix.phantom.plugin.consignor.freight.view.ActionPopupWindow;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.display.ScreenUtils;

import java.util.HashMap;

public class AppealCompleteType extends BaseOrderType<TradeDetailInfo> {

    public AppealCompleteType(OrderPattern pattern) {
        super(pattern);
    }

    /**
     * Layout and extra resources are both 0, which Android never assigns as a resource id, so this
     * type supplies neither.
     */
    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getExtraRes() {
        return 0;
    }

    /**
     * The label is "more" because handleClick opens a menu of actions rather than dialing
     * directly.
     */
    @Override
    public int getContactLabelRes() {
        return R.string.more;
    }

    /**
     * The pattern field is not consulted, so every appeal-completed order gets the popup;
     * AppealType dials directly for patterns other than INFO_FEE.
     */
    @Override
    public void handleClick(final Context context, View v, final TradeDetailInfo tradeDetail) {
        showActionPopup(context, tradeDetail, v);
    }

    @Override
    public int getPrimaryLabelRes() {
        return R.string.trade_appeal;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.APPEAL_COMPLETED;
    }

    @Override
    public int getSecondaryLabelRes() {
        return R.string.label_contact_servers;
    }

    /**
     * The number is the configured CustomerServiceTel value, or the servers_call string when that
     * key gives nothing. ACTION_DIAL only fills in the dialer, so the user still has to confirm
     * the call. An exception from startActivity, such as no activity being able to handle the
     * intent, is swallowed, and the event is tracked either way.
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
     * Builds a new popup on every click. Each entry runs its action first and then dismisses the
     * popup, so a refund request's callback can arrive after the popup is gone.
     */
    private void showActionPopup(final Context context, final TradeDetailInfo tradeDetail, View anchor) {
        final ActionPopupWindow actionPopupWindow = new ActionPopupWindow(context);
        View contentView = actionPopupWindow.getContentView();
        TextView refund = (TextView) contentView.findViewById(R.id.tv_order_refund);
        TextView service = (TextView) contentView.findViewById(R.id.tv_order_service);
        refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundIfAvailable(context, tradeDetail);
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
        // The screen size comes from the application context, while the status-bar height and the
        // dp conversion use the context passed in.
        Point p = ScreenUtils.getScreenSize(AppContext.getContext());
        // Measuring with UNSPECIFIED specs makes the content report its natural width before it is
        // shown, which the x offset below needs.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // align the popup with the right edge of the screen
        int xOffset = p.x - contentView.getMeasuredWidth() - 20;
        // With NO_GRAVITY the offsets are window coordinates from the top-left, so the popup sits
        // 50dp below the status bar. Example: a 1080px-wide screen and 300px of content give x =
        // 1080 - 300 - 20 = 760.
        int yOffset = ScreenUtils.getStatusBarHeight(context) + DensityUtils.dip2px(context, 50.0F);
        actionPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset);
    }

    /**
     * When the detail is null or the flag is false nothing is sent and no message is shown, so
     * tapping refund then has no effect beyond closing the popup.
     */
    private void refundIfAvailable(final Context context, TradeDetailInfo infoFeeBean) {
        if (infoFeeBean != null && infoFeeBean.appealCompRefundAvail) {
            requestReturnInfoToCompany(context, infoFeeBean);
        }
    }

    /**
     * Only orderNo is sent. The context must be an Activity, because both the request constructor
     * and the success navigation cast it. The base onSuccess runs before the result screen is
     * started.
     */
    private void requestReturnInfoToCompany(final Context context, TradeDetailInfo infoFeeBean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", infoFeeBean.getOrderNo());

        AppealCompletedRefundRequest request = new AppealCompletedRefundRequest((Activity) context) {

            @Override
            protected void onSuccess(ReturnInfoFeeToCompanyBean bean) {
                super.onSuccess(bean);
                ReturnInfoFeeToCompanyActivity.start((Activity) context, bean);
            }
        };
        request.send(params);

    }
}
