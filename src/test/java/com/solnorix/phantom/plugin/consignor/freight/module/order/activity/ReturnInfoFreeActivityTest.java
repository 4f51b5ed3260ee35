/*
 * Sends a LoadingRefundRequest for order T101 from a bare host; its onSuccess starts
 * ReturnInfoFreeActivity with the returned bean and a trade that carries driver details. The test
 * checks that confirming without a reason only shows a toast. It then picks a reason by its label,
 * confirms, and follows the wallet intent to the /refund path. The server's deal whose refundOf is
 * that dealId must carry the reason text. After the refund is recorded and RESULT_OK is delivered,
 * the order is REFUND, a success toast shows and the screen finishes.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.clickText;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.LoadingRefundRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Asking for the info fee of a loading trade order back, with a reason, as the order detail does. */
public class ReturnInfoFreeActivityTest extends FreightTestBase {

    @Test
    public void theRefundGoesToTheWalletWithTheChosenReason() {
        final Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // The trade built here carries only the driver's name and mobile.
        final TradeDetailInfo trade = new TradeDetailInfo();
        trade.driverInfo = new TradeDetailInfo.DriverInfo();
        trade.driverInfo.name = "Wang Fang";
        trade.driverInfo.mobile = "13900000002";
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", "T101");
        new LoadingRefundRequest(detail) {
            @Override
            protected void onSuccess(ReturnInfoFeeToCompanyBean bean) {
                super.onSuccess(bean);
                ReturnInfoFreeActivity.start(detail, trade, bean);
            }
        }.send(map);
        // settle() delivers the response so that onSuccess has started the screen before it is
        // followed.
        settle();
        shadowOf(detail).getNextStartedActivityForResult();
        ReturnInfoFreeActivity activity = follow(ReturnInfoFreeActivity.class);
        assertEquals("150", text(activity, R.id.order_driver_return_money));

        activity.findViewById(R.id.ensure_return_money).performClick();
        // Pressing confirm before any reason is chosen shows this prompt.
        assertEquals(activity.getString(R.string.please_select_return_reason), ShadowToast.getTextOfLatestToast());

        // clickText finds the reason by the exact text shown on screen, so this label must match
        // the displayed text.
        clickText(activity, "The goods are gone");
        activity.findViewById(R.id.ensure_return_money).performClick();
        // settle() lets the work done on confirm finish before the wallet intent is read and the
        // deal is looked up in the store.
        settle();
        Intent wallet = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri refund = wallet.getData();
        assertEquals("/refund", refund.getPath());
        // The deal is found in the store through its refundOf field, matched against the dealId in
        // the wallet URI.
        JsonObject deal = server.store().find("deals", "refundOf", refund.getQueryParameter("dealId"));
        assertEquals("The goods are gone", deal.getAsJsonObject("reason").get("text").getAsString());

        server.admin("/admin/wallet/refund", "dealId", refund.getQueryParameter("dealId"));
        shadowOf(activity).receiveResult(wallet, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.return_success), ShadowToast.getTextOfLatestToast());
        // After the OK result the loading order's status in the store is REFUND.
        assertEquals("REFUND", server.store().order("T101").get("orderStatus").getAsString());
        assertTrue(activity.isFinishing());
    }
}
