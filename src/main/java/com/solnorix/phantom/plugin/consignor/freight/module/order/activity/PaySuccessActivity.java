/*
 * Shows the result page after a freight payment. parseIntentData reads the order, the amounts and
 * the driver phone from the launching Intent, then picks the text for the amount line and the
 * bottom button from the pay status. It also loads a pay-success advert and an ious promo image,
 * both driven by remote config. The two static starters put the extras that initViews later reads,
 * and the status travels as the enum's int. orderStatus, vouchOrder, adConfig and iousState are
 * shared by the click handlers and the async callbacks; onResume refetches the ious state only
 * after a promo tap has redirected away.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseFrom;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.IousStateBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaySuccessAdConfig;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.BlankNoteDetailRequest;
import com.solnorix.phantom.plugin.consignor.freight.onlineconfig.OnlineConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.onlineconfig.Switch;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ShareHelper;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.phantom.plugin.consignor.freight.share.ShareCallback;
import com.solnorix.phantom.plugin.consignor.freight.share.ShareCallback2;
import com.solnorix.phantom.plugin.consignor.freight.share.ShareData;
import com.solnorix.phantom.plugin.consignor.freight.share.ShareLauncher;
import com.solnorix.phantom.plugin.consignor.freight.share.SharePlatform;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.NumberFormatter;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.utils.data.number.NumberUtils;
import com.solnorix.utils.phone.PhoneUtils;
import com.solnorix.widget.toast.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for both tvBottom and ivAdImg, so onClick tells them apart by view
 * id.
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The int in mType is what is stored in the "orderStatus" extra and what every status check
     * compares against. TYPE_INVALID (-1) is the default and matches none of the branches.
     */
    public enum OrderPayType {
        FREIGHT_PAY(0), // 运费支付
        NEED_RETURN_PAY(1), // 需要回单
        NO_RETURN_PAY(2), // 不需要回单
        SETTLED(3), // 已结算
        ONLY_RECEIPT_SETTLED(4), // 已结算
        TYPE_INVALID(-1);

        /**
         * Private, yet the enclosing activity reads it directly because the enum is nested in it.
         */
        private int mType;

        OrderPayType(int type) {
            mType = type;
        }
    }

    private TextView tvCarryPrice;
    private TextView tvInfoFeeTip;
    private TextView tvBottom;
    private LinearLayout llBottomLayout;
    private ImageView ivAdImg;
    private ImageView ivBaitiaoImg;

    private PaySuccessAdConfig adConfig;

    private VouchOrderVO vouchOrder;
    private String carryPrice;
    private String infoFee;
    private String phoneNum;
    /**
     * Stays -1 unless the Intent carries "orderStatus". While it is -1, no status branch sets the
     * texts and no tracking event is reported.
     */
    private int orderStatus = OrderPayType.TYPE_INVALID.mType;

    /**
     * Filled only by a successful loadIousState. Until then, taps on the promo image do nothing.
     */
    private IousStateBean iousState;  //白条状态
    private String iousUrl;  //白条图片广告地址

    /**
     * Set when a promo tap opens a URL. onResume clears it and refetches the ious state once, so
     * returning from that page refreshes the promo.
     */
    private boolean hasRedirected = false;
    /**
     * Comes from the "ious_enable" online switch, which defaults to OFF. It gates every ious state
     * request.
     */
    private boolean iousEnabled = false;

    /**
     * @param activity 启动此Activity的组件的引用
     * @param payType  订单支付类型
     * @param carryPrice    运费
     * @param phoneNum      电话号码
     */
    public static void startWithPayType(Activity activity, OrderPayType payType, String carryPrice, String phoneNum) {

        // A null activity is ignored silently. payType must not be null, because reading
        // payType.mType on null throws a NullPointerException.
        if (null == activity) {
            return;
        }

        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("orderStatus", payType.mType);
        intent.putExtra("carryPrice", carryPrice);
        intent.putExtra("phoneNum", phoneNum);
        activity.startActivity(intent);
    }

    /**
     * @param activity 启动此Activity的组件的引用
     * @param vouchOrderVO  运单
     * @param payType  NEED_RETURN_PAY after an arrival settlement, SETTLED after a receipt one
     */
    public static void startWithVouchOrder(Activity activity, VouchOrderVO vouchOrderVO, OrderPayType payType) {

        if (null == activity) {
            return;
        }

        // An arrival settlement with no receipt pay left needs no return.
        if (payType == OrderPayType.NEED_RETURN_PAY && NumberUtils.parseFloat(vouchOrderVO.receiptPay) <= 0) {
            // For example, a receiptPay of "0" parses to 0, so the status becomes NO_RETURN_PAY,
            // while "120" keeps NEED_RETURN_PAY. Because of the && short circuit, vouchOrderVO is
            // dereferenced here only for NEED_RETURN_PAY.
            payType = OrderPayType.NO_RETURN_PAY;
        }
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        // Read back with getSerializableExtra in parseIntentData, where it supplies carryPrice,
        // infoFee and phoneNum.
        intent.putExtra("vouchOrderVO", vouchOrderVO);
        intent.putExtra("orderStatus", payType.mType);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.label_pay_freight_success;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_pay_success;
    }

    @Override
    protected void initViews() {
        super.initViews();

        tvCarryPrice = (TextView) findViewById(R.id.tv_carry_price);
        tvInfoFeeTip = (TextView) findViewById(R.id.tv_info_fee_tip);
        tvBottom = (TextView) findViewById(R.id.tv_bottom);
        llBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        ivAdImg = (ImageView) findViewById(R.id.iv_ad_img);
        ivBaitiaoImg = (ImageView) findViewById(R.id.iv_baitiao_img);

        // Must run after the findViewById calls, because it sets texts and listeners on those
        // views.
        parseIntentData();

        iousUrl = ConfigManager.getString("ious_application_url", "");
        iousEnabled = OnlineConfigManager.isSwitchOn("ious_enable", Switch.OFF);

        // With no promo URL configured, the image is hidden, no click listener is attached and no
        // ious state is requested.
        if (TextUtils.isEmpty(iousUrl)) {
            ivBaitiaoImg.setVisibility(View.GONE);
        } else {

            ivBaitiaoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing until a loaded state carries a redirect URL.
                    if (iousState != null && !TextUtils.isEmpty(iousState.redirectUrl)) {

                        hasRedirected = true;
                        RouterManager.openUrl(iousState.redirectUrl);

                        // The tracking event depends on the status. ONLY_RECEIPT_SETTLED and
                        // TYPE_INVALID report nothing, but they still redirect.
                        if (orderStatus == OrderPayType.FREIGHT_PAY.mType) {
                            ConsignorTrackHelper.ORDER.report("zhifuyunfei_baitiao");
                        } else if (orderStatus == OrderPayType.NEED_RETURN_PAY.mType) {
                            ConsignorTrackHelper.ORDER.report("daofu_baitiao");
                        } else if (orderStatus == OrderPayType.NO_RETURN_PAY.mType ||
                                orderStatus == OrderPayType.SETTLED.mType) {
                            ConsignorTrackHelper.ORDER.report("huidan_baitiao");
                        }
                    }
                }
            });

            // First fetch of the state. Later fetches happen only from onResume after a redirect.
            loadIousState();

        }
    }

    private void parseIntentData() {
        Intent data = getIntent();
        if (null != data) {

            if (data.hasExtra("vouchOrderVO")) {
                vouchOrder = (VouchOrderVO) data.getSerializableExtra("vouchOrderVO");
                if (null != vouchOrder) {
                    // Fields from the order are applied first, so that the explicit extras read
                    // below can overwrite them.
                    carryPrice = NumberFormatter.stripTrailingZeros(vouchOrder.onlinePaymentAmount);
                    infoFee = NumberFormatter.stripTrailingZeros(String.valueOf(vouchOrder.infoFee));
                    phoneNum = vouchOrder.driverPhone;
                    validateVouchOrder();
                }
            }

            // Extras are read in this order on purpose: the explicit extras below override
            // whatever was taken from vouchOrderVO. Without orderStatus it stays TYPE_INVALID and
            // none of the status branches further down change the texts.
            if (data.hasExtra("orderStatus")) {
                // If the extra exists but cannot be read as an int, the value falls back to
                // TYPE_INVALID.
                orderStatus = data.getIntExtra("orderStatus", OrderPayType.TYPE_INVALID.mType);
            }

            if (data.hasExtra("carryPrice")) {
                carryPrice = NumberFormatter.stripTrailingZeros(data.getStringExtra("carryPrice"));
            }

            if (data.hasExtra("infoFee")) {
                infoFee = NumberFormatter.stripTrailingZeros(data.getStringExtra("infoFee"));
            }

            if (data.hasExtra("phoneNum")) {
                phoneNum = data.getStringExtra("phoneNum");
            }


            // The NEED_RETURN_PAY, NO_RETURN_PAY, SETTLED and ONLY_RECEIPT_SETTLED branches read
            // vouchOrder, so they need the vouchOrderVO extra as well as orderStatus (both put by
            // startWithVouchOrder). startWithPayType adds only orderStatus, carryPrice and phoneNum.
            if (orderStatus == OrderPayType.NEED_RETURN_PAY.mType) {
                // NEED_RETURN_PAY and NO_RETURN_PAY show arrivePay and differ only in the button
                // label: contact the driver versus appraise the driver.
                tvCarryPrice.setText(getResources().getString(R.string.str_driver_receive_info_fee, vouchOrder.arrivePay));
                tvBottom.setText(getResources().getString(R.string.contact_driver));
                tvInfoFeeTip.setVisibility(View.GONE);
                llBottomLayout.setVisibility(View.GONE);
            } else if (orderStatus == OrderPayType.NO_RETURN_PAY.mType) {
                tvCarryPrice.setText(getResources().getString(R.string.str_driver_receive_info_fee, vouchOrder.arrivePay));
                tvBottom.setText(getResources().getString(R.string.label_appraise_driver));
                tvInfoFeeTip.setVisibility(View.GONE);
                llBottomLayout.setVisibility(View.GONE);
            } else if (orderStatus == OrderPayType.SETTLED.mType || orderStatus == OrderPayType.ONLY_RECEIPT_SETTLED.mType) {
                // Both settled statuses show receiptPay instead of arrivePay.
                tvCarryPrice.setText(getResources().getString(R.string.str_driver_receive_info_fee, vouchOrder.receiptPay));
                tvBottom.setText(getResources().getString(R.string.label_appraise_driver));
                tvInfoFeeTip.setVisibility(View.GONE);
                llBottomLayout.setVisibility(View.GONE);
            } else if (orderStatus == OrderPayType.FREIGHT_PAY.mType) {

                // Only FREIGHT_PAY uses carryPrice, with a different string resource. It also
                // keeps the info-fee tip and the bottom layout visible, which the other branches
                // hide.
                tvCarryPrice.setText(getResources().getString(R.string.str_hcb_receive_info_fee, carryPrice));

                tvBottom.setText(getResources().getString(R.string.contact_driver));
                tvInfoFeeTip.setText(getResources().getString(R.string.str_wait_confirm_protocol));
                llBottomLayout.setVisibility(View.VISIBLE);

            }

            // Attached only when an Intent exists. Without one, neither the bottom button nor the
            // advert reacts to taps.
            tvBottom.setOnClickListener(this);
            ivAdImg.setOnClickListener(this);
        }

        // Read whether or not an Intent was present. An empty config hides the advert, and
        // adConfig then stays null, so shareAd does nothing.
        String configJson = ConfigManager.getString("pay_success_ad_config", "");
        if (TextUtils.isEmpty(configJson)) {
            ivAdImg.setVisibility(View.GONE);
        } else {
            // A null parse result leaves adConfig null and skips the image load, so the advert
            // keeps whatever visibility the layout gave it.
            adConfig = JsonUtils.getInstance().fromJson(configJson, PaySuccessAdConfig.class);
            if (null != adConfig) {
                WuliuImageLoader.getInstance().displayImage(adConfig.adUrl,
                        ivAdImg,
                        buildImageOptions(),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                // Hidden when the load starts and shown only on completion, so a
                                // failed or cancelled load leaves the advert hidden.
                                ivAdImg.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                ivAdImg.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        }
                );
            }
        }
    }

    private void validateVouchOrder() {
        if(vouchOrder == null) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ordinary resumes do not refetch. Only a resume that follows a promo redirect does, and
        // the flag is cleared first so the refetch happens once.
        if (hasRedirected) {
            hasRedirected = false;
            loadIousState();
        }
    }

    /**
     * 加载白条状态
     */
    private void loadIousState() {

        // If the switch is off or the user is logged out, no request is sent and iousState stays
        // null, so promo taps do nothing.
        if (iousEnabled && UserSession.isLoggedIn()) {
            new BlankNoteDetailRequest(this) {

                @Override
                protected void onSuccess(IousStateBean result) {
                    super.onSuccess(result);
                    if (result != null) {

                        // Stored before the visibility decision, so the click handler can use the
                        // redirect URL even when the promo image is hidden.
                        iousState = result;

                        // When the ious feature is already open for the user, the promo is hidden.
                        // Otherwise the image becomes visible only after a successful load, and
                        // failure or cancel hides it.
                        if (result.isOpenIous()) {
                            ivBaitiaoImg.setVisibility(View.GONE);
                        } else {
                            WuliuImageLoader.getInstance().displayImage(iousUrl,
                                    ivBaitiaoImg,
                                    buildImageOptions(),
                                    new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String s, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                                            ivBaitiaoImg.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                            ivBaitiaoImg.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String s, View view) {
                                            ivBaitiaoImg.setVisibility(View.GONE);
                                        }
                                    }
                            );
                        }

                    } else {
                        // A null result hides the promo and leaves iousState at whatever it held
                        // before.
                        ivBaitiaoImg.setVisibility(View.GONE);
                    }
                }
            }.send((Map) null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 分享广告
            case R.id.iv_ad_img:
                shareAd();
                break;
            case R.id.tv_bottom:
                // The FREIGHT_PAY tracking event fires before the branch below. FREIGHT_PAY then
                // falls into the else branch and calls the driver.
                if (orderStatus == OrderPayType.FREIGHT_PAY.mType) {
                    ConsignorTrackHelper.ORDER.report("zhifuyunfei_chenggong_tongzhi");
                }
                // Only SETTLED, ONLY_RECEIPT_SETTLED and NO_RETURN_PAY lead to the appraisal page;
                // any other status calls the driver instead. Without vouchOrder the tap does nothing.
                if (orderStatus == OrderPayType.SETTLED.mType || orderStatus == OrderPayType.ONLY_RECEIPT_SETTLED.mType
                        || orderStatus == OrderPayType.NO_RETURN_PAY.mType) {
                    if (null != vouchOrder) {
                        AppraiseActivity.start(this, vouchOrder, AppraiseFrom.PAY_FREIGHT);
                        // Closing this page means that pressing back in the appraisal page does
                        // not return to the payment result.
                        finish();
                    }
                } else {
                    callDriver();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分享广告
     */
    private void shareAd() {
        // Sharing requires both a parsed config and a non-empty share URL. Otherwise the tap is
        // ignored.
        if (null != adConfig && !TextUtils.isEmpty(adConfig.shareUrl)) {
            List<SharePlatform> platforms = new ArrayList<>();
            // Offers exactly two platforms, moments first. The share data is built only after the
            // user picks one.
            platforms.add(SharePlatform.WechatMoments);
            platforms.add(SharePlatform.Wechat);
            ShareLauncher.launch(this, platforms, new ShareCallback() {
                @Override
                public void onPlatformSelected(final SharePlatform platform) {
                    ShareData shareData = new ShareData();
                    shareData.setTitle(adConfig.shareTitle);
                    shareData.setText(adConfig.shareContent);
                    shareData.setUrl(adConfig.shareUrl);
                    shareData.setImageUrl(adConfig.shareImgUrl);

                    ShareHelper.share(PaySuccessActivity.this, shareData, platform, new ShareCallback2() {
                        @Override
                        public void onSuccess() {
                            // The share is reported for FREIGHT_PAY only, with "groupChat" or
                            // "circleOfFriends" taken from the chosen platform. The success toast
                            // appears for every status.
                            if (orderStatus == OrderPayType.FREIGHT_PAY.mType) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                if (platform == SharePlatform.Wechat) {
                                    params.put("type", "groupChat");
                                } else if (platform == SharePlatform.WechatMoments) {
                                    params.put("type", "circleOfFriends");
                                }
                                ConsignorTrackHelper.ORDER.reportWithValue("zhifuyunfei_chenggong_fenxiang", params);

                            }

                            ToastHelper.getInstance().show(R.string.share_succeed);
                        }

                        @Override
                        public void onError() {
                            ToastHelper.getInstance().show(R.string.share_fail);
                        }

                        @Override
                        public void onCancel() {
                            ToastHelper.getInstance().show(R.string.share_cancel);
                        }
                    });
                }

                @Override
                public void onDismiss() {

                }
            }, null);
        }
    }

    /**
     * Enables both disk and memory caching. The advert and the promo image use the same options.
     */
    private DisplayImageOptions buildImageOptions(){
        return new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .build();
    }

    /**
     * 呼叫司机
     */
    private void callDriver() {
        // An empty or null phone number makes the tap do nothing. phoneNum comes from the
        // driverPhone of the order or from the "phoneNum" extra, whichever was read last.
        if (!TextUtils.isEmpty(phoneNum)) {
            PhoneUtils.call(this, phoneNum);
        }
    }
}
