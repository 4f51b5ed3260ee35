/*
 * Starts PaySuccessActivity through its two static starters from a bare host, follows the started
 * intent and checks, for each pay type, which amount string and which bottom action the screen
 * shows. A freight payment shows the amount it was given and dials the number it was given. A
 * settlement built from a VouchOrderVO shows the order's arrivePay. It offers a call while
 * receiptPay is "300" and the driver rating when receiptPay is "0", and the rating path opens
 * AppraiseActivity and finishes the success screen.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.nextStarted;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.PaySuccessActivity.OrderPayType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The screen shown after a freight payment or a settlement, for each pay type. */
public class PaySuccessActivityTest extends FreightTestBase {

    /**
     * A freshly set-up plain Activity serves only as the context the starters launch from.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds order T102 with fixed driver fields, a 100 info fee and a 1200 arrival pay. Only
     * receiptPay varies, and in the tests below it decides which bottom action the settlement
     * screen offers.
     */
    private static VouchOrderVO order(String receiptPay) {
        VouchOrderVO order = new VouchOrderVO();
        order.orderNo = "T102";
        order.driverId = 5001;
        order.driverName = "Zhang Wei";
        order.driverPhone = "13900000001";
        order.infoFee = "100";
        order.arrivePay = "1200";
        order.receiptPay = receiptPay;
        return order;
    }

    @Test
    public void aPaidFreightShowsTheHeldAmountAndCallsTheDriver() {
        PaySuccessActivity.startWithPayType(host(), OrderPayType.FREIGHT_PAY, "800", "13900000001");
        PaySuccessActivity activity = follow(PaySuccessActivity.class);
        // The amount shown is the "800" passed to the starter, formatted into the string resource.
        assertEquals(activity.getString(R.string.str_hcb_receive_info_fee, "800"), text(activity, R.id.tv_carry_price));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_layout).getVisibility());

        activity.findViewById(R.id.tv_bottom).performClick();
        // nextStarted() reads the application's started list, so the dial intent's data must be
        // the tel: URI of the number given to the starter.
        assertEquals("tel:13900000001", nextStarted().getData().toString());
    }

    @Test
    public void anArrivalSettlementWithAReceiptDueOffersTheCall() {
        PaySuccessActivity.startWithVouchOrder(host(), order("300"), OrderPayType.NEED_RETURN_PAY);
        PaySuccessActivity activity = follow(PaySuccessActivity.class);
        // With NEED_RETURN_PAY the shown amount is arrivePay (1200), not infoFee (100).
        assertEquals(activity.getString(R.string.str_driver_receive_info_fee, "1200"), text(activity, R.id.tv_carry_price));
        assertEquals(activity.getString(R.string.contact_driver), text(activity, R.id.tv_bottom));

        activity.findViewById(R.id.tv_bottom).performClick();
        assertEquals("tel:13900000001", nextStarted().getData().toString());
    }

    @Test
    public void aSettlementWithNothingLeftOffersTheRating() {
        PaySuccessActivity.startWithVouchOrder(host(), order("0"), OrderPayType.NEED_RETURN_PAY);
        PaySuccessActivity activity = follow(PaySuccessActivity.class);
        assertEquals(activity.getString(R.string.label_appraise_driver), text(activity, R.id.tv_bottom));

        activity.findViewById(R.id.tv_bottom).performClick();
        // With receiptPay "0" the bottom button opens the rating screen, which carries the order's
        // driver name.
        AppraiseActivity appraise = follow(AppraiseActivity.class);
        assertEquals("Zhang Wei", text(appraise, R.id.driver_name));
        // The success screen finishes as it hands over to the rating screen.
        assertTrue(activity.isFinishing());
    }
}
