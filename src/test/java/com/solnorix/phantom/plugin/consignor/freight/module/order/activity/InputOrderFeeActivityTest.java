/*
 * Drives the freight entry screen for trade order T104 through its payment path. open() starts it
 * from a plain caller and types a split of 3000 total, 500 prepaid with pay way 1, 1000 on arrival
 * and 500 on receipt. pickTime works the date pop screen by hand, and payInCashier plays the
 * wallet cashier: it records the payment on the server, then returns RESULT_OK. The tests check
 * the cashier amount, the order in the server store, and either the screen that follows or the
 * toast that refuses the input.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.pressDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.solnorix.host.HostService;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Entering the freight split of a trade order and paying arrival plus receipt through the wallet. */
public class InputOrderFeeActivityTest extends FreightTestBase {

    private InputOrderFeeActivity open() {
        InputOrderFeeActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "T104", "13900000001", "1");
        InputOrderFeeActivity activity = follow(InputOrderFeeActivity.class);
        settle();
        type(activity, R.id.et_fee_total, "3000");
        type(activity, R.id.et_fee_yufu, "500");
        // This click selects pay way 1 for the prepayment; a second click, as in the refusal test,
        // turns it off again.
        activity.findViewById(R.id.btn_pay_way_1).performClick();
        type(activity, R.id.et_fee_daofu, "1000");
        type(activity, R.id.et_fee_huidanfu, "500");
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void pickTime(InputOrderFeeActivity activity, int viewId, int day) {
        activity.findViewById(viewId).performClick();
        // The time field opens the pop screen for a result, so the request is taken from the
        // shadow and started by hand. The pop's result reaches the screen only when it is fed back
        // through receiveResult.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        DateSelectPopActivity pop = ScreenDriver.start(DateSelectPopActivity.class, request);
        ((DatePicker) pop.findViewById(R.id.dp_date)).updateDate(2027, 0, day);
        ((TimePicker) pop.findViewById(R.id.tp_time)).setCurrentHour(8);
        ((TimePicker) pop.findViewById(R.id.tp_time)).setCurrentMinute(0);
        // DatePicker months count from zero, so the date set above falls in January; the time is
        // fixed at 08:00, and only the day varies.
        pop.findViewById(R.id.btn_date_confirm).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(pop).getResultIntent());
    }

    /** The wallet's cashier the screen opened; the wallet then pays the order. */
    private Uri payInCashier(InputOrderFeeActivity activity) {
        Intent cashier = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri uri = cashier.getData();
        assertEquals("/cashier", uri.getPath());
        // The payment is recorded for the orderNo in the URI before RESULT_OK is delivered, so the
        // order is already paid by the time the screen handles the result.
        server.admin("/admin/wallet/pay", "tradeNo", uri.getQueryParameter("orderNo"));
        shadowOf(activity).receiveResult(cashier, Activity.RESULT_OK, new Intent());
        return uri;
    }

    @Test
    public void theFreightIsEnteredWithTimesAndPaidInTheWallet() {
        InputOrderFeeActivity activity = open();
        pickTime(activity, R.id.tv_start_time, 10);
        pickTime(activity, R.id.tv_finish_time, 12);
        assertEquals("2027-01-10 08:00", ScreenDriver.text(activity, R.id.tv_start_time));

        activity.findViewById(R.id.btn_confirm_pay).performClick();
        settle();
        // 1500 is the arrival freight 1000 plus the receipt freight 500; the 500 prepayment is not
        // part of the cashier amount.
        assertEquals("1500", payInCashier(activity).getQueryParameter("amount"));

        JsonObject order = server.store().order("T104");
        // Pay way 1 is stored on the order as prepayTypes ETC, and the paid order reaches
        // FREIGHT_PAY.
        assertEquals("ETC", order.get("prepayTypes").getAsString());
        assertEquals("FREIGHT_PAY", order.get("orderStatus").getAsString());
        PaySuccessActivity success = follow(PaySuccessActivity.class);
        assertEquals(success.getString(R.string.str_hcb_receive_info_fee, "1500"), ScreenDriver.text(success, R.id.tv_carry_price));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPrepayWithoutPayWayAndTimesInTheWrongOrderAreRefused() {
        InputOrderFeeActivity activity = open();
        // open() has already selected pay way 1, so this click leaves no prepay way, and
        // confirming is refused.
        activity.findViewById(R.id.btn_pay_way_1).performClick();
        activity.findViewById(R.id.btn_confirm_pay).performClick();
        assertEquals(activity.getString(R.string.toast_check_yufu_fangshi_fail), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_pay_way_3).performClick();
        // A start on day 12 and a finish on day 10 put the times in the wrong order; the refusal
        // leaves T104 at WAIT_C_CONFIRM in the store.
        pickTime(activity, R.id.tv_start_time, 12);
        pickTime(activity, R.id.tv_finish_time, 10);
        activity.findViewById(R.id.btn_confirm_pay).performClick();
        settle();
        assertEquals(activity.getString(R.string.toast_check_time_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("WAIT_C_CONFIRM", server.store().order("T104").get("orderStatus").getAsString());
    }

    @Test
    public void withoutTimesAndWithComboPayTheBalancePaysFirst() {
        RuntimeEnvironment.getApplication().getSharedPreferences(HostService.SETTINGS, 0).edit()
                .putString("config_key_combo_pay", "ON").commit();
        InputOrderFeeActivity activity = open();
        activity.findViewById(R.id.btn_confirm_pay).performClick();
        settle();
        // With no times picked, confirming leads through the dialogs labelled
        // label_yunfei_giveup_ensurance and its _confirm twin, and only then does the combo pay
        // dialog appear.
        pressDialogButton(activity.getString(R.string.label_yunfei_giveup_ensurance));
        pressDialogButton(activity.getString(R.string.label_yunfei_giveup_ensurance_confirm));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_combo_pay).performClick();
        settle();

        // The cashier is asked for 700.0 and the wallet balance ends at zero, so the balance
        // covered the rest of the payment ahead of the cashier.
        assertEquals("700.0", payInCashier(activity).getQueryParameter("amount"));
        assertEquals(0, server.store().consignor().get("walletBalance").getAsDouble(), 0);
    }
}
