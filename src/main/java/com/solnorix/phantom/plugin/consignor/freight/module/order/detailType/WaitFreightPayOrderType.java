/*
 * Describes an order that is waiting for freight payment on the detail screen. The contact button
 * shows "more" and opens a popup menu near the top right with two actions: dial customer service,
 * or cancel the deal after a confirmation dialog. A confirmed cancel sends a CancelOrderRequest
 * and, on success, signals listeners to refresh. The secondary label comes from the order given to
 * the constructor, while the menu actions use the order passed to handleClick.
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

import com.solnorix.dialog.DialogHelper;
import com.solnorix.dialog.DialogHost;
import com.solnorix.dialog.listener.DialogButtonListener;
import com.solnorix.dialog.model.ButtonPosition;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CancelOrderRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.utils.DensityUtils;
import com.solnorix.phantom.plugin.consignor.freight.view.ActionPopupWindow;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.display.ScreenUtils;

import java.util.HashMap;

public class WaitFreightPayOrderType extends BaseOrderType<TradeDetailInfo> {

    /**
     * Read only by getSecondaryLabelRes; the menu actions use the order passed to handleClick
     * instead.
     */
    private final TradeDetailInfo orderInfo;

    public WaitFreightPayOrderType(OrderPattern pattern, TradeDetailInfo tradeDetailInfo) {
        super(pattern);
        this.orderInfo = tradeDetailInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_freight_settled_layout;
    }

    @Override
    public int getExtraRes() {
        return 0;
    }

    @Override
    public int getContactLabelRes() {
        return R.string.more;
    }

    @Override
    public void handleClick(Context context, View more, final TradeDetailInfo orderInfo) {
        showMoreMenu(context, orderInfo, more);
    }

    @Override
    public int getPrimaryLabelRes() {
        return R.string.label_wait_freight_pay;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.WAIT_C_CONFIRM;
    }

    @Override
    public int getSecondaryLabelRes() {
        // A true securityAgreement selects label_contact_pay_ensure_deal, and false selects
        // label_contact_pay_ensure_deal2.
        return orderInfo.securityAgreement ? R.string.label_contact_pay_ensure_deal : R.string.label_contact_pay_ensure_deal2;
    }

    private void showMoreMenu(final Context context, final TradeDetailInfo orderInfo, View view) {
        final ActionPopupWindow popup = new ActionPopupWindow(context);

        View actionView = popup.getContentView();
        // Both views must exist in the popup's content view, or setOnClickListener below throws
        // NullPointerException.
        TextView cancel = (TextView) actionView.findViewById(R.id.tv_order_refund);
        TextView server = (TextView) actionView.findViewById(R.id.tv_order_service);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDealDialog(context, orderInfo.orderNo);
                popup.dismiss();
            }
        });
        server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callService(context);
                popup.dismiss();
            }
        });

        Point screenSize = ScreenUtils.getScreenSize(AppContext.getContext());
        // A view's measured width is 0 until it has been measured, and the popup is not shown yet,
        // so it is measured here with UNSPECIFIED at its natural size.
        actionView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                           View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        // Right-aligns the menu 20 px from the screen edge: with a 1080 px screen and a 300 px
        // menu, x = 1080 - 300 - 20 = 760. y is the status bar height plus
        // DensityUtils.dip2px(context, 50).
        popup.showAtLocation(view, Gravity.NO_GRAVITY, screenSize.x - actionView.getMeasuredWidth() - 20,
                ScreenUtils.getStatusBarHeight(context) + DensityUtils.dip2px(context, 50.0F));
    }

    private void showCancelDealDialog(Context context, final String orderNo) {
        // The left button keeps the order and does nothing; the right button, highlighted, cancels
        // the deal.
        DialogParams params = new DialogParams(context.getString(R.string.info_tip),
                                               context.getString(R.string.label_not_pay_freight_cancel_tip),
                                               DialogLevel.ALERT,
                                               context.getString(R.string.label_no_cancel),
                                               context.getString(R.string.label_cancel_deal));
        params.setHighLightBtnPostion(ButtonPosition.RIGHT);
        final Context fContext = context;
        // context must be an Activity or this cast throws ClassCastException; cancelDeal casts the
        // same way.
        DialogHelper.createDialog((Activity) context, params, new DialogButtonListener() {
            @Override
            public void onLeftClick(DialogHost host, View view) {

            }

            @Override
            public void onRightClick(DialogHost host, View view) {
                cancelDeal(fContext, orderNo);
            }
        }).show();
    }

    private void cancelDeal(Context context, String orderNo) {
        HashMap<String, Object> map = new HashMap<>();
        // Sends the order number under the key vouchOrderNo.
        map.put("vouchOrderNo", orderNo);
        new CancelOrderRequest((Activity) context) {
            @Override
            protected void onSuccess(Void result) {
                // After super.onSuccess runs, the code notifies SingletonHelper and dispatches
                // refresh_order_list so that registered listeners reload the order state.
                super.onSuccess(result);
                SingletonHelper.getInstance().notifyChanged(null);
                ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
            }
        }.send(map);
    }

    private void callService(Context context) {
        // Reads the number from ConfigManager under CustomerServiceTel with servers_call as the
        // default; no tracking event is reported here.
        String phoneNum = ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call));
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no app can handle the dial intent
        }
    }
}
