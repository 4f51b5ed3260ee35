/*
 * Describes an order that is waiting for settlement on the detail screen. The contact button shows
 * "more" and opens the shared popup, where the cancel entry is hidden and an appeal entry is shown
 * next to the customer-service dial action. A confirmed appeal sends an AppealRequest, reports a
 * tracking event and, on success, signals listeners to refresh. The secondary label and the
 * tracked status come from the order given to the constructor; the order number comes from the
 * order passed to handleClick.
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
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.AppealRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.DensityUtils;
import com.solnorix.phantom.plugin.consignor.freight.view.ActionPopupWindow;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.data.number.NumberUtils;
import com.solnorix.utils.display.ScreenUtils;
import com.solnorix.utils.text.TextUtils2;

import java.util.HashMap;

public class WaitSettledOrderType extends BaseOrderType<TradeDetailInfo> {

    /**
     * Read by getSecondaryLabelRes and by the appeal tracking report, separate from the order
     * passed to handleClick.
     */
    private final TradeDetailInfo orderInfo;

    public WaitSettledOrderType(OrderPattern pattern, TradeDetailInfo orderInfo) {
        super(pattern);
        this.orderInfo = orderInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_freight_pay_layout;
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
        return R.string.label_wait_settled;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.CONFIRM_CONTRACT;
    }

    @Override
    public int getSecondaryLabelRes() {
        // Shows the first-settlement label only when reachPayAmount is non-empty, parses above
        // zero and reachPayStatus is not 1. For example, "300" with status 2 gives first, while
        // "300" with status 1, or "0" or "", gives second. payments must be non-null.
        PaymentInfo paymentInfo = orderInfo.payments;
        int reachPayStatus = paymentInfo.reachPayStatus;
        if (TextUtils2.isNotEmpty(paymentInfo.reachPayAmount)
            && NumberUtils.parseDouble(paymentInfo.reachPayAmount) > 0
            && reachPayStatus != 1) {
            return R.string.label_wait_settlement_first;
        } else {
            return R.string.label_wait_settlement_second;
        }
    }

    private void showMoreMenu(final Context context, final TradeDetailInfo orderInfo, View view) {
        final ActionPopupWindow popup = new ActionPopupWindow(context);

        View actionView = popup.getContentView();
        TextView cancel = (TextView) actionView.findViewById(R.id.tv_order_refund);
        TextView server = (TextView) actionView.findViewById(R.id.tv_order_service);
        // All three views must exist in the popup's content view, or the calls below throw
        // NullPointerException.
        TextView appeal = (TextView) actionView.findViewById(R.id.tv_order_appeal);
        appeal.setVisibility(View.VISIBLE);
        // The cancel view is hidden and gets no listener, so this menu offers only appeal and
        // service.
        cancel.setVisibility(View.GONE);

        appeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAppealDialog(context, orderInfo.orderNo);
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
        // Measured before showing, because getMeasuredWidth stays 0 until a view has been
        // measured.
        actionView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                           View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        // Sets x to screen width minus menu width minus 20 px, for example 1080 - 300 - 20 = 760.
        // Sets y to the status bar height plus DensityUtils.dip2px(context, 50).
        popup.showAtLocation(view, Gravity.NO_GRAVITY, screenSize.x - actionView.getMeasuredWidth() - 20,
                ScreenUtils.getStatusBarHeight(context) + DensityUtils.dip2px(context, 50.0F));
    }

    private void showAppealDialog(Context context, final String orderNo) {
        // The left button closes with no action; the right button, highlighted, confirms the
        // appeal.
        DialogParams params = new DialogParams(context.getString(R.string.info_tip),
                                               context.getString(R.string.label_appeal_freights_tip),
                                               DialogLevel.ALERT,
                                               context.getString(R.string.cancel),
                                               context.getString(R.string.label_make_sure_appeal));
        params.setHighLightBtnPostion(ButtonPosition.RIGHT);
        final Context fContext = context;
        DialogHelper.createDialog((Activity) context, params, new DialogButtonListener() {
            @Override
            public void onLeftClick(DialogHost host, View view) {

            }

            @Override
            public void onRightClick(DialogHost host, View view) {
                // The report is sent right after the request is started, without waiting for its
                // result. It carries the constructor order's orderStatus as stateID and a fixed
                // typeID.
                submitAppeal(fContext, orderNo);
                HashMap<String, String> map = new HashMap<>();
                map.put("stateID", orderInfo.orderStatus);
                map.put("typeID", "3PL");
                ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_faqitousu", map);
            }
        }).show();
    }

    private void submitAppeal(Context context, String orderNo) {
        HashMap<String, Object> map = new HashMap<>();
        // context must be an Activity, or the cast below throws ClassCastException; the order
        // number goes under orderNo.
        map.put("orderNo", orderNo);
        new AppealRequest((Activity) context) {
            @Override
            protected void onSuccess(Void result) {
                super.onSuccess(result);
                // Runs after super.onSuccess: it notifies SingletonHelper and dispatches
                // refresh_order_list so that registered listeners reload.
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
