/*
 * Starts AppealActivity with a waybill bean in the order_bean extra and checks its header text. It
 * then submits and expects the store to mark waybill W201 hung and the dialog to finish.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.intent;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.start;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;

import org.junit.Test;

/** The complaint dialog, as the host opens it with the waybill it is about. */
public class AppealActivityTest extends FreightTestBase {

    @Test
    public void aComplaintHangsTheWaybill() {
        OrderDetailBean waybill = new OrderDetailBean();
        waybill.waybillNo = "W201";
        waybill.carrierName = "Wang Fang";
        waybill.carrierPlateNumber = "SB67890";
        Intent intent = intent(AppealActivity.class);
        intent.putExtra("order_bean", waybill);
        AppealActivity dialog = start(AppealActivity.class, intent);
        // The load-name view shows only "W", not the full waybill number W201.
        assertEquals("W", text(dialog, R.id.tv_load_name));

        dialog.findViewById(R.id.btn_opearte).performClick();
        settle();

        // hung is 1 in the store once the submit's request has settled.
        assertEquals(1, server.store().waybill("W201").get("hung").getAsInt());
        assertTrue(dialog.isFinishing());
    }
}
