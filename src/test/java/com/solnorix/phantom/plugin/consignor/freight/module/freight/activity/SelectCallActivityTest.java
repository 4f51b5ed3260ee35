/*
 * Checks the phone chooser from two entry points: the consignor-call button on a cargo detail
 * page, and a direct start for a driver from the call record. chooser follows the started intent
 * into SelectCallActivity and lets it load. callFirstNumber taps the first number, expects a dial
 * intent and the chooser finishing, then reads the first stored call report and checks that it
 * names the dialled number. Each test then checks the number, message id or source in that report.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The phone chooser: the numbers of a cargo's consignor or of a driver, the dialer, and the call
 * report.
 */
public class SelectCallActivityTest extends FreightTestBase {

    private SelectCallActivity chooser(FragmentActivity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SelectCallActivity.class.getName(), intent.getComponent().getClassName());
        SelectCallActivity chooser = Robolectric.buildActivity(SelectCallActivity.class, intent).setup().get();
        settle();
        return chooser;
    }

    /** Dials the first number shown; gives the call report the server got. */
    private JsonObject callFirstNumber(SelectCallActivity chooser) {
        ListView phones = (ListView) chooser.findViewById(R.id.freight_phone_list);
        phones.performItemClick(phones.getAdapter().getView(0, null, phones), 0, 0);
        Intent dial = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(chooser.isFinishing());
        // Settled after the dial, so the report sent by the chooser is in the store before
        // callLogs is read.
        settle();
        // Reads callLogs entry 0, so the report made here must be the first one logged in the
        // test.
        JsonObject report = server.store().list("callLogs").get(0).getAsJsonObject();
        // getSchemeSpecificPart drops the tel: scheme and leaves the bare number to compare with
        // calledPhoneNo.
        assertEquals(dial.getData().getSchemeSpecificPart(), report.get("calledPhoneNo").getAsString());
        return report;
    }

    @Test
    public void callsTheConsignorOfACargoFromItsDetail() {
        // A copy of cargo 80101 is stored as 80198 with freightOnlinePayment set to 1. The detail
        // page for 80198 loads the copy and the original stays untouched.
        JsonObject cargo = server.store().cargo(80101).deepCopy();
        cargo.addProperty("id", 80198);
        cargo.addProperty("freightOnlinePayment", 1);
        server.store().list("cargos").add(cargo);
        CargoMsgDetailActivity page = Robolectric.buildActivity(CargoMsgDetailActivity.class,
                new Intent().putExtra("id", 80198L)).setup().get();
        settle();
        page.findViewById(R.id.tv_consignor_call).performClick();

        JsonObject report = callFirstNumber(chooser(page));
        assertEquals("13800000002", report.get("calledPhoneNo").getAsString());
        // msgId carries the cargo id as a string.
        assertEquals("80198", report.get("msgId").getAsString());
        assertEquals("CAMCM", report.get("source").getAsString());
    }

    @Test
    public void callsADriverFromTheCallRecord() {
        // A bare FragmentActivity serves as the caller that start launches from.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FreightMessage driver = new FreightMessage();
        driver.userId = 5001;
        driver.domainId = 1;
        SelectCallActivity.start(host, driver, SelectCallActivity.InvokScene.call_record, null, true);

        JsonObject report = callFirstNumber(chooser(host));
        assertEquals("13900000001", report.get("calledPhoneNo").getAsString());
        assertEquals("CAMCH", report.get("source").getAsString());
    }
}
