package com.solnorix.phantom.plugin.consignor.freight.module.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.CargoMsgDetailActivity;
import com.wuliuqq.wllocation.WLLocationManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The driving route between a cargo's two regions, opened from its detail page.
 */
public class AmapMapRoutesActivityTest extends FreightTestBase {

    @Before
    public void deviceIsInShanghai() {
        RuntimeEnvironment.getApplication().getSharedPreferences(WLLocationManager.SETTINGS, Context.MODE_PRIVATE)
                .edit().putString(WLLocationManager.KEY_LOCATION, "31.23,121.47").commit();
    }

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
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();

        String distance = ((TextView) routes.findViewById(R.id.twoCitiesDistance)).getText().toString();
        String mileage = ((TextView) detail[0].findViewById(R.id.tv_mileage)).getText().toString();
        String km = mileage.replaceAll("\\D", "");
        assertTrue(Integer.parseInt(km) > 100);
        assertEquals(routes.getString(R.string.road_mileage_remind, Integer.parseInt(km)), distance);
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
