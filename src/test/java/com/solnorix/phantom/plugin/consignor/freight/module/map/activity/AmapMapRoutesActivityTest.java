/*
 * Opens cargo 80001's detail page, follows its navigate button into AmapMapRoutesActivity, and
 * checks the route distance shown. Before each test, a location is written into
 * WLLocationManager's shared preferences. openFromCargoDetail also hands the detail page back
 * through a one-element array, so the first test can compare the route with the page's mileage.
 * The route screen opens with an alert list; tests either pick an item from it or dismiss it
 * before changing cities and searching again.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.CargoMsgDetailActivity;
import com.wuliuqq.wllocation.WLLocationManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The driving route between a cargo's two regions, opened from its detail page.
 */
public class AmapMapRoutesActivityTest extends FreightTestBase {

    @Before
    public void deviceIsInShanghai() {
        // commit writes synchronously, so the location is stored before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(WLLocationManager.SETTINGS, Context.MODE_PRIVATE)
                .edit().putString(WLLocationManager.KEY_LOCATION, "31.23,121.47").commit();
    }

    /**
     * The array acts as an out-parameter, because the method returns the route screen and must
     * also give back the detail page.
     */
    private AmapMapRoutesActivity openFromCargoDetail(CargoMsgDetailActivity[] detail) {
        CargoMsgDetailActivity page = Robolectric.buildActivity(CargoMsgDetailActivity.class,
                new Intent().putExtra("id", 80001L)).setup().get();
        settle();
        detail[0] = page;
        page.findViewById(R.id.tv_cargo_navigate).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(AmapMapRoutesActivity.class.getName(), map.getComponent().getClassName());
        AmapMapRoutesActivity routes = Robolectric.buildActivity(AmapMapRoutesActivity.class, map).setup().get();
        settle();
        return routes;
    }

    @Test
    public void shortestRouteShowsTheCargoMileage() {
        CargoMsgDetailActivity[] detail = new CargoMsgDetailActivity[1];
        AmapMapRoutesActivity routes = openFromCargoDetail(detail);
        // Picks item 1 of the dialog shown on opening, the choice the test name calls the shortest
        // route, then settles so the result is drawn.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();

        String distance = ((TextView) routes.findViewById(R.id.twoCitiesDistance)).getText().toString();
        String mileage = ((TextView) detail[0].findViewById(R.id.tv_mileage)).getText().toString();
        // Strips every non-digit, so a mileage text such as "about 180km" becomes "180". parseInt
        // fails if no digit is left.
        String km = mileage.replaceAll("\\D", "");
        assertTrue(Integer.parseInt(km) > 100);
        // The route text must equal road_mileage_remind formatted with that same number, which
        // ties the route to the detail page's mileage.
        assertEquals(routes.getString(R.string.road_mileage_remind, Integer.parseInt(km)), distance);
    }

    @Test
    public void anotherEndCityPlansTheRouteThere() {
        AmapMapRoutesActivity routes = openFromCargoDetail(new CargoMsgDetailActivity[1]);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        routes.findViewById(R.id.end_city).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(routes).getNextStartedActivityForResult();
        ProvinceSelector selector = Robolectric.buildActivity(ProvinceSelector.class, pick.intent).setup().get();
        ListView regions = (ListView) selector.findViewById(R.id.lv_regions);
        // Tapping position 3, the fourth region, replaces the list with that region's cities; the
        // first city is checked next.
        regions.performItemClick(null, 3, 3);
        assertEquals("武汉市", regions.getAdapter().getItem(0));
        regions.performItemClick(null, 0, 0);
        // Robolectric does not pass a result between separately built activities, so the
        // selector's result code and intent are delivered with receiveResult.
        shadowOf(routes).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals("湖北武汉市", ((TextView) routes.findViewById(R.id.end_city)).getText().toString());

        routes.findViewById(R.id.search_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        String km = ((TextView) routes.findViewById(R.id.twoCitiesDistance)).getText().toString().replaceAll("\\D", "");
        // The new end city lies farther away, so the distance must now exceed 600.
        assertTrue(Integer.parseInt(km) > 600);
    }

    @Test
    public void sameStartAndEndIsRefused() {
        AmapMapRoutesActivity routes = openFromCargoDetail(new CargoMsgDetailActivity[1]);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((TextView) routes.findViewById(R.id.end_city)).setText(((TextView) routes.findViewById(R.id.start_city)).getText());
        routes.findViewById(R.id.search_button).performClick();

        assertEquals(routes.getString(R.string.choice_city_repeat), ShadowToast.getTextOfLatestToast());
    }
}
