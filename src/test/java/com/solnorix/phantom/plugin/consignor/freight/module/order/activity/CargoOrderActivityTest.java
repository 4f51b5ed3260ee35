/*
 * Opens the order list and checks its tabs, the IOU banner, the wallet button and how it reacts to
 * payment results. goingRows reaches the in-progress tab's fragment through the pager's fragment
 * tag and unwraps any header adapter, so counts and positions cover orders only. Tests change the
 * store or host preferences before opening, or call onActivityResult directly, then compare the
 * rows or the toast.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.intent;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.nextStarted;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.rightTitleButton;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.start;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CargoOrderActivityTest extends FreightTestBase {

    private CargoOrderActivity open() {
        CargoOrderActivity activity = start(CargoOrderActivity.class, intent(CargoOrderActivity.class));
        settle();
        return activity;
    }

    /** The rows of the "in progress" tab, the one shown first. */
    private static ListAdapter goingRows(CargoOrderActivity activity) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // ":1" is the second page, the in-progress tab.
        View page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        ListAdapter rows = ((ListView) page.findViewById(R.id.lv_order_list)).getAdapter();
        // Headers or footers wrap the adapter in HeaderViewListAdapter. Unwrapping makes position
        // 0 the first order and getCount the number of orders.
        return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
    }

    @Test
    public void theListOpensOnTheOrdersInProgressWithTheIouBannerAndTheWallet() {
        // The IOU banner shows only with this host setting at "ON", so it is written before the
        // list opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("host_settings", 0).edit()
                .putString("config_ious_enable", "ON").commit();
        CargoOrderActivity activity = open();

        // There are three tab indicators, and the pager opens on item 1.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.indicator)).getChildCount());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ious_all).getVisibility());
        assertEquals("Pay freight later with an IOU", text(activity, R.id.tv_ious_desc));

        // the newest order in progress is waybill W204: a tap opens its detail
        goingRows(activity).getView(0, null, null).performClick();
        assertEquals("W204", nextStarted().getStringExtra("order_number"));

        activity.findViewById(R.id.ll_ious_all).performClick();
        assertEquals("https://ious.example/open", nextStarted().getDataString());
        rightTitleButton(activity).performClick();
        assertEquals("wlqq://activity/wallet", nextStarted().getDataString());
    }

    @Test
    public void aPaymentResultReloadsTheListsWithoutAToastForAnUnknownPayment() {
        CargoOrderActivity activity = open();
        int rows = goingRows(activity).getCount();
        server.store().order("T101").addProperty("orderStatus", "LOAD_COMPLETED");

        // Called directly with request code 9527 and null data, the case the test name calls an
        // unknown payment. The list must reload without a toast.
        activity.onActivityResult(9527, Activity.RESULT_OK, null);
        settle();

        assertEquals(0, ShadowToast.shownToastCount());
        // T101 was moved to LOAD_COMPLETED in the store, so the reloaded in-progress tab has one
        // row fewer.
        assertEquals(rows - 1, goingRows(activity).getCount());
    }

    @Test
    public void aFailedPaymentSaysSo() {
        CargoOrderActivity activity = open();
        // A cancelled result shows the failure toast at once, with no settle.
        activity.onActivityResult(9527, Activity.RESULT_CANCELED, null);

        assertEquals(activity.getString(R.string.toast_pay_freight_fail), ShadowToast.getTextOfLatestToast());
    }
}
