/*
 * Drives the load confirmation screen, opened with only a waybill number and a message id. open()
 * starts it for waybill W201 and calls settle() before returning. One test checks that confirming
 * needs the agreement accepted, reading the waybill status from the server store both before and
 * after. The other checks that the agreement link starts a screen whose data URI names this
 * waybill.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.intent;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.nextStarted;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The confirmation opened from an order list row, with only the waybill number. */
public class EnsureLoadActivityTest extends FreightTestBase {

    private EnsureLoadActivity open() {
        Intent intent = intent(EnsureLoadActivity.class);
        intent.putExtra("waybillNo", "W201");
        intent.putExtra("messageId", "80003");
        EnsureLoadActivity activity = start(EnsureLoadActivity.class, intent);
        settle();
        return activity;
    }

    @Test
    public void theLoadIsConfirmedOnlyWithTheAgreementAccepted() {
        EnsureLoadActivity activity = open();
        // This first click on cb_agree leaves the agreement unaccepted, as the refusal toast below
        // shows, so the confirm is refused: the status stays S_CONFIRM_LOAD and the screen stays
        // open.
        activity.findViewById(R.id.cb_agree).performClick();
        activity.findViewById(R.id.btn_opearte).performClick();
        settle();
        assertEquals(activity.getString(R.string.label_please_check_hcb_deal_b), ShadowToast.getTextOfLatestToast());
        assertEquals("S_CONFIRM_LOAD", server.store().waybill("W201").get("status").getAsString());
        assertFalse(activity.isFinishing());

        // A second click accepts the agreement, and the same confirm now moves W201 to LOADING and
        // closes the screen.
        activity.findViewById(R.id.cb_agree).performClick();
        activity.findViewById(R.id.btn_opearte).performClick();
        settle();
        assertEquals("LOADING", server.store().waybill("W201").get("status").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAgreementOpensForThisWaybill() {
        EnsureLoadActivity activity = open();
        activity.findViewById(R.id.tv_transport_deal).performClick();

        // The agreement is named only by query parameters on the started intent's data URI:
        // waybillNo, contractType TRANSPORT and type c.
        Uri deal = nextStarted().getData();
        assertEquals("W201", deal.getQueryParameter("waybillNo"));
        assertEquals("TRANSPORT", deal.getQueryParameter("contractType"));
        assertEquals("c", deal.getQueryParameter("type"));
    }
}
