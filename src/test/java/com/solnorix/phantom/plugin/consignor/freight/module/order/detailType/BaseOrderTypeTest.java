/*
 * Checks how the trade order detail screen renders each orderStatus and orderMode by reducing the
 * screen to one comparable string. detailOf() stores a copy of T102 under a new number, opens
 * CargoOrderDetailActivity on it, and joins four parts: the status text, the description, the
 * title-button text, and the ids shown in the bottom bar. line() builds the expected string in the
 * same format from resources, so a failed assertion prints both sides in full. The activity field
 * keeps the screen opened last, and morePopup() and the click steps act on it.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.intent;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.nextStarted;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.pressDialogButton;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.rightTitleButton;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.CargoOrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade order detail as each detail type draws it: status, description, title-bar button,
 * bottom buttons, and the entries of its "more" popup.
 */
public class BaseOrderTypeTest extends FreightTestBase {
    /**
     * Gives each copy its own number, T102-1, T102-2 and so on, so one test can open several
     * details without them sharing stored state; after detailOf() the latest copy is
     * T102-<copies>.
     */
    private int copies;
    private CargoOrderDetailActivity activity;

    /** What the detail of a copy of T102 in this status and mode shows, one part after the other. */
    private String detailOf(String status, String mode) {
        // deepCopy leaves the seeded T102 unchanged for later copies and other tests.
        JsonObject order = server.store().order("T102").deepCopy();
        String orderNo = "T102-" + (++copies);
        order.addProperty("orderNo", orderNo);
        order.addProperty("orderStatus", status);
        order.addProperty("orderMode", mode);
        server.store().list("orders").add(order);
        Intent intent = intent(CargoOrderDetailActivity.class);
        intent.putExtra("order_number", orderNo);
        activity = start(CargoOrderDetailActivity.class, intent);
        settle();

        TextView desc = (TextView) activity.findViewById(R.id.tv_order_desc);
        // The parts must be joined in the same order and with the same separators as line():
        // status, description or "-" when hidden, right title text, then the list of bottom ids.
        return ((TextView) activity.findViewById(R.id.tv_order_status)).getText()
                + " | " + (desc.getVisibility() == View.VISIBLE ? desc.getText() : "-")
                + " | " + ((TextView) rightTitleButton(activity)).getText()
                + " | " + shown(activity.findViewById(R.id.ll_trade_bottom));
    }

    /** The names of the views with ids that show under this one. */
    private static List<String> shown(View view) {
        List<String> names = new ArrayList<>();
        // Only leaf views with a positive id that report isShown() are named, so containers are
        // never listed and a visible bar with hidden buttons contributes nothing; children are
        // walked in layout order, which keeps the list stable.
        if (view.getId() > 0 && view.isShown() && !(view instanceof ViewGroup)) {
            names.add(view.getResources().getResourceEntryName(view.getId()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return names;
    }

    /**
     * The description resource goes through Html.fromHtml so the expected text drops the markup
     * the same way the screen's text does; a desc of 0 stands for a hidden description.
     */
    private static String line(int status, int desc, int button, String... bottom) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getString(status) + " | " + (desc == 0 ? "-" : Html.fromHtml(c.getString(desc)))
                + " | " + c.getString(button) + " | " + java.util.Arrays.asList(bottom);
    }

    /** Opens the "more" popup and gives the names of its entries that show. */
    private List<String> morePopup() {
        rightTitleButton(activity).performClick();
        return shown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    @Test
    public void eachStatusShowsItsTextsAndButtons() {
        // WAIT_PAY in mode 0 shows the contact-server title button, which must start a dial
        // intent.
        assertEquals(line(R.string.label_wait_pay, R.string.label_contact_driver_pay_info_fee, R.string.contact_server),
                detailOf("WAIT_PAY", "0"));
        rightTitleButton(activity).performClick();
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        // LOADING depends on orderMode: mode 3 shows two bottom buttons and the loading
        // description, while mode 0 shows only btn_cargo_send with the confirm-arrival
        // description.
        assertEquals(line(R.string.transport, R.string.label_loading_desc, R.string.more, "btn_cargo_sends", "btn_pay_freights"),
                detailOf("LOADING", "3"));
        assertEquals(line(R.string.transport, R.string.label_esure_cargo_arrive, R.string.more, "btn_cargo_send"),
                detailOf("LOADING", "0"));
        assertEquals(line(R.string.label_freight_settled, R.string.label_freight_settled, R.string.contact_server, "btn_pay_freight"),
                detailOf("FREIGHT_WAIT_PAY", "1"));
        assertEquals(line(R.string.label_order_cancel, R.string.label_deal_cancel, R.string.contact_server),
                detailOf("INFO_FEE_CANCEL", "0"));
        assertEquals(line(R.string.trade_appeal, R.string.label_contact_servers, R.string.more), detailOf("WAIT_AUDIT", "0"));
        // A status the screen does not know falls back to the unknown1 texts and the
        // contact-server button.
        assertEquals(line(R.string.unknown1, R.string.unknown1, R.string.contact_server), detailOf("SOMETHING_NEW", "0"));
    }

    @Test
    public void theMorePopupOffersWhatTheStatusAllows() {
        // FREIGHT_PAY in mode 3 offers cancel and service, and cancelling through the confirmation
        // dialog moves that copy to FREIGHT_CANCEL in the store.
        detailOf("FREIGHT_PAY", "3");
        assertEquals(List.of("tv_order_cancel", "tv_order_service"), morePopup());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_order_cancel).performClick();
        pressDialogButton(activity.getString(R.string.label_ensure_cancel_deal));
        settle();
        // copies still names the copy just opened, because detailOf() was the last to increment
        // it.
        assertEquals("FREIGHT_CANCEL", server.store().order("T102-" + copies).get("orderStatus").getAsString());

        // Each detailOf() replaces activity, so the next popup comes from the newly opened screen.
        detailOf("LOADING", "0");
        assertEquals(List.of("tv_order_refund", "tv_order_service"), morePopup());
        detailOf("CONFIRM_CONTRACT", "3");
        assertEquals(List.of("tv_order_appeal", "tv_order_service"), morePopup());
    }
}
