/*
 * Drives the wait-for-deal order state, OrderStatus.FREIGHT_PAY. The contact button, labelled
 * more, opens a popup near the top right of the screen with two entries. One entry leads through a
 * confirmation dialog to CancelOrderRequest, and the other dials customer service. A successful
 * cancel notifies SingletonHelper and dispatches refresh_order_list through ListenerRegistry. The
 * secondary label reads the securityAgreement flag of the TradeDetailInfo given to the
 * constructor, while the popup acts on the data passed to handleClick.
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
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CancelOrderRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.utils.DensityUtils;
import com.solnorix.phantom.plugin.consignor.freight.view.ActionPopupWindow;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.display.ScreenUtils;

import java.util.HashMap;

public class FreightPayType extends BaseOrderType<TradeDetailInfo> {
    /**
     * Read only by getSecondaryLabelRes, which dereferences it, so it must be non-null whenever
     * that method runs.
     */
    private final TradeDetailInfo tradeDetail;

    public FreightPayType(OrderPattern pattern, TradeDetailInfo tradeDetail) {
        super(pattern);
        this.tradeDetail = tradeDetail;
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
        // true gives label_contact_ensure_deal and false gives label_contact_ensure_deal2.
        return tradeDetail.securityAgreement ? R.string.label_contact_ensure_deal : R.string.label_contact_ensure_deal2;
    }

    private void showActionPopup(final Context context, final TradeDetailInfo detail, View anchor) {
        // A new popup is built on every click, and both listeners close over this instance so each
        // can dismiss it after acting.
        final ActionPopupWindow window = new ActionPopupWindow(context);
        View content = window.getContentView();
        // In this type the refund entry opens the cancel dialog, not a refund flow.
        TextView tvOrderRefound = (TextView) content.findViewById(R.id.tv_order_refund);
        TextView tvcustomerService = (TextView) content.findViewById(R.id.tv_order_service);
        tvOrderRefound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirmation dialog for this order number, then closes the popup.
                // Nothing is sent until the dialog's right button is pressed.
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
        Point screenSize = ScreenUtils.getScreenSize(AppContext.getContext());
        // Measuring with UNSPECIFIED specs gives the content its natural size before it is shown.
        // Without this, getMeasuredWidth would still be 0 and the x offset would ignore the
        // popup's width.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Gravity 0 is NO_GRAVITY, so x and y are offsets from the window's top left. For a 1080
        // px screen and a 300 px popup, x = 1080 - 300 - 20 = 760, leaving a 20 px right margin. y
        // sits 50 dp below the status bar.
        window.showAtLocation(anchor, 0, screenSize.x - content.getMeasuredWidth() - 20,
                ScreenUtils.getStatusBarHeight(context) + DensityUtils.dip2px(context, 50.0F));
    }

    private void showCancelDialog(final Context context, final String orderNo) {
        // The left button (label_no_cancel) keeps the order. The right button (label_cancel_deal)
        // confirms and is highlighted by the next line.
        DialogParams dialogParams = new DialogParams(context.getString(R.string.info_tip),
                context.getString(R.string.label_freight_cancel_tip),
                DialogLevel.ALERT,
                context.getString(R.string.label_no_cancel),
                context.getString(R.string.label_cancel_deal));
        dialogParams.setHighLightBtnPostion(ButtonPosition.RIGHT);
        // The context is cast to Activity, so handleClick must receive an Activity context or this
        // throws ClassCastException.
        DialogHelper.createDialog((Activity)context, dialogParams, new DialogButtonListener() {
            // Keeping the order needs no action, so the left button only closes the dialog as the
            // helper does by default.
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
        // The order number is sent under the key vouchOrderNo.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vouchOrderNo", orderNo);
        new CancelOrderRequest((Activity) context) {
            @Override
            protected void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                // Runs only in the success callback. It notifies SingletonHelper observers with
                // null and broadcasts refresh_order_list so registered listeners can reload order
                // data.
                SingletonHelper.getInstance().notifyChanged(null);
                ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
            }
        }.send(paramsMap);
    }

    private void callCustomerService(Context context) {
        // Uses the same dial setup as the popup's customer service entry: the CustomerServiceTel
        // config value with servers_call as the second argument, opened with ACTION_DIAL.
        Uri uri = Uri.parse("tel:" + ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call)));
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        try {
            // A missing dialer makes startActivity throw, and the exception is ignored.
            context.startActivity(it);
        } catch (Exception ignored) {
        }
    }
}
