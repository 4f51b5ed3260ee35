/*
 * Collects freight amounts for an existing order, validates them, and creates a freight payment
 * order that is then paid through the wallet screen. initViews binds the views and reads the order
 * number, driver phone and sign type from the launching intent, starts a coupon check and, for
 * logged-in users, a wallet balance lookup; onResume then wires listeners, agreement links and the
 * button label. Tapping confirm runs submitOrder, whose checks lead to createOrder either directly
 * or after two give-up dialogs when a transport time is missing. createOrder sends a plain or a
 * balance-combined create request, and payWithWallet starts a wallet payment whose result returns
 * to onActivityResult under request code 9527. Amount fields stored by submitOrder are shared
 * state read later by createOrder, buildPrepayTypes and the payment result handling.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.dialog.DialogHelper;
import com.solnorix.dialog.DialogHost;
import com.solnorix.dialog.listener.DialogButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.CreateOrderV2ResultBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PrepayType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TransFeeCouponInfoBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.WalletAccountInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.helper.SignTypeHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CreateBalanceOrderRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CreateFreightOrderRequest2;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.TransFeeCouponCheckRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.WalletBalanceRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.view.ComboPayDialog;
import com.solnorix.phantom.plugin.consignor.freight.module.wallet.WalletNavigator;
import com.solnorix.phantom.plugin.consignor.freight.onlineconfig.OnlineConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.onlineconfig.Switch;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;
import com.solnorix.plugincommons.app.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class InputOrderFeeActivity extends BaseActivity {
    private EditText totalFeeInput;
    private EditText prepayInput;
    private EditText arriveFeeInput;
    private EditText receiptFeeInput;
    private TextView startTimeView;
    private TextView finishTimeView;
    private Button payWay1Button;
    private Button payWay2Button;
    private Button payWay3Button;
    private ImageView ensuranceImage;
    private Button confirmPayButton;
    private TextView activityTipsView;
    private TextView limitTipView;

    private TextView fangxinAgreementLink;
    private TextView yunshuAgreementLink;
    private TextView cashAgreementLink;
    private RelativeLayout agreementLayout;

    private TextView yunfeiDescTitleView;
    private TextView yunfeiDescTipView;

    private String ensuranceH5Url = "";
    private String ensuranceImgUrl = "";
    /**
     * Lower bound for arrivePay plus receiptPay, read from config in loadIntentData; it falls back
     * to 500 when the config value is empty or not an integer.
     */
    private int minFreight;
    private String driverPhone;
    /**
     * totalFreight and prepayAmount are parsed in submitOrder and then sent by createOrder, so
     * they only reflect current input after a confirm tap.
     */
    private int totalFreight;
    private int prepayAmount;
    /**
     * 到付金额
     */
    private int arrivePayAmount;
    /**
     * 回单付
     */
    private int receiptPayAmount;
    /**
     * 到付单付总和
     */
    private int sumAmount;
    private String orderNumber;
    private String signType;
    private String dingjinAgreementUrl = "";
    private String xinxifeiAgreementUrl = "";
    private String fangxinAgreementUrl = "";
    private String orderProtocolUrl = "";
    /**
     * Balance of the first wallet account; it stays 0 until loadWalletBalance succeeds, and at 0
     * createOrder never offers the combo payment dialog.
     */
    private double balance;
    private ComboPayDialog comboPayView;

    /**
     * Zero means the user has not picked a time; onActivityResult only stores positive timestamps,
     * so once picked, a time is not set back to zero here.
     */
    private long startTimeMillis = 0;
    private long finishTimeMillis = 0;

    private ArrayList<EditText> editTexts = new ArrayList<>();

    @Override
    protected int getTitleResId() {
        return R.string.label_pay_freight;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_input_order_fee;
    }

    @Override
    protected void initViews() {
        // bindViews must run before loadIntentData because the coupon-check callbacks write to
        // activityTipsView.
        super.initViews();
        bindViews();
        loadIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshUi runs on every resume, including after returning from the date picker, so
        // display config is re-read and listeners are attached each time.
        refreshUi();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        confirmPayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ConsignorTrackHelper.ORDER.report("zhifuyunfei_querenzhifu");
                submitOrder();
            }
        });
    }

    /**
     * Every view used elsewhere in the activity is looked up here once; later methods assume these
     * fields are non-null.
     */
    private void bindViews() {
        totalFeeInput = (EditText) findViewById(R.id.et_fee_total);
        prepayInput = (EditText) findViewById(R.id.et_fee_yufu);
        arriveFeeInput = (EditText) findViewById(R.id.et_fee_daofu);
        receiptFeeInput = (EditText) findViewById(R.id.et_fee_huidanfu);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        finishTimeView = (TextView) findViewById(R.id.tv_finish_time);
        payWay1Button = (Button) findViewById(R.id.btn_pay_way_1);
        payWay2Button = (Button) findViewById(R.id.btn_pay_way_2);
        payWay3Button = (Button) findViewById(R.id.btn_pay_way_3);
        ensuranceImage = (ImageView) findViewById(R.id.iv_ensurance);
        confirmPayButton = (Button) findViewById(R.id.btn_confirm_pay);
        activityTipsView = (TextView) findViewById(R.id.tv_activity_tips);
        limitTipView = (TextView) findViewById(R.id.tv_limit_tip);
        agreementLayout = (RelativeLayout) findViewById(R.id.rl_agreement_area);
        cashAgreementLink = (TextView) findViewById(R.id.tv_cash_agreement_link);
        yunshuAgreementLink = (TextView) findViewById(R.id.tv_yunshu_agreement_link);
        fangxinAgreementLink = (TextView) findViewById(R.id.tv_fangxinjiaoyi_agreement_link);
        yunfeiDescTitleView = (TextView) findViewById(R.id.tv_yunfei_desc_title);
        yunfeiDescTipView = (TextView) findViewById(R.id.tv_yunfei_desc_tip1);
    }

    private void loadIntentData() {
        // Without an order number nothing can be created, so the screen closes before any request
        // is sent.
        orderNumber = getIntent().getStringExtra("key_order_number");
        if (TextUtils.isEmpty(orderNumber)) {
            finish();
            return;
        }

        // A null coupon result hides the tip, a non-empty prizeContent shows it, and a result with
        // empty prizeContent leaves the tip's visibility as the layout set it.
        new TransFeeCouponCheckRequest() {
            @Override
            protected void onSuccess(TransFeeCouponInfoBean transFeeCouponInfoBean) {
                super.onSuccess(transFeeCouponInfoBean);
                if (transFeeCouponInfoBean == null) {
                    activityTipsView.setVisibility(View.GONE);
                } else {
                    String prizeContent = transFeeCouponInfoBean.prizeContent;
                    if (!TextUtils.isEmpty(prizeContent)) {
                        activityTipsView.setText(prizeContent);
                        activityTipsView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void onFailure(ErrorCode errorCode) {
                super.onFailure(errorCode);
                activityTipsView.setVisibility(View.GONE);
            }

        }.send(new HashMap<String, Object>() {{
            put("orderNo", orderNumber);
        }});

        driverPhone = getIntent().getStringExtra("key_driver_phone");

        ensuranceH5Url = ConfigManager.getString("key_ensurance_h5_url", "");
        ensuranceImgUrl = ConfigManager.getString("key_ensurance_img_url", "");
        String freightText = ConfigManager.getString("key_yunfeixiaxian", "");
        // Example: an empty config value or "abc" gives 500, while "800" gives 800.
        if (TextUtils.isEmpty(freightText)) {
            minFreight = 500;
        } else {
            try {
                minFreight = Integer.parseInt(freightText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                minFreight = 500;
            }
        }

        signType = getIntent().getStringExtra("key_sign_type");
        // An empty sign type, or one that SignTypeHelper rejects, shows a toast and finishes; the
        // value also picks the cash agreement link and is passed to both create-order requests.
        if (TextUtils.isEmpty(signType) || !SignTypeHelper.isValid(signType)) {
            ToastHelper.getInstance().show(R.string.toast_order_type_exception);
            finish();
        }

        dingjinAgreementUrl = ConfigManager.getString("url_dingjin_agreement", "");
        xinxifeiAgreementUrl = ConfigManager.getString("url_xinxifei_agreement", "");
        orderProtocolUrl = ConfigManager.getString("url_order_protocol", "");
        fangxinAgreementUrl = ConfigManager.getString("url_fangxin_agreement", "");

        // The balance is fetched only for logged-in users; otherwise balance stays 0 and the combo
        // payment path is never taken.
        if (UserSession.isLoggedIn()) {
            loadWalletBalance();
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        callDriver();
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call; does nothing when
     * no phone was passed.
     */
    private void callDriver() {
        if (!TextUtils.isEmpty(driverPhone)) {
            Uri uri = Uri.parse("tel:" + driverPhone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }

    private void refreshUi() {
        // The title bar's right button is shown only when a driver phone exists; its click reaches
        // callDriver through onRightBtnClick.
        if (!TextUtils.isEmpty(driverPhone) && titleBar != null) {
            titleBar.setRightBtnText(getResources().getString(R.string.contact_driver));
            titleBar.setRightBtnVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(ensuranceImgUrl)) {
            ensuranceImage.setVisibility(View.VISIBLE);
        } else {
            // The image loads with the options from buildImageOptions, which show the bundled
            // drawable while loading, for an empty URI and on failure.
            ImageLoader.getInstance().displayImage(ensuranceImgUrl, ensuranceImage, buildImageOptions(), createImageListener());
        }

        // The image becomes a link to the H5 page only when that URL is configured.
        if (!TextUtils.isEmpty(ensuranceH5Url)) {
            ensuranceImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ConsignorTrackHelper.ORDER.report("zhifuyunfei_baozhangxiangqing");
                    RouterManager.openUrl(ensuranceH5Url);
                }
            });
        }

        // The tip text is formatted with minFreight, the same bound submitOrder checks against.
        limitTipView.setText(getString(R.string.label_order_fee_online_tip_two, minFreight));
        payWay1Button.setOnClickListener(payWayClickListener);
        payWay2Button.setOnClickListener(payWayClickListener);
        payWay3Button.setOnClickListener(payWayClickListener);
        // The watcher keeps the confirm button's amount label in step with the arrive and receipt
        // fields.
        arriveFeeInput.addTextChangedListener(amountWatcher);
        receiptFeeInput.addTextChangedListener(amountWatcher);
        updateConfirmButton();
        updateAgreementLinks();
        String yunfei_title = ConfigManager.getString("key_yunfei_title", "");
        String yunfei_tip1 = ConfigManager.getString("key_yunfei_tip_one", "");
        if (!TextUtils.isEmpty(yunfei_title)) {
            yunfeiDescTitleView.setText(yunfei_title);
        }
        if (!TextUtils.isEmpty(yunfei_tip1)) {
            yunfeiDescTipView.setText(yunfei_tip1);
        }

        // Both time views share one listener that tells them apart by view id.
        startTimeView.setOnClickListener(timeClickListener);
        finishTimeView.setOnClickListener(timeClickListener);
    }

    private void submitOrder() {
        // The checks below run in order and stop at the first failure: a positive total, a
        // selected pay way for any prepay, a positive arrive or receipt amount, their sum reaching
        // minFreight, and all three parts fitting within the total.
        editTexts.clear();

        try {
            String totalFeeText = totalFeeInput.getText().toString();
            totalFreight = TextUtils.isEmpty(totalFeeText) ? 0 : Integer.parseInt(totalFeeText);
            if (totalFreight <= 0) {
                ToastHelper.getInstance().show(R.string.toast_check_total_fail);
                return;
            }

            String prepayText = prepayInput.getText().toString();
            prepayAmount = TextUtils.isEmpty(prepayText) ? 0 : Integer.parseInt(prepayText);
            if (prepayAmount > 0
                    && (!payWay1Button.isSelected() && !payWay2Button.isSelected()
                    && !payWay3Button.isSelected())) {
                ToastHelper.getInstance().show(R.string.toast_check_yufu_fangshi_fail);
                return;
            }

            String arriveFeeText = arriveFeeInput.getText().toString();
            String receiptFeeText = receiptFeeInput.getText().toString();
            arrivePayAmount = TextUtils.isEmpty(arriveFeeText) ? 0 : Integer.parseInt(arriveFeeText);
            receiptPayAmount = TextUtils.isEmpty(receiptFeeText) ? 0 : Integer.parseInt(receiptFeeText);
            if (arrivePayAmount <= 0 && receiptPayAmount <= 0) {
                ToastHelper.getInstance().show(R.string.toast_check_daofu_huidanfu_fail);
                return;
            }

            // Example with minFreight 500: arrive 300 and receipt 100 give 400 and fail here;
            // arrive 400 and receipt 200 give 600 and pass.
            if (arrivePayAmount + receiptPayAmount < minFreight) {
                ToastHelper.getInstance().show(getString(R.string.toast_check_daofu_huidanfu_sum_fail, String.valueOf(minFreight)));
                return;
            }

            // Example: total 1000 with prepay 100, arrive 400 and receipt 200 sums to 700 and
            // passes; prepay 500 would make 1100 and fail.
            if (prepayAmount + arrivePayAmount + receiptPayAmount > totalFreight) {
                ToastHelper.getInstance().show(R.string.toast_check_total_sum_fail);
                return;
            }

            // When both times are set and start comes before finish, the order is created at once;
            // when both are set in the wrong order, only a toast appears; when either is missing,
            // the give-up dialogs decide whether to go on without times.
            if (startTimeMillis > 0 && finishTimeMillis > 0) {
                if (startTimeMillis < finishTimeMillis) {
                    createOrder();
                } else {
                    ToastHelper.getInstance().show(R.string.toast_check_time_fail);
                }
            } else {
                showGiveUpDialog();
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastHelper.getInstance().show(R.string.toast_check_unknown_fail);
        }
    }

    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.yunfei_ensurance)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.yunfei_ensurance)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.yunfei_ensurance)       // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(0))   // 设置成圆角图片
                .build();
    }

    /**
     * Both callbacks only force the image visible, so it appears whether the download succeeded or
     * the failure drawable is shown.
     */
    private SimpleImageLoadingListener createImageListener() {
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ensuranceImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                ensuranceImage.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Builds the request body from the fields set by submitOrder; it is also reached from the
     * second give-up dialog, and in that case no times are added.
     */
    private void createOrder() {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("vouchOrderNo", orderNumber);
        map.put("totalFreight", totalFreight);
        map.put("prepay", prepayAmount);
        map.put("arrivePay", arrivePayAmount);
        map.put("receiptPay", receiptPayAmount);
        map.put("prepayTypes", buildPrepayTypes());

        if (startTimeMillis > 0 && finishTimeMillis > 0) {
            map.put("startTransportTimeMillins", startTimeMillis);
            map.put("arriveTimeMillins", finishTimeMillis);
        }

        // payAmount is the part paid online, arrive plus receipt; remainder is that amount minus
        // the balance, computed with BigDecimal from decimal strings. Example: payAmount 800 and
        // balance 300.5 give "499.5".
        final int payAmount = arrivePayAmount + receiptPayAmount;
        final String remainder = String.format("%s", new BigDecimal(String.valueOf(payAmount)).subtract(new BigDecimal(String.valueOf(balance))));
        // The plain create request pays the full payAmount through the wallet.
        final CreateFreightOrderRequest2 createRequest = new CreateFreightOrderRequest2(this, signType) {
            @Override
            protected void onSuccess(CreateOrderV2ResultBean result) {
                super.onSuccess(result);
                payWithWallet(result, String.valueOf(payAmount));
            }

            @Override
            protected void onFailure(ErrorCode errorCode) {
                super.onFailure(errorCode);
                if (errorCode != null) {
                    if (!TextUtils.isEmpty(errorCode.getMessage())) {
                        ToastHelper.getInstance().show(errorCode.getMessage());
                    }
                }
            }
        };

        // The combo dialog is offered only when the switch is on and 0 < balance <= payAmount;
        // otherwise the plain request is sent at once. Example: payAmount 800 with balance 900
        // skips the dialog.
        boolean switchStatus = OnlineConfigManager.isSwitchOn("key_combo_pay", Switch.OFF);
        if (balance <= 0d || balance > payAmount || !switchStatus) {
            createRequest.send(map);
        } else {
            ViewUtils.hideActivityKeyboard(this);
            comboPayView = new ComboPayDialog(this, payAmount, balance);
            comboPayView.setCallback(new ComboPayDialog.ComboPayCallback() {
                @Override
                public void onResult(boolean choiceComboPay) {
                    // Accepting combo pay adds the balance to the shared map and pays only the
                    // remainder online; declining sends the same map through the plain request.
                    if (choiceComboPay) {
                        map.put("balance", balance);
                        CreateBalanceOrderRequest balanceRequest = new CreateBalanceOrderRequest(InputOrderFeeActivity.this, signType) {
                            @Override
                            protected void onSuccess(CreateOrderV2ResultBean result) {
                                super.onSuccess(result);
                                payWithWallet(result, remainder);
                            }

                            @Override
                            protected void onFailure(ErrorCode errorCode) {
                                super.onFailure(errorCode);
                                if (errorCode != null) {
                                    if (!TextUtils.isEmpty(errorCode.getMessage())) {
                                        ToastHelper.getInstance().show(errorCode.getMessage());
                                    }
                                }
                            }
                        };
                        balanceRequest.send(map);
                    } else {
                        createRequest.send(map);
                    }
                }
            });
            comboPayView.showDialog();
        }
    }

    /**
     * Both orderNo and merchantId must be present in the create result; if either is missing, a
     * data-error toast appears and no payment starts. Request code 9527 is the one
     * onActivityResult matches for the payment result.
     */
    private void payWithWallet(CreateOrderV2ResultBean result, String amount) {
        if (result == null) {
            ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
        } else {
            String orderNo = result.orderNo;
            String merchantId = result.merchantId;
            if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(merchantId)) {
                ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
            } else {
                WalletNavigator.startPay(this, orderNo, amount, "1_1", merchantId, 9527);
            }
        }
    }

    /**
     * Toggles a pay-way button's selection; buildPrepayTypes and submitOrder read only isSelected,
     * and the text color just mirrors that state.
     */
    private View.OnClickListener payWayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            view.setSelected(!view.isSelected());
            if (view.isSelected()) {
                ((Button) view).setTextColor(getResources().getColor(R.color.white));
            } else {
                ((Button) view).setTextColor(getResources().getColor(R.color.mc2));
            }
        }
    };

    /**
     * Request codes 1001 and 1002 let onActivityResult tell which time the date picker returned.
     */
    private View.OnClickListener timeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_start_time:
                    DateSelectPopActivity.startForResult(InputOrderFeeActivity.this, getResources().getString(R.string.label_order_fee_start_time), 1001);
                    break;
                case R.id.tv_finish_time:
                    DateSelectPopActivity.startForResult(InputOrderFeeActivity.this, getResources().getString(R.string.label_order_fee_finish_time), 1002);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    long timeStamp = data.getLongExtra("result_data", 0);
                    String timeString = data.getStringExtra("result_desc");
                    // A picked time is accepted only with a positive timestamp and a non-empty
                    // description; otherwise the earlier choice stays.
                    if (timeStamp > 0 && !TextUtils.isEmpty(timeString)) {
                        startTimeMillis = timeStamp;
                        startTimeView.setText(timeString);
                        startTimeView.setTextColor(getResources().getColor(R.color.mc2));
                    }
                }
                break;
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    long timeStamp = data.getLongExtra("result_data", 0);
                    String timeString = data.getStringExtra("result_desc");
                    if (timeStamp > 0 && !TextUtils.isEmpty(timeString)) {
                        finishTimeMillis = timeStamp;
                        finishTimeView.setText(timeString);
                        finishTimeView.setTextColor(getResources().getColor(R.color.mc2));
                    }
                }
                break;
            // The payment result closes this activity either way; on success the amount shown is
            // arrive plus receipt, and order-list listeners are told to refresh.
            case 9527:
                if (resultCode == Activity.RESULT_OK) {
                    ConsignorTrackHelper.ORDER.report("zhifuyunfei_chenggong");
                    PaySuccessActivity.startWithPayType(this, PaySuccessActivity.OrderPayType.FREIGHT_PAY, String.valueOf(arrivePayAmount + receiptPayAmount), driverPhone);
                    ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
                    SingletonHelper.getInstance().notifyChanged(null);
                } else {
                    ToastHelper.getInstance().show(R.string.toast_pay_freight_fail);
                }
                finish();
                break;
        }
    }

    /**
     * Only afterTextChanged does work; it recalculates the button label after each edit of the
     * arrive or receipt field.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmButton();
        }
    };

    /**
     * Joins the types of the selected pay-way buttons with commas, in button order, mapping each
     * button label through PrepayType.getTypeByName. Example: with buttons 1 and 3 selected, the
     * result is button 1's type, a comma, then button 3's type. Returns an empty string whenever
     * prepayAmount is not positive, even if buttons are selected.
     */
    private String buildPrepayTypes() {
        if (prepayAmount <= 0) {
            return "";
        } else {
            StringBuffer typeBuffer = new StringBuffer("");
            if (payWay1Button.isSelected()) {
                // A comma is added only once the buffer has content, so no leading separator
                // appears.
                typeBuffer.append(typeBuffer.length() == 0 ? "" : ",");
                typeBuffer.append(PrepayType.getTypeByName(payWay1Button.getText().toString()));
            }
            if (payWay2Button.isSelected()) {
                typeBuffer.append(typeBuffer.length() == 0 ? "" : ",");
                typeBuffer.append(PrepayType.getTypeByName(payWay2Button.getText().toString()));
            }
            if (payWay3Button.isSelected()) {
                typeBuffer.append(typeBuffer.length() == 0 ? "" : ",");
                typeBuffer.append(PrepayType.getTypeByName(payWay3Button.getText().toString()));
            }
            return typeBuffer.toString();
        }
    }

    /**
     * The extra keys here must match the ones read in loadIntentData.
     */
    public static void start(Activity activity, String orderNumber, String driverPhone, String signType) {
        Intent intent = new Intent(activity, InputOrderFeeActivity.class);
        intent.putExtra("key_order_number", orderNumber);
        intent.putExtra("key_driver_phone", driverPhone);
        intent.putExtra("key_sign_type", signType);
        activity.startActivity(intent);
    }

    /**
     * Overwrites arrivePayAmount and receiptPayAmount on each edit; submitOrder parses them again
     * before use. Example: arrive 400 and receipt 200 label the button with 600, and two empty
     * fields show the zero label.
     */
    private void updateConfirmButton() {
        String arriveFeeText = arriveFeeInput.getText().toString();
        String receiptFeeText = receiptFeeInput.getText().toString();
        arrivePayAmount = TextUtils.isEmpty(arriveFeeText) ? 0 : Integer.parseInt(arriveFeeText);
        receiptPayAmount = TextUtils.isEmpty(receiptFeeText) ? 0 : Integer.parseInt(receiptFeeText);
        sumAmount = arrivePayAmount + receiptPayAmount;
        if (sumAmount <= 0) {
            confirmPayButton.setText(R.string.label_order_fee_btn_text_zero);
        } else {
            confirmPayButton.setText(getResources().getString(R.string.label_order_fee_btn_text, sumAmount));
        }
    }

    /**
     * Each agreement link carries its URL as the view tag, set in updateAgreementLinks; a view
     * without a tag is ignored.
     */
    private View.OnClickListener agreementClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getTag() != null) {
                String url = String.valueOf(view.getTag());
                RouterManager.openUrl(url);
            }
        }
    };

    /**
     * Sign type "2" shows the dingjin link and "1" or "3" the xinxifei link, each only with an
     * http or https URL; in any other case the cash link is hidden.
     */
    private void updateAgreementLinks() {
        if ("2".equals(signType)
                && (URLUtil.isHttpUrl(dingjinAgreementUrl) || URLUtil.isHttpsUrl(dingjinAgreementUrl))) {
            cashAgreementLink.setText(R.string.label_agreement_dingjin);
            cashAgreementLink.setVisibility(View.VISIBLE);
            cashAgreementLink.setTag(dingjinAgreementUrl);
            cashAgreementLink.setOnClickListener(agreementClickListener);
        } else if (("1".equals(signType) || "3".equals(signType))
                && (URLUtil.isHttpUrl(xinxifeiAgreementUrl) || URLUtil.isHttpsUrl(xinxifeiAgreementUrl))) {
            cashAgreementLink.setText(R.string.label_agreement_xinxifei);
            cashAgreementLink.setVisibility(View.VISIBLE);
            cashAgreementLink.setTag(xinxifeiAgreementUrl);
            cashAgreementLink.setOnClickListener(agreementClickListener);
        } else {
            cashAgreementLink.setVisibility(View.GONE);
        }

        if (URLUtil.isHttpUrl(orderProtocolUrl) || URLUtil.isHttpsUrl(orderProtocolUrl)) {
            yunshuAgreementLink.setVisibility(View.VISIBLE);
            yunshuAgreementLink.setTag(orderProtocolUrl);
            yunshuAgreementLink.setOnClickListener(agreementClickListener);
        } else {
            yunshuAgreementLink.setVisibility(View.GONE);
        }

        if (URLUtil.isHttpUrl(fangxinAgreementUrl) || URLUtil.isHttpsUrl(fangxinAgreementUrl)) {
            fangxinAgreementLink.setVisibility(View.VISIBLE);
            fangxinAgreementLink.setTag(fangxinAgreementUrl);
            fangxinAgreementLink.setOnClickListener(agreementClickListener);
        } else {
            fangxinAgreementLink.setVisibility(View.GONE);
        }

        // The whole agreement area is hidden only when none of the three links is visible; nothing
        // here makes it visible again.
        if (cashAgreementLink.getVisibility() != View.VISIBLE
                && yunshuAgreementLink.getVisibility() != View.VISIBLE
                && fangxinAgreementLink.getVisibility() != View.VISIBLE) {
            agreementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends at=101 and keeps only the first account's balance; a missing or empty account list
     * leaves balance unchanged.
     */
    private void loadWalletBalance() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("at", 101);
        new WalletBalanceRequest(this) {
            @Override
            protected void onSuccess(WalletAccountInfo accountInfo) {
                super.onSuccess(accountInfo);
                if (accountInfo != null && accountInfo.accountList != null && accountInfo.accountList.size() > 0) {
                    balance = accountInfo.accountList.get(0).balance;
                }
            }
        }.send(map);
    }

    /**
     * First of two dialogs shown when a transport time is missing: the left button goes on to the
     * second confirmation, and the right one keeps the user here and highlights the unset times.
     */
    private void showGiveUpDialog() {
        ConsignorTrackHelper.ORDER.report("zhifuyunfei_tankuang");

        DialogParams params = new DialogParams(
                getString(R.string.tips),
                getString(R.string.label_yunfei_ensurance_tip1),
                DialogLevel.IMPORTANT,
                getString(R.string.label_yunfei_giveup_ensurance),
                getString(R.string.label_yunfei_keep_ensurance));
        DialogButtonListener listener = new DialogButtonListener() {
            @Override
            public void onLeftClick(DialogHost dialog, View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ConsignorTrackHelper.ORDER.report("zhifuyunfei_tankuang_fangqi");
                showGiveUpConfirmDialog();
            }

            @Override
            public void onRightClick(DialogHost dialog, View view) {
                resetTimeTextColors();
            }
        };
        DialogHelper.createDialog(this, params, listener).show();
    }

    /**
     * Choosing give-up here calls createOrder, which then sends no transport times because at
     * least one of them is still zero.
     */
    private void showGiveUpConfirmDialog() {
        DialogParams params = new DialogParams(
                getString(R.string.tips),
                getString(R.string.label_yunfei_ensurance_tip2),
                DialogLevel.IMPORTANT,
                getString(R.string.label_yunfei_giveup_ensurance_confirm),
                getString(R.string.label_yunfei_keep_ensurance));
        DialogButtonListener listener = new DialogButtonListener() {
            @Override
            public void onLeftClick(DialogHost dialog, View view) {
                ConsignorTrackHelper.ORDER.report("zhifuyunfei_tankuang2_fangqi");
                createOrder();
            }

            @Override
            public void onRightClick(DialogHost dialog, View view) {
                resetTimeTextColors();
            }
        };
        DialogHelper.createDialog(this, params, listener).show();
    }

    /**
     * Recolors a time view only while it still shows the placeholder text, marking which time the
     * user has not picked yet.
     */
    private void resetTimeTextColors() {
        if (startTimeView != null && getString(R.string.btn_click_choose).equals(startTimeView.getText())) {
            startTimeView.setTextColor(getResources().getColor(R.color.ac3));
        }
        if (finishTimeView != null && getString(R.string.btn_click_choose).equals(finishTimeView.getText())) {
            finishTimeView.setTextColor(getResources().getColor(R.color.ac3));
        }
    }
}
