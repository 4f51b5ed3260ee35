/*
 * Drives the order detail screen while a waybill is under appeal. Construction starts a
 * complaint-detail request for the bean's waybillNo. When that request succeeds, the handler
 * stores the returned status and notifies the AppealCallback, so the caller can read
 * getStatusTitleRes and getStatusDescRes again, since both branch on that status. Progress comes
 * from the order's own status, not the appeal status. The button logs a tracking event and then
 * opens the customer service dialer.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppealStatusInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ComplaintDetailRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.utils.text.TextUtils2;

import java.util.HashMap;

/**
 * 申诉中
 */

public class AppealHandler extends OrderStatusHandler {


    /**
     * Appeal status from the last successful request. It stays null until then, and the status
     * getters treat null the same as CREATE.
     */
    private String status;
    private AppealCallback callback;
    private AppealStatusInfo appealInfo;

    /**
     * Starts the appeal request, then stores the callback that the request's success handler
     * notifies.
     */
    public AppealHandler(OrderDetailBean bean, AppealCallback callback) {
        super(bean);
        loadAppealStatus();
        this.callback = callback;
    }

    @Override
    public int getTitleRes() {
        return R.string.trade_appeal;
    }

    @Override
    public OrderStatusEnum getStatus() {
        return OrderStatusEnum.APPEAL;
    }

    @Override
    public int getStatusTitleRes() {
        // A null, empty or CREATE status gives label_appeal_wait_opearte, and FINISH gives
        // label_appeal_wait_opearted. Any other non-empty value gives label_appeal_opearting.
        return TextUtils2.isNotEmpty(status) && !"CREATE".equals(status)
                ? ("FINISH".equals(status)
                ? R.string.label_appeal_wait_opearted
                : R.string.label_appeal_opearting)
                : R.string.label_appeal_wait_opearte;
    }

    @Override
    public int getStatusDescRes() {
        // Uses the same branches as the title: null, empty or CREATE gives label_appeal_desc, and
        // FINISH gives 0 rather than a resource id. Any other status gives label_appeal_doing.
        return TextUtils2.isNotEmpty(status) && !"CREATE".equals(status)
                ? ("FINISH".equals(status)
                ? 0
                : R.string.label_appeal_doing)
                : R.string.label_appeal_desc;
    }

    @Override
    public int getHintRes() {
        return 0;
    }

    @Override
    public int getButtonTextRes() {
        return R.string.contact_server;
    }

    @Override
    public void onButtonClick(Context context, View view) {
        //联系客服
        reportAndCallService(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_normal_bottom_layout;
    }

    @Override
    public int getProgressRes() {
        // Maps the order's raw status to a progress step. CARRIER_CONFIRM gives step two;
        // C_CONFIRM_LOAD or S_CONFIRM_LOAD gives step three; LOADING, WAIT_UN_LOAD or WAIT_SETTLE
        // gives step four; anything else gives 0.
        OrderStatusEnum orderStatusEnum = OrderStatusEnum.fromType(bean.status);
        if (orderStatusEnum == OrderStatusEnum.CARRIER_CONFIRM) {
            return R.string.label_order_progress_second;
        } else if (orderStatusEnum == OrderStatusEnum.C_CONFIRM_LOAD
                || orderStatusEnum == OrderStatusEnum.S_CONFIRM_LOAD) {
            return R.string.label_order_progress_third;
        } else if (orderStatusEnum == OrderStatusEnum.LOADING
                || orderStatusEnum == OrderStatusEnum.WAIT_UN_LOAD
                || orderStatusEnum == OrderStatusEnum.WAIT_SETTLE) {
            return R.string.label_order_progress_four;
        }
        return 0;
    }

    private void reportAndCallService(Context context) {
        // The tracking report goes out before the dial, so it is recorded even when the dialer
        // cannot be opened. stateID carries the order's raw status, not the appeal status.
        HashMap<String, String> map = new HashMap<>();
        map.put("stateID", bean.status);
        map.put("typeID", "huohuangniu");
        ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_lianxikefu", map);
        String number = ConfigManager.getString("CustomerServiceTel", context.getString(R.string.servers_call));
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // Any exception from launching the dialer is caught and dropped.
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {

        }
    }

    private void loadAppealStatus() {
        // The request body holds only the waybill number.
        HashMap<String, Object> params = new HashMap<>();
        params.put("waybillNo",bean.waybillNo);
        new ComplaintDetailRequest(null) {
            @Override
            protected void onSuccess(AppealStatusInfo appealStatusInfo) {
                super.onSuccess(appealStatusInfo);
                // The result is stored before the callback fires, so status-dependent getters
                // called from onAppealLoaded already see the new status.
                appealInfo = appealStatusInfo;
                status = appealStatusInfo.status;
                callback.onAppealLoaded();
            }
        }.send(params);
    }

    /**
     * Implemented by the handler's owner to learn when the appeal status has arrived.
     */
    public interface AppealCallback {
        void onAppealLoaded();
    }
}
