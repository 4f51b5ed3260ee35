/*
 * Asks the user to confirm an enterprise payment for a waybill, either pay on arrival or pay on
 * receipt, chosen by the "pay_type" extra. The prompt shows the order's company name and the
 * amount for that payment type from PaymentViewHelper. The right button sends the matching request
 * with the waybill number. On success it notifies SingletonHelper, tells order-list listeners to
 * refresh, and closes. An unrecognised pay type shows an error toast and closes the dialog.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PayType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ReceiptPayRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ToPayRequest;
import com.solnorix.phantom.plugin.consignor.freight.utils.PaymentViewHelper;
import com.solnorix.widget.toast.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class EnterprisePayActivity extends AdvDialogActivity {
    private TextView payInfoView;

    private Button leftButton;
    private Button rightButton;
    private OrderDetailBean order;
    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_pay_layout);
        initViews();
    }

    private void initViews() {
        // The extra keys here must match the ones written by start().
        order = (OrderDetailBean) getIntent().getSerializableExtra("order_detail");
        payType = getIntent().getStringExtra("pay_type");
        payInfoView = (TextView) findViewById(R.id.tv_operate_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);

        // For example, a pay_type equal to PayType.ARRIVE_PAY.type shows the arrival text, filled
        // with the company name and the amount from getToPayAmount.
        if (PayType.ARRIVE_PAY.type.equals(payType)) {
            payInfoView.setText(getString(R.string.label_enterprise_pay_arrive,
                    order.companyName, PaymentViewHelper.getToPayAmount(order)));
        } else if (PayType.RECEIPT_PAY.type.equals(payType)) {
            payInfoView.setText(getString(R.string.label_enterprise_pay_receipt,
                    order.companyName, PaymentViewHelper.getReceiptPayAmount(order)));
        } else {
            // Any other pay type, including null, cannot be shown, so the dialog reports an error
            // and finishes.
            ToastHelper.getInstance().makeText(R.string.toast_check_unknown_data_error).show();
            finish();
        }

        bindListeners();
    }

    private void bindListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same comparison as initViews, so the request sent matches the prompt
                // shown. An unknown type does nothing here.
                if (PayType.ARRIVE_PAY.type.equals(payType)) {
                    payOnArrival();
                } else if (PayType.RECEIPT_PAY.type.equals(payType)) {
                    confirmReceiptPay();
                }
            }
        });
    }

    /**
     * Success is the only callback overridden. It notifies SingletonHelper, dispatches the
     * "refresh_order_list" event, then closes the dialog.
     */
    private void payOnArrival() {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillNo", order.waybillNo);
        new ToPayRequest(this) {
            @Override
            protected void onSuccess(Void data) {
                super.onSuccess(data);
                SingletonHelper.getInstance().notifyChanged(null);
                ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
                EnterprisePayActivity.this.finish();
            }
        }.send(params);
    }

    /**
     * Same flow as payOnArrival but through ReceiptPayRequest; only the waybill number is sent.
     */
    private void confirmReceiptPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillNo", order.waybillNo);
        new ReceiptPayRequest(this) {
            @Override
            protected void onSuccess(Void data) {
                super.onSuccess(data);
                SingletonHelper.getInstance().notifyChanged(null);
                ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
                EnterprisePayActivity.this.finish();
            }
        }.send(params);
    }

    /**
     * A null order launches nothing. payType is passed through unchecked and is checked later in
     * initViews.
     */
    public static void start(Activity activity, OrderDetailBean data, String payType) {
        if (data != null) {
            Intent intent = new Intent(activity, EnterprisePayActivity.class);
            intent.putExtra("order_detail", data);
            intent.putExtra("pay_type", payType);
            activity.startActivity(intent);
        }
    }
}
