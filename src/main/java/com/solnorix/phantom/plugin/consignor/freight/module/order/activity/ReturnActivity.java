/*
 * Shows a dialog telling the user an information fee can be refunded and, on confirmation, opens
 * the wallet refund flow. start passes a ReturnInfoFeeToCompanyBean in the intent, and initViews
 * reads it to fill the amount and tip, keeping dealId, source and the formatted amount. The right
 * button passes these to WalletNavigator.startRefund with request code 9527. onActivityResult
 * matches that code, reports the outcome, and on success notifies SingletonHelper and the
 * "refresh_order_list" listeners before closing.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.wallet.WalletNavigator;
import com.solnorix.phantom.plugin.consignor.freight.utils.NumberFormatter;

/**
 * 提示订单退款界面
 */
public class ReturnActivity extends AdvDialogActivity {

    private Button leftButton;
    private Button rightButton;
    private TextView amountText;
    private TextView appealTipText;

    private String dealId;
    private String formattedAmount;
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_layout);
        initViews();
    }

    /**
     * The extra key must match the one initViews reads, or the dialog shows no amount and the
     * refund button does nothing.
     */
    public static void start(Activity context, ReturnInfoFeeToCompanyBean refundInfofeeBean) {
        Intent intent = new Intent(context, ReturnActivity.class);
        intent.putExtra("refundInfofeeBean", refundInfofeeBean);
        context.startActivity(intent);
    }

    private void initViews() {
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        amountText = (TextView) findViewById(R.id.tv_amount);
        appealTipText = (TextView) findViewById(R.id.tv_appeal_tip);

        Intent intent = getIntent();
        ReturnInfoFeeToCompanyBean refundInfofeeBean = (ReturnInfoFeeToCompanyBean) intent.getSerializableExtra("refundInfofeeBean");

        if (refundInfofeeBean != null) {
            dealId = refundInfofeeBean.dealId;
            source = refundInfofeeBean.source;
            // The trimmed amount string is both displayed and passed to the refund flow, so both
            // show the same figure.
            formattedAmount = NumberFormatter.stripTrailingZeros(String.valueOf(refundInfofeeBean.amount));
            amountText.setText(getString(R.string.label_appeal_return_amount, formattedAmount));

            // Only types 0 and 1 set a tip; any other type leaves the layout's own text.
            if (refundInfofeeBean.type == 0) {//显示语句1
                appealTipText.setText(getString(R.string.label_appeal_return_tip));
            } else if (refundInfofeeBean.type == 1) {//显示语句2
                appealTipText.setText(getString(R.string.label_return_infofee_dialog_second));
            }
        }


        initListeners();
    }

    private void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a deal id or source, tapping does nothing and the dialog stays open.
                if (!TextUtils.isEmpty(dealId) && !TextUtils.isEmpty(source)) {
                    WalletNavigator.startRefund(ReturnActivity.this, dealId, formattedAmount, "1_1", source, 9527);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are left to the superclass, and the dialog stays open.
        if (requestCode == 9527) {
            if (resultCode == RESULT_OK) {
                ToastHelper.getInstance().makeText(R.string.return_success).show();
                // Success tells both the singleton observer and the order-list listeners to
                // refresh.
                SingletonHelper.getInstance().notifyChanged(null);
                ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);

            } else {
                ToastHelper.getInstance().makeText(R.string.order_return_fail).show();
            }

            // Closes after either outcome, so a failed refund needs the dialog to be opened again.
            finish();
        }
    }
}
