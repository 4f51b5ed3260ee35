/*
 * Starts the certificate viewer with a driver picture whose file path points at nothing, and
 * checks that the screen gives up: it finishes, and the latest toast is the loading-failure text.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.intent;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.start;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.DriverPicInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CheckCertificateActivityTest extends FreightTestBase {

    @Test
    public void aPictureThatCannotBeLoadedClosesTheScreen() {
        Intent intent = intent(CheckCertificateActivity.class);
        // The extras are keyed driver_pic_info and mark_test, and the picture is a file URI with
        // no file behind it, so loading it must fail.
        intent.putExtra("driver_pic_info", new DriverPicInfo("identity", "file:///no/such/picture.png", "ID card"));
        intent.putExtra("mark_test", "Only for order T102");
        final CheckCertificateActivity activity = start(CheckCertificateActivity.class, intent);
        // Nothing is asserted until isFinishing turns true, so the checks below see the screen
        // after it has reacted to the failed load.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.loading_fail), ShadowToast.getTextOfLatestToast());
    }
}
