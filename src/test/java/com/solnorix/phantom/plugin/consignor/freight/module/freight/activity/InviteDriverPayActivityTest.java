/*
 * Opens the detail page of an open cargo posted with OnlineCarportActivityTest's helper. The
 * invite-pay activity for driver 5001 is then launched through startForResult and built from the
 * intent that was started. Fees are typed into the edit box and submitted, orders are counted in
 * the server's orders list, and dialogs are found by their texts. The detail page stays alive, so
 * a test can check that it reloads after a paid invite.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.CargoDetailCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Asking one driver to pay the info fee of the consignor's cargo.
 */
public class InviteDriverPayActivityTest extends FreightTestBase {
    private CargoMsgDetailActivity detailPage;

    @Before
    public void openTheCargoDetail() {
        OnlineCarportActivityTest.postOpenCargo(server);
        detailPage = Robolectric.buildActivity(CargoMsgDetailActivity.class,
                new Intent().putExtra("id", OnlineCarportActivityTest.OPEN_CARGO)).setup().get();
        settle();
    }

    private InviteDriverPayActivity inviteDriver5001() {
        CargoDetailInfo cargo = new Gson().fromJson(server.store().cargo(OnlineCarportActivityTest.OPEN_CARGO), CargoDetailInfo.class);
        InviteDriverPayActivity.startForResult(detailPage, cargo, 5001, 200);
        // Gives the intent that startForResult launched, with its extras, so the page is built
        // exactly as the detail page asked.
        Intent intent = shadowOf(detailPage).getNextStartedActivityForResult().intent;
        InviteDriverPayActivity page = Robolectric.buildActivity(InviteDriverPayActivity.class, intent).setup().get();
        settle();
        return page;
    }

    private void submitFee(InviteDriverPayActivity page, String fee) {
        ((EditText) page.findViewById(R.id.cargo_edit)).setText(fee);
        page.findViewById(R.id.cargo_submit).performClick();
        settle();
    }

    /**
     * Counts the stored orders whose msgId is the open cargo and whose driverId is 5001; zero
     * means no order was made.
     */
    private int ordersOfDriver5001() {
        int count = 0;
        for (JsonElement order : server.store().list("orders")) {
            JsonObject o = order.getAsJsonObject();
            if (o.get("msgId").getAsLong() == OnlineCarportActivityTest.OPEN_CARGO && o.get("driverId").getAsLong() == 5001) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void paidFeeMakesTheOrderAndTheCargoDetailReloads() {
        InviteDriverPayActivity page = inviteDriver5001();
        assertEquals("Zhang Wei", ((TextView) page.findViewById(R.id.driver_name)).getText().toString());
        // Before the invite the detail page's bottom bar has content; after a paid invite the
        // reloaded page is expected to leave it empty.
        assertTrue(((ViewGroup) detailPage.findViewById(R.id.fl_bottom)).getChildCount() > 0);

        server.store().consignor().addProperty("zeroPointConfirmSwitch", true);
        submitFee(page, "88.5");
        assertEquals(1, ordersOfDriver5001());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(FreightScreens.withText(success.getWindow().getDecorView(), page.getString(R.string.collection_success)) != null);

        // Tapping contact driver starts the call screen and finishes the page with RESULT_OK for
        // the detail page; the settle that follows lets the detail reload run.
        FreightScreens.withText(success.getWindow().getDecorView(), page.getString(R.string.contact_driver)).performClick();
        assertEquals(CargoDetailCallActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        settle();
        assertEquals(0, ((ViewGroup) detailPage.findViewById(R.id.fl_bottom)).getChildCount());
    }

    @Test
    public void driverAlreadyAskedOffersACallInstead() {
        InviteDriverPayActivity page = inviteDriver5001();
        submitFee(page, "100");
        // The success dialog is dismissed so the second submit's dialog becomes the latest one;
        // the second fee of 50 must not create another order.
        ShadowDialog.getLatestDialog().dismiss();
        submitFee(page, "50");

        assertEquals(1, ordersOfDriver5001());
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(FreightScreens.withText(contact.getWindow().getDecorView(), page.getString(R.string.collection_error)) != null);
        assertFalse(page.isFinishing());
    }

    @Test
    public void feeAbove2000LosesItsLastDigit() {
        InviteDriverPayActivity page = inviteDriver5001();
        EditText fee = (EditText) page.findViewById(R.id.cargo_edit);
        // After 20001 is typed the box is expected to hold 2000, the fifth digit being dropped.
        fee.setText("20001");

        assertEquals("2000", fee.getText().toString());
    }
}
