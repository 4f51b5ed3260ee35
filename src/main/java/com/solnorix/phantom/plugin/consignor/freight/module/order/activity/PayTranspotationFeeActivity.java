/*
 * Collects a freight amount for an order, optionally applies a coupon, and hands payment off to
 * the wallet screen. Setup reads the order number and order object from the launching intent and
 * closes at once when the number is empty. Otherwise it asks the server for coupon data, picks a
 * default coupon and draws the coupon area. Confirming creates a freight order from the typed
 * amount and any chosen coupon, then opens the wallet for payment. Both the payment result and a
 * coupon picked from the list screen come back through onActivityResult: payment ends the screen,
 * and a coupon pick only redraws the coupon area.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseFrom;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PayFreightInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TransFeeCouponInfoBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TransFeeCouponItem;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.TransFeeCouponCheckRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CreateFreightOrderRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.wallet.WalletNavigator;
import com.solnorix.phantom.plugin.consignor.freight.utils.DecimalInputFilter;
import com.solnorix.phantom.plugin.consignor.freight.utils.AmountTextWatcher;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.plugincommons.coupnon.Coupon;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.utils.text.TextUtils2;
import com.solnorix.utils.data.number.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayTranspotationFeeActivity extends BaseActivity {

    /**
     * Request code for the wallet payment. The no-coupon path and payWithCoupons both use it, so
     * onActivityResult handles their results the same way.
     */
    private static final int REQUSET_PAY_TRANS_FEE = 9527;
    /**
     * Request code for the coupon list screen. Its result only replaces the selected coupon.
     */
    private static final int COUPON_REQUEST_CODE = 0x42;

    private EditText payFeeEdit;
    private RelativeLayout textAreaLayout;
    private LinearLayout couponInfoContainer;
    private TextView deductionTip;
    private TextView couponName;
    private TextView activityTip;
    private Button confirmButton;

    private String orderNumber;
    /**
     * Set by checkAmountInput on each confirm tap. submitPayment and its success callback read it
     * later, so the check must run first.
     */
    private String feeAmount;
    private VouchOrderVO vouchOrder;
    /**
     * Promotion text from the coupon check. It is shown only when there are no coupons at all.
     */
    private String prizeContent;

    /**
     * Null until the coupon check succeeds with data. The coupon list opens only when this is
     * non-null, which lets refreshCouponView dereference it after a list result.
     */
    private TransFeeCouponInfoBean couponInfo;
    /**
     * Null means no coupon is applied. The display, the request parameters and the choice between
     * the two wallet calls all branch on it.
     */
    private TransFeeCouponItem selectedCoupon;

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_pay_trans_fee;
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindViews();
        // Runs after bindViews because its callbacks touch the views. If it calls finish() and
        // returns early, bindListeners still runs.
        loadCouponInfo();
        bindListeners();
    }

    private void loadCouponInfo() {
        orderNumber = getIntent().getStringExtra("key_order_number");
        vouchOrder = (VouchOrderVO) getIntent().getSerializableExtra("vouchOrder");

        if (TextUtils.isEmpty(orderNumber)) {
            finish();
            return;
        }

        // A success with null data or any failure hides the whole coupon area. Real data is
        // stored, a default coupon is chosen and the area is redrawn.
        new TransFeeCouponCheckRequest() {
            @Override
            protected void onSuccess(TransFeeCouponInfoBean data) {
                super.onSuccess(data);
                if (data == null) {
                    hideCouponArea();
                } else {
                    couponInfo = data;
                    prizeContent = couponInfo.prizeContent;
                    selectBestCoupon();
                    refreshCouponView();
                }
            }

            @Override
            protected void onFailure(ErrorCode errorCode) {
                super.onFailure(errorCode);
                hideCouponArea();
            }
        }.send(new HashMap<String, Object>() {{
            put("orderNo", orderNumber);
        }});
    }

    private void bindViews() {
        payFeeEdit = findViewById(R.id.et_pay_fee);

        textAreaLayout = findViewById(R.id.rl_text_area);
        couponInfoContainer = findViewById(R.id.ll_coupon_info_container);
        deductionTip = findViewById(R.id.tv_deduction_tip);
        couponName = findViewById(R.id.tv_coupon_name);
        activityTip = findViewById(R.id.tv_activity_tip);

        confirmButton = findViewById(R.id.btn_confirm_pay);
        // Stays disabled until the amount text is non-empty; the text watcher below toggles it.
        confirmButton.setEnabled(false);
    }

    private void bindListeners() {
        couponInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list only when coupons exist and passes the current selection along.
                // The pick returns under COUPON_REQUEST_CODE.
                if (couponInfo != null) {
                    List<TransFeeCouponItem> coupons = couponInfo.coupons;
                    if (coupons != null && coupons.size() > 0) {
                        CouponListActivity.startForResult(PayTranspotationFeeActivity.this,
                                COUPON_REQUEST_CODE,
                                coupons,
                                selectedCoupon);
                    }
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAmountInput()) {
                    try {
                        submitPayment();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        payFeeEdit.setFilters(new InputFilter[]{new DecimalInputFilter(7, 2)});
        payFeeEdit.addTextChangedListener(new AmountTextWatcher(payFeeEdit) {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Amounts of 100000 or more lose the last character typed. For example, typing a
                // sixth 9 after "99999" brings the text back to "99999". setText fires this watcher
                // again, which trims the text further while it is still at the limit.
                if (NumberUtils.parseFloat(sequence.toString()) >= 100_000) {
                    dropLastTyped(sequence, start, count);
                }

                // Only emptiness is checked, so text such as "0" or "." still enables the button.
                if (sequence.length() == 0) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }

                super.onTextChanged(sequence, start, before, count);
            }
        });
    }

    /**
     * Stores the text in feeAmount and returns false with a toast when it is empty. A false result
     * stops the confirm handler before submitPayment.
     */
    private boolean checkAmountInput() {
        feeAmount = payFeeEdit.getText().toString();

        if (TextUtils2.isEmpty(feeAmount)) {
            ToastHelper.getInstance().makeText(R.string.hint_pls_input_trans_fee).show();
            return false;
        }

        return true;
    }

    private void hideCouponArea() {
        textAreaLayout.setVisibility(View.GONE);
    }

    // 优先展示价格高的；价格相等的，则优先展示到期时间短的。
    private void selectBestCoupon() {
        if (couponInfo == null) {
            return;
        }

        if (couponInfo.coupons == null || couponInfo.coupons.isEmpty()) {
            return;
        }

        List<TransFeeCouponItem> maxPriceCoupons = new ArrayList<>();
        // The maximum starts at 0, so zero-price coupons count as ties and negative prices are
        // never picked. For prices "5", "10", "10" the loop ends with both 10s in the list and a
        // maximum of 10.
        BigDecimal maxCouponPrice = new BigDecimal(0);

        for (TransFeeCouponItem item : couponInfo.coupons) {
            try {
                BigDecimal value = new BigDecimal(item.price);
                int compareResult = value.compareTo(maxCouponPrice);

                // BigDecimal.compareTo returns -1, 0 or 1 and ignores scale, so "10" and "10.00"
                // tie under case 0.
                switch (compareResult) {
                    case 0:
                        maxPriceCoupons.add(item);
                        break;
                    case 1:
                        maxPriceCoupons.clear();
                        maxPriceCoupons.add(item);
                        maxCouponPrice = value;
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // If no coupon qualified, the list is empty and selectedCoupon keeps whatever value it
        // had.
        if (maxPriceCoupons.size() == 1) {
            selectedCoupon = maxPriceCoupons.get(0);
        } else if (maxPriceCoupons.size() > 1) {
            for (TransFeeCouponItem item : maxPriceCoupons) {
                if (selectedCoupon == null) {
                    selectedCoupon = item;
                } else {
                    // The comparison is strict, so among coupons with equal endTime the first in
                    // list order stays selected.
                    if (item.endTime < selectedCoupon.endTime) {
                        selectedCoupon = item;
                    }
                }
            }
        }
    }

    /**
     * Draws one of three states: coupons exist but none is chosen, showing the "not selected"
     * label; there are no coupons, showing the prize text or hiding the area; or a coupon is
     * chosen, showing its deduction text.
     */
    private void refreshCouponView() {
        if (selectedCoupon == null) {
            List<TransFeeCouponItem> coupons = couponInfo.coupons;
            if (coupons != null && coupons.size() > 0) {
                textAreaLayout.setVisibility(View.VISIBLE);
                couponInfoContainer.setVisibility(View.VISIBLE);
                activityTip.setVisibility(View.GONE);
                deductionTip.setVisibility(View.GONE);
                couponName.setText(getString(R.string.label_order_coupons_no_select));
            } else {
                if (TextUtils.isEmpty(prizeContent)) {
                    hideCouponArea();
                } else {
                    textAreaLayout.setVisibility(View.VISIBLE);
                    couponInfoContainer.setVisibility(View.GONE);
                    activityTip.setVisibility(View.VISIBLE);
                    activityTip.setText(prizeContent);
                }
            }
        } else {
            String couponAmount = selectedCoupon.price;
            String couponLimit = selectedCoupon.limitAmount;
            // The format string receives the coupon price first, then its limit amount.
            String deductionText = String.format(getResources().getString(R.string.desc_deduction_tip),
                    couponAmount, couponLimit);
            String payTitle =
                    String.format(getResources().getString(R.string.str_use_coupon), couponAmount);

            textAreaLayout.setVisibility(View.VISIBLE);
            couponInfoContainer.setVisibility(View.VISIBLE);
            deductionTip.setVisibility(View.VISIBLE);
            activityTip.setVisibility(View.GONE);
            couponName.setText(deductionText);
            deductionTip.setText(payTitle);
        }
    }

    private void submitPayment() {
        // Throws NumberFormatException on unreadable text; the confirm listener catches it.
        double payAmount = Double.parseDouble(feeAmount);

        HashMap<String, Object> param = new HashMap<>();
        param.put("vouchOrderNo", orderNumber);
        param.put("amount", payAmount);

        // Coupon fields are sent only when a coupon is selected. Otherwise the server gets just
        // the order number and the amount.
        if (selectedCoupon != null) {
            param.put("couponId", selectedCoupon.couponId);
            param.put("couponActionId", selectedCoupon.actionineId);
            param.put("couponAmount", selectedCoupon.price);
        }

        new CreateFreightOrderRequest(this) {
            @Override
            protected void onSuccess(PayFreightInfo data) {
                super.onSuccess(data);
                // selectedCoupon is read again when the response arrives, so the wallet path
                // follows the selection at that moment.
                if (selectedCoupon == null) {
                    WalletNavigator.startPay(PayTranspotationFeeActivity.this,
                            data.orderNo,
                            feeAmount,
                            "1_1",
                            data.merchantId,
                            REQUSET_PAY_TRANS_FEE);
                } else {
                    payWithCoupon(PayTranspotationFeeActivity.this,
                            data.orderNo,
                            feeAmount,
                            buildCoupon(),
                            data.merchantId);
                }
            }
        }.send(param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success it notifies the shared singleton, broadcasts the order-list refresh, opens
        // the appraisal screen and shows a toast. Success or not, the screen then closes.
        if (requestCode == REQUSET_PAY_TRANS_FEE) {
            if (resultCode == RESULT_OK) {
                SingletonHelper.getInstance().notifyChanged(null);
                //发送order_list刷新事件
                ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
                AppraiseActivity.startWithPaySuccess(this, vouchOrder, AppraiseFrom.PAY_FREIGHT, true);
                ToastHelper.getInstance().makeText(R.string.toast_pay_freight_success).show();
            } else {
                ToastHelper.getInstance().makeText(R.string.toast_pay_freight_fail).show();
            }
            finish();
        } else if (resultCode == RESULT_OK && requestCode == COUPON_REQUEST_CODE) {
            selectedCoupon = (TransFeeCouponItem) data.getSerializableExtra("CouponResult");
            refreshCouponView();
        }
    }

    /**
     * The extra keys must match those read in loadCouponInfo. The screen is started with
     * startActivity, so the caller gets no result back.
     */
    public static void start(Activity context, VouchOrderVO vouchOrder, String ordeNumber) {
        Intent intent = new Intent(context, PayTranspotationFeeActivity.class);
        intent.putExtra("vouchOrder", vouchOrder);
        intent.putExtra("key_order_number", ordeNumber);

        context.startActivity(intent);
    }

    /**
     * Copies the selected item into the wallet's Coupon type. The price string becomes a
     * BigDecimal, which throws if it is not numeric, and useScene is narrowed to int. With no
     * selection it returns an empty Coupon.
     */
    private Coupon buildCoupon() {
        Coupon coupon = new Coupon();

        if (selectedCoupon != null) {
            coupon.setActionineId(selectedCoupon.actionineId);
            coupon.setBeginTime(selectedCoupon.beginTime);
            coupon.setConsumeTime(selectedCoupon.consumeTime);
            coupon.setCouponCanBack(selectedCoupon.couponCanBack);
            coupon.setCouponDesc(selectedCoupon.couponDesc);
            coupon.setCouponId(selectedCoupon.couponId);
            coupon.setCouponWeek(selectedCoupon.couponWeek);
            coupon.setDesc(selectedCoupon.desc);
            coupon.setEndTime(selectedCoupon.endTime);
            coupon.setLimitDate(selectedCoupon.limitDate);
            coupon.setName(selectedCoupon.name);
            coupon.setPrice(new BigDecimal(selectedCoupon.price));
            coupon.setUseScene((int) selectedCoupon.useScene);
            coupon.setUseLimit(selectedCoupon.useLimit);
            coupon.setStatus(selectedCoupon.status);
            coupon.setSuiteTime(selectedCoupon.suiteTime);
        }

        return coupon;
    }

    private static void payWithCoupon(Activity context, String orderNo,
                                      String amount, Coupon coupon, String merchantId) {
        List<Coupon> couponList = new ArrayList<>();
        // buildCoupon never returns null, so on this path the list always holds exactly one
        // coupon.
        if (coupon != null) {
            couponList.add(coupon);
        }
        payWithCoupons(context, orderNo, amount, couponList, merchantId);
    }

    private static void payWithCoupons(final Activity context, final String orderNo,
                                       final String amount,
                                       List<Coupon> coupons, String merchantId) {
        // This is the same pay-type string as the no-coupon path in submitPayment.
        final String payTypesJson = "1_1";
        WalletNavigator.startPayWithCoupons(context,
                orderNo,
                amount,
                payTypesJson,
                merchantId,
                coupons,
                4,
                null,
                null,
                REQUSET_PAY_TRANS_FEE);
    }
}
