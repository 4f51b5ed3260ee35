/*
 * Lets the user pick a reason for returning a driver's information fee, starts the wallet refund,
 * and reports the chosen reason to the server. initViews reads the trade and fee beans from the
 * intent and fills the driver block and the amount. It then builds one radio button per configured
 * reason and wires the buttons. The radio listener stores the picked reason in reason and
 * reasonCode, which the confirm listener checks and submitReturn sends. The refund result arrives
 * under request code 9527 in onActivityResult, which broadcasts an order-list refresh on success
 * and closes the screen either way.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnReasonInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.RefundReasonUploadRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.wallet.WalletNavigator;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.utils.NumberFormatter;
import com.solnorix.utils.text.TextUtils2;
import com.solnorix.widget.toast.ToastHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ReturnInfoFreeActivity extends AdvDialogActivity {

    private TextView driverNameText;
    private TextView driverPlateText;
    private TextView driverMobileText;
    private TextView returnMoneyText;
    private Button ensureButton;
    private Button cancelButton;
    private RadioGroup reasonGroup;
    private ImageView driverHeadImage;
    private TextView driverHeadText;

    private TradeDetailInfo tradeDetailInfo;
    private String oldDealId;
    private String source;

    /**
     * Reasons parsed from configuration; each entry's index in this list is also the view id of
     * its radio button.
     */
    private List<ReturnReasonInfo> reasons;

    /**
     * Text of the selected reason; it stays null until a radio button is checked, which blocks the
     * confirm button through checkReasonSelected.
     */
    private String reason;

    /**
     * Id of the selected reason, sent as reasonCode; it is 0 until a selection is made, but it is
     * only sent after reason has been set.
     */
    private int reasonCode;

    /**
     * Amount string shown on screen and passed unchanged to the wallet refund; e.g. an amount of
     * 12.0 in the bean is first turned into "12.0" before the formatter runs.
     */
    private String amountText;

    /**
     * Starts with startActivity, so the caller gets no result; success is signalled through the
     * order-list notifications in onActivityResult instead.
     */
    public static void start(Activity activity, TradeDetailInfo tradeDetailInfo, ReturnInfoFeeToCompanyBean infoFeeBean) {
        Intent intent = new Intent(activity, ReturnInfoFreeActivity.class);
        intent.putExtra("tradeDetailInfo", tradeDetailInfo);
        intent.putExtra("refundInfofeeBean", infoFeeBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_pay_info_layout);

        initViews();
    }

    protected void initViews() {

        driverNameText = (TextView) findViewById(R.id.order_driver_name);
        driverPlateText = (TextView) findViewById(R.id.order_driver_plate_number);
        driverMobileText = (TextView) findViewById(R.id.order_driver_mobile);
        returnMoneyText = (TextView) findViewById(R.id.order_driver_return_money);
        ensureButton = (Button) findViewById(R.id.ensure_return_money);
        cancelButton = (Button) findViewById(R.id.cancel);
        reasonGroup = (RadioGroup) findViewById(R.id.radio_group);

        driverHeadImage = (ImageView) findViewById(R.id.driver_head);
        driverHeadText = (TextView) findViewById(R.id.driver_head_text);

        tradeDetailInfo = (TradeDetailInfo) getIntent().getSerializableExtra("tradeDetailInfo");

        ReturnInfoFeeToCompanyBean infoFeeBean = (ReturnInfoFeeToCompanyBean) getIntent().getSerializableExtra("refundInfofeeBean");
        // When the bean is absent, the ids and amountText stay null and confirming does nothing.
        if (infoFeeBean != null) {
            oldDealId = infoFeeBean.oldDealId;
            source = infoFeeBean.source;
            amountText = String.valueOf(infoFeeBean.amount);
            amountText = NumberFormatter.stripTrailingZeros(amountText);
            returnMoneyText.setText(amountText);
        }

        // showDriverHead and the setters below expect getDriverInfo() to be non-null whenever
        // tradeDetailInfo is present.
        if (tradeDetailInfo != null) {
            showDriverHead();
            driverNameText.setText(tradeDetailInfo.getDriverInfo().getName());
            driverPlateText.setText(tradeDetailInfo.getDriverPlateNo());
            driverMobileText.setText(tradeDetailInfo.getDriverInfo().getMobile());
        }

        // Reasons must be loaded before the listeners fire, because the check listener looks up
        // reasons by the checked id.
        loadReturnReasons();

        bindClickListeners();
    }

    private void bindClickListeners() {
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a missing deal id or source the tap is silently ignored. Otherwise a reason
                // must be chosen first, and checkReasonSelected shows a toast if none is.
                if (!TextUtils.isEmpty(oldDealId) && !TextUtils.isEmpty(source)) {
                    if (checkReasonSelected()) {
                        // The reason upload is sent right after launching the wallet screen,
                        // before the refund result is known.
                        WalletNavigator.startRefund(ReturnInfoFreeActivity.this, oldDealId, amountText, "1_1", source, 9527);
                        submitReturn();
                    }
                }
            }
        });

        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Radio ids equal list indexes set in loadReturnReasons, so checkedId picks its
                // entry directly; e.g. checking the third button gives id 2 and reasons.get(2).
                if (reasons != null && checkedId < reasons.size()) {
                    reason = reasons.get(checkedId).reason;
                    reasonCode = reasons.get(checkedId).id;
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

    /**
     * Shows the driver's avatar from the figure URL. It falls back to the name's first character
     * on a blue background, or to an empty label on the default picture when there is no name. The
     * fallback runs both when the URL is empty and when loading fails.
     */
    private void showDriverHead() {
        final String name = tradeDetailInfo.getDriverInfo().getName();
        final String figure = tradeDetailInfo.getDriverInfo().getFigure();
        if (TextUtils2.isNotEmpty(figure)) {
            driverHeadText.setVisibility(View.GONE);
            driverHeadImage.setVisibility(View.VISIBLE);
            WuliuImageLoader.getInstance().displayImage(figure, driverHeadImage, buildHeadImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    driverHeadText.setVisibility(View.VISIBLE);
                    driverHeadImage.setVisibility(View.GONE);
                    if (TextUtils2.isNotEmpty(name)) {
                        driverHeadText.setText(name.substring(0, 1));
                        driverHeadText.setBackgroundResource(R.drawable.shape_blue_name_tip_bg);
                    } else {
                        driverHeadText.setText("");
                        driverHeadText.setBackgroundResource(R.drawable.bg_userpic);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else {
            // Asks the loader to cancel any pending load for this image view before hiding it.
            WuliuImageLoader.getInstance().cancelLoadImage(driverHeadImage);
            driverHeadText.setVisibility(View.VISIBLE);
            driverHeadImage.setVisibility(View.GONE);
            if (TextUtils2.isNotEmpty(name)) {
                // Only the first character is shown, e.g. a name "Lee" becomes "L".
                driverHeadText.setText(name.substring(0, 1));
                driverHeadText.setBackgroundResource(R.drawable.shape_blue_name_tip_bg);
            } else {
                driverHeadText.setText("");
                driverHeadText.setBackgroundResource(R.drawable.bg_userpic);
            }
        }
    }

    private void submitReturn() {
        // orderNo carries the same deal id used for the refund, alongside the selected reason's
        // code and text.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderNo", oldDealId);
        params.put("reasonCode", reasonCode);
        params.put("reason", reason);

        RefundReasonUploadRequest refundReasonRequest = new RefundReasonUploadRequest(this);
        refundReasonRequest.send(params);

    }

    private boolean checkReasonSelected() {
        // Selection is judged by the reason text only, so a blank reason counts as unselected.
        boolean result = !TextUtils2.isEmpty(reason);
        if (!result) {
            ToastHelper.getInstance().makeText(R.string.please_select_return_reason).show();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the wallet refund's request code is handled, and the screen closes after both
        // success and failure.
        if (requestCode == 9527) {
            if (resultCode == Activity.RESULT_OK) {
                ToastHelper.getInstance().makeText(R.string.return_success).show();
                // 退费成功后更新订单列表
                SingletonHelper.getInstance().notifyChanged(null);
                // Two channels are notified, a null change through SingletonHelper and a
                // refresh_order_list event through ListenerRegistry, so listeners on either one
                // can reload the order list.
                ListenerRegistry.getInstance().dispatch(
                        "refresh_order_list", null);
            } else {
                ToastHelper.getInstance().makeText(R.string.order_return_fail).show();
            }
            finish();
        }
    }

    private void loadReturnReasons() {
        // The reason list comes from the order_return_reasons config key, with a JSON string
        // resource as fallback. Blank JSON or a null parse result leaves reasons null and the
        // radio group empty.
        String json = ConfigManager.getString("order_return_reasons", getString(R.string.order_reason_reason));
        if (TextUtils2.isNotBlank(json)) {
            Type type = new TypeToken<List<ReturnReasonInfo>>() {
            }.getType();
            reasons = (List<ReturnReasonInfo>) JsonUtils.getInstance().fromJson(json, type);
            if (reasons != null) {
                for (int i = 0; i < reasons.size(); i++) {
                    final RadioButton reasonRadioButton = (RadioButton) getLayoutInflater().inflate(R.layout.general_reason_item, null);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    reasonRadioButton.setText(reasons.get(i).reason);
                    // The index becomes the view id, which the check listener relies on to find
                    // the matching reason.
                    reasonRadioButton.setId(i);
                    reasonGroup.addView(reasonRadioButton, params);
                }
            }
        }
    }

    private DisplayImageOptions buildHeadImageOptions() {
        // Avatars are cached in memory and on disc and drawn with corners rounded to a radius of
        // 8.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(8));
        return builder.build();
    }
}
