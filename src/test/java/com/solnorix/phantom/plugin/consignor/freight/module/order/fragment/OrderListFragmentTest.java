/*
 * Exercises the consignor's order list through CargoOrderActivity and OrderListManager, using
 * orders and waybills seeded in server.store(). Rows are found by asking the list's adapter for
 * the item with a given number and binding a fresh view, so assertions see current data rather
 * than a recycled on-screen row. The tests cover four things: the action each row offers and what
 * pressing it starts or changes, reloading with a pull gesture, the freight text of waybills, and
 * paging by creation time.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.fragment;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.intent;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.nextStarted;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.pressDialogButton;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.AppraiseActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.CargoOrderActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.CargoOrderDetailActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.EnsureLoadActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.InputOrderFeeActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.PaySuccessActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.OrderListManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

public class OrderListFragmentTest extends FreightTestBase {

    /** The list of the "all orders" tab. */
    private ListView allOrders(CargoOrderActivity activity) {
        // The tab fragment is looked up under the tag FragmentPagerAdapter gives page 0 of
        // R.id.pager, "android:switcher:<pager id>:0".
        return (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.lv_order_list);
    }

    /** A fresh row of the order, as the list binds it. */
    private View row(ListView list, String orderNo) {
        ListAdapter adapter = list.getAdapter();
        // Items that are not VouchOrderVO are skipped; a number with no row fails the test with
        // that number in the message.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof VouchOrderVO && orderNo.equals(((VouchOrderVO) adapter.getItem(i)).orderNo)) {
                // Passing null as convertView makes the adapter build a new view, so each call
                // reflects the item as it is now.
                return adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("no row for " + orderNo);
    }

    /**
     * The label is read before the click, because the click may change the order and the row would
     * then bind differently.
     */
    private String pressAction(ListView list, String orderNo) {
        View row = row(list, orderNo);
        String label = ((TextView) row.findViewById(R.id.tv_operate_text)).getText().toString();
        row.findViewById(R.id.ll_operate).performClick();
        return label;
    }

    private static String started() {
        Intent intent = nextStarted();
        // Returns null when no intent was started, so the assertion reports the mismatch instead
        // of throwing on getComponent().
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void eachRowOffersTheActionOfItsStatus() {
        CargoOrderActivity activity = start(CargoOrderActivity.class, intent(CargoOrderActivity.class));
        settle();
        ListView list = allOrders(activity);
        // Discards any intent started while the screen opened, so started() later sees only the
        // one each press causes.
        nextStarted();

        // T101 offers the confirm-arrival action, compared as literal text. Confirming in the
        // dialog sets it to UNCOMMENTED, and a freshly bound row then offers the appraisal text.
        assertEquals("确认到货", pressAction(list, "T101"));
        pressDialogButton(activity.getString(R.string.btn_ensure_send_cargo));
        settle();
        assertEquals("UNCOMMENTED", server.store().order("T101").get("orderStatus").getAsString());
        assertEquals("评价司机", ((TextView) row(allOrders(activity), "T101").findViewById(R.id.tv_operate_text)).getText().toString());

        // T102's action goes through a dialog confirmed with the cargo-send label and must end on
        // PaySuccessActivity.
        pressAction(list, "T102");
        pressDialogButton(activity.getString(R.string.label_cargo_send));
        settle();
        assertEquals(PaySuccessActivity.class.getName(), started());

        // T103 to T105 and W201 are seeded in statuses whose actions start a screen straight away,
        // with no dialog in between.
        pressAction(list, "T103");
        assertEquals(AppraiseActivity.class.getName(), started());
        pressAction(list, "T104");
        assertEquals(InputOrderFeeActivity.class.getName(), started());
        pressAction(list, "T105");
        assertEquals(CargoOrderDetailActivity.class.getName(), started());
        pressAction(list, "W201");
        assertEquals(EnsureLoadActivity.class.getName(), started());
    }

    @Test
    public void pullingDownFromARowAtTheTopReloadsTheOrders() {
        CargoOrderActivity activity = start(CargoOrderActivity.class, intent(CargoOrderActivity.class));
        settle();
        ListView list = allOrders(activity);
        // T901 is added only after the first load, so it can appear in the list only if the pull
        // really reloads.
        JsonObject order = server.store().order("T101").deepCopy();
        order.addProperty("orderNo", "T901");
        server.store().list("orders").add(order);

        // the finger goes down on the first row (the headers above it have no height) and moves 200dp down
        float pull = 200 * list.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // Dividing the gesture into three events sharing one timestamp and x of 10: down at y 10,
        // then move and up at 10 + pull, where pull is 200dp converted to pixels through the
        // display density.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 10 + pull, 0);
            list.dispatchTouchEvent(event);
            // Each obtained event is recycled once dispatched, as MotionEvent.obtain expects.
            event.recycle();
        }
        settle();
        // row() throws when T901 is missing, which makes this call the assertion.
        row(allOrders(activity), "T901");
    }

    @Test
    public void aWaybillWhoseFreightIsNotEnteredShowsItIsToBeSet() {
        // The admin call creates a waybill for message 80001 and carrier 5001 and returns its
        // number. That waybill must show the wait-set text, while W201 shows 2500 through
        // info_fees_amount.
        String waybillNo = server.admin("/admin/driver/create-waybill", "messageId", 80001, "carrierId", 5001).getAsString();
        CargoOrderActivity activity = start(CargoOrderActivity.class, intent(CargoOrderActivity.class));
        settle();
        ListView list = allOrders(activity);

        assertEquals(activity.getString(R.string.order_fee_wait_set),
                ((TextView) row(list, waybillNo).findViewById(R.id.tv_freight)).getText().toString());
        assertEquals(activity.getString(R.string.info_fees_amount, "2500"),
                ((TextView) row(list, "W201").findViewById(R.id.tv_freight)).getText().toString());
    }

    @Test
    public void theNextPageStartsBelowTheOldestOrderShown() {
        JsonObject seed = server.store().order("T101");
        // Adds fifteen copies of T101, T91 to T915, copy i created i minutes before the seed; with
        // the seeded orders the test expects 26 in all, 20 on the first page and 6 after it.
        for (int i = 1; i <= 15; i++) {
            JsonObject order = seed.deepCopy();
            order.addProperty("orderNo", "T9" + i);
            order.addProperty("createTime", seed.get("createTime").getAsLong() - i * 60_000L);
            server.store().list("orders").add(order);
        }
        // A bare activity is enough here, since it only serves as the context the manager's calls
        // take.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListManager manager = new OrderListManager(OrderListManager.OrderType.ALL);

        manager.refresh(activity);
        settle();
        assertEquals(20, manager.getItems().size());
        assertTrue(manager.hasMore());

        // loadMore must fetch the orders below the oldest one shown. Collecting the numbers into a
        // set proves no order came twice: 26 distinct numbers and 26 items means no duplicates
        // across the page boundary, and hasMore then turns false.
        manager.loadMore(activity);
        settle();
        Set<String> numbers = new HashSet<>();
        for (VouchOrderVO order : manager.getItems()) {
            numbers.add(order.orderNo);
        }
        assertEquals(26, numbers.size());
        assertEquals(26, manager.getItems().size());
        assertFalse(manager.hasMore());
    }
}
