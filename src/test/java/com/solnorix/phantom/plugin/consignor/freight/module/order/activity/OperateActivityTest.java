/*
 * Opens OperateActivity with an operate type and a waybill number as intent extras, presses its
 * right button and checks both the waybill in the server's store and whether the screen closed.
 * One waybill is accepted and one is refused, so the cancel operation's finishing path and its
 * stay-open path are both covered.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.OperateType;

import org.junit.Test;

public class OperateActivityTest extends FreightTestBase {

    /**
     * The type is passed as the OperateType's type string under "operate_type", and the waybill
     * under "order_number".
     */
    private OperateActivity open(String operateType, String waybillNo) {
        Intent intent = ScreenDriver.intent(OperateActivity.class);
        intent.putExtra("operate_type", operateType);
        intent.putExtra("order_number", waybillNo);
        return ScreenDriver.start(OperateActivity.class, intent);
    }

    @Test
    public void cancelOrderTerminatesTheWaybillAndCloses() {
        OperateActivity activity = open(OperateType.CANCEL_ORDER.type, "W201");
        assertFalse(((TextView) activity.findViewById(R.id.tv_operate_title)).getText().toString().isEmpty());

        activity.findViewById(R.id.btn_right).performClick();
        settle();

        // After the accepted cancel the waybill's hung field is 4 and its hungStatus is
        // WAIT_CARRIER, whereas the refused case below leaves hung at 0.
        assertEquals(4, server.store().waybill("W201").get("hung").getAsInt());
        assertEquals("WAIT_CARRIER", server.store().waybill("W201").get("hungStatus").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedOperationKeepsTheDialogOpen() {
        // a waybill the driver has not confirmed yet cannot be terminated (300001)
        OperateActivity activity = open(OperateType.CANCEL_ORDER.type, "W200");
        activity.findViewById(R.id.btn_right).performClick();
        settle();

        assertFalse(activity.isFinishing());
        // The refused call must leave the stored waybill untouched as well as keep the screen
        // open.
        assertEquals(0, server.store().waybill("W200").get("hung").getAsInt());
    }
}
