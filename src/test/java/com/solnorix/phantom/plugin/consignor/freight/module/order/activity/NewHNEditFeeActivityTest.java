/*
 * Opens the freight editor through OrderFeeNavigator.navigateToEditFee, follows the route it
 * starts, edits the to-pay freight and confirms. submit() holds the shared steps, then reads back
 * the waybill's hung counter and its pending change from the server store. The tests cover three
 * cases. The first sends a change, replaces it while it is waiting, and sends one more after the
 * driver agreed. The second accepts a driver's proposal under edit type type_no_yufu, and the
 * third refuses a sum below the minimum.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.followRoute;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.pressDialogButton;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.OrderFeeNavigator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The freight editor a waybill opens through the route edit_order_fee. */
public class NewHNEditFeeActivityTest extends FreightTestBase {

    private NewHNEditFeeActivity open(String waybillNo, String driverId, String editType) {
        OrderFeeNavigator.navigateToEditFee(RuntimeEnvironment.getApplication(), waybillNo, driverId, editType);
        // followRoute picks up the editor that the navigator's route started.
        NewHNEditFeeActivity activity = followRoute(NewHNEditFeeActivity.class);
        settle();
        return activity;
    }

    /** Sets the to-pay freight, confirms it and answers the waiting change's to-pay freight. */
    private double submit(NewHNEditFeeActivity activity, String toPay) {
        ((EditText) activity.findViewById(R.id.et_daofu)).setText(toPay);
        activity.findViewById(R.id.btn_confirm_input).performClick();
        pressDialogButton(activity.getString(R.string.confirm));
        settle();
        assertEquals(activity.getString(R.string.toast_edit_fee_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The waybill read here is always W201, so submit only fits screens opened on W201; after
        // each accepted change hung reads 2.
        JsonObject waybill = server.store().waybill("W201");
        assertEquals(2, waybill.get("hung").getAsInt());
        return waybill.getAsJsonObject("pending").get("toPay").getAsDouble();
    }

    @Test
    public void anEditedFreightIsSentToTheDriverChangedAgainAndChangedOnceMoreAfterTheDriverAgreed() {
        NewHNEditFeeActivity activity = open("W201", "5002", "type_all");
        assertEquals("Wang Fang", text(activity, R.id.tv_driver_name));
        assertEquals("2500", text(activity, R.id.et_daofu));
        ((EditText) activity.findViewById(R.id.et_daofu)).setText("2600");
        // The total follows the to-pay field as it is typed, before any confirm.
        assertEquals("2600", text(activity, R.id.tv_total_all));
        assertEquals(2600, submit(activity, "2600"), 0);

        // "change again" while the driver has not answered replaces the waiting change
        activity = open("W201", "5002", "type_all");
        // Reopening shows the waiting 2600 rather than the original 2500.
        assertEquals("2600", text(activity, R.id.et_daofu));
        assertEquals(2700, submit(activity, "2700"), 0);

        // The driver agrees through the server's admin call, and a new change after that is again
        // sent and waits, this time with 2800.
        server.admin("/admin/driver/answer", "waybillNo", "W201", "agree", true);
        assertEquals(2800, submit(open("W201", "5002", "type_all"), "2800"), 0);
    }

    @Test
    public void theDriversProposalIsShownAndAcceptedWithItsBizId() {
        NewHNEditFeeActivity activity = open("W204", "5001", "type_no_yufu");
        // W204 opens with the driver's proposed 2200 already in the to-pay field, and type_no_yufu
        // disables et_yufu_etc.
        assertEquals("2200", text(activity, R.id.et_daofu));
        assertFalse(activity.findViewById(R.id.et_yufu_etc).isEnabled());

        activity.findViewById(R.id.btn_confirm_input).performClick();
        pressDialogButton(activity.getString(R.string.confirm));
        settle();

        JsonObject waybill = server.store().waybill("W204");
        // Accepting the driver's proposal leaves hung at 0, while a change of the consignor's own
        // leaves it at 2.
        assertEquals(0, waybill.get("hung").getAsInt());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toPayAndReceiptPayBelowTheMinimumAreRefused() {
        NewHNEditFeeActivity activity = open("W201", "5002", "type_all");
        ((EditText) activity.findViewById(R.id.et_daofu)).setText("150");
        activity.findViewById(R.id.btn_confirm_input).performClick();

        // 150 is below the minimum of 200 named in the toast for to-pay plus receipt pay, so
        // nothing is sent and hung stays 0.
        assertEquals(activity.getString(R.string.toast_check_daofu_huidanfu_sum_fail, "200"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().waybill("W201").get("hung").getAsInt());
    }
}
