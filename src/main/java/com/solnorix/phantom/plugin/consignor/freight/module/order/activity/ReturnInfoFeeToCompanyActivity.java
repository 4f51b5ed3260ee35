/*
 * Shows a refund amount taken from a ReturnInfoFeeToCompanyBean and, when the user confirms, hands
 * the refund to the wallet flow. initViews copies the bean fields into this screen's fields, shows
 * the amount once, and the confirm listener reads the same fields later. The wallet screen and
 * this screen's own caller both use request code 17. A RESULT_OK return from the wallet closes
 * this screen with RESULT_OK.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.wallet.WalletNavigator;
import com.solnorix.phantom.plugin.consignor.freight.utils.NumberFormatter;
import com.solnorix.widget.toast.ToastHelper;

import java.util.Locale;

public class ReturnInfoFeeToCompanyActivity extends AdvDialogActivity {

    private TextView amountText;
    private Button ensureButton;
    private Button cancelButton;
    private String oldDealId;
    private String source;
    private double amount;

    /**
     * Opens the dialog for a result under request code 17, so the caller's onActivityResult
     * receives the RESULT_OK set after a successful refund.
     */
    public static void start(Activity activity, ReturnInfoFeeToCompanyBean bean) {
        Intent intent = new Intent(activity, ReturnInfoFeeToCompanyActivity.class);
        intent.putExtra("refundInfofeeBean", bean);
        activity.startActivityForResult(intent, 17);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_infoee);
        initViews();
    }

    protected void initViews() {
        amountText = (TextView) findViewById(R.id.tv_refund_amount);
        ensureButton = (Button) findViewById(R.id.btn_ensure_refund);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        ReturnInfoFeeToCompanyBean infoFeeBean = (ReturnInfoFeeToCompanyBean) getIntent().getSerializableExtra("refundInfofeeBean");
        // Without the bean, oldDealId and source stay null and amount stays 0.0, so the shown
        // amount derives from 0.0 and the confirm button does nothing.
        if (infoFeeBean != null) {
            oldDealId = infoFeeBean.oldDealId;
            source = infoFeeBean.source;
            amount = infoFeeBean.amount;
        }
        showAmount();
        bindClickListeners();
    }

    private void showAmount() {
        String amountString = String.valueOf(amount);
        amountString = NumberFormatter.stripTrailingZeros(amountString);
        amountText.setText(amountString);
    }

    private void bindClickListeners() {
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids are required, and if either is empty the tap is ignored with no
                // message. The amount is sent with two decimals, e.g. 12.5 becomes "12.50".
                if (!TextUtils.isEmpty(oldDealId) && !TextUtils.isEmpty(source)) {
                    String amo = String.format(Locale.CHINA, "%.2f", amount);
                    WalletNavigator.startRefund(ReturnInfoFeeToCompanyActivity.this, oldDealId, amo, "1_1", source, 17);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result, including a cancelled wallet screen, leaves this dialog open so the
        // user can retry or cancel.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 17) {
            ToastHelper.getInstance().makeText(R.string.toast_refund_infofee_success).show();
            setResult(RESULT_OK);
            finish();
        }
    }
}
