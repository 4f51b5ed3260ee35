/*
 * Loads waybill W202 from the server store into an OrderDetailBean, starts the company pay screen
 * for its arrival freight and pays. The prompt must name the bound company and the amount. The pay
 * button must move the waybill to WAIT_SETTLE and close the screen.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PayType;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The bound company pays a waybill's arrival freight. */
public class EnterprisePayActivityTest extends FreightTestBase {

    @Test
    public void theCompanyPaysTheArrivalFreight() {
        OrderDetailBean order = new Gson().fromJson(server.store().waybill("W202"), OrderDetailBean.class);
        // A plain Activity built through Robolectric serves only as the caller that start()
        // launches from, and follow then picks up the screen it started.
        EnterprisePayActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), order, PayType.ARRIVE_PAY.type);
        EnterprisePayActivity activity = follow(EnterprisePayActivity.class);
        assertEquals(activity.getString(R.string.label_enterprise_pay_arrive, "Eastern Logistics", "1500"),
                text(activity, R.id.tv_operate_content));

        // btn_right is the pay action; its effect is read back from the server store after
        // settling.
        activity.findViewById(R.id.btn_right).performClick();
        settle();

        assertEquals("WAIT_SETTLE", server.store().waybill("W202").get("status").getAsString());
        assertTrue(activity.isFinishing());
    }
}
