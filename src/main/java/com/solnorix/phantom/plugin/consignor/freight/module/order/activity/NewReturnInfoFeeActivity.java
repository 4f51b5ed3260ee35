/*
 * Displays a dialog-style screen for refunding an information fee to the driver of a trade. start
 * packs a TradeDetailInfo, a ReturnInfoFeeToCompanyBean and a ReturnFeeType into the intent, and
 * initViews reads them back to fill in the driver's name, plate, mobile and avatar, the refund
 * amount, the button labels and the description. The left button hands the stored deal id, amount
 * and source to WalletNavigator.startRefund. onActivityResult then handles request 9527 by showing
 * a toast, notifying listeners on success and closing the screen. The right button only closes it.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnFeeType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.wallet.WalletNavigator;
import com.solnorix.phantom.plugin.consignor.freight.utils.NumberFormatter;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.utils.text.TextUtils2;

/**
 * 申请退信息费页
 */
public class NewReturnInfoFeeActivity extends AdvDialogActivity {
    /**
     * Supplies both button labels and the description text; when the extra is absent the views
     * keep whatever the layout defines.
     */
    private ReturnFeeType returnFeeType;
    private TradeDetailInfo tradeDetailInfo;
    private TextView driverNameView;
    private TextView plateNumberView;
    private TextView mobileView;
    private TextView returnMoneyView;
    private ImageView driverHeadImage;
    private TextView driverHeadText;
    private TextView returnDescView;
    private Button leftButton;
    private Button rightButton;
    /**
     * oldDealId, formattedAmount and source are set only when a refund bean arrives in the intent;
     * the left button refuses to act unless oldDealId and source are both non-empty.
     */
    private String oldDealId;
    private String formattedAmount;
    private String source;

    /**
     * The three extra keys written here must match the keys initViews reads with
     * getSerializableExtra, so a change on one side needs the same change on the other.
     */
    public static void start(Activity activity, TradeDetailInfo tradeDetailInfo, ReturnInfoFeeToCompanyBean refundInfofeeBean, ReturnFeeType type) {
        Intent intent = new Intent(activity, NewReturnInfoFeeActivity.class);
        intent.putExtra("tradeDetailInfo", tradeDetailInfo);
        intent.putExtra("refundInfofeeBean", refundInfofeeBean);
        intent.putExtra("return_fee_type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_return_pay_info_layout);
        initViews();
    }

    private void initViews() {
        driverNameView = (TextView) findViewById(R.id.order_driver_name);
        plateNumberView = (TextView) findViewById(R.id.order_driver_plate_number);
        mobileView = (TextView) findViewById(R.id.order_driver_mobile);
        returnMoneyView = (TextView) findViewById(R.id.order_driver_return_money);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        driverHeadImage = (ImageView) findViewById(R.id.driver_head);
        driverHeadText = (TextView) findViewById(R.id.driver_head_text);
        returnDescView = (TextView) findViewById(R.id.tv_return_desc);
        returnFeeType = (ReturnFeeType) getIntent().getSerializableExtra("return_fee_type");

        tradeDetailInfo = (TradeDetailInfo) getIntent().getSerializableExtra("tradeDetailInfo");
        ReturnInfoFeeToCompanyBean refundInfoFeeBean = (ReturnInfoFeeToCompanyBean) getIntent().getSerializableExtra("refundInfofeeBean");

        // Each extra is handled in its own null-guarded block, so a missing extra leaves only its
        // own views untouched instead of aborting setup.
        if (refundInfoFeeBean != null) {
            oldDealId = refundInfoFeeBean.oldDealId;
            source = refundInfoFeeBean.source;
            // The amount is turned into a string with String.valueOf before formatting; that same
            // string is both displayed and later passed to startRefund, so the user sees exactly
            // what is sent.
            formattedAmount = NumberFormatter.stripTrailingZeros(String.valueOf(refundInfoFeeBean.amount));
            returnMoneyView.setText(formattedAmount);
        }

        if (tradeDetailInfo != null) {
            loadDriverHead();
            driverNameView.setText(tradeDetailInfo.getDriverInfo().getName());
            plateNumberView.setText(tradeDetailInfo.getDriverPlateNo());
            mobileView.setText(tradeDetailInfo.getDriverInfo().getMobile());
        }

        if (null != returnFeeType) {
            leftButton.setText(returnFeeType.leftBtnStr);
            rightButton.setText(returnFeeType.rightBtnStr);
            returnDescView.setText(returnFeeType.desc);
        }
        bindClickListeners();
    }

    private void bindClickListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either the deal id or the source is empty, the click does nothing and gives
                // no feedback.
                if (!TextUtils.isEmpty(oldDealId) && !TextUtils.isEmpty(source)) {
                    // 9527 must stay equal to the request code checked in onActivityResult,
                    // otherwise the refund result is never handled and the screen stays open.
                    WalletNavigator.startRefund(NewReturnInfoFeeActivity.this, oldDealId, formattedAmount, "1_1", source, 9527);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result and without notifying any listener.
                finish();
            }
        });
    }

    /**
     * With a non-empty picture URL the image view is shown and loaded, and a failed load switches
     * to the text avatar. Without a URL the text avatar is shown directly. The text avatar shows
     * the first character of the name on the blue tip background, or empty text on the default
     * picture background when the name is empty.
     */
    private void loadDriverHead() {
        final String name = tradeDetailInfo.getDriverInfo().getName();
        String mUserpic = tradeDetailInfo.getDriverInfo().getFigure();
        if (TextUtils2.isNotEmpty(mUserpic)) {
            driverHeadText.setVisibility(View.GONE);
            driverHeadImage.setVisibility(View.VISIBLE);
            WuliuImageLoader.getInstance().displayImage(mUserpic, driverHeadImage, buildDisplayOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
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
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } else {
            // Cancels any load still bound to this image view before hiding it, so an earlier
            // request cannot fill it afterwards.
            WuliuImageLoader.getInstance().cancelLoadImage(driverHeadImage);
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes fall through to super only and leave the screen open.
        if (requestCode == 9527) {
            // Any result other than RESULT_OK, including a cancelled refund, shows the failure
            // toast; both branches then close the screen.
            if (resultCode == Activity.RESULT_OK) {
                ToastHelper.getInstance().makeText(R.string.return_success).show();
                // On success it notifies SingletonHelper observers and dispatches the
                // "refresh_order_list" event to registered listeners, both with a null payload.
                SingletonHelper.getInstance().notifyChanged(null);
                ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
            } else {
                ToastHelper.getInstance().makeText(R.string.order_return_fail).show();
            }
            finish();
        }
    }

    /**
     * Caches the avatar in memory and on disk and draws it with a corner radius of 8 through
     * RoundedBitmapDisplayer.
     */
    private DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
    }
}
