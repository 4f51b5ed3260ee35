/*
 * Drives the carrier freight screen through both ways OrderFeeNavigator reaches it. In one, the
 * screen serves a driver's waybill and the info fee comes fixed; in the other, a consignor chooses
 * a carrier and gets a result back. chooseCompany plays the company picker: it starts the picker
 * with the screen's request, clicks the first row and feeds the picker's result back. Each flow
 * types amounts and is refused until its rules hold, then confirms through a dialog and checks the
 * waybill in the server store. A last test gives no start type and expects the screen to close at
 * once.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.followRoute;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.pressDialogButton;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.OrderFeeNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Entering the freight split for a carrier, opened through the route input_order_fee. */
public class NewHNInputFeeActivityTest extends FreightTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks the first bound company through the company screen. */
    private static void chooseCompany(NewHNInputFeeActivity activity) {
        activity.findViewById(R.id.rl_choose_company).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is opened for a result, so its request is started by hand and its result
        // intent is handed back through receiveResult.
        ChooseCompanyActivity choose = ScreenDriver.start(ChooseCompanyActivity.class, request);
        ListView list = (ListView) choose.findViewById(R.id.lv_companies);
        // performItemClick needs a row view, so the adapter builds the one for position 0; this
        // first company is later shown as Eastern Logistics, with id 301.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(choose.isFinishing());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
    }

    @Test
    public void theDriversWaybillGetsItsFreightAndCompany() {
        // The admin call creates a waybill for message 80001 and carrier 5001 and returns its
        // number, which the rest of the test uses.
        String waybillNo = server.admin("/admin/driver/create-waybill", "messageId", 80001, "carrierId", 5001).getAsString();
        OrderFeeNavigator.navigateToDriverFee(RuntimeEnvironment.getApplication(), "5001", waybillNo, "50", "100");
        NewHNInputFeeActivity activity = followRoute(NewHNInputFeeActivity.class);
        settle();
        assertEquals("Zhang Wei", text(activity, R.id.tv_driver_name));
        assertEquals("50", text(activity, R.id.et_xinxifei));
        // The info fee passed to the navigator as 50 is shown but cannot be edited.
        assertFalse(activity.findViewById(R.id.et_xinxifei).isEnabled());

        activity.findViewById(R.id.tv_yufu_click_tip).performClick();
        type(activity, R.id.et_yufu_youka, "300");
        type(activity, R.id.et_daofu, "50000");
        // a digit typed in front that breaks the cap is dropped, not the last one
        ((EditText) activity.findViewById(R.id.et_daofu)).getText().insert(0, "1");
        // Inserting 1 in front of 50000 would give 150000, which is above the cap, so the insert
        // is dropped and 50000 stays.
        assertEquals("50000", text(activity, R.id.et_daofu));
        type(activity, R.id.et_daofu, "1500");
        type(activity, R.id.et_huidanfu, "200.5");
        assertEquals(activity.getString(R.string.label_new_hn_yufu_youka), text(activity, R.id.tv_yufu_total_types));
        // The total adds the typed parts: 300 from et_yufu_youka, 1500 to pay and 200.5 receipt
        // pay give 2000.5.
        assertEquals("2000.5", text(activity, R.id.tv_total_all));

        activity.findViewById(R.id.btn_confirm_input).performClick();
        assertEquals(activity.getString(R.string.error_new_hn_no_company), ShadowToast.getTextOfLatestToast());
        chooseCompany(activity);
        assertEquals("Eastern Logistics", text(activity, R.id.tv_company_name));

        activity.findViewById(R.id.btn_confirm_input).performClick();
        pressDialogButton(activity.getString(R.string.label_hcb_ok));
        settle();

        JsonObject waybill = server.store().waybill(waybillNo);
        assertEquals("CARRIER_CONFIRM", waybill.get("status").getAsString());
        // The waybill reaches CARRIER_CONFIRM, carrying the chosen company's id 301.
        assertEquals(301, waybill.get("companyId").getAsLong());
        assertEquals(activity.getString(R.string.toast_input_fee_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theConsignorPicksACarrierWithCheckedFees() {
        Activity cargo = Robolectric.buildActivity(Activity.class).setup().get();
        OrderFeeNavigator.navigateToChooseFeeForResult(cargo, "5002", "80001", 201);
        Intent request = shadowOf(cargo).getNextStartedActivityForResult().intent;
        NewHNInputFeeActivity activity = ScreenDriver.start(NewHNInputFeeActivity.class,
                request.setClass(RuntimeEnvironment.getApplication(), NewHNInputFeeActivity.class));
        settle();
        chooseCompany(activity);

        type(activity, R.id.et_daofu, "100");
        activity.findViewById(R.id.btn_confirm_input).performClick();
        // A to-pay of 100 with no receipt pay is below the minimum of 200.
        assertEquals(activity.getString(R.string.toast_check_daofu_huidanfu_sum_fail, "200"), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_daofu, "1800");
        type(activity, R.id.et_xinxifei, "2500");
        activity.findViewById(R.id.btn_confirm_input).performClick();
        // An info fee of 2500 is outside the allowed range and is refused; 80 is accepted next.
        assertEquals(activity.getString(R.string.error_new_hn_xinxifeifanwei), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_xinxifei, "80");
        type(activity, R.id.et_dingjin, "200");
        activity.findViewById(R.id.btn_confirm_input).performClick();
        pressDialogButton(activity.getString(R.string.label_hcb_ok));
        settle();

        JsonObject waybill = server.store().find("waybills", "waybillMessageId", "80001");
        assertEquals(5002, waybill.get("carrierId").getAsLong());
        assertEquals("CARRIER_CONFIRM", waybill.get("status").getAsString());
        // Opened for a result, the screen reports RESULT_OK to its caller, and the waybill for
        // message 80001 now carries carrier 5002.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStartWithoutAStartTypeClosesTheScreen() {
        // Android runs no later lifecycle step for a screen that finishes in onCreate.
        NewHNInputFeeActivity activity = Robolectric.buildActivity(NewHNInputFeeActivity.class,
                ScreenDriver.intent(NewHNInputFeeActivity.class)).create().get();
        // With no start type in the intent, creating the screen alone is enough for it to show the
        // unknown-data toast and finish.
        assertEquals(activity.getString(R.string.toast_check_unknown_data_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
