/*
 * Launches the rating screen for waybill W203 with 5002 from a plain caller, rates the driver, and
 * checks that the server store gained an evaluation number and that the screen closed.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.clickText;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Rating the driver of a completed waybill. */
public class NewAppraiseActivityTest extends FreightTestBase {

    @Test
    public void aRatingOfTheWaybillIsSaved() {
        NewAppraiseActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), "W203", 5002);
        NewAppraiseActivity activity = follow(NewAppraiseActivity.class);
        settle();

        // Choosing the rating well shows the submit button, but it stays disabled until a tag such
        // as Careful is also picked.
        activity.findViewById(R.id.well).performClick();
        View ensure = activity.findViewById(R.id.ensure_appraise);
        assertEquals(View.VISIBLE, ensure.getVisibility());
        assertFalse(ensure.isEnabled());
        clickText(activity, "Careful");
        assertTrue(ensure.isEnabled());
        ensure.performClick();
        settle();

        // A non-empty shipperEvaluateNo on W203 is the sign that the rating was saved.
        assertFalse(server.store().waybill("W203").get("shipperEvaluateNo").getAsString().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
