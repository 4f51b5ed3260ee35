/*
 * Rates the driver of trade order T103 in AppraiseActivity, opened through its start method from a
 * throwaway activity. open fills a VouchOrderVO, starts from ORDER_DETAIL, follows the started
 * activity and settles. One test picks a face and a label, then checks that the stored order is
 * rated and the driver joins the consignor's familiar drivers. The other checks the two toasts
 * that block submission and that the stored status stays UNCOMMENTED.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.clickText;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseFrom;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Rating the driver of a trade order. */
public class AppraiseActivityTest extends FreightTestBase {

    private AppraiseActivity open() {
        VouchOrderVO order = new VouchOrderVO();
        order.orderNo = "T103";
        order.driverId = 5002;
        order.driverDomainId = 1;
        order.driverName = "Wang Fang";
        order.driverPlateNo = "SB67890";
        order.vipType = 0;
        order.infoFee = "80";
        order.departure = "Shanghai";
        order.destination = "Hangzhou";
        // The launching Activity exists only to start from; follow picks up the activity it
        // started.
        AppraiseActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), order, AppraiseFrom.ORDER_DETAIL);
        AppraiseActivity activity = follow(AppraiseActivity.class);
        settle();
        return activity;
    }

    @Test
    public void aRatingWithALabelIsSavedAndTheDriverAddedToMyVehicles() {
        AppraiseActivity activity = open();
        // well_text is filled on opening, before any face is chosen.
        assertEquals("Good", text(activity, R.id.well_text));

        activity.findViewById(R.id.well).performClick();
        clickText(activity, "On time");
        activity.findViewById(R.id.ensure_appraise).performClick();
        settle();

        JsonObject order = server.store().order("T103");
        // A rating moves T103 to LOAD_COMPLETED and sets commented.
        assertEquals("LOAD_COMPLETED", order.get("orderStatus").getAsString());
        assertTrue(order.get("commented").getAsBoolean());
        // The familiar list is searched as JSON text, so any id containing the digits 5002 would
        // pass.
        assertTrue(server.store().consignor().getAsJsonArray("familiarDriverIds").toString().contains("5002"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRatingNeedsAFaceAndALabel() {
        AppraiseActivity activity = open();
        activity.findViewById(R.id.ensure_appraise).performClick();
        // With no face picked, the toast is appraise_type_limit and nothing is sent.
        assertEquals(activity.getString(R.string.appraise_type_limit), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.bad).performClick();
        activity.findViewById(R.id.ensure_appraise).performClick();
        settle();
        // With a face but no label, the toast is appraise_limit_one; the order stays UNCOMMENTED
        // and the screen stays open.
        assertEquals(activity.getString(R.string.appraise_limit_one), ShadowToast.getTextOfLatestToast());
        assertEquals("UNCOMMENTED", server.store().order("T103").get("orderStatus").getAsString());
        assertFalse(activity.isFinishing());
    }
}
