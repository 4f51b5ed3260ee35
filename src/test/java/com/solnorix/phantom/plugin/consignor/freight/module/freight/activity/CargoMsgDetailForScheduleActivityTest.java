/*
 * Opens the dispatch cargo page the way the app does, through Navigator with a wlqq route, and
 * checks that the route resolves to the schedule activity. It then follows the bottom button into
 * the confirm dialog activity. Each test first flags cargo 80001 as a schedule cargo of company
 * 301. It then confirms, possibly after unticking the quote box, and reads the matchType the
 * server stored, or checks that a refusal leaves both screens open.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.osgi.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The dispatch cargo page, opened by its route, and its confirm dialog.
 */
public class CargoMsgDetailForScheduleActivityTest extends FreightTestBase {

    @Before
    public void putCargoOnSchedule() {
        JsonObject cargo = server.store().cargo(80001);
        cargo.addProperty("schedule", true);
        cargo.addProperty("companyId", 301);
    }

    private CargoMsgDetailForScheduleActivity openSchedulePage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.open(host, "wlqq://activity/schedule_cargo_detail?id=80001");
        Intent route = shadowOf(host).getNextStartedActivity();
        // The route intent carries only a URI, so the test checks what the package manager
        // resolves it to rather than a component name.
        assertEquals(CargoMsgDetailForScheduleActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name);
        CargoMsgDetailForScheduleActivity page = Robolectric.buildActivity(CargoMsgDetailForScheduleActivity.class, route).setup().get();
        settle();
        return page;
    }

    private ShuntingConfirmDialogActivity openConfirmDialog(CargoMsgDetailForScheduleActivity page) {
        // tv_1 inside the bottom bar is the dispatch button; it passes the cargo id as the msgIds
        // string extra.
        page.findViewById(R.id.fl_bottom).findViewById(R.id.tv_1).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ShuntingConfirmDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("80001", next.getStringExtra("msgIds"));
        return Robolectric.buildActivity(ShuntingConfirmDialogActivity.class, next).setup().get();
    }

    @Test
    public void dispatchAsBidPutsTheCargoToMatchingAndClosesBothScreens() {
        CargoMsgDetailForScheduleActivity page = openSchedulePage();
        assertEquals("Eastern Logistics", ((TextView) page.findViewById(R.id.tv_consignor_name)).getText().toString());
        assertFalse(((TextView) page.findViewById(R.id.tv_cargo_from_to)).getText().toString().isEmpty());

        ShuntingConfirmDialogActivity dialog = openConfirmDialog(page);
        // With the quote box left as it opened, confirming stores matchType BID and finishes both
        // the dialog and the detail page.
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();

        assertEquals("BID", server.store().cargo(80001).get("matchType").getAsString());
        assertTrue(dialog.isFinishing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void untickedQuoteAsksForInquiries() {
        ShuntingConfirmDialogActivity dialog = openConfirmDialog(openSchedulePage());
        // One tap unticks the quote box, which switches the stored matchType to INQUIRY.
        dialog.findViewById(R.id.tv_is_quote).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();

        assertEquals("INQUIRY", server.store().cargo(80001).get("matchType").getAsString());
    }

    @Test
    public void refusedMatchKeepsTheDialogOpen() {
        CargoMsgDetailForScheduleActivity page = openSchedulePage();
        ShuntingConfirmDialogActivity dialog = openConfirmDialog(page);
        // Clearing the schedule flag after the dialog is open makes the match be refused, so
        // neither screen finishes.
        server.store().cargo(80001).addProperty("schedule", false);
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();

        assertFalse(dialog.isFinishing());
        assertFalse(page.isFinishing());
    }
}
