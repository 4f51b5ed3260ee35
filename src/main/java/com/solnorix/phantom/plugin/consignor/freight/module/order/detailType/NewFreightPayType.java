/*
 * Drives the wait-for-deal order state, OrderStatus.FREIGHT_PAY, with activity_make_deal_layout.
 * Its more popup shows a cancel entry in place of the refund entry. The cancel entry leads through
 * a confirmation dialog to FreightPaidCancelRequest, and the customer service entry opens the
 * dialer. A successful cancel notifies SingletonHelper and dispatches refresh_order_list through
 * ListenerRegistry. The secondary label reads securityAgreement from the TradeDetailInfo given at
 * construction, while the popup acts on the data passed to handleClick.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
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
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.FreightPaidCancelRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.utils.DensityUtils;
import com.solnorix.phantom.plugin.consignor.freight.view.ActionPopupWindow;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.display.ScreenUtils;

import java.util.HashMap;

/**
 * 待成交订单
 * 更多菜单支持取消订单和联系客服
 */
public class NewFreightPayType extends BaseOrderType<TradeDetailInfo> {
    /**
     * Read only by getSecondaryLabelRes, which dereferences it, so it must not be null.
     */
    private final TradeDetailInfo tradeDetail;

    public NewFreightPayType(OrderPattern pattern, TradeDetailInfo tradeDetail) {
        super(pattern);
        this.tradeDetail = tradeDetail;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_make_deal_layout;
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
    public void handleClick(Context context, View view, TradeDetailInfo data) {
        showActionPopup(context, data, view);
    }

    @Override
    public int getPrimaryLabelRes() {
        return R.string.label_wait_make_deal;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.FREIGHT_PAY;
    }

    @Override
    public int getSecondaryLabelRes() {
        // securityAgreement true selects label_contact_ensure_deal; false selects
        // label_contact_ensure_deal2.
        return tradeDetail.securityAgreement ? R.string.label_contact_ensure_deal : R.string.label_contact_ensure_deal2;
    }

    private void showActionPopup(final Context context, final TradeDetailInfo detail, View anchor) {
        final ActionPopupWindow window = new ActionPopupWindow(context);
        View content = window.getContentView();
        TextView tvOrderRefound = (TextView) content.findViewById(R.id.tv_order_refund);
        TextView tvcustomerService = (TextView) content.findViewById(R.id.tv_order_service);
        // The popup also holds a cancel entry, which this type turns on.
        TextView tvCancleOrder = (TextView) content.findViewById(R.id.tv_order_cancel);
        // Visibility is set on every new popup, so the cancel entry is always shown and the refund
        // entry always hidden here.
        tvCancleOrder.setVisibility(View.VISIBLE);
        tvOrderRefound.setVisibility(View.GONE);
        tvCancleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirmation dialog for the order number, then closes the popup. The
                // request waits for the dialog's right button.
                showCancelDialog(context, detail.orderNo);
                window.dismiss();
            }
        });
        tvcustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCustomerService(context);
                window.dismiss();
            }
        });

        // Screen size comes from the application context, while the status bar height below uses
        // the passed context.
        Point screenSize = ScreenUtils.getScreenSize(AppContext.getContext());
        // UNSPECIFIED measuring yields the popup's natural width before it is shown. Without it,
        // getMeasuredWidth returns 0 and the right margin is lost.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With NO_GRAVITY the offsets are from the top left. A 1440 px screen and a 400 px popup
        // give x = 1440 - 400 - 20 = 1020. y is the status bar height plus 50 dp.
        window.showAtLocation(anchor, 0, screenSize.x - content.getMeasuredWidth() - 20,
                ScreenUtils.getStatusBarHeight(context) + DensityUtils.dip2px(context, 50.0F));
    }

    private void showCancelDialog(final Context context, final String orderNo) {
        // The left button, label_no_cancel, keeps the order. The right button,
        // label_ensure_cancel_deal, sends the cancel and is highlighted.
        DialogParams dialogParams = new DialogParams(context.getString(R.string.info_tip),
                context.getString(R.string.label_cancel_freight_tip),
                DialogLevel.ALERT,
                context.getString(R.string.label_no_cancel),
                context.getString(R.string.label_ensure_cancel_deal));
        dialogParams.setHighLightBtnPostion(ButtonPosition.RIGHT);
        // Requires an Activity context, since the cast throws ClassCastException for any other
        // Context.
        DialogHelper.createDialog((Activity) context, dialogParams, new DialogButtonListener() {
            // Keeping the order needs no action, so the left callback is empty.
            @Override
            public void onLeftClick(DialogHost host, View v) {

            }

            @Override
            public void onRightClick(DialogHost host, View v) {
                cancelOrder(context, orderNo);
            }
        }).show();
    }

    private void cancelOrder(final Context context, String orderNo) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The order number goes to the server under the key vouchOrderNo.
        paramsMap.put("vouchOrderNo", orderNo);
        // Uses FreightPaidCancelRequest, which returns no body, so success alone triggers the
        // refresh.
        new FreightPaidCancelRequest((Activity) context) {
            @Override
            protected void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                // Only after success are SingletonHelper observers notified and refresh_order_list
                // dispatched for registered listeners.
                SingletonHelper.getInstance().notifyChanged(null);
                ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
            }
        }.send(paramsMap);
    }

    private void callCustomerService(Context context) {
        // Fills the dialer with the CustomerServiceTel config value, passing servers_call as the
        // second argument. ACTION_DIAL never starts the call itself.
        Uri uri = Uri.parse("tel:" + ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call)));
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        // An exception from a missing dialer app is swallowed, so the tap is ignored.
        try {
            context.startActivity(it);
        } catch (Exception ignored) {
        }
    }
}
