/*
 * Drives the subscription screens under Robolectric, starting the way the host does. Each test
 * gets the find-freight tab through the plugin's communication service and taps its more-actions
 * button, which leads to SubscriptionActivity or, with no subscription stored, to
 * AddRouteActivity. The tests then check both the screens and the fake server's store of
 * subscriptions, cargos and consignor settings. Before each test cargo 80101 is stamped as created
 * now, and after it the shared SubscribeCountManager is stopped. Every tap that starts loading is
 * followed by settle() before anything is asserted.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.pressDialogButton;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnorix.host.account.HostAccount;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager.SubscribeCountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SubscriptionActivityTest extends FreightTestBase {

    /** The route's cargo 80101 came in today (the counts are those of the day). */
    @Before
    public void cargoOfToday() {
        // Setting createTime to the store's current time puts 80101 among today's cargo. The badge
        // value "1" expected below comes from this single cargo.
        server.store().cargo(80101).addProperty("createTime", server.store().now());
    }

    @After
    public void stopCounting() {
        // getInstance() returns one process-wide manager, so its rotation would keep running into
        // later tests unless it is stopped here.
        SubscribeCountManager.getInstance().stopRotation();
    }

    /** The find-freight tab as the host shows it, once its first unread count arrived. */
    private View openTab() throws Exception {
        // The tab is built as the host builds it: getView is called on the plugin's
        // FindFreightView service with a live FragmentActivity, and the result becomes that
        // activity's content.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final View tab = (View) CommunicationServiceManager
                .getService("com.solnorix.phantom.plugin.consignor.freight/FindFreightView").call("getView", host);
        host.setContentView(tab);
        // The wait ends in one of two ways. With no subscription there is no count to wait for;
        // otherwise it ends once the badge has turned visible.
        waitFor(() -> server.store().list("subscriptions").size() == 0
                || tab.findViewById(R.id.freight_subscribe_tip).getVisibility() == View.VISIBLE);
        settle();
        return tab;
    }

    /**
     * The store's single subscription is what makes more actions lead here. The add-route test
     * removes it first and follows AddRouteActivity instead.
     */
    private SubscriptionActivity openSubscriptions() throws Exception {
        openTab().findViewById(R.id.more_actions).performClick();
        settle();
        SubscriptionActivity activity = follow(SubscriptionActivity.class);
        settle();
        return activity;
    }

    /**
     * A ListView with headers or footers reports them in its adapter's count, so they are
     * subtracted. For example, one header, one route and no footer give 2 - 1 - 0 = 1.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the named entries of the open region picker, one level after the other. */
    private void pickRegion(String... names) {
        // Only the newest popup window is searched, so the tap that opens the picker must come
        // just before this call.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String name : names) {
            // The grid is looked up again for each name, because a tap moves the picker on to its
            // next level.
            GridView grid = findGrid(content);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Items are built fresh from the adapter with no recycled view, not taken from the
                // on-screen grid. Each item is cast to TextView so its label can be compared. A
                // name with no match is passed over without failing.
                View item = grid.getAdapter().getView(i, null, grid);
                if (name.equals(((TextView) item).getText().toString())) {
                    item.performClick();
                    break;
                }
            }
        }
        settle();
    }

    /**
     * Searches depth first, root included, and returns the first GridView found. If there is none
     * it returns null; the loop condition skips children for views that are not groups.
     */
    private static GridView findGrid(View root) {
        if (root instanceof GridView) {
            return (GridView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            GridView grid = findGrid(((ViewGroup) root).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    @Test
    public void theTabCountsTheUnreadCargoAndOpensTheRoutesWithTheirCargo() throws Exception {
        View tab = openTab();
        assertEquals("1", ((TextView) tab.findViewById(R.id.freight_subscribe_tip)).getText().toString());

        tab.findViewById(R.id.more_actions).performClick();
        settle();
        SubscriptionActivity activity = follow(SubscriptionActivity.class);
        settle();

        // The one subscribed route is listed, and the tip area is shown while no route is open.
        assertEquals(1, rows((ListView) activity.findViewById(R.id.route_selected_list)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subscribe_tip_layout).getVisibility());

        // Choosing all routes switches the title and lists the same single cargo.
        activity.findViewById(R.id.allRoute).performClick();
        settle();
        assertEquals(activity.getString(R.string.all_route), text(activity, R.id.tv_title));
        assertEquals(1, rows((ListView) activity.findViewById(R.id.listView)));
    }

    @Test
    public void aRouteReadOnceNoLongerCountsAsUnreadTillNewCargoComes() throws Exception {
        View tab = openTab();
        tab.findViewById(R.id.more_actions).performClick();
        settle();
        SubscriptionActivity activity = follow(SubscriptionActivity.class);
        settle();
        ListView routes = (ListView) activity.findViewById(R.id.route_selected_list);

        // Child and position 1 are used for the only route, matching the delete test below.
        routes.performItemClick(routes.getChildAt(1), 1, routes.getAdapter().getItemId(1));
        settle();
        assertEquals("上海市-杭州市", text(activity, R.id.tv_title));
        // Opening a route hides the tip area and lists that route's one cargo.
        assertEquals(View.GONE, activity.findViewById(R.id.subscribe_tip_layout).getVisibility());
        assertEquals(1, rows((ListView) activity.findViewById(R.id.listView)));

        // back first reopens the routes, then leaves, and the tab's badge is recounted
        activity.findViewById(R.id.iv_back).performClick();
        // The first back press only returns to the route list, so the tip area shows again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subscribe_tip_layout).getVisibility());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // Once the route has been read, the badge is hidden with INVISIBLE rather than showing
        // zero.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.freight_subscribe_tip).getVisibility());

        // The copy keeps 80101's createTime of today but gets a new id, so the store holds unread
        // cargo again and a freshly opened tab counts 1.
        JsonObject cargo = server.store().cargo(80101).deepCopy();
        cargo.addProperty("id", 80199);
        server.store().list("cargos").add(cargo);
        assertEquals("1", ((TextView) openTab().findViewById(R.id.freight_subscribe_tip)).getText().toString());
    }

    @Test
    public void deletingTheLastRouteAsksForANewOne() throws Exception {
        SubscriptionActivity activity = openSubscriptions();
        ListView routes = (ListView) activity.findViewById(R.id.route_selected_list);

        routes.getChildAt(1).findViewById(R.id.deleteButton).performClick();
        settle();

        // After the only subscription is removed on the server, the screen sends the user to
        // AddRouteActivity and finishes itself.
        assertTrue(server.store().list("subscriptions").isEmpty());
        assertNotNull(follow(AddRouteActivity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRouteNeedsBothEndsAndIsThenSubscribed() throws Exception {
        // Removing the store's only subscription makes more actions open AddRouteActivity
        // directly.
        server.store().list("subscriptions").remove(0);
        openTab().findViewById(R.id.more_actions).performClick();
        settle();
        AddRouteActivity activity = follow(AddRouteActivity.class);
        ViewGroup ends = (ViewGroup) activity.findViewById(R.id.city_select);

        // With no end chosen, the departure is asked for first.
        activity.findViewById(R.id.add_route_ok).performClick();
        assertEquals(activity.getString(R.string.please_select_departure), ShadowToast.getTextOfLatestToast());

        // Child 0 of city_select opens the departure picker and child 1 the destination picker.
        ends.getChildAt(0).performClick();
        pickRegion("上海", "上海市", "全部上海市");
        activity.findViewById(R.id.add_route_ok).performClick();
        assertEquals(activity.getString(R.string.please_select_destination), ShadowToast.getTextOfLatestToast());

        ends.getChildAt(1).performClick();
        pickRegion("浙江", "宁波市", "全部宁波市");
        activity.findViewById(R.id.add_route_ok).performClick();
        settle();

        JsonObject route = server.store().list("subscriptions").get(0).getAsJsonObject();
        // The subscription stored on the server carries the name the screen built from the two
        // chosen ends.
        assertEquals("CUSTOM_3101_3302", route.get("name").getAsString());
        assertNotNull(follow(SubscriptionActivity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePushSwitchTurnsOffAfterAskingAndOnAgainNotTooFast() throws Exception {
        SubscriptionActivity activity = openSubscriptions();
        View pushSwitch = activity.findViewById(R.id.sound_switch);

        // Turning push off is not immediate: a confirmation dialog must be accepted first.
        pushSwitch.performClick();
        pressDialogButton(activity.getString(R.string.tip_close_push_ok));
        settle();
        assertFalse(server.store().consignor().get("notifyEnabled").getAsBoolean());
        assertEquals(activity.getString(R.string.push_switch_off), text(activity, R.id.tip));

        pushSwitch.performClick();
        // A second tap straight after is refused with a toast, and nothing is sent.
        assertEquals(activity.getString(R.string.operate_quick_tip), ShadowToast.getTextOfLatestToast());

        // Advancing the main looper by 5 seconds lets the next tap through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        pushSwitch.performClick();
        settle();
        assertTrue(server.store().consignor().get("notifyEnabled").getAsBoolean());
        assertEquals(activity.getString(R.string.push_switch_on), text(activity, R.id.tip));

        // refused by the server (signed out), the switch goes back on
        HostAccount.signOut();
        // The looper is advanced again so that this tap is not refused as too fast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        pushSwitch.performClick();
        pressDialogButton(activity.getString(R.string.tip_close_push_ok));
        settle();
        // The refused request leaves the tip text at push on.
        assertEquals(activity.getString(R.string.push_switch_on), text(activity, R.id.tip));
    }
}
