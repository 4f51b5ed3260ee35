/*
 * Describes an order that is waiting to be loaded on the detail screen. The contact button shows
 * "more" and opens a popup with two actions: dial customer service, or ask for a refund. The
 * refund path branches on the order's arrival type. It either confirms and then sends a
 * RefundRequest, or it fetches return details with LoadingRefundRequest and opens
 * ReturnInfoFreeActivity with them. No order is kept in a field; the order passed to handleClick
 * flows through every action.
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
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ReturnInfoFreeActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.LoadingRefundRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.RefundRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.plugin.reporter.Tracker;
import com.solnorix.phantom.plugin.consignor.freight.utils.DensityUtils;
import com.solnorix.phantom.plugin.consignor.freight.view.ActionPopupWindow;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.display.ScreenUtils;

import java.util.HashMap;

public class WaitLoadingOrderType extends BaseOrderType<TradeDetailInfo> {

    public WaitLoadingOrderType(OrderPattern pattern) {
        super(pattern);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_wait_loading_layout;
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
        // Uses the transport string as the primary label while the status is LOADING.
        return R.string.transport;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.LOADING;
    }

    @Override
    public int getSecondaryLabelRes() {
        return R.string.label_esure_cargo_arrive;
    }

    private void callService(Context context) {
        // Reads the number from ConfigManager under CustomerServiceTel with servers_call as the
        // default.
        String phoneNum = ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call));
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no app can handle the dial intent
        }
        // Sits after the try block, so the event is reported even when no dialer opened.
        Tracker.EventReporter.trackEvent("yundan", "daizhuanghuo_lianxikefu");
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
                showReturnOptions(context, orderInfo);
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
        // The view is measured first because getMeasuredWidth stays 0 until measurement, and the
        // popup is not yet shown.
        actionView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                           View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        // Places the menu 20 px from the right edge, for example x = 1080 - 300 - 20 = 760 for a
        // 300 px menu on a 1080 px screen. It also puts the menu below the status bar plus
        // DensityUtils.dip2px(context, 50).
        popup.showAtLocation(view, Gravity.NO_GRAVITY, screenSize.x - actionView.getMeasuredWidth() - 20,
                ScreenUtils.getStatusBarHeight(context) + DensityUtils.dip2px(context, 50.0F));
    }

    private void showReturnOptions(Context context, final TradeDetailInfo orderInfo) {
        // tradeType comes from the order's getPattern, not from this type's pattern field.
        int tradeType = orderInfo.getPattern();
        int reutnType = orderInfo.getArrivalType();
        // arrival type 0: refund after confirmation, 1: show the return info page
        if (tradeType == 1) {
            if (reutnType == 0) {
                confirmReturnFee(context, orderInfo);
            } else if (reutnType == 1) {
                openReturnInfo(context, orderInfo);
            }
        } else {
            if (reutnType == 0) {
                confirmReturnFee(context, orderInfo);
            } else if (reutnType == 1) {
                openReturnInfo(context, orderInfo);
            }
        }
        Tracker.EventReporter.trackEvent("yundan", "daizhuanghuo_xiangqing_tuikuan");
    }

    private void confirmReturnFee(Context context, final TradeDetailInfo orderInfo) {
        final String orderNo = orderInfo.getOrderNo();
        // The left button, labelled ok, sends the refund. The right button, labelled cancel, does
        // nothing, and no button is highlighted.
        DialogParams params = new DialogParams(context.getString(R.string.info_tip),
                                               context.getString(R.string.ensure_return_fee),
                                               DialogLevel.ALERT,
                                               context.getString(R.string.ok),
                                               context.getString(R.string.cancel));
        final Context fContext = context;
        // context must be an Activity, or this cast and the one in the request constructor throw
        // ClassCastException.
        DialogHelper.createDialog((Activity) context, params, new DialogButtonListener() {
            @Override
            public void onLeftClick(DialogHost host, View view) {
                HashMap<String, Object> map = new HashMap<>();
                // The refund request is keyed by orderNo. On success it shows only a toast and
                // sends no list-refresh signal.
                map.put("orderNo", orderNo);
                new RefundRequest((Activity) fContext) {
                    @Override
                    protected void onSuccess(Void result) {
                        super.onSuccess(result);
                        ToastHelper.getInstance().makeText(R.string.return_success).show();
                    }
                }.send(map);
            }

            @Override
            public void onRightClick(DialogHost host, View view) {

            }
        }).show();
    }

    private void openReturnInfo(final Context context, final TradeDetailInfo info) {
        final String orderNo = info.getOrderNo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        // The activity is started only inside onSuccess, after super.onSuccess, and it receives
        // both the order and the fetched return bean.
        new LoadingRefundRequest((Activity) context) {
            @Override
            protected void onSuccess(ReturnInfoFeeToCompanyBean object) {
                super.onSuccess(object);
                ReturnInfoFreeActivity.start((Activity) context, info, object);
            }
        }.send(map);
    }
}
