/*
 * Drives the loading order state, OrderStatus.LOADING, with activity_confirm_layout. The more
 * popup's refund entry sends CancelOrderRequest2 at once, without a confirmation dialog, and
 * reports a tracking event. The other entry dials customer service. If the cancel response has no
 * deal id, the order list is refreshed through SingletonHelper and ListenerRegistry. Otherwise
 * NewReturnInfoFeeActivity is started with ReturnFeeType.CANCEL.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.NewReturnInfoFeeActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnFeeType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CancelOrderRequest2;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.DensityUtils;
import com.solnorix.phantom.plugin.consignor.freight.view.ActionPopupWindow;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.display.ScreenUtils;

import java.util.HashMap;

/**
 * 装货中订单
 * 更多菜单支持取消订单和联系客服
 */
public class NewConfirmType extends BaseOrderType<TradeDetailInfo> {
    /**
     * Only used when a cancel response carries a deal id, where it is handed to
     * NewReturnInfoFeeActivity. The popup itself uses the TradeDetailInfo given to handleClick.
     */
    private final TradeDetailInfo tradeDetail;

    public NewConfirmType(OrderPattern pattern, TradeDetailInfo tradeDetail) {
        super(pattern);
        this.tradeDetail = tradeDetail;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_confirm_layout;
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
        return R.string.transport;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.LOADING;
    }

    @Override
    public int getSecondaryLabelRes() {
        return R.string.label_loading_desc;
    }

    private void showActionPopup(final Context context, final TradeDetailInfo detail, View anchor) {
        final ActionPopupWindow window = new ActionPopupWindow(context);
        View content = window.getContentView();
        // In this type the refund entry cancels the order immediately.
        TextView tvOrderRefound = (TextView)content.findViewById(R.id.tv_order_refund);
        TextView tvcustomerService = (TextView)content.findViewById(R.id.tv_order_service);
        tvOrderRefound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent before the popup closes and before the tracking report. The
                // report therefore goes out whether or not the request later succeeds.
                submitCancelRequest(context, detail.orderNo);
                window.dismiss();
                HashMap<String,String> hashMap = new HashMap<>();
                // The event carries the order's current orderStatus string and the fixed type id
                // 3PL.
                hashMap.put("stateID",detail.orderStatus);
                hashMap.put("typeID","3PL");
                ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_quxiaoyundan",hashMap);
            }
        });
        tvcustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callCustomerService(context);
                window.dismiss();
            }
        });
        Point screenSize = ScreenUtils.getScreenSize(AppContext.getContext());
        // Measures with UNSPECIFIED specs so getMeasuredWidth holds the natural width before the
        // popup is shown; otherwise it would be 0 when positioning.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // NO_GRAVITY makes x and y top-left offsets. For example, a 720 px screen with a 250 px
        // popup gives x = 720 - 250 - 20 = 450, and y is the status bar height plus 50 dp
        // converted to pixels.
        window.showAtLocation(anchor, 0, screenSize.x - content.getMeasuredWidth() - 20,
                ScreenUtils.getStatusBarHeight(context) + DensityUtils.dip2px(context, 50.0F));
    }

    private void submitCancelRequest(final Context context, String orderNo) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vouchOrderNo", orderNo);
        // Casts the context to Activity, so a non-Activity context throws ClassCastException here.
        new CancelOrderRequest2((Activity) context) {
            @Override
            protected void onSuccess(ReturnInfoFeeToCompanyBean returnInfoFeeToCompanyBean) {
                super.onSuccess(returnInfoFeeToCompanyBean);
                // TextUtils.isEmpty is true for null or "", so a null bean, a null dealId or a
                // dealId of "" all refresh the list. Any non-empty dealId skips the refresh and
                // opens the next screen instead.
                if (returnInfoFeeToCompanyBean == null || TextUtils.isEmpty(returnInfoFeeToCompanyBean.dealId)){
                    SingletonHelper.getInstance().notifyChanged(null);
                    ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
                }else {
                    // Passes the tradeDetail field, not the detail captured from the click.
                    NewReturnInfoFeeActivity.start((Activity) context, tradeDetail, returnInfoFeeToCompanyBean, ReturnFeeType.CANCEL);
                }
            }
        }.send(paramsMap);
    }

    private void callCustomerService(Context context) {
        // Dials the CustomerServiceTel config value, with servers_call passed as the second
        // argument, through ACTION_DIAL, which only prefills the number.
        Uri uri = Uri.parse("tel:" + ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call)));
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        // If no app handles the dial intent, the thrown exception is swallowed and the tap has no
        // effect.
        try {
            context.startActivity(it);
        } catch (Exception ignored) {
        }
    }
}
