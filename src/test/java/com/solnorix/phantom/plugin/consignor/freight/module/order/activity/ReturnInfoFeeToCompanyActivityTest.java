/*
 * Marks order T101 in the store as APPEAL_COMPLETED with appealCompRefundAvail true, then sends an
 * AppealCompletedRefundRequest whose onSuccess starts ReturnInfoFeeToCompanyActivity for a result.
 * The screen shows 150 and sends 150.00 to the wallet. A cancelled wallet result leaves the screen
 * open so the refund can be pressed again. Only the second attempt, answered with RESULT_OK after
 * the server records the refund, sets RESULT_OK on the screen, marks infoFeeStatus HAS_REFUND and
 * finishes.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.AppealCompletedRefundRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

/** Refunding the info fee once an appeal has ended in the consignor's favour. */
public class ReturnInfoFeeToCompanyActivityTest extends FreightTestBase {

    @Test
    public void theRefundAfterTheAppealReportsBackOnlyWhenTheWalletRefunds() {
        // Both properties are set before the request is sent, so the server answers for an order
        // whose appeal refund is open.
        JsonObject order = server.store().order("T101");
        order.addProperty("orderStatus", "APPEAL_COMPLETED");
        order.addProperty("appealCompRefundAvail", true);
        final Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", "T101");
        new AppealCompletedRefundRequest(detail) {
            @Override
            protected void onSuccess(ReturnInfoFeeToCompanyBean bean) {
                super.onSuccess(bean);
                ReturnInfoFeeToCompanyActivity.start(detail, bean);
            }
        }.send(map);
        settle();
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The screen is built from the exact intent the host started for a result.
        ReturnInfoFeeToCompanyActivity activity = ScreenDriver.start(ReturnInfoFeeToCompanyActivity.class, request);
        assertEquals("150", text(activity, R.id.tv_refund_amount));

        activity.findViewById(R.id.btn_ensure_refund).performClick();
        Intent wallet = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The wallet receives the amount with two decimals, so the shown "150" is sent as
        // "150.00".
        assertEquals("150.00", wallet.getData().getQueryParameter("amount"));
        shadowOf(activity).receiveResult(wallet, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_ensure_refund).performClick();
        // A fresh wallet intent is read for the second press, and its dealId is the one the server
        // refund is recorded against.
        wallet = shadowOf(activity).getNextStartedActivityForResult().intent;
        server.admin("/admin/wallet/refund", "dealId", wallet.getData().getQueryParameter("dealId"));
        shadowOf(activity).receiveResult(wallet, Activity.RESULT_OK, new Intent());
        // The screen passes RESULT_OK back to its caller only after the successful wallet result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("HAS_REFUND", server.store().order("T101").get("infoFeeStatus").getAsString());
        assertTrue(activity.isFinishing());
    }
}
