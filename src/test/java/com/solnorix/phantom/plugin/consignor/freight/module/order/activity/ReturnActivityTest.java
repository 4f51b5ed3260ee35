/*
 * Sends a RefundInfoRequest for waybill W201 from a bare host and lets its onSuccess start
 * ReturnActivity with the returned bean. The test then follows that screen, checks the 50 amount
 * and the tip, confirms with the right button and answers the wallet intent with RESULT_OK.
 * Success means a success toast, the waybill's INFO_PAY payment marked HAS_REFUND in the store,
 * and the screen closing.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.RefundInfoRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Refunding a waybill's info fee to the driver, as the waybill detail opens it. */
public class ReturnActivityTest extends FreightTestBase {

    @Test
    public void theWaybillsInfoFeeIsRefundedThroughTheWallet() {
        final Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> map = new HashMap<>();
        map.put("waybillNo", "W201");
        // Starting the screen inside onSuccess ties it to a successful response; super.onSuccess
        // runs first to keep the request's own handling.
        new RefundInfoRequest(detail) {
            @Override
            protected void onSuccess(ReturnInfoFeeToCompanyBean bean) {
                super.onSuccess(bean);
                ReturnActivity.start(detail, bean);
            }
        }.send(map);
        // settle() delivers the response before the host's started activities are read.
        settle();
        shadowOf(detail).getNextStartedActivityForResult();
        ReturnActivity activity = follow(ReturnActivity.class);
        assertEquals(activity.getString(R.string.label_appeal_return_amount, "50"), text(activity, R.id.tv_amount));
        assertEquals(activity.getString(R.string.label_appeal_return_tip), text(activity, R.id.tv_appeal_tip));

        activity.findViewById(R.id.btn_right).performClick();
        Intent wallet = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The refund is recorded for the wallet's deal id before the OK result is delivered, so
        // the store check below sees it.
        server.admin("/admin/wallet/refund", "dealId", wallet.getData().getQueryParameter("dealId"));
        shadowOf(activity).receiveResult(wallet, Activity.RESULT_OK, new Intent());

        assertEquals(activity.getString(R.string.return_success), ShadowToast.getTextOfLatestToast());
        // Scans paymentList for INFO_PAY entries; info keeps the status of the last one found and
        // stays null if there is none, which fails the assertion below.
        String info = null;
        for (JsonElement payment : server.store().waybill("W201").getAsJsonArray("paymentList")) {
            if ("INFO_PAY".equals(payment.getAsJsonObject().get("paymentType").getAsString())) {
                info = payment.getAsJsonObject().get("status").getAsString();
            }
        }
        assertEquals("HAS_REFUND", info);
        assertTrue(activity.isFinishing());
    }
}
