/*
 * Feeds a driver-launch push through FreightBaseService's onPush call and follows the screen it
 * opens. Fields of the push JSON end up on the dialog: the title and plate number as text, and,
 * with no head picture, the first letter of driverName. Pressing the operate button starts
 * routeUrl unchanged and closes the dialog.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.nextStarted;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.osgi.FreightBaseService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EnterFreightActivityTest extends FreightTestBase {

    @Test
    public void aDriverTakingTheLoadOpensTheDialogThatLeadsToTheFreightEntry() throws Exception {
        String push = "{\"pushTypes\":\"C_DRIVER_LAUNCH\",\"title\":\"Zhang Wei took your load\",\"fromAddress\":\"Shanghai\","
                + "\"toAddress\":\"Hangzhou\",\"driverName\":\"Zhang Wei\",\"plateNumber\":\"HA12345\",\"button\":\"Enter the freight\","
                + "\"routeUrl\":\"wlqq://activity/input_order_fee?waybillNo=W200\",\"headUrl\":\"\"}";
        // The push goes in as a raw JSON string through the service's generic call entry under the
        // name onPush, with the application as context.
        new FreightBaseService().call("onPush", RuntimeEnvironment.getApplication(), push);

        EnterFreightActivity dialog = follow(EnterFreightActivity.class);
        assertEquals("Zhang Wei took your load", text(dialog, R.id.tv_dialog_title));
        assertEquals("HA12345", text(dialog, R.id.tv_plate_number));
        // no head picture: the first letter of the name stands in
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dirver_headTV).getVisibility());
        // Z is the first letter of driverName Zhang Wei.
        assertEquals("Z", text(dialog, R.id.dirver_headTV));

        dialog.findViewById(R.id.btn_opearte).performClick();
        // The button's target is routeUrl taken verbatim from the push, query string included.
        assertEquals("wlqq://activity/input_order_fee?waybillNo=W200", nextStarted().getDataString());
        assertTrue(dialog.isFinishing());
    }
}
