/*
 * Checks how the waybill detail renders each status and pending request by reducing the screen to
 * one string and comparing it with one built from resources. detailOf() stores a copy of W201
 * under a new number with the given status and optional extra fields, then opens
 * WaybillDetailActivity on it. It reads the title, status line, description, right title button,
 * whether the progress track shows, and the shown button texts of the bottom bar. line() assembles
 * the expected string in the same order, and because every call works on its own copy, the
 * assertions in one test do not affect each other.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.handler;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.intent;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.rightTitleButton;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.start;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.WaybillDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The waybill detail as each status handler draws it: title, status line, description, title-bar
 * button, progress track and bottom buttons.
 */
public class OrderStatusHandlerTest extends FreightTestBase {
    /**
     * Numbers the copies W201-1, W201-2 and so on within a test.
     */
    private int copies;

    /** What the detail of a copy of W201 in this state shows, one line per part. */
    private String detailOf(String status, Object... more) {
        JsonObject waybill = server.store().waybill("W201").deepCopy();
        String waybillNo = "W201-" + (++copies);
        waybill.addProperty("waybillNo", waybillNo);
        waybill.addProperty("status", status);
        // more holds alternating field names and values, and each value goes through
        // Gson.toJsonTree, so ints, strings and JsonObjects all land as JSON; an odd length throws
        // when more[i + 1] is read.
        for (int i = 0; i < more.length; i += 2) {
            waybill.add((String) more[i], new Gson().toJsonTree(more[i + 1]));
        }
        server.store().list("waybills").add(waybill);
        Intent intent = intent(WaybillDetailActivity.class);
        intent.putExtra("order_number", waybillNo);
        intent.putExtra("messageId", "");
        WaybillDetailActivity activity = start(WaybillDetailActivity.class, intent);
        settle();

        View right = rightTitleButton(activity);
        TextView desc = (TextView) activity.findViewById(R.id.tv_order_desc);
        // The title is taken from the view at index 1 of the right button's parent in the title
        // bar.
        return ((TextView) ((ViewGroup) right.getParent()).getChildAt(1)).getText()
                + " | " + ((TextView) activity.findViewById(R.id.tv_order_status)).getText()
                + " | " + (desc.getVisibility() == View.VISIBLE ? desc.getText() : "-")
                + " | " + ((TextView) right).getText()
                + " | " + (activity.findViewById(R.id.stv_state_track).getVisibility() == View.VISIBLE ? "track" : "-")
                + " | " + buttons(activity.findViewById(R.id.ll_container));
    }

    private static List<String> buttons(View view) {
        List<String> texts = new ArrayList<>();
        // Collects the text of every shown Button under the view depth first, so the list follows
        // layout order.
        if (view instanceof Button && view.isShown()) {
            texts.add(((Button) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(buttons(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * desc 0 stands for a hidden description and track for a visible state track; buttons are
     * string ids listed in display order.
     */
    private static String line(int title, int status, int desc, int button, boolean track, int... buttons) {
        Context c = RuntimeEnvironment.getApplication();
        List<String> texts = new ArrayList<>();
        for (int id : buttons) {
            texts.add(c.getString(id));
        }
        return c.getString(title) + " | " + c.getString(status) + " | " + (desc == 0 ? "-" : c.getString(desc))
                + " | " + c.getString(button) + " | " + (track ? "track" : "-") + " | " + texts;
    }

    @Test
    public void eachStatusHasItsOwnTitleProgressAndButtons() {
        // The progress title advances with the status: C_CONFIRM_LOAD shows the third step,
        // LOADING the fourth, COMPLETE the fifth.
        assertEquals(line(R.string.label_order_progress_third, R.string.label_wait_carrier_load_title,
                R.string.label_wait_carrier_load_desc, R.string.more, true), detailOf("C_CONFIRM_LOAD"));
        assertEquals(line(R.string.label_order_progress_four, R.string.label_wait_loaing_title,
                R.string.label_wait_loaing_desc, R.string.more, true), detailOf("LOADING"));
        assertEquals(line(R.string.label_order_progress_five, R.string.label_complete_two_title,
                R.string.label_complete_two_desc, R.string.more, true, R.string.label_appraise_driver), detailOf("COMPLETE"));
        // With shipperEvaluateNo set, a COMPLETE waybill shows the completed title with no
        // description, no track and no appraise button.
        assertEquals(line(R.string.label_complate, R.string.label_complete_third_title, 0, R.string.more, false),
                detailOf("COMPLETE", "shipperEvaluateNo", "E1"));
        // COMPLAINT_CANCEL shows the cancelled title with the contact-server button, no
        // description, no track and no bottom buttons.
        assertEquals(line(R.string.label_order_cancel, R.string.label_appeal_complete_cancel, 0, R.string.contact_server, false),
                detailOf("COMPLAINT_CANCEL"));
        assertEquals(line(R.string.label_order_progress_second, R.string.label_please_enter_freight,
                R.string.label_driver_already_carrier, R.string.more, true, R.string.label_record_freight), detailOf("CONFIRM_FREIGHT"));
    }

    @Test
    public void aPendingChangeOrCancellationWinsOverTheStatus() {
        // With hung 2 in WAIT_CARRIER, the change titles replace those of LOADING, with withdraw
        // and modify-again buttons and the contact-server title button.
        assertEquals(line(R.string.label_modify_order, R.string.label_wait_modify_title, R.string.label_wait_modify_desc,
                R.string.contact_server, true, R.string.label_withdraw_modify, R.string.label_modify_again),
                detailOf("LOADING", "hung", 2, "hungStatus", "WAIT_CARRIER"));
        // With hung 4 in INIT, the driver-cancel texts replace those of S_CONFIRM_LOAD, with agree
        // and refuse buttons.
        assertEquals(line(R.string.label_cancel_order_new, R.string.label_driver_cancel_title, R.string.label_driver_cancel_desc,
                R.string.contact_server, true, R.string.label_agree_cancle, R.string.label_refuse_cancle),
                detailOf("S_CONFIRM_LOAD", "hung", 4, "hungStatus", "INIT"));
        // a finished appeal has no description and leaves the screen open
        assertEquals(line(R.string.trade_appeal, R.string.label_appeal_wait_opearted, 0, R.string.contact_server, true,
                R.string.label_check_appeal_progress), detailOf("LOADING", "hung", 1, "complaint", new Gson().fromJson("{\"status\":\"FINISH\"}", JsonObject.class)));
    }
}
