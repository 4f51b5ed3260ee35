/*
 * Tests the transport fee payment screen of trade order T102 against the test server. The order is
 * first set to FREIGHT_WAIT_PAY in the store and the screen is opened from a host and settled;
 * pay() then types 800 and confirms to capture the cashier intent. With the preselected coupon C1,
 * the coupon is marked used (status 1) once the pay request is made, and an OK wallet result makes
 * the order UNCOMMENTED and opens AppraiseActivity with its paid-freight block. Choosing no coupon
 * sends the full 800; a cancelled result then leaves order and coupon unchanged. A third test
 * checks the fee field's length cap.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Paying the transport fee of a trade order, with the best coupon or none. */
public class PayTranspotationFeeActivityTest extends FreightTestBase {

    /**
     * The order status is written before the screen starts, so whatever the screen loads on
     * opening already sees FREIGHT_WAIT_PAY.
     */
    private PayTranspotationFeeActivity open() {
        server.store().order("T102").addProperty("orderStatus", "FREIGHT_WAIT_PAY");
        VouchOrderVO order = new VouchOrderVO();
        order.orderNo = "T102";
        order.driverId = 5001;
        order.driverName = "Zhang Wei";
        order.infoFee = "100";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayTranspotationFeeActivity.start(host, order, "T102");
        shadowOf(host).getNextStartedActivityForResult();
        PayTranspotationFeeActivity activity = follow(PayTranspotationFeeActivity.class);
        // settle() after following lets the screen's opening work finish before the tests read the
        // coupon line.
        settle();
        return activity;
    }

    /**
     * Returns the intent the confirm click starts for a result; settle() comes first because that
     * start follows the pay request.
     */
    private Intent pay(PayTranspotationFeeActivity activity) {
        ((EditText) activity.findViewById(R.id.et_pay_fee)).setText("800");
        activity.findViewById(R.id.btn_confirm_pay).performClick();
        settle();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void theBestCouponIsUsedAndThePaidOrderAsksForARating() {
        PayTranspotationFeeActivity activity = open();
        // The coupon line is formatted with "20" and "500", and the cashier URI below shows that
        // the selected coupon is C1.
        assertEquals(activity.getString(R.string.desc_deduction_tip, "20", "500"), text(activity, R.id.tv_coupon_name));

        Intent cashier = pay(activity);
        Uri uri = cashier.getData();
        assertTrue(uri.getQueryParameter("coupons").contains("C1"));
        // C1's status is already 1 after the pay request, before any wallet result has been
        // delivered.
        assertEquals(1, server.store().find("coupons", "couponId", "C1").get("status").getAsInt());

        // The payment is recorded on the server under the orderNo taken from the cashier URI
        // before the OK result is delivered.
        server.admin("/admin/wallet/pay", "tradeNo", uri.getQueryParameter("orderNo"));
        shadowOf(activity).receiveResult(cashier, Activity.RESULT_OK, new Intent());
        assertEquals("UNCOMMENTED", server.store().order("T102").get("orderStatus").getAsString());
        AppraiseActivity appraise = follow(AppraiseActivity.class);
        assertEquals(android.view.View.VISIBLE, appraise.findViewById(R.id.ll_pay_freight_success).getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACouponTheWholeFeeGoesToTheWalletWhichMayNotPay() {
        PayTranspotationFeeActivity activity = open();
        activity.findViewById(R.id.ll_coupon_info_container).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        CouponListActivity coupons = ScreenDriver.start(CouponListActivity.class, request);
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupons);
        // Row 1 of the coupon list returns a result with no CouponResult extra, and the fee screen
        // shows that as no coupon selected.
        list.getAdapter().getView(1, null, list).performClick();
        assertNull(shadowOf(coupons).getResultIntent().getSerializableExtra("CouponResult"));
        // The coupon list's own result intent is fed back to the fee screen as the answer to its
        // request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals(activity.getString(R.string.label_order_coupons_no_select), text(activity, R.id.tv_coupon_name));

        Intent cashier = pay(activity);
        assertEquals("800", cashier.getData().getQueryParameter("amount"));
        assertNull(cashier.getData().getQueryParameter("coupons"));
        // A cancelled wallet result with a null intent must still produce the failure toast.
        shadowOf(activity).receiveResult(cashier, Activity.RESULT_CANCELED, null);

        assertEquals(activity.getString(R.string.toast_pay_freight_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("FREIGHT_WAIT_PAY", server.store().order("T102").get("orderStatus").getAsString());
        // Because no coupon was sent with the payment, C1's status stays at 0.
        assertEquals(0, server.store().find("coupons", "couponId", "C1").get("status").getAsInt());
    }

    @Test
    public void aPastedFeePastTheCapIsCutBelowIt() {
        EditText fee = (EditText) open().findViewById(R.id.et_pay_fee);
        // A seven-digit paste, "1234567", is cut to its first five characters, "12345".
        fee.setText("1234567");
        assertEquals("12345", fee.getText().toString());
    }
}
