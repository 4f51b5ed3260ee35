package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.RejectCarrierModifyRequest;

/**
 * Consignor refuses the driver's modification.
 */
public class RefuseModifyHandler extends OperateHandler {

    @Override
    public int getTitleRes() {
        return R.string.operate_refuse_modify_title;
    }

    @Override
    public int getContentRes() {
        return R.string.operate_refuse_modify_content;
    }

    @Override
    public void onRightClick(final Activity activity, String orderNumber) {
        new RejectCarrierModifyRequest(activity) {
            @Override
            protected void onSuccess(Void response) {
                onOperated(activity);
            }

            @Override
            protected void onFailure(ErrorCode errorCode) {
                onOperateFailed(errorCode);
            }
        }.send(buildParams(orderNumber));
    }
}
