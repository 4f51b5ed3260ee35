/*
 * Opens PostConsignorFreightActivity with waybill W202 read from the server's store into an
 * OrderDetailBean, its paymentAmount overridden to 2100. The tests fill the info and earnest fee
 * fields, submit, and look the published cargo up in the store by its parentWaybillNo. With fees
 * 100 and 300 the offer is stored as FIX with payment 2100 and to-pay 1500, and the screen closes.
 * With an earnest fee of 100, a toast refuses the input, nothing is stored and the screen stays
 * open.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.intent;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.start;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Re-publishing a fixed-price waybill to other carriers (the host opens this screen). */
public class PostConsignorFreightActivityTest extends FreightTestBase {

    private PostConsignorFreightActivity open() {
        // The bean is built from the same store record the server holds, so only paymentAmount
        // differs from that record.
        OrderDetailBean order = new Gson().fromJson(server.store().waybill("W202"), OrderDetailBean.class);
        order.paymentAmount = "2100";
        Intent intent = intent(PostConsignorFreightActivity.class);
        intent.putExtra("orderDetailBean", order);
        return start(PostConsignorFreightActivity.class, intent);
    }

    private void fill(PostConsignorFreightActivity activity, String infoFee, String earnestFee) {
        ((EditText) activity.findViewById(R.id.et_info_fee)).setText(infoFee);
        ((EditText) activity.findViewById(R.id.et_earnest_fee)).setText(earnestFee);
        // settle() follows the submit so that any publish request has finished before the store is
        // read.
        activity.findViewById(R.id.btn_submit).performClick();
        settle();
    }

    /**
     * Returns null when no cargo was published for W202, which the refusal test relies on.
     */
    private JsonObject published() {
        return server.store().find("cargos", "parentWaybillNo", "W202");
    }

    @Test
    public void theWaybillIsPublishedWithTheDispatchFeeOfItsOwnFees() {
        PostConsignorFreightActivity activity = open();
        assertEquals(activity.getString(R.string.label_dispatch_fee, "2100"), text(activity, R.id.tv_dispatch_fee));

        fill(activity, "100", "300");

        JsonObject offer = published().getAsJsonObject("offer");
        assertEquals("FIX", published().get("matchType").getAsString());
        assertEquals(2100, offer.get("paymentAmount").getAsDouble(), 0);
        assertEquals(1500, offer.get("toPay").getAsDouble(), 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLowerToPayShowsTheProfitAndAWrongDepositIsRefused() {
        PostConsignorFreightActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_arrive_pay)).setText("1400");
        // The expected profit of 100.0 equals the 1500 to-pay published in the first test minus
        // the 1400 typed here.
        assertEquals(activity.getString(R.string.label_profit, "100.0"), text(activity, R.id.tv_profit));

        fill(activity, "100", "100");
        assertEquals(activity.getString(R.string.toast_input_earnest_fee_err), ShadowToast.getTextOfLatestToast());
        // A refused deposit must leave no cargo in the store for W202.
        assertEquals(null, published());
        assertFalse(activity.isFinishing());
    }
}
