/*
 * Opens CargoOrderDetailActivity for one order number and checks what each order state offers.
 * Tests act on the store before opening and read it after actions settle. open passes the number
 * in the order_number extra and settles; orderStatus reads the stored status. Tests follow started
 * intents into payment, appraisal, call, certificate and reward screens, and press dialog buttons
 * by their label text. They reopen the detail whenever they need a fresh load after a server
 * change. The certificate and countdown tests also set up storage, bitmaps and the main looper
 * clock.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.intent;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.nextStarted;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.pressDialogButton;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.rightTitleButton;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.start;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnorix.host.ShareService;
import com.solnorix.host.router.HostPageActivity;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

public class CargoOrderDetailActivityTest extends FreightTestBase {

    /**
     * Settling after start lets the detail load before tests read its views.
     */
    private CargoOrderDetailActivity open(String orderNo) {
        Intent intent = intent(CargoOrderDetailActivity.class);
        intent.putExtra("order_number", orderNo);
        CargoOrderDetailActivity activity = start(CargoOrderDetailActivity.class, intent);
        settle();
        return activity;
    }

    /**
     * Reads the status from the store, so it reflects the server after an action, not what the
     * page shows.
     */
    private String orderStatus(String orderNo) {
        return server.store().order(orderNo).get("orderStatus").getAsString();
    }

    @Test
    public void aContractOrderShowsTheDriverAndPaysTheArrivalFreight() {
        CargoOrderDetailActivity activity = open("T102");
        assertEquals("Zhang Wei", text(activity, R.id.tv_trade_driver));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_map_container).getVisibility());
        assertTrue(text(activity, R.id.last_locate_addr).contains(
                server.store().driver(5001).getAsJsonObject("location").get("address").getAsString()));
        // The button label carries the arrival freight, 2000 for T102.
        assertEquals(activity.getString(R.string.btn_to_pay_freight, "2000"), text(activity, R.id.btn_new_pay_freight));

        activity.findViewById(R.id.btn_new_pay_freight).performClick();
        // Payment asks for confirmation first; the dialog button is found by its label.
        pressDialogButton(activity.getString(R.string.label_cargo_send));
        settle();

        assertEquals("FREIGHT_WAIT_SETTLED", orderStatus("T102"));
        assertEquals(PaySuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the reloaded detail now offers the receipt freight
        assertEquals(activity.getString(R.string.btn_to_pay_receipt_freight, "500"), text(activity, R.id.btn_new_pay_freight));

        activity.findViewById(R.id.btn_new_pay_freight).performClick();
        pressDialogButton(activity.getString(R.string.label_confirm_receipt));
        settle();
        // Confirming the receipt freight takes T102 to UNCOMMENTED.
        assertEquals("UNCOMMENTED", orderStatus("T102"));
    }

    @Test
    public void theDriverPageTheAgreementsAndTheDriversVehicleOpen() {
        // The freight agreement opens the URL held in this host setting, so the setting is stored
        // before opening.
        RuntimeEnvironment.getApplication().getSharedPreferences("host_settings", 0).edit()
                .putString("config_key_ensurance_h5_url", "https://m.example/insurance").commit();
        CargoOrderDetailActivity activity = open("T102");
        activity.findViewById(R.id.ll_order_freight_protocol).performClick();
        assertEquals("https://m.example/insurance", nextStarted().getDataString());
        activity.findViewById(R.id.rl_cargo_head).performClick();
        // the host's driver page: its stand-in shows the route and its parameters
        HostPageActivity driverPage = follow(HostPageActivity.class);
        String shown = ((TextView) ((ViewGroup) driverPage.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        // The message argument prints the shown text on failure. The route name fills the first
        // line, and driverId appears as its own parameter line.
        assertTrue(shown, shown.startsWith("driver_info\n") && shown.contains("\ndriverId = 5001"));
        activity.findViewById(R.id.ll_order_protocol).performClick();
        // The order agreement carries the order number as the orderNumber query parameter.
        assertEquals("T102", nextStarted().getData().getQueryParameter("orderNumber"));

        activity.findViewById(R.id.order_map).performClick();
        settle();
        assertTrue(nextStarted().getDataString().startsWith("wlqq://activity/open_local?content="));
    }

    @Test
    public void aNewFreightModeLoadingOrderReturnsTheInfoFeeOrConfirmsTheArrival() {
        JsonObject order = server.store().order("T101");
        // orderMode "3" with an empty payments object puts T101 in the new freight mode, which
        // offers the info-fee return and the confirmed send.
        order.addProperty("orderMode", "3");
        order.add("payments", new JsonObject());
        CargoOrderDetailActivity activity = open("T101");
        activity.findViewById(R.id.tv_infofee_return).performClick();
        settle();
        assertEquals(NewReturnInfoFeeActivity.class.getName(), nextStarted().getComponent().getClassName());

        activity.findViewById(R.id.btn_cargo_sends).performClick();
        pressDialogButton(activity.getString(R.string.btn_ensure_send_cargo));
        settle();
        assertEquals("UNCOMMENTED", orderStatus("T101"));
    }

    @Test
    public void anUnratedOrderOffersTheAppraisalAndCustomerService() {
        CargoOrderDetailActivity activity = open("T103");
        activity.findViewById(R.id.btn_appraise_driver).performClick();
        assertEquals(AppraiseActivity.class.getName(), nextStarted().getComponent().getClassName());

        rightTitleButton(activity).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The customer-service call dials the servers_call string after "tel:".
        assertEquals("tel:" + activity.getString(R.string.servers_call), dial.getDataString());
    }

    @Test
    public void anOrderWaitingForThePaymentOfItsFreightOpensThePayment() {
        // Changing the stored status before opening is enough for the detail to offer the pay
        // button.
        server.store().order("T101").addProperty("orderStatus", "FREIGHT_WAIT_PAY");
        CargoOrderDetailActivity activity = open("T101");
        activity.findViewById(R.id.btn_pay_freight).performClick();

        assertEquals(PayTranspotationFeeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theDriverIsAskedForCertificatesWhichThenOpenWithAWatermarkAndSave() throws Exception {
        // Mounts external storage and registers StatFs figures for it, so the save step finds
        // storage with free space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "identity.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.store().driver(5001).getAsJsonObject("certificates").addProperty("identityUrl", "file://" + picture.getPath());
        // With certificateSent false, the driver has not sent the pictures, so the page offers the
        // reminder.
        server.store().driver(5001).addProperty("certificateSent", false);
        CargoOrderDetailActivity activity = open("T102");
        activity.findViewById(R.id.btn_notice_other_send_pic).performClick();
        settle();
        assertEquals(activity.getString(R.string.toast_notice_driver_success), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().order("T102").get("certificateReminded").getAsBoolean());
        // asking shows nothing yet; the pictures come when the driver sends them
        activity = open("T102");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_notice_send_pic).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_driver_pic_contain).getVisibility());

        // This admin call makes driver 5001 send the certificates; the reopened detail then shows
        // two tiles.
        server.admin("/admin/driver/send-certificate", "driverId", 5001);
        activity = open("T102");
        ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.ll_driver_pic_contain);
        assertEquals(2, tiles.getChildCount());
        tiles.getChildAt(0).findViewById(R.id.iv_icon).performClick();
        CheckCertificateActivity certificate = follow(CheckCertificateActivity.class);
        // The mark_test extra carries the watermark text, which includes the order number.
        assertTrue(certificate.getIntent().getStringExtra("mark_test").contains("T102"));

        final ImageView shown = (ImageView) certificate.findViewById(R.id.iv_driver_info_pic);
        // waitFor polls until the image has become a BitmapDrawable, because the picture arrives
        // after the screen opens; saving waits for it.
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        certificate.findViewById(R.id.btn_save_pic_to_phone).performClick();
        // The success toast also comes later, so it is awaited before the assertion.
        waitFor(() -> certificate.getString(R.string.save_pic_success_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(certificate.getString(R.string.save_pic_success_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadingOrderIsConfirmedAsSentAtOnce() {
        CargoOrderDetailActivity activity = open("T101");
        // Without the new freight mode, the loading order is sent at once with no confirmation
        // dialog.
        activity.findViewById(R.id.btn_cargo_send).performClick();
        settle();

        assertEquals("UNCOMMENTED", orderStatus("T101"));
    }

    @Test
    public void callingTheDriverDialsTheChosenNumber() {
        CargoOrderDetailActivity activity = open("T101");
        activity.findViewById(R.id.iv_order_contact_driver).performClick();
        CargoDetailCallActivity call = follow(CargoDetailCallActivity.class);
        settle();

        ListView numbers = (ListView) call.findViewById(R.id.freight_phone_list);
        // T101's driver has one number listed; tapping it dials 13900000002 and closes the call
        // screen.
        assertEquals(1, numbers.getAdapter().getCount());
        numbers.performItemClick(numbers.getAdapter().getView(0, null, numbers), 0, 0);
        settle();

        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
        assertTrue(call.isFinishing());
    }

    @Test
    public void aDriverWithPrivateNumbersShowsWhy() {
        // hideMobiles on driver 5002, T101's driver, replaces the number list with an error text.
        server.store().driver(5002).addProperty("hideMobiles", true);
        CargoOrderDetailActivity activity = open("T101");
        activity.findViewById(R.id.iv_order_contact_driver).performClick();
        CargoDetailCallActivity call = follow(CargoDetailCallActivity.class);
        settle();

        assertEquals(View.VISIBLE, call.findViewById(R.id.error_info).getVisibility());
        assertEquals("The driver keeps the phone numbers private", text(call, R.id.error_info));
    }

    @Test
    public void sharingTheOrderEarnsTheReward() {
        // ShareService keeps its list across tests, so the count is taken first and the new share
        // is read at that index.
        int before = ShareService.shared().size();
        CargoOrderDetailActivity activity = open("T103");
        assertEquals("Share", text(activity, R.id.tv_share_get_money_tip));

        activity.findViewById(R.id.rl_share_get_money).performClick();
        // Item 0 of the platform dialog is recorded as the Wechat platform.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        settle();
        List<JsonObject> shared = ShareService.shared();
        assertEquals(before + 1, shared.size());
        JsonObject share = shared.get(before);
        assertEquals("Wechat", share.get("platform").getAsString());
        assertEquals("https://share.example/T103", share.get("url").getAsString());

        // After sharing, the reward entry hides and the reward screen opens with an amount of 5.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_share_get_money).getVisibility());
        EncourageRedActivity reward = follow(EncourageRedActivity.class);
        assertEquals(reward.getString(R.string.label_encourage_amount, "5"), text(reward, R.id.tv_encourage_amount));
        // The stored wallet balance must be exactly 805; the delta of 0 allows no rounding.
        assertEquals(805, server.store().consignor().get("walletBalance").getAsDouble(), 0);
    }

    @Test
    public void anOrderWaitingForFreightCountsDownAndOpensThePayment() {
        CargoOrderDetailActivity activity = open("T104");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_time).getVisibility());

        activity.findViewById(R.id.btn_pay_freight).performClick();
        assertEquals(InputOrderFeeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // when the time to pay runs out the detail reloads by itself
        server.store().order("T104").addProperty("orderStatus", "INFO_FEE_CANCEL");
        // Advancing the main looper by 7300 seconds runs the countdown out. The status was changed
        // first, so the reload finds the order cancelled and hides the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7300));
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.view_time).getVisibility());
    }

    @Test
    public void anAppraisedOrderShowsTheAppraisal() {
        CargoOrderDetailActivity activity = open("T105");

        assertEquals("Good", text(activity, R.id.tv_appraise_title_text));
        // T105's appraisal shows exactly one tag view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_appraise_tag_list_view)).getChildCount());
        assertEquals(activity.getString(R.string.label_complate), text(activity, R.id.tv_order_status));
    }
}
