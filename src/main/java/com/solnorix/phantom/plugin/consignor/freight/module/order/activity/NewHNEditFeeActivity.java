/*
 * Screen for changing how a waybill's freight fee is split. It takes the waybill and driver ids
 * from the launching intent, fetches the driver's profile and the current fee breakdown, and fills
 * five amount fields. The three prepaid fields hold whole numbers and are summed into yufuTotal,
 * with a label naming each nonzero kind. The to-pay and receipt-pay fields hold decimals. Any edit
 * recomputes paymentAmount as yufuTotal plus both decimals. On confirm, submit checks the amounts
 * against a configurable minimum and the 99999 cap, may ask for confirmation in a dialog, and then
 * submitFee posts every field.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.common.wiget.RoundImageView;
import com.solnorix.dialog.DialogHelper;
import com.solnorix.dialog.DialogHost;
import com.solnorix.dialog.listener.DialogButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.module.cs.util.CsChatLauncher;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.DriverDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.EditingOrderFeeBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.DriverDetailRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ModifyQueryRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ModifyWaybillRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.AmountTextWatcher;
import com.solnorix.phantom.plugin.consignor.freight.utils.DecimalInputFilter;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.utils.text.TextUtils2;
import com.solnorix.widget.toast.ToastHelper;

import java.math.BigDecimal;
import java.util.HashMap;

public class NewHNEditFeeActivity extends BaseActivity {
    /**
     * Used twice: per field in the two decimal watchers, and on the grand total in submit.
     */
    private static final BigDecimal MAX_AMOUNT = new BigDecimal(99999);

    private TextView tvTextImg;
    private RoundImageView headImage;
    private TextView driverName;
    private ImageView levelTag;
    private TextView plateNumber;
    private TextView vehicleInfo;
    private LinearLayout yufuDetailsLayout;
    private TextView yufuTotalNumber;
    private TextView yufuTotalTypes;
    private EditText etcInput;
    private EditText cashInput;
    private EditText oilInput;
    private EditText daofuInput;
    private EditText huidanfuInput;
    private TextView totalAll;
    private TextView totalAllRmb;
    private Button confirmButton;

    private DriverDetailInfo driverInfo;

    private String waybillNo;
    private String driverId;
    private String bizId;
    private String editType;
    /**
     * Written only by updateYufuSummary. updateTotalAll reads this cached sum rather than the
     * prepaid fields, so it must be current before any total is computed.
     */
    private int yufuTotal;
    private int prePayEtc;
    private int prePayCash;
    private int prePayOil;
    /**
     * toPay and receiptPay are re-read from their fields in updateTotalAll and submit, and
     * submitFee sends whatever they last held.
     */
    private BigDecimal toPay;
    private BigDecimal receiptPay;
    /**
     * Stays null until updateTotalAll first runs. While it is null, submit passes the first two
     * checks and then does nothing.
     */
    private BigDecimal paymentAmount;

    /**
     * Lower bound for toPay plus receiptPay only; prepaid amounts don't count toward it.
     */
    private BigDecimal minFee;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_new_edit_order_fee;
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_new_hn_edit;
    }

    @Override
    protected void initViews() {
        // Views must be bound first, because readIntentData disables fields and starts requests
        // whose callbacks write to these views.
        super.initViews();
        bindViews();
        readIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume, so the button text and visibility are applied again each time the
        // screen comes back to the front.
        updateRightButton();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConsignorTrackHelper.ORDER.report("xiangqing_xiugai_queren");
                submit();
            }
        });
        // One shared watcher serves all three prepaid fields. Only its afterTextChanged does work,
        // and it rebuilds the prepaid summary and the grand total.
        etcInput.addTextChangedListener(textWatcher);
        cashInput.addTextChangedListener(textWatcher);
        oilInput.addTextChangedListener(textWatcher);
        // An InputFilter runs before the text is committed, so this watcher only ever sees text
        // the filter has accepted.
        daofuInput.setFilters(new InputFilter[]{new DecimalInputFilter(7, 2)});
        daofuInput.addTextChangedListener(new AmountTextWatcher(daofuInput) {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // parseDecimal gives ZERO for empty or unparsable text such as "" or ".", so the
                // cap check below never throws while the user is typing.
                BigDecimal decimal = parseDecimal(charSequence.toString());
                // compareTo returning 1 means the typed value is above 99999. The last character
                // typed is dropped, and setText fires this watcher again, so the check repeats on
                // the shorter text until it is back in range. For example, "99999" plus a typed "0"
                // becomes "999990" and is cut back to "99999".
                if (decimal.compareTo(MAX_AMOUNT) == 1) {
                    dropLastTyped(charSequence, i, i3);
                }
                super.onTextChanged(charSequence, i, i2, i3);
                // Only the grand total is recomputed here. The prepaid part comes from the cached
                // yufuTotal, not from re-reading the prepaid fields.
                updateTotalAll();
            }
        });
        huidanfuInput.setFilters(new InputFilter[]{new DecimalInputFilter(7, 2)});
        huidanfuInput.addTextChangedListener(new AmountTextWatcher(huidanfuInput) {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                BigDecimal decimal = parseDecimal(charSequence.toString());
                // Same cap as the to-pay field. Above 99999 the last character typed is dropped,
                // and the nested setText call re-runs this check on the shorter text.
                if (decimal.compareTo(MAX_AMOUNT) == 1) {
                    dropLastTyped(charSequence, i, i3);
                }
                super.onTextChanged(charSequence, i, i2, i3);
                // As with the to-pay field, the new receipt amount reaches the total at once,
                // without touching the prepaid summary.
                updateTotalAll();
            }
        });
    }

    private void bindViews() {
        tvTextImg = (TextView) findViewById(R.id.tv_text_img);
        headImage = (RoundImageView) findViewById(R.id.iv_head_img);
        driverName = (TextView) findViewById(R.id.tv_driver_name);
        levelTag = (ImageView) findViewById(R.id.iv_tag_level);
        plateNumber = (TextView) findViewById(R.id.tv_plate_number);
        vehicleInfo = (TextView) findViewById(R.id.tv_vehicle_info);
        yufuDetailsLayout = (LinearLayout) findViewById(R.id.ll_yufu_details);
        yufuTotalNumber = (TextView) findViewById(R.id.tv_yufu_total_number);
        yufuTotalTypes = (TextView) findViewById(R.id.tv_yufu_total_types);
        etcInput = (EditText) findViewById(R.id.et_yufu_etc);
        cashInput = (EditText) findViewById(R.id.et_yufu_xianjin);
        oilInput = (EditText) findViewById(R.id.et_yufu_youka);
        daofuInput = (EditText) findViewById(R.id.et_daofu);
        huidanfuInput = (EditText) findViewById(R.id.et_huidanfu);
        totalAll = (TextView) findViewById(R.id.tv_total_all);
        totalAllRmb = (TextView) findViewById(R.id.tv_total_all_rmb);
        confirmButton = (Button) findViewById(R.id.btn_confirm_input);
    }

    /**
     * Reads the three extras and the fee minimum, then starts both network loads. Both loads run
     * even after finish() has been called for a missing id.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        waybillNo = intent.getStringExtra("key_waybill_no");
        if (TextUtils.isEmpty(waybillNo)) {
            ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
            finish();
        }
        driverId = intent.getStringExtra("key_driver_id");
        if (TextUtils.isEmpty(driverId)) {
            ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
            finish();
        }
        editType = intent.getStringExtra("key_edit_type");
        // A missing or unknown edit type, for example a null extra, falls back to "type_all",
        // which leaves every field editable.
        if (!"type_no_yufu".equals(editType) && !"type_all".equals(editType)) {
            editType = "type_all";
        }
        // An empty config value gives 200. A non-numeric value such as "abc" also gives 200
        // through the catch. A value such as "150.5" is used as given.
        String minFeeFromConfig = ConfigManager.getString("key_yunfeixiaxian_new_hn", "");
        if(TextUtils.isEmpty(minFeeFromConfig)){
            minFee = new BigDecimal(200);
        }else {
            try {
                minFee = new BigDecimal(minFeeFromConfig);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                minFee = new BigDecimal(200);
            }
        }
        // The two requests are independent and may complete in either order. The driver load
        // writes only the driver views, and the fee load writes only the amount fields.
        disableNoYufuFields();
        loadDriverDetail();
        loadOrderFee();
    }

    private void disableNoYufuFields() {
        // Disabled fields still receive the loaded amounts through setText, and their watcher
        // still fires, so their values keep counting in yufuTotal and are sent on submit.
        if ("type_no_yufu".equals(editType)) {
            //预付disable
            etcInput.setEnabled(false);
            cashInput.setEnabled(false);
            oilInput.setEnabled(false);
            String disableColor = "#92979E";
            etcInput.setTextColor(Color.parseColor(disableColor));
            cashInput.setTextColor(Color.parseColor(disableColor));
            oilInput.setTextColor(Color.parseColor(disableColor));

            // These labels are looked up here rather than in bindViews, because only this case
            // changes them.
            TextView tvEtc = (TextView) findViewById(R.id.tv_tag_etc);
            TextView tvCash = (TextView) findViewById(R.id.tv_tag_xianjin);
            TextView tvOil = (TextView) findViewById(R.id.tv_tag_youka);
            tvEtc.setTextColor(Color.parseColor(disableColor));
            tvCash.setTextColor(Color.parseColor(disableColor));
            tvOil.setTextColor(Color.parseColor(disableColor));
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        callCustomerService();
    }

    private void callCustomerService() {
        ConsignorTrackHelper.ORDER.report("xiangqing_xiugai_lianxikefu");
        String number = CsChatLauncher.getServicePhone(false);
        // ACTION_CALL places the call at once instead of opening the dialer, and it needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * 更新右上按钮
     */
    private void updateRightButton() {
        titleBar.setRightBtnText(getResources().getString(R.string.contact_server));
        titleBar.setRightBtnVisibility(View.VISIBLE);
    }

    /**
     * The checks run in order and stop at the first failure: both amounts zero, then toPay plus
     * receiptPay below minFee, then the total above the cap. For example, toPay 100 and receiptPay
     * 50 with minFee 200 is rejected, because 150 is below 200.
     */
    private void submit() {
        try {
            toPay = getDecimalValue(daofuInput);
            receiptPay = getDecimalValue(huidanfuInput);

            // compareTo is used instead of equals, so "0.00" counts as zero. BigDecimal.equals
            // would also compare scale and treat it as different.
            if (BigDecimal.ZERO.compareTo(toPay) == 0 && BigDecimal.ZERO.compareTo(receiptPay) == 0) {
                //回单付与到付不能同时为0
                ToastHelper.getInstance().show(R.string.toast_check_daofu_huidanfu_fail);
            } else if (toPay.add(receiptPay).compareTo(minFee) == -1) {
                //回单付与到付加起来不得小于运费下限
                ToastHelper.getInstance().show(getString(R.string.toast_check_daofu_huidanfu_sum_fail, String.valueOf(minFee)));
            } else if (paymentAmount != null) {
                // Each field can be within range while the total is not. For example, prepaid
                // 99000 plus to-pay 1000 plus receipt 500 gives 100500, which is above 99999 and
                // is rejected.
                if (paymentAmount.compareTo(MAX_AMOUNT) == 1) {
                    //输入总运费超上限
                    ToastHelper.getInstance().show(R.string.error_new_hn_tip_total);
                } else {
                    // When a confirmation view exists, nothing is sent until the dialog's right
                    // button is pressed.
                    View view = createConfirmView();
                    if (view == null) {
                        submitFee();
                    } else {

                        // Title and message are empty because the inflated custom view supplies
                        // all the content.
                        DialogParams params = new DialogParams("", "", DialogLevel.ALERT,
                                getString(R.string.cancel), getString(R.string.confirm));
                        params.setTitleVisible(false);
                        int blue = Color.parseColor("#63A0F4");
                        int black = Color.parseColor("#1E2227");
                        params.rightBtnClolr = blue;
                        params.leftBtnColor = black;
                        params.setCustomContentViewWithOutButton(view);

                        DialogHelper.createDimDialog(this, params, new DialogButtonListener() {
                            @Override
                            public void onLeftClick(DialogHost dialogHost, View view) {

                            }

                            @Override
                            public void onRightClick(DialogHost dialogHost, View view) {
                                // The left (cancel) button does nothing, so the dialog's own
                                // handling closes it and the entered amounts stay in the form.
                                submitFee();
                                dialogHost.dismiss();
                            }
                        }).show();
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastHelper.getInstance().show(R.string.toast_check_unknown_fail);
        }

    }

    /**
     * Prepaid amounts go out as ints. The decimals go out via String.valueOf, so a value entered
     * as "150.50" keeps its two decimal places.
     */
    private void submitFee() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("waybillNo", waybillNo);
        param.put("prePayCash", prePayCash);
        param.put("prePayEtc", prePayEtc);
        param.put("prePayOil", prePayOil);
        param.put("toPay", String.valueOf(toPay));
        param.put("receiptPay", String.valueOf(receiptPay));
        param.put("bizId", bizId);
        param.put("paymentAmount", String.valueOf(paymentAmount));

        ModifyWaybillRequest request = new ModifyWaybillRequest(this) {
            @Override
            protected void onSuccess(Object orderFeeBeans) {
                super.onSuccess(orderFeeBeans);
                // Tells the shared singleton and the "refresh_order_list" listeners that the
                // waybill changed, before this screen closes.
                SingletonHelper.getInstance().notifyChanged(null);
                ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
                ToastHelper.getInstance().show(R.string.toast_edit_fee_succeed);
                NewHNEditFeeActivity.this.finish();
            }

            @Override
            protected void onFailure(ErrorCode code) {
                super.onFailure(code);
                // Re-enables the button on failure, so the user can correct the amounts and try
                // again.
                confirmButton.setEnabled(true);
                if (code != null && !TextUtils.isEmpty(code.getMessage())) {
                    ToastHelper.getInstance().show(code.getMessage());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                confirmButton.setEnabled(true);
            }
        };
        //禁止多次点击
        confirmButton.setEnabled(false);
        request.send(param);
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateYufuSummary();
        }
    };

    /**
     * Builds the label from the nonzero kinds only, with "+" only between kinds. For example, etc
     * 0, cash 300 and oil 200 give "<cash>+<oil>" and a total of 500.
     */
    private void updateYufuSummary() {
        prePayEtc = getIntValue(etcInput);
        prePayCash = getIntValue(cashInput);
        prePayOil = getIntValue(oilInput);

        StringBuffer buffer = new StringBuffer("");
        if (prePayEtc > 0) {
            buffer.append(getString(R.string.label_new_hn_yufu_etc));
        }
        if (prePayCash > 0) {
            buffer.append(buffer.length() == 0 ? "" : "+");
            buffer.append(getString(R.string.label_new_hn_yufu_xianjin));
        }
        if (prePayOil > 0) {
            buffer.append(buffer.length() == 0 ? "" : "+");
            buffer.append(getString(R.string.label_new_hn_yufu_youka));
        }
        yufuTotalTypes.setText(buffer.toString());
        // Plain int addition of the three parsed amounts.
        yufuTotal = prePayEtc + prePayCash + prePayOil;
        yufuTotalNumber.setText(String.valueOf(yufuTotal));

        updateTotalAll();
    }

    /**
     * For example, yufuTotal 500, to-pay "1200.5" and an empty receipt field give 1700.5. The
     * result keeps the scale of the decimal inputs.
     */
    private void updateTotalAll() {
        toPay = getDecimalValue(daofuInput);
        receiptPay = getDecimalValue(huidanfuInput);

        paymentAmount = new BigDecimal(yufuTotal).add(toPay).add(receiptPay);
        totalAll.setText(String.valueOf(paymentAmount));
        // The currency label is shown once a total has been computed.
        totalAllRmb.setVisibility(View.VISIBLE);
    }

    /**
     * Empty text gives 0. Text that is not a whole number, such as "12.5", fails Integer.parseInt
     * and also gives 0.
     */
    private int getIntValue(EditText editText) {
        int value = 0;
        if (editText != null) {
            String valueString = String.valueOf(editText.getText());
            try {
                if (!TextUtils.isEmpty(valueString)) {
                    value = Integer.parseInt(valueString);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Empty or unparsable text gives 0. Valid text keeps its own scale, so "10.50" stays 10.50
     * rather than 10.5.
     */
    private BigDecimal getDecimalValue(EditText editText) {
        BigDecimal value = new BigDecimal(0);
        if (editText != null) {
            String valueString = String.valueOf(editText.getText());
            try {
                if (!TextUtils.isEmpty(valueString)) {
                    value = new BigDecimal(valueString);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }


    /**
     * A null bean closes the screen, because there is no fee data to edit. A failure gets only the
     * base request handling and leaves the fields empty.
     */
    private void loadOrderFee() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("waybillNo", waybillNo);
        new ModifyQueryRequest(this) {

            @Override
            protected void onSuccess(EditingOrderFeeBean orderFee) {
                super.onSuccess(orderFee);
                if (orderFee == null) {
                    NewHNEditFeeActivity.this.finish();
                    return;
                }
                fillOrderFee(orderFee);
            }

            @Override
            protected void onFailure(ErrorCode code) {
                super.onFailure(code);
            }
        }.send(param);
    }

    /**
     * Each setText below fires that field's watcher, which re-derives the fields set just above
     * from the text. The last call recomputes the summary and total once all five fields are
     * filled.
     */
    private void fillOrderFee(EditingOrderFeeBean orderFee) {
        prePayEtc = parseInt(orderFee.prePayEtc);
        prePayCash = parseInt(orderFee.prePayCash);
        prePayOil = parseInt(orderFee.prePayOil);
        toPay = parseDecimal(orderFee.toPay);
        receiptPay = parseDecimal(orderFee.receiptPay);
        bizId = orderFee.bizId;

        etcInput.setText(orderFee.prePayEtc);
        cashInput.setText(orderFee.prePayCash);
        oilInput.setText(orderFee.prePayOil);
        daofuInput.setText(orderFee.toPay);
        huidanfuInput.setText(orderFee.receiptPay);

        updateYufuSummary();
    }

    /**
     * Returning true from shouldShowErrorToast asks the base request to show an error toast when
     * the driver load fails.
     */
    private void loadDriverDetail() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("driverUserId", driverId);

        new DriverDetailRequest(this) {
            @Override
            protected void onSuccess(DriverDetailInfo driverDetailInfo) {
                super.onSuccess(driverDetailInfo);
                driverInfo = driverDetailInfo;
                if (driverInfo != null) {
                    showDriverInfo();
                }
            }

            @Override
            protected void onFailure(ErrorCode code) {
                super.onFailure(code);
            }

            @Override
            public boolean shouldShowErrorToast() {
                return true;
            }
        }.send(param);

    }

    private void showDriverInfo() {
        driverName.setText(driverInfo.username);
        plateNumber.setText(driverInfo.plateNumber);
        String vehicleLength = driverInfo.vehicleLength;
        String boxStructure = driverInfo.boxStructure;
        // For example, length "6.8" and box "van" give "6.8<meter> van". With no length, only the
        // box structure is shown.
        if (!TextUtils.isEmpty(vehicleLength)) {
            boxStructure = vehicleLength + getString(R.string.str_meter) + " " + boxStructure;
        }
        vehicleInfo.setText(boxStructure);

        // With no URL, or when loading fails or is cancelled, the avatar falls back to a
        // placeholder.
        if (TextUtils.isEmpty(driverInfo.headerPicUrl)) {
            showDefaultAvatar();
        } else {
            WuliuImageLoader.getInstance().displayImage(driverInfo.headerPicUrl, headImage,
                    buildImageOptions(), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    showDefaultAvatar();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    showDefaultAvatar();
                }
            });
        }
        showVipTag();
    }

    /**
     * Images are cached in memory and on disk and drawn with corners rounded by 8.
     */
    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
    }

    /**
     * A non-blank username replaces the image with its first character shown in a text view.
     * Otherwise the image view shows the stock drawable.
     */
    private void showDefaultAvatar() {
        if (TextUtils2.isNotBlank(driverInfo.username)) {
            tvTextImg.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.GONE);
            tvTextImg.setText(driverInfo.username.substring(0, 1));
        } else {
            headImage.setImageResource(R.drawable.bg_userpic);
        }
    }

    @Override
    public void onBackPressed() {
        // Both back paths, the system back button and the title bar's left button, report the same
        // tracking event.
        super.onBackPressed();
        ConsignorTrackHelper.ORDER.report("xiangqing_xiugai_fanhui");
    }

    @Override
    public void onLeftBtnClick(View view) {
        super.onLeftBtnClick(view);
        ConsignorTrackHelper.ORDER.report("xiangqing_xiugai_fanhui");
    }

    private void showVipTag() {
        try {
            // Codes 0, 1 and 2 map to the three tag images, and any other number hides the tag. A
            // null or non-numeric vipType throws in parseInt and hides the tag through the catch.
            switch (Integer.parseInt(driverInfo.vipType)) {
                case 0:
                    levelTag.setImageResource(R.drawable.tag_normal);
                    break;
                case 1:
                    levelTag.setImageResource(R.drawable.tag_senior);
                    break;
                case 2:
                    levelTag.setImageResource(R.drawable.tag_super);
                    break;
                default:
                    levelTag.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            levelTag.setVisibility(View.GONE);
        }
    }

    /**
     * Null input throws NullPointerException in the BigDecimal constructor, and unparsable input
     * throws NumberFormatException. Both return ZERO.
     */
    private BigDecimal parseDecimal(String string) {
        BigDecimal result = BigDecimal.ZERO;
        try {
            result = new BigDecimal(string);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Integer.parseInt reports null input as NumberFormatException, so null, empty and non-integer
     * strings all return 0.
     */
    private int parseInt(String string) {
        int result = 0;
        try {
            result = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inflating with a null parent drops the root's layout_ attributes. The dialog decides how the
     * returned view is sized.
     */
    private View createConfirmView() {
        LayoutInflater inflater = getLayoutInflater();
        return inflater.inflate(R.layout.view_edit_fee_confirm, null);
    }
}
