/*
 * Drives the waybill detail screen under Robolectric against waybills held in server.store(). Each
 * test either reads a waybill as seeded or changes it before opening it through open() or press().
 * It then clicks views and checks one of four things: the next started intent, an activity reached
 * with follow(), the toasts shown, or the stored waybill's status. Flows that span screens act on
 * the activity that follow() returns. Each step whose effects are asserted afterwards is followed
 * by settle().
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.follow;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.intent;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.nextStarted;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.rightTitleButton;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.start;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.CancelOrderActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.OperateType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WaybillDetailActivityTest extends FreightTestBase {

    /**
     * Passes the number as the order_number extra with an empty messageId, and settles before
     * returning so the caller sees the screen after its start-up work.
     */
    private WaybillDetailActivity open(String waybillNo) {
        Intent intent = intent(WaybillDetailActivity.class);
        intent.putExtra("order_number", waybillNo);
        intent.putExtra("messageId", "");
        WaybillDetailActivity activity = start(WaybillDetailActivity.class, intent);
        settle();
        return activity;
    }

    @Test
    public void confirmingTheLoadMovesTheWaybillOn() {
        // W201 is expected to open with a single bottom button, the ensure-loaded action.
        WaybillDetailActivity activity = open("W201");
        assertEquals("W201", text(activity, R.id.tv_order_number));
        assertEquals(activity.getString(R.string.label_ensrue_loaded), text(activity, R.id.btn_opearte));

        // The click is expected to start EnsureLoadActivity, which follow() hands back so its own
        // button can be pressed in turn.
        activity.findViewById(R.id.btn_opearte).performClick();
        EnsureLoadActivity ensureLoad = follow(EnsureLoadActivity.class);
        ensureLoad.findViewById(R.id.btn_opearte).performClick();
        settle();

        // The status is read from the store rather than the screen, so the assertion shows the
        // confirmation reached the server.
        assertEquals("LOADING", server.store().waybill("W201").get("status").getAsString());
        assertTrue(ensureLoad.isFinishing());
        // the detail hears of the change and reloads: a loading waybill has no bottom bar
        assertEquals(View.GONE, activity.findViewById(R.id.ll_container).getVisibility());
    }

    @Test
    public void theDetailShowsTheDriverAndLinksToHisCredentialsTheAgreementAndTheInfoFeeReturn() {
        // The address shown must match the one stored for driver 5002.
        WaybillDetailActivity activity = open("W201");
        assertEquals(server.store().driver(5002).getAsJsonObject("location").get("address").getAsString(),
                text(activity, R.id.last_locate_addr));

        // One click both expands the cargo section and switches its label to the fold text.
        activity.findViewById(R.id.tv_cargo_info_switch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cargo_info_view).getVisibility());
        assertEquals(activity.getString(R.string.fold), text(activity, R.id.tv_cargo_info_switch));

        activity.findViewById(R.id.rl_transport_deal).performClick();
        // The transport agreement is opened as a URI whose query carries the waybill number and
        // the contract type TRANSPORT.
        Uri deal = nextStarted().getData();
        assertEquals("W201", deal.getQueryParameter("waybillNo"));
        assertEquals("TRANSPORT", deal.getQueryParameter("contractType"));

        activity.findViewById(R.id.tv_check_driver_credit).performClick();
        CreditActivity credit = follow(CreditActivity.class);
        settle();
        // The name is shown only after the credit screen's own loading, hence the settle() before
        // reading it.
        assertEquals("Wang Fang", text(credit, R.id.tv_driver_name));

        activity.findViewById(R.id.tv_return_infofee).performClick();
        settle();
        assertEquals(ReturnActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void payingTheArrivalFreightGoesThroughTheWallet() {
        // W202 shows two bottom buttons: the first leads to EnterprisePayActivity, the second
        // starts the wallet payment checked below.
        WaybillDetailActivity activity = open("W202");
        activity.findViewById(R.id.btn_opearte_one).performClick();
        assertEquals(EnterprisePayActivity.class.getName(), nextStarted().getComponent().getClassName());

        activity.findViewById(R.id.btn_opearte_second).performClick();
        settle();

        // The wallet intent carries the merchant and the order number in its query, and that order
        // number is then marked paid through the admin endpoint as tradeNo.
        Intent pay = nextStarted();
        assertEquals("freight-partner", pay.getData().getQueryParameter("merchantId"));
        server.admin("/admin/wallet/pay", "tradeNo", pay.getData().getQueryParameter("orderNo"));
        // Feeding RESULT_OK back through the shadow runs the detail's onActivityResult path, which
        // must toast the arrival-freight success and leave W202 in WAIT_SETTLE.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
        settle();

        assertEquals(activity.getString(R.string.toast_pay_succeed_daofu), ShadowToast.getTextOfLatestToast());
        assertEquals("WAIT_SETTLE", server.store().waybill("W202").get("status").getAsString());
    }

    @Test
    public void anArrivalFreightPaidAtOnceShowsOnlyTheSuccess() {
        // Changing the stored W201 before open() makes the detail load it as WAIT_UN_LOAD with
        // every TO_PAY payment owing 0.
        JsonObject waybill = server.store().waybill("W201");
        waybill.addProperty("status", "WAIT_UN_LOAD");
        for (JsonElement payment : waybill.getAsJsonArray("paymentList")) {
            if ("TO_PAY".equals(payment.getAsJsonObject().get("paymentType").getAsString())) {
                payment.getAsJsonObject().addProperty("payableAmount", 0);
            }
        }
        WaybillDetailActivity activity = open("W201");
        // With nothing owed, the pay button must end in exactly one toast, the plain pay-succeeded
        // text rather than the arrival-freight one.
        activity.findViewById(R.id.btn_opearte_second).performClick();
        settle();

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.toast_pay_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSwitchesOpenWhileNoDetailHasArrived() {
        // W999 is expected to return no detail, yet both switches must still expand their
        // sections.
        WaybillDetailActivity activity = open("W999");
        activity.findViewById(R.id.tv_cargo_info_switch).performClick();
        activity.findViewById(R.id.tv_contract_switch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cargo_info_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_contract_view).getVisibility());
    }

    @Test
    public void aWaybillReloadedInAnUnknownStatusClosesWithOneErrorToast() {
        // Setting the stored status to LOST and calling onDataChanged(null) makes the open detail
        // reload into a status it does not know; it must finish and toast the error exactly once.
        WaybillDetailActivity activity = open("W201");
        server.store().waybill("W201").addProperty("status", "LOST");
        activity.onDataChanged(null);
        settle();

        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.order_detail_error_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDriversChangeIsRefusedThroughTheConfirmation() {
        // W204 carries a pending driver change, so the first bottom button opens OperateActivity
        // with REFUSE_MODIFY, and confirming there sets hung back to 0 in the store.
        WaybillDetailActivity activity = open("W204");
        activity.findViewById(R.id.btn_opearte_one).performClick();
        OperateActivity operate = follow(OperateActivity.class);
        assertEquals(OperateType.REFUSE_MODIFY.type, operate.getIntent().getStringExtra("operate_type"));
        operate.findViewById(R.id.btn_right).performClick();
        settle();

        assertEquals(0, server.store().waybill("W204").get("hung").getAsInt());
    }

    /** Puts W201 in the state, opens it and presses the bottom button; gives the screen that opened. */
    private Intent press(String status, int hung, String hungStatus, int button, int label) {
        // Every call rewrites the same W201 and reopens it, so each call sees only its own status,
        // hung and hungStatus; a null hungStatus is stored as JSON null by addProperty.
        JsonObject waybill = server.store().waybill("W201");
        waybill.addProperty("status", status);
        waybill.addProperty("hung", hung);
        waybill.addProperty("hungStatus", hungStatus);
        WaybillDetailActivity activity = open("W201");
        // Checking the label first ties the button id to the expected action before it is clicked.
        assertEquals(activity.getString(label), text(activity, button));
        activity.findViewById(button).performClick();
        // Callers read either the operate_type extra or the data string of the intent this
        // returns.
        return nextStarted();
    }

    @Test
    public void eachPendingRequestAndStatusGetsItsButtons() {
        // As the pairs below show, hung 1 brings the appeal-progress button and hung 2 the
        // withdraw-change button. Hung 4 brings agree and refuse when hungStatus is INIT, and
        // withdraw when it is WAIT_CARRIER.
        assertTrue(press("LOADING", 1, "WAIT_CARRIER", R.id.btn_opearte, R.string.label_check_appeal_progress)
                .getDataString().contains("source=consignor"));
        assertEquals(OperateType.WITHDRAW_MODIFY.type, press("LOADING", 2, "WAIT_CARRIER", R.id.btn_opearte_one,
                R.string.label_withdraw_modify).getStringExtra("operate_type"));
        assertEquals(OperateType.AGREE_CANCEL.type, press("S_CONFIRM_LOAD", 4, "INIT", R.id.btn_opearte_one,
                R.string.label_agree_cancle).getStringExtra("operate_type"));
        assertEquals(OperateType.REFUSE_CANCLE.type, press("S_CONFIRM_LOAD", 4, "INIT", R.id.btn_opearte_second,
                R.string.label_refuse_cancle).getStringExtra("operate_type"));
        assertEquals(OperateType.WITHDRAW_CANCEL.type, press("S_CONFIRM_LOAD", 4, "WAIT_CARRIER", R.id.btn_opearte,
                R.string.label_withdraw_cancel).getStringExtra("operate_type"));
        // A CONFIRM_FREIGHT waybill with hung 0 offers recording the freight, which opens the
        // input_order_fee deep link.
        assertTrue(press("CONFIRM_FREIGHT", 0, null, R.id.btn_opearte, R.string.label_record_freight)
                .getDataString().startsWith("wlqq://activity/input_order_fee"));
    }

    @Test
    public void cancellingBeforeLoadingClosesTheDetail() {
        // W200 is expected to show its time view. Its right title button opens a popup whose
        // refund entry leads to CancelOrderActivity.
        WaybillDetailActivity activity = open("W200");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_time).getVisibility());

        rightTitleButton(activity).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_order_refund).performClick();
        CancelOrderActivity cancel = follow(CancelOrderActivity.class);
        cancel.findViewById(R.id.btn_right).performClick();
        settle();

        // Confirming the cancellation must both set W200 to CANCEL and finish the detail.
        assertEquals("CANCEL", server.store().waybill("W200").get("status").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCompleteWaybillShowsItsReceiptAndOffersTheAppraisal() {
        // W203 is complete but not yet appraised, so its single bottom button is the driver
        // appraisal.
        WaybillDetailActivity activity = open("W203");
        assertEquals(activity.getString(R.string.label_appraise_driver), text(activity, R.id.btn_opearte));

        activity.findViewById(R.id.tv_check_electronics_receipt).performClick();
        OnlineReceiptActivity receipt = follow(OnlineReceiptActivity.class);
        assertEquals(receipt.getString(R.string.label_order_num, "W203"), text(receipt, R.id.tv_order_no));
        // The receipt screen must list exactly one picture. The thumbnail tapped next sits in the
        // detail itself, and its click opens the image viewer with the receipt URL as
        // single_image_url.
        assertEquals(1, ((LinearLayout) receipt.findViewById(R.id.ll_receipt_pic_contain)).getChildCount());
        ((LinearLayout) activity.findViewById(R.id.ll_receipt_pic_contain)).getChildAt(0).findViewById(R.id.iv_icon).performClick();
        assertEquals("https://img.example/W203-receipt.png", nextStarted().getData().getQueryParameter("single_image_url"));

        // The same button that showed the appraisal label must start NewAppraiseActivity.
        activity.findViewById(R.id.btn_opearte).performClick();
        assertEquals(NewAppraiseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
