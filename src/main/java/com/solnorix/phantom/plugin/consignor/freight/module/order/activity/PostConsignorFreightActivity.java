/*
 * Shows a bottom dialog for passing a waybill on to a carrier, prefilled from an OrderDetailBean
 * in the launching intent, and posts it through PublishWaybillRequest. readOrderDetail runs at the
 * end of initViews. For fixed-price orders it splits the payment list into prepay, to-pay and
 * receipt-pay parts, and it always seeds the BigDecimal totals. The text watchers added in
 * initListeners recompute profit and dispatch fee from those totals, so the totals must exist
 * before any amount is edited. The float fields hold the values that are sent, while the
 * BigDecimal totals carry the live arithmetic. On submit, checkInputs fills and validates infoFee
 * and earnestFee before buildSubmitParams reads them, and a successful request closes the screen.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.WLBottonBaseDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.MatchTypeEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentListBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentMethodEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentTypeEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.PublishWaybillRequest;
import com.solnorix.phantom.plugin.consignor.freight.utils.NumberFormatter;
import com.solnorix.utils.data.number.NumberUtils;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Description: 委托承运界面
 */

public class PostConsignorFreightActivity extends WLBottonBaseDialogActivity {

    private String waybillNo;//委托承运运单
    private float freightAmount = 0;//运费金额
    private float dispatchFee = 0;//调度费
    private float profit = 0;//利润
    /**
     * Sum of the ETC, oil-card and cash prepay entries, built by parsePaymentList; stays 0 unless
     * the order is fixed-price.
     */
    private float prepayAmount = 0;//预付金额
    private float toPayAmount = 0;//到付金额
    private float receiptPayAmount = 0;//回单付金额
    /**
     * Read from their inputs only inside checkInputs, so they hold the values of the latest submit
     * attempt, not live edits.
     */
    private float infoFee;//信息费
    private float earnestFee;//保证金

    /**
     * Built once at the end of readOrderDetail from the float amounts. The watchers later replace
     * the to-pay and receipt-pay totals on every edit, while the freight and prepay totals stay
     * fixed.
     */
    private BigDecimal freightTotal;//运费总金额
    private BigDecimal prepayTotal;//预付总金额
    private BigDecimal receiptPayTotal;//回单付总金额
    private BigDecimal toPayTotal;//到付总金额

    private TextView contractFeeText;//运费
    private TextView dispatchFeeText;//调度费
    private TextView profitText;//利润
    private TextView prepayText;//预付
    private EditText arrivePayInput;//到付
    private TextView originalArrivePayText;//到付（原始值）
    private EditText receiptPayInput;//回单付
    private TextView originalReceiptPayText;//回单付（原始值）
    private EditText infoFeeInput;//信息费
    private EditText earnestFeeInput;//保证金
    private CheckBox protocolCheckBox;//同意协议
    private TextView protocolText;//协议
    private TextView transProtocolText;//协议
    private Button submitButton;//发布
    private LinearLayout onePriceContainer;//一口价容器
    private LinearLayout protocolContainer;//协议容器
    private LinearLayout infoFeeContainer;//信息费容器
    private LinearLayout prepayContainer;//预付容器

    private String matchType;//匹配类型：一口价 FIX，竞标 BID，竞价 BARGAIN

    /**
     * Filled by parsePaymentList; if the list holds several entries of one kind, the last one
     * wins.
     */
    private PaymentListBean etcPayment;//ETC
    private PaymentListBean oilPayment;//电子油卡
    private PaymentListBean cashPayment;//现金
    private PaymentListBean receiptPayPayment;//回单付
    private PaymentListBean toPayPayment;//到付

    private OrderDetailBean orderDetail;

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_post_consinor_freight;
    }

    @Override
    protected void initViews() {
        super.initViews();

        contractFeeText = (TextView) findViewById(R.id.tv_contract_fee);
        dispatchFeeText = (TextView) findViewById(R.id.tv_dispatch_fee);
        profitText = (TextView) findViewById(R.id.tv_profit);
        prepayText = (TextView) findViewById(R.id.et_prepay);
        arrivePayInput = (EditText) findViewById(R.id.et_arrive_pay);
        originalArrivePayText = (TextView) findViewById(R.id.tv_original_arrive_pay);
        receiptPayInput = (EditText) findViewById(R.id.et_receipt_pay);
        originalReceiptPayText = (TextView) findViewById(R.id.tv_original_receipt_pay);
        infoFeeInput = (EditText) findViewById(R.id.et_info_fee);
        earnestFeeInput = (EditText) findViewById(R.id.et_earnest_fee);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_accept_protocol);
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        submitButton = (Button) findViewById(R.id.btn_submit);
        onePriceContainer = (LinearLayout) findViewById(R.id.ll_one_price_container);
        protocolContainer = (LinearLayout) findViewById(R.id.ll_protocol);
        infoFeeContainer = (LinearLayout) findViewById(R.id.ll_info_fee);
        prepayContainer = (LinearLayout) findViewById(R.id.ll_prepay);
        transProtocolText = (TextView) findViewById(R.id.tv_trans_protocol);

        readOrderDetail();
    }

    /**
     * Loads the order from the intent extra "orderDetailBean" and shapes the form by match type;
     * with no order, every amount stays 0.
     */
    private void readOrderDetail() {
        Intent intent = getIntent();
        if (intent != null) {
            orderDetail = (OrderDetailBean) intent.getSerializableExtra("orderDetailBean");
        }

        if (orderDetail != null) {
            waybillNo = orderDetail.waybillNo;
            matchType = orderDetail.matchType;

            // matchType is compared with the enum constant names; any other value leaves all
            // containers visible and the amounts at 0.
            if (MatchTypeEnum.FIX.name().equals(matchType)) {//一口价
                parsePaymentList(orderDetail);

                // The label shows the raw paymentAmount string, while the parsed float feeds the
                // freight total used for profit.
                freightAmount = NumberUtils.parseFloat(orderDetail.paymentAmount);

                contractFeeText.setText(getResources().getString(R.string.label_contract_fee, orderDetail.paymentAmount));

                // A prepay sum of 0 or less hides the whole prepay row rather than showing 0.
                if (prepayAmount > 0) {
                    prepayText.setText(NumberFormatter.stripTrailingZeros(String.valueOf(prepayAmount)));
                } else {
                    prepayContainer.setVisibility(View.GONE);
                }

                //到付
                if (toPayPayment != null) {
                    // The editable field and the read-only "original" field start with the same
                    // value, so the original keeps the order's figure after the user edits.
                    toPayAmount = toPayPayment.payableAmount;
                    arrivePayInput.setText(NumberFormatter.stripTrailingZeros(String.valueOf(toPayPayment.payableAmount)));
                    originalArrivePayText.setText(NumberFormatter.stripTrailingZeros(String.valueOf(toPayPayment.payableAmount)));
                }

                //回单付
                if (receiptPayPayment != null) {
                    receiptPayAmount = receiptPayPayment.payableAmount;
                    receiptPayInput.setText(NumberFormatter.stripTrailingZeros(String.valueOf(receiptPayPayment.payableAmount)));
                    originalReceiptPayText.setText(NumberFormatter.stripTrailingZeros(String.valueOf(receiptPayPayment.payableAmount)));
                }

            } else if (MatchTypeEnum.BID.name().equals(matchType)) {//竞标
                // Bidding orders keep the info-fee row but drop the fixed-price amounts and the
                // protocol.
                onePriceContainer.setVisibility(View.GONE);
                protocolContainer.setVisibility(View.GONE);
            } else if (MatchTypeEnum.BARGAIN.name().equals(matchType)) {//竞价
                // Bargaining orders also drop the info-fee row, which matches checkInputs not
                // requiring an info fee for them.
                onePriceContainer.setVisibility(View.GONE);
                infoFeeContainer.setVisibility(View.GONE);
                protocolContainer.setVisibility(View.GONE);
            }
        }

        // Totals go through String.valueOf(float), e.g. 5000f becomes "5000.0", which avoids the
        // binary expansion that new BigDecimal(float) would give.
        freightTotal = NumberUtils.toBigDecimal(String.valueOf(freightAmount));
        prepayTotal = NumberUtils.toBigDecimal(String.valueOf(prepayAmount));
        receiptPayTotal = NumberUtils.toBigDecimal(String.valueOf(receiptPayAmount));
        toPayTotal = NumberUtils.toBigDecimal(String.valueOf(toPayAmount));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkInputs must run first: it stores infoFee and earnestFee, which
                // buildSubmitParams then reads.
                if (checkInputs()) {//如果输入项通过检查
                    new PublishWaybillRequest(PostConsignorFreightActivity.this) {
                        @Override
                        protected void onSuccess(String o) {
                            handleResult(o);
                        }

                        protected void handleResult(String result) {
                            // Lets the request's own success handling run before the dialog
                            // closes.
                            super.onSuccess(result);
                            PostConsignorFreightActivity.this.finish();
                        }
                    }.send(buildSubmitParams());
                }
            }
        });

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Submit is usable only while the agreement box is ticked; checkInputs checks the
                // box again.
                submitButton.setEnabled(isChecked);
            }
        });

        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        transProtocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        arrivePayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The float is what gets sent; the BigDecimal drives the arithmetic below.
                toPayAmount = NumberUtils.parseFloat(s.toString());
                toPayTotal = NumberUtils.toBigDecimal(s.toString());

                // Profit is freight minus every payout part. Example: freight 5000, prepay 600,
                // receipt 400, to-pay 1000 gives 3000. Raising to-pay to 5000 gives -1000, which
                // the deficit label shows as 1000.
                profit = freightTotal.subtract(prepayTotal).subtract(receiptPayTotal).subtract(toPayTotal).floatValue();
                if (profit >= 0) {
                    profitText.setText(getResources().getString(R.string.label_profit,
                            String.valueOf(profit)));
                } else {//负数
                    profitText.setText(getResources().getString(R.string.label_deficit,
                            String.valueOf(Math.abs(profit))));
                }

                // Dispatch fee is the sum of the payout parts without freight; the example above
                // gives 600+400+1000 = 2000.
                dispatchFee = prepayTotal.add(receiptPayTotal).add(toPayTotal).floatValue();
                dispatchFeeText.setText(getResources().getString(R.string.label_dispatch_fee,
                        NumberFormatter.stripTrailingZeros(String.valueOf(dispatchFee))));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        receiptPayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same formulas as the to-pay watcher, so editing either field updates profit and
                // dispatch fee using the other field's current total.
                receiptPayAmount = NumberUtils.parseFloat(s.toString());
                receiptPayTotal = NumberUtils.toBigDecimal(s.toString());

                profit = freightTotal.subtract(prepayTotal).subtract(receiptPayTotal).subtract(toPayTotal).floatValue();
                if (profit >= 0) {
                    profitText.setText(getResources().getString(R.string.label_profit,
                            String.valueOf(profit)));
                } else {//负数
                    profitText.setText(getResources().getString(R.string.label_deficit,
                            String.valueOf(Math.abs(profit))));
                }

                dispatchFee = prepayTotal.add(receiptPayTotal).add(toPayTotal).floatValue();
                dispatchFeeText.setText(getResources().getString(R.string.label_dispatch_fee,
                        NumberFormatter.stripTrailingZeros(String.valueOf(dispatchFee))));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The amounts were filled in before the watchers existed: run the watcher once so profit and
        // dispatch fee match them.
        arrivePayInput.setText(arrivePayInput.getText());
    }

    /**
     * 构建提交参数
     */
    private HashMap<String, Object> buildSubmitParams() {
        // parentNo is always sent; match types outside the three below send only it.
        HashMap<String, Object> params = new HashMap<>();

        params.put("parentNo", waybillNo);//运单号

        if (MatchTypeEnum.FIX.name().equals(matchType)) {//一口价
            params.put("toPay", toPayAmount);//到付金额
            params.put("receiptPay", receiptPayAmount);//回单付金额
            params.put("infoPay", infoFee);//信息费
            params.put("deposit", earnestFee);//保证金
            // The server's paymentAmount carries the dispatch fee (the sum of the payout parts),
            // not the freight amount.
            params.put("paymentAmount", dispatchFee);//调度费
        } else if (MatchTypeEnum.BID.name().equals(matchType)) {
            params.put("infoPay", infoFee);//信息费
            params.put("deposit", earnestFee);//保证金
        } else if (MatchTypeEnum.BARGAIN.name().equals(matchType)) {
            // Bargaining orders send only the deposit, because their info-fee row is hidden.
            params.put("deposit", earnestFee);//保证金
        }


        return params;
    }

    /**
     * 解析支付列表信息
     */
    private void parsePaymentList(OrderDetailBean orderDetail) {
        // With no list, the payment fields stay null and prepayAmount stays 0.
        if (orderDetail == null || orderDetail.paymentList == null) {
            return;
        }

        // Prepay entries are sorted by method; to-pay and receipt-pay are matched by type alone,
        // and unknown types or methods are skipped.
        for (PaymentListBean payment : orderDetail.paymentList) {
            if (PaymentTypeEnum.PRE_PAY.type.equals(payment.paymentType)) {//预付
                if (PaymentMethodEnum.ETC.type.equals(payment.paymentMethod)) {//etc
                    etcPayment = payment;
                } else if (PaymentMethodEnum.OIL.type.equals(payment.paymentMethod)) {//电子油卡
                    oilPayment = payment;
                } else if (PaymentMethodEnum.CASH.type.equals(payment.paymentMethod)) {//现金
                    cashPayment = payment;
                }
            } else if (PaymentTypeEnum.TO_PAY.type.equals(payment.paymentType)) {//到付
                toPayPayment = payment;
            } else if (PaymentTypeEnum.RECEIPT_PAY.type.equals(payment.paymentType)) {//回单付
                receiptPayPayment = payment;
            }
        }

        // Prepay parts add up in order. Example: ETC 100, oil 200, cash 300 gives 600; a missing
        // method adds nothing.
        if (etcPayment != null) {//etc支付
            prepayAmount = (new BigDecimal(prepayAmount).add(new BigDecimal(etcPayment.payableAmount))).floatValue();
        }
        if (oilPayment != null) {//油卡支付
            prepayAmount = (new BigDecimal(prepayAmount).add(new BigDecimal(oilPayment.payableAmount))).floatValue();
        }

        if (cashPayment != null) {//现金支付
            prepayAmount = (new BigDecimal(prepayAmount).add(new BigDecimal(cashPayment.payableAmount))).floatValue();
        }
    }

    /**
     * 检查输入
     *
     * @return true 通过检查，false 未通过检查
     */
    private boolean checkInputs() {
        // Checks run in a fixed order, and only the first failure shows a toast.
        boolean isValid = false;

        infoFee = NumberUtils.parseFloat(infoFeeInput.getText().toString());
        // Reads matchType through orderDetail, so it relies on readOrderDetail having loaded an
        // order. A zero info fee counts as missing except for bargaining orders.
        if (!MatchTypeEnum.BARGAIN.name().equals(orderDetail.matchType) && infoFee == 0) {
            ToastHelper.getInstance().show(R.string.toast_input_info_fee);
        } else {
            earnestFee = NumberUtils.parseFloat(earnestFeeInput.getText().toString());
            if (earnestFee == 0) {
                ToastHelper.getInstance().show(R.string.toast_input_earnest_fee);
            } else if (earnestFee < 200 || earnestFee > 1000) {
                ToastHelper.getInstance().show(R.string.toast_input_earnest_fee_err);
            } else if (MatchTypeEnum.FIX.name().equals(orderDetail.matchType) && dispatchFee >= 100000) {
                ToastHelper.getInstance().show(R.string.toast_carry_price_num);
            } else if (!protocolCheckBox.isChecked()) {
                ToastHelper.getInstance().show(R.string.toast_agree_agreement_3pl_protocol);
            } else {
                isValid = true;
            }
        }
        return isValid;
    }
}
