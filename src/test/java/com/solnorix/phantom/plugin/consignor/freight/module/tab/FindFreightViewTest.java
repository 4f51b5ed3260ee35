/*
 * Exercises FindFreightView, the find-freight tab, as the host opens it through the plugin's
 * communication service. Filters are set by tapping tabs of its SearchConditionBar and choosing
 * entries in the popup pickers. The shown cargo is read back from the list adapter's
 * FreightMessage items. Further tests cover paging, the load-error layout with its retry, the
 * new-message tip after a refresh, tracked page events, the subscription badge, and ads taken from
 * the ad cache.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnorix.ad.loader.AdLoader;
import com.solnorix.host.HostService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.ad.AdConfig;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightMessage;
import com.solnorix.phantom.plugin.consignor.freight.view.regionSelector.SearchConditionBar;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class FindFreightViewTest extends FreightTestBase {

    /** The host asks the plugin's service for the tab, as it does at start. */
    private FindFreightView openTab() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFreightView view = (FindFreightView) CommunicationServiceManager
                .getService("com.solnorix.phantom.plugin.consignor.freight/FindFreightView").call("getView", host);
        // The view must be attached as the activity's content before settling, so its first load
        // runs as it would in the host.
        host.setContentView(view);
        settle();
        return view;
    }

    /**
     * Only FreightMessage items are collected; any other item kind in the adapter is skipped.
     */
    private static List<Long> shownIds(FindFreightView view) {
        ListAdapter adapter = ((ListView) view.findViewById(R.id.freight_list)).getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FreightMessage) {
                ids.add(((FreightMessage) adapter.getItem(i)).getId());
            }
        }
        return ids;
    }

    /**
     * Judging by the tests, index 1 is the origin, 2 the destination and 3 the vehicle filter.
     */
    private static View tab(FindFreightView view, int index) {
        return ((SearchConditionBar) view.findViewById(R.id.condition_selector)).getTabItemViews().get(index);
    }

    /** Taps the named entries of the open picker's grid, one level after the other. */
    private void pickRegion(String... names) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String name : names) {
            GridView grid = findGrid(content);
            View entry = null;
            // The loop stops at the first match. A name with no entry leaves entry null, so the
            // click below throws and the test fails at once.
            for (int i = 0; i < grid.getAdapter().getCount() && entry == null; i++) {
                View item = grid.getAdapter().getView(i, null, grid);
                if (name.equals(((TextView) item).getText().toString())) {
                    entry = item;
                }
            }
            entry.performClick();
        }
        settle();
    }

    /**
     * Depth-first search that includes root and returns the first GridView found, or null if there
     * is none.
     */
    private static GridView findGrid(View root) {
        if (root instanceof GridView) {
            return (GridView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) root).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheMarketCargoOfOthers() throws Exception {
        FindFreightView view = openTab();

        // Both stored cargos are expected, with 80102 before 80101, and no error is shown.
        assertEquals(List.of(80102L, 80101L), shownIds(view));
        assertEquals(View.GONE, view.findViewById(R.id.load_error_layout).getVisibility());
    }

    @Test
    public void filtersByDestinationThenOriginDownToTheEmptyList() throws Exception {
        FindFreightView view = openTab();

        tab(view, 2).performClick();
        // Only 80101 goes to Hangzhou, and the tab label takes the chosen city.
        pickRegion("浙江", "杭州市", "全部杭州市");
        assertEquals(List.of(80101L), shownIds(view));
        assertEquals("杭州市", ((TextView) tab(view, 2)).getText().toString());

        tab(view, 1).performClick();
        // No cargo matches both ends. That gives the empty layout, not the error layout.
        pickRegion("浙江", "宁波市", "全部宁波市");
        assertTrue(shownIds(view).isEmpty());
        assertEquals(View.VISIBLE, view.findViewById(R.id.freight_empty_main_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.load_error_layout).getVisibility());
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() throws Exception {
        // Twenty-five copies plus the two stored cargos make 27: a first page of 20 and a second
        // of 7.
        for (int i = 1; i <= 25; i++) {
            JsonObject cargo = server.store().cargo(80101).deepCopy();
            cargo.addProperty("id", 81000 + i);
            server.store().list("cargos").add(cargo);
        }
        FindFreightView view = openTab();
        assertEquals(20, shownIds(view).size());

        // The list asks for the next page when it is scrolled to its end.
        Field footer = SwipeMenuListView.class.getDeclaredField("footerListener");
        // footerListener is a private field of SwipeMenuListView. It is read by reflection and
        // called directly instead of scrolling the list.
        footer.setAccessible(true);
        ((OnFooterRefreshListener) footer.get(view.findViewById(R.id.freight_list))).onFooterRefresh();
        settle();

        assertEquals(27, shownIds(view).size());
    }

    @Test
    public void filtersByVehicleLengthAndType() throws Exception {
        FindFreightView view = openTab();

        tab(view, 3).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int grid : new int[]{R.id.freight_condition_length_gridview, R.id.freight_condition_type_gridview}) {
            GridView entries = (GridView) content.findViewById(grid);
            for (int i = 0; i < entries.getAdapter().getCount(); i++) {
                // Each grid is scanned for the items "13" and "Flatbed", and each match is clicked
                // by position. A null view is passed because no item view is needed.
                if (List.of("13", "Flatbed").contains(entries.getAdapter().getItem(i))) {
                    entries.performItemClick(null, i, i);
                }
            }
        }
        content.findViewById(R.id.freight_condition_finish_button).performClick();
        settle();

        // Only 80102 matches both choices, and the tab label joins them with a space.
        assertEquals(List.of(80102L), shownIds(view));
        assertEquals("13 Flatbed", ((TextView) tab(view, 3)).getText().toString());
    }

    @Test
    public void showsTheErrorLayoutAndRetriesOnTap() throws Exception {
        // With the server stopped, the first load fails and the error layout shows.
        server.stop();
        FindFreightView view = openTab();
        assertEquals(View.VISIBLE, view.findViewById(R.id.load_error_layout).getVisibility());

        startServer();
        view.findViewById(R.id.load_error_layout).performClick();
        settle();

        assertEquals(View.GONE, view.findViewById(R.id.load_error_layout).getVisibility());
        // Tapping the error layout retries the load, which now brings both stored cargos.
        assertEquals(2, shownIds(view).size());
    }

    @Test
    public void tellsHowManyNewMessagesARefreshBrought() throws Exception {
        FindFreightView view = openTab();
        // The new cargo is added after the first load, so only the next refresh can bring it.
        JsonObject cargo = server.store().cargo(80101).deepCopy();
        cargo.addProperty("id", 80199);
        server.store().list("cargos").add(cargo);

        view.findViewById(R.id.tv_back_top).performClick();
        // The main looper is advanced 100 ms after the tap, letting delayed main-thread work run
        // before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();

        assertEquals(3, shownIds(view).size());
        // The tip is written only when it is shown (it hides itself two seconds later).
        TextView tip = (TextView) view.findViewById(R.id.show_freight_msg_tips);
        // One new message: the list grew from 2 to 3.
        assertEquals("1 new freight messages", tip.getText().toString());
    }

    @Test
    public void reportsThePageAndOpensSubscriptions() throws Exception {
        FindFreightView view = openTab();
        view.findViewById(R.id.more_actions).performClick();

        // HostService.tracked() holds the events reported so far. Its text must name both the page
        // and the subscription entry.
        String tracked = HostService.tracked().toString();
        assertTrue(tracked, tracked.contains("cargo_list"));
        assertTrue(tracked, tracked.contains("zhuanxian"));
    }

    @Test
    public void badgesTheUnreadSubscriptionMessages() throws Exception {
        // Stamped as created now, the cargo counts as unread today.
        server.store().cargo(80101).addProperty("createTime", server.store().now());
        FindFreightView view = openTab();
        // The real 300 ms sleep gives background work time that idling the looper alone would not.
        Thread.sleep(300);
        settle();

        TextView badge = (TextView) view.findViewById(R.id.freight_subscribe_tip);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void showsTheTopAndBottomAdsOnTheNextShow() throws Exception {
        // The second stored ad is copied and moved to the find_insert position, so both the
        // marquee and the insert positions have content.
        JsonObject insert = server.store().list("ads").get(1).getAsJsonObject().deepCopy();
        insert.addProperty("positionId", "find_insert");
        server.store().list("ads").add(insert);
        FindFreightView view = openTab();
        // The ads are parsed off the main thread; the first show fills the cache for the next.
        for (int i = 0; i < 200 && (AdLoader.getLoader(AdConfig.getFindFreightMarqueePosition()).getContents().isEmpty()
                || AdLoader.getLoader(AdConfig.getFindFreightInsertPosition()).getContents().isEmpty()); i++) {
            Thread.sleep(10);
            settle();
        }

        // Hiding and showing the tab again makes it read the ads now in the cache.
        view.inVisible();
        view.visible();
        settle();

        TextView marquee = (TextView) ((ViewGroup) view.findViewById(R.id.mtv_layout)).getChildAt(0);
        assertEquals(View.VISIBLE, marquee.getVisibility());
        assertTrue(marquee.getText().toString().startsWith("Insure your freight from 5 a trip"));
        View bottom = ((ViewGroup) view.findViewById(R.id.freight_ad_layout)).getChildAt(0);
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }
}
