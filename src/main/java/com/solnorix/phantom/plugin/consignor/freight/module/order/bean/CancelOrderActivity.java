/*
 * Confirmation dialog for cancelling one waybill. start passes the OrderDetailBean. onCreate fills
 * a generic two-button layout: the left button keeps the waybill and closes, the right one sends
 * CancelWaybillRequest with the waybill number. The dialog dispatches its two ListenerRegistry
 * events and closes only from onSuccess, so a request that does not succeed leaves it open.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CancelWaybillRequest;

import java.util.HashMap;

/**
 * Asks before cancelling a waybill the driver has not loaded yet. A cancelled waybill closes its
 * detail screen ("order_finishs") and the order lists reload.
 */
public class CancelOrderActivity extends AdvDialogActivity {

    public static void start(Activity activity, OrderDetailBean orderBean) {
        Intent intent = new Intent(activity, CancelOrderActivity.class);
        intent.putExtra("order_bean", orderBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared operate layout; the title, content and button texts are set just below.
        setContentView(R.layout.activity_operate_layout);
        // Final so the click listener can read it. If the extra is missing it is null, and the
        // right button throws when tapped.
        final OrderDetailBean orderBean = (OrderDetailBean) getIntent().getSerializableExtra("order_bean");
        ((TextView) findViewById(R.id.tv_operate_title)).setText(R.string.title_cancel_waybill);
        ((TextView) findViewById(R.id.tv_operate_content)).setText(R.string.label_cancel_waybill_tip);
        TextView leftButton = (TextView) findViewById(R.id.btn_left);
        TextView rightButton = (TextView) findViewById(R.id.btn_right);
        leftButton.setText(R.string.label_keep_waybill);
        rightButton.setText(R.string.title_cancel_waybill);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                // Only the waybill number is sent to identify the waybill.
                params.put("waybillNo", orderBean.waybillNo);
                new CancelWaybillRequest(CancelOrderActivity.this) {
                    @Override
                    protected void onSuccess(Void data) {
                        super.onSuccess(data);
                        // The (Object) cast passes null to dispatch as one Object argument. The
                        // lists are told to reload first, then the detail screen is told to close,
                        // and only then does this dialog finish.
                        ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
                        ListenerRegistry.getInstance().dispatch("order_finishs", (Object) null);
                        finish();
                    }
                }.send(params);
            }
        });
    }
}
