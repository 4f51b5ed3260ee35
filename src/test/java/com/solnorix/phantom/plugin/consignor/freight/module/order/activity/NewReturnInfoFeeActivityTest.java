/*
 * Drives the refund-confirm screen the way the trade order detail reaches it. A RefundInfoRequest2
 * for order T104 is sent from a bare host activity, and its onSuccess hands the returned bean, the
 * trade and the REFUND type to NewReturnInfoFeeActivity.start. The test opens that screen, checks
 * the amount and description it shows, and confirms. It then answers the wallet intent with
 * RESULT_OK, expecting a success toast, the order in REFUND status in the server's store and the
 * screen closing.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnFeeType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.RefundInfoRequest2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Confirming the refund of a trade order's info fee, as the order detail opens it. */
public class NewReturnInfoFeeActivityTest extends FreightTestBase {

    @Test
    public void theConfirmedRefundGoesToTheWallet() {
        final Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        final TradeDetailInfo trade = new TradeDetailInfo();
        trade.driverInfo = new TradeDetailInfo.DriverInfo();
        trade.driverInfo.name = "Zhang Wei";
        HashMap<String, Object> map = new HashMap<>();
        map.put("vouchOrderNo", "T104");
        // The screen is started only from inside onSuccess, so it opens only for a successful
        // response; super.onSuccess runs first so the request's own handling still happens.
        new RefundInfoRequest2(detail) {
            @Override
            protected void onSuccess(ReturnInfoFeeToCompanyBean bean) {
                super.onSuccess(bean);
                NewReturnInfoFeeActivity.start(detail, trade, bean, ReturnFeeType.REFUND);
            }
        }.send(map);
        // settle() must come before the host's started activities are read, because start() is
        // reached only once the response has been delivered to onSuccess.
        settle();
        shadowOf(detail).getNextStartedActivityForResult();
        NewReturnInfoFeeActivity activity = follow(NewReturnInfoFeeActivity.class);
        assertEquals("100", text(activity, R.id.order_driver_return_money));
        assertEquals(ReturnFeeType.REFUND.desc, text(activity, R.id.tv_return_desc));

        activity.findViewById(R.id.btn_left).performClick();
        Intent wallet = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The deal id given to the wallet is the order number with a "-INFO" suffix, so T104
        // becomes "T104-INFO".
        assertEquals("T104-INFO", wallet.getData().getQueryParameter("dealId"));
        // The refund for that deal id is recorded on the server before the OK result arrives, so
        // the order-status check below reads the refunded state.
        server.admin("/admin/wallet/refund", "dealId", wallet.getData().getQueryParameter("dealId"));
        shadowOf(activity).receiveResult(wallet, Activity.RESULT_OK, new Intent());

        assertEquals(activity.getString(R.string.return_success), ShadowToast.getTextOfLatestToast());
        assertEquals("REFUND", server.store().order("T104").get("orderStatus").getAsString());
        assertTrue(activity.isFinishing());
    }
}
