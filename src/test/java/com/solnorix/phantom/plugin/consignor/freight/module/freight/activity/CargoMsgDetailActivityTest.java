/*
 * Drives the cargo detail activity against the stub server's cargo records. Opened by an intent
 * carrying an id, the page loads that cargo and places a detail fragment in the fl_detail slot.
 * Tests edit the stored records before opening the page, so the page loads the edited record. They
 * then check the fragment chosen, the consignor block, the closed-cargo notice and the choose
 * action of the quote list.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.detail.DefaultCargoDetailFragment;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.detail.HhnCargoDetailFragment;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.detail.Pl3CargoDetailFragment;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.detail.XxfCargoDetailFragment;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.ScanRecordHolder;
import com.solnorix.phantom.plugin.consignor.freight.module.tab.FindFreightView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cargo detail page: reached from the find-freight list, one detail page per kind of cargo,
 * and the owner's quote list.
 */
public class CargoMsgDetailActivityTest extends FreightTestBase {

    /**
     * The class name is set with the plugin's package so the intent names the activity directly;
     * settle waits for the detail request before the page is inspected.
     */
    private CargoMsgDetailActivity openDetail(long cargoId) {
        Intent intent = new Intent().putExtra("id", cargoId);
        intent.setClassName("com.solnorix.phantom.plugin.consignor.freight", CargoMsgDetailActivity.class.getName());
        CargoMsgDetailActivity page = Robolectric.buildActivity(CargoMsgDetailActivity.class, intent).setup().get();
        settle();
        return page;
    }

    /**
     * Returns null while no detail fragment has been added, which the closed-cargo test relies on.
     */
    private static Fragment detailOf(CargoMsgDetailActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.fl_detail);
    }

    @Test
    public void tappingAFindFreightRowOpensItsDetailAndMarksItRead() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFreightView tab = (FindFreightView) CommunicationServiceManager
                .getService("com.solnorix.phantom.plugin.consignor.freight/FindFreightView").call("getView", host);
        host.setContentView(tab);
        settle();
        ListView list = (ListView) tab.findViewById(R.id.freight_list);
        // Header views come first in the adapter, so the first cargo row is at index
        // getHeaderViewsCount.
        int first = list.getHeaderViewsCount();
        long cargoId = ((com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.Message) list.getAdapter().getItem(first)).getId();

        // The row is built straight from the adapter, so its click works without the list being
        // laid out.
        View row = list.getAdapter().getView(first, null, list);
        row.findViewById(R.id.freight_content_layout).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CargoMsgDetailActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is used as it is, so the page loads the id that the row put into it.
        CargoMsgDetailActivity page = Robolectric.buildActivity(CargoMsgDetailActivity.class, next).setup().get();
        settle();
        assertTrue(detailOf(page) instanceof XxfCargoDetailFragment);
        assertEquals("Jun", ((TextView) page.findViewById(R.id.tv_consignor_name)).getText().toString());
        assertEquals(page.getString(R.string.label_full_car), ((TextView) page.findViewById(R.id.tv_load_way)).getText().toString());
        // Opening the detail stores the cargo id, as a string, as a key in the scan record map;
        // this is what marks the row read.
        assertTrue(ScanRecordHolder.scanRecords.containsKey(String.valueOf(cargoId)));
    }

    @Test
    public void eachKindOfCargoGetsItsOwnDetailPage() {
        // Copies cargo 80101 as 80199 with dataCategory 0, a kind expected to fall back to the
        // default detail fragment.
        JsonObject other = server.store().cargo(80101).deepCopy();
        other.addProperty("id", 80199);
        other.addProperty("dataCategory", 0);
        server.store().list("cargos").add(other);

        assertTrue(detailOf(openDetail(80001)) instanceof XxfCargoDetailFragment);
        assertTrue(detailOf(openDetail(80004)) instanceof HhnCargoDetailFragment);
        assertTrue(detailOf(openDetail(80005)) instanceof Pl3CargoDetailFragment);
        assertTrue(detailOf(openDetail(80199)) instanceof DefaultCargoDetailFragment);

        // a consignor without a credit score shows no stars
        server.store().cargo(80101).remove("creditPoint");
        CargoMsgDetailActivity unrated = openDetail(80101);
        assertEquals("Jun", ((TextView) unrated.findViewById(R.id.tv_consignor_name)).getText().toString());
        assertEquals(View.GONE, unrated.findViewById(R.id.ll_rating_bar).getVisibility());
    }

    @Test
    public void closedCargoOfAnotherConsignorOnlyShowsTheNotice() {
        // State 1 is set on the stored cargo before opening. The page is then expected to add no
        // fragment and to show a dialog whose acknowledge button finishes the activity.
        server.store().cargo(80101).addProperty("state", 1);
        CargoMsgDetailActivity page = openDetail(80101);

        assertEquals(null, detailOf(page));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        FreightScreens.withText(notice.getWindow().getDecorView(), page.getString(R.string.isee)).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void ownerChoosesACarrierFromTheQuotes() {
        CargoMsgDetailActivity page = openDetail(80004);
        ListView quotes = (ListView) page.findViewById(R.id.lv_inquiry);
        // The adapter counts footer views too, so they are subtracted to leave the two quotes.
        assertEquals(2, quotes.getAdapter().getCount() - quotes.getFooterViewsCount());

        View row = quotes.getAdapter().getView(0, null, quotes);
        // Choosing a carrier starts a route by URI, not by class. The route has path
        // /input_order_fee, start type CONSIGNOR_CHOOSE and the cargo id as query parameters.
        row.findViewById(R.id.ll_choose).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("/input_order_fee", next.getData().getPath());
        assertEquals("CONSIGNOR_CHOOSE", next.getData().getQueryParameter("key_start_type"));
        assertEquals("80004", next.getData().getQueryParameter("key_message_id"));
    }
}
