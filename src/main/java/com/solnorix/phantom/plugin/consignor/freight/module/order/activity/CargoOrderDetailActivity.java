/*
 * Drives the consignor's order detail screen: it loads one order's trade detail by order number
 * and redraws every section from that single response. Each load goes through bindTradeDetail,
 * which first picks a BaseOrderType strategy from the raw status string and the order mode. It
 * then fills order info, payments, driver, route, appraisal and the bottom action buttons from
 * that strategy and the stored tradeDetail. Map and certificate photos load only for some
 * statuses. Every action that changes the order (send cargo, pay reach or receipt freight) reloads
 * the detail on success and dispatches "refresh_order_list". Click handlers and callbacks share
 * the fields tradeDetail, orderDetailType, orderPattern and orderStatusType, which each load
 * overwrites.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.dialog.DialogHelper;
import com.solnorix.dialog.DialogHost;
import com.solnorix.dialog.listener.DialogButtonListener;
import com.solnorix.dialog.model.ButtonPosition;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseFrom;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseKey;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.DriverPicInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.DriverPicTypeBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.EncourageInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.EvaluteLable;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.FamiliarVehicleSource;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.Mobiles;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDriverInfoBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderLocalBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderRefundRecord;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderShareAllBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderShareBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnFeeType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.AppraiseInfoRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ConfirmGoodsArrivedRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ConfirmGoodsArrivedV3Request;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.DriverLastLocationRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.OrderDriverInfoRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.OrderShareInfoRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.RefundInfoRequest2;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.SendCertificateRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.SettleArriveFreightRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.SettleReceiptFreightRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ShareCompleteRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.TradeDetailRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.VehicleOpenInfoRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.AppealCompleteType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.AppealType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.BaseOrderType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.CancelType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.CompleteType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.ConfirmContractType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.ContactServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.FreightPayType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.LoadedOrderType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.NewConfirmType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.NewFreightPayType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.OrderPattern;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.OrderStatus;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.RefundOrderType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.SettledOrderType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.WaitFreightPayOrderType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.WaitLoadingOrderType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.WaitPayDetailType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.WaitSettledOrderType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.detailType.WaitSettledType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.view.StateTrackView;
import com.solnorix.phantom.plugin.consignor.freight.module.order.view.TimeCountDownTextView;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.plugin.reporter.Tracker;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ShareHelper;
import com.solnorix.phantom.plugin.consignor.freight.share.ShareCallback;
import com.solnorix.phantom.plugin.consignor.freight.share.ShareCallback2;
import com.solnorix.phantom.plugin.consignor.freight.share.ShareData;
import com.solnorix.phantom.plugin.consignor.freight.share.ShareLauncher;
import com.solnorix.phantom.plugin.consignor.freight.share.SharePlatform;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.CallReportUtils;
import com.solnorix.phantom.plugin.consignor.freight.utils.CodeSlicer;
import com.solnorix.phantom.plugin.consignor.freight.utils.FreightTextUtils;
import com.solnorix.phantom.plugin.consignor.freight.utils.NumberFormatter;
import com.solnorix.phantom.plugin.consignor.freight.utils.PairTextJoiner;
import com.solnorix.phantom.plugin.consignor.freight.utils.QueryStringBuilder;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;
import com.solnorix.phantom.plugin.consignor.freight.view.tagview.FlowLayout;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.plugincommons.http.HttpConfig;
import com.solnorix.plugincommons.location.AddressComponent;
import com.solnorix.plugincommons.location.LocationHolder;
import com.solnorix.plugincommons.widget.titlebar.listener.OnBtnClickListener;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.utils.data.number.NumberUtils;
import com.solnorix.utils.display.ScreenUtils;
import com.solnorix.utils.observer.DataObserver;
import com.solnorix.utils.text.TextUtils2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Desc: 发货详情页面
 */
public class CargoOrderDetailActivity extends BaseActivity implements DataObserver {

    /**
     * Appeal section views; bindAppeal is their only writer, and it runs only for APPEAL and
     * APPEAL_COMPLETED orders.
     */
    private TextView appealTitle;
    private TextView appealProcess;
    private LinearLayout appealContent;
    private LinearLayout appealResultContent;

    private RelativeLayout cargoHeadLayout;
    private ImageView driverHeadImage;
    private TextView driverHeadText;
    private TextView departureDestText;
    private TextView orderContentText;
    private TextView orderRemarkText;
    private LinearLayout remarkLayout;

    private LinearLayout mapContainer;
    private View mapLayoutView;
    /**
     * Kept so that initMap, which runs after super.onCreate, can hand the saved state to
     * MapView.onCreate.
     */
    private Bundle savedBundle;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Map centre coordinates written by loadDriverLocation, either from the driver's last position
     * or from the device's current address. They stay at their previous value (0.0 before any
     * write) when neither is available.
     */
    private double locationLatitude;
    private double locationLongitude;
    /**
     * Built from locationLatitude and locationLongitude in setupMap; addDriverMarker reads it, so
     * setupMap must run first.
     */
    private LatLng locationLatLng;

    private TextView driverNameText;
    private TextView plateNumberText;
    private TextView driverMobileText;
    private TextView vehicleLengthText;
    private TextView vehicleTypeText;
    private TextView driverIcNoText;
    private ImageView contactDriverImage;

    private TextView appraiseTitleText; // 评价标题
    private LinearLayout appraiseTagLayout; // 一堆评价
    //评价标题布局
    private ImageView appraiseTitleIcon;
    private TextView appraiseTitleValueText;
    private FlowLayout appraiseTagFlowLayout;

    private LinearLayout bottomButtonLayout;
    private LinearLayout containerLayout;
    private RelativeLayout orderProtocolLayout;
    private RelativeLayout freightProtocolLayout;

    /**
     * Share entry views stay hidden until loadShareInfo gets a response with share set, and are
     * hidden again after a successful share.
     */
    private TextView shareRewardTipText;
    private RelativeLayout shareRewardLayout;
    /**
     * Null until loadShareInfo succeeds with share set; shareOrder reads it without a check, which
     * works only because the entry is visible in that case alone.
     */
    private OrderShareBean shareBean; //分享内容信息
    private String shareTitle; //分享面板标题

    /* 司机证件照片 */
    private LinearLayout driverPicLayout;
    private LinearLayout driverPicContainer;
    /* 通知发送照片布局 */
    private LinearLayout noticeSendPicLayout;
    /* 通知其他人发送照片按钮 */
    private TextView noticeOtherSendPicButton;

    /**
     * Status strategy chosen by bindOrderDetailType on every load. It supplies the status labels,
     * the bottom button layout and the title bar's right button text, visibility and click action.
     */
    private BaseOrderType orderDetailType;
    /**
     * Read from the launching intent in initViews and replaced by onNewIntent. Every request this
     * screen sends is keyed by it.
     */
    private String orderNumber;
    /**
     * Raw status string from the last detail response. It selects the strategy and is also sent as
     * the "stateID" label with tracking events.
     */
    private String orderStatusType;
    private TradeDetailInfo tradeDetail;
    /**
     * Order mode parsed from tradeDetail.orderMode. Almost every branch on payments, labels and
     * buttons also depends on it.
     */
    private OrderPattern orderPattern;

    private StateTrackView stateTrackView;

    /**
     * Read once from config with an empty default; the freight protocol click does nothing while
     * it is empty.
     */
    private String ensuranceH5Url;
    /**
     * Parallel lists rebuilt by collectDriverMobiles: the entry at index i in driverMobileTypes is
     * the slot ("0" to "3") that the number at index i came from.
     */
    private ArrayList<String> driverMobiles;
    private ArrayList<String> driverMobileTypes;

    /* 订单信息 */
    private TextView orderNumberText;
    private TextView createTimeText;
    private TextView infoFeeText;
    private TextView orderStatusText;
    private TextView orderStatusTitleText;
    private TextView infoFeeTitleText;
    private TextView orderDescText;
    private TextView infoFeeReturnText;
    /* 运费支付 */
    private TextView carryPriceText;
    private TextView carryPriceTipText;
    private LinearLayout carryPriceLayout;

    /* 到货相关 */
    private TextView reachPayText;
    private TextView reachPayStatusText;

    /* 回单相关 */
    private TextView receiptPayText;
    private TextView receiptPayStatusText;

    /*到货支付及回单支付的背景布局*/
    private RelativeLayout reachPayLayout;
    private RelativeLayout receiptPayLayout;

    /**
     * Overlay shown only in bindPayments' APPEAL branch and hidden only in its APPEAL_COMPLETED
     * branch; no other code touches it.
     */
    private TextView coverLayerText;
    private TimeCountDownTextView countDownView;
    private TextView infoFeeReturnTipText;

    /**
     * Three formatters: month-day time for the creation time, hour-minute for the driver's last
     * locate time, and year.month.day for the date put into the certificate mark text.
     */
    private final DateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private final DateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

    /**
     * One-shot guard for the countdown's finish callback. It is never set back to true, so at most
     * one automatic reload happens per activity instance.
     */
    private boolean autoRefreshEnabled = true;

    @Override
    protected int getTitleResId() {
        return R.string.order_detail;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first: initMap adds the map to mapContainer, which initViews
        // assigns.
        super.onCreate(savedInstanceState);
        this.savedBundle = savedInstanceState;
        // The map is inflated before the first load because bindTradeDetail hides mapContainer and
        // loadDriverLocation reads views inside mapLayoutView.
        initMap();
        loadOrderDetail();
        // Share info is fetched only here. onNewIntent does not refetch it, so the share fields
        // keep describing the order the activity was first opened with.
        loadShareInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A blank or missing extra is ignored and the current order stays on screen; a non-blank
        // one replaces orderNumber and triggers a full reload.
        String nextOrderNumber = intent.getStringExtra("order_number");
        if (TextUtils2.isNotBlank(nextOrderNumber)) {
            this.orderNumber = nextOrderNumber;
            loadOrderDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has its own lifecycle, so every activity lifecycle step is forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        // Pairs with addObserver in initViews, so the singleton no longer calls back into a
        // destroyed activity.
        SingletonHelper.getInstance().removeObserver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 17 with RESULT_OK reloads. The detail and the order list are both
        // refreshed because the launched screen may have changed the order.
        if (resultCode == RESULT_OK && requestCode == 17) {
            loadOrderDetail();
            ListenerRegistry.getInstance().dispatch("refresh_order_list", null);
        }
    }

    @Override
    public void onDataChanged(Object data) {
        // Any notification reloads the whole detail; the payload is ignored.
        loadOrderDetail();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Registration happens here and is removed in onDestroy. Until then any data change
        // broadcast through SingletonHelper reloads this screen.
        SingletonHelper.getInstance().addObserver(this);

        Intent intent = getIntent();
        // May be null when the extra is missing. loadOrderDetail then sends no orderNo at all,
        // while loadShareInfo sends a null value.
        orderNumber = intent.getStringExtra("order_number");
        shareRewardLayout = findViewById(R.id.rl_share_get_money);
        shareRewardTipText = findViewById(R.id.tv_share_get_money_tip);
        orderNumberText = findViewById(R.id.tv_order_number);
        createTimeText = findViewById(R.id.tv_create_order_time);
        infoFeeText = findViewById(R.id.tv_order_infofee);
        infoFeeReturnText = findViewById(R.id.tv_order_infofee_return);
        orderStatusText = findViewById(R.id.tv_order_status);
        orderStatusTitleText = findViewById(R.id.tv_order_status_title);
        infoFeeTitleText = findViewById(R.id.tv_info_fee_title);
        orderDescText = findViewById(R.id.tv_order_desc);
        carryPriceText = findViewById(R.id.tv_order_carry_price);
        carryPriceTipText = findViewById(R.id.tv_carry_price_tip);
        carryPriceLayout = findViewById(R.id.ll_carry_price);

        reachPayText = findViewById(R.id.tv_reach_pay);
        reachPayStatusText = findViewById(R.id.tv_reach_pay_status);
        receiptPayText = findViewById(R.id.tv_receipt_pay);
        receiptPayStatusText = findViewById(R.id.tv_receipt_pay_status);
        reachPayLayout = findViewById(R.id.rl_reach_pay);
        receiptPayLayout = findViewById(R.id.rl_receipt_pay);

        coverLayerText = findViewById(R.id.iv_cover_layer);
        countDownView = findViewById(R.id.view_time);
        infoFeeReturnTipText = findViewById(R.id.tv_infofee_return);

        appealTitle = findViewById(R.id.tv_appeal_title);
        appealProcess = findViewById(R.id.tv_appeal_process);
        appealContent = findViewById(R.id.ll_appeal_content);
        appealResultContent = findViewById(R.id.ll_appeal_result_text);

        mapContainer = findViewById(R.id.ll_map_container);

        cargoHeadLayout = findViewById(R.id.rl_cargo_head);
        driverHeadImage = findViewById(R.id.iv_driver_head);
        driverHeadText = findViewById(R.id.tv_driver_head_text);
        driverNameText = findViewById(R.id.tv_trade_driver);
        plateNumberText = findViewById(R.id.tv_trade_plate_number);
        driverMobileText = findViewById(R.id.tv_trade_mobile);
        vehicleLengthText = findViewById(R.id.tv_cargo_vehicle_length);
        vehicleTypeText = findViewById(R.id.tv_cargo_vehicle_type);
        driverIcNoText = findViewById(R.id.tv_trade_driver_icno);
        contactDriverImage = findViewById(R.id.iv_order_contact_driver);

        /* 司机证件照片 */
        driverPicLayout = findViewById(R.id.ll_driver_pic_linear);
        driverPicContainer = findViewById(R.id.ll_driver_pic_contain);
        noticeSendPicLayout = findViewById(R.id.ll_notice_send_pic);
        noticeOtherSendPicButton = findViewById(R.id.btn_notice_other_send_pic);

        departureDestText = findViewById(R.id.tv_order_dep_dest);
        orderContentText = findViewById(R.id.tv_order_content);
        orderRemarkText = findViewById(R.id.tv_order_remark);
        remarkLayout = findViewById(R.id.ll_remark);

        orderProtocolLayout = findViewById(R.id.ll_order_protocol);
        freightProtocolLayout = findViewById(R.id.ll_order_freight_protocol);

        appraiseTitleText = findViewById(R.id.tv_order_appraise_title);
        appraiseTagLayout = findViewById(R.id.ll_appraise_tag);
        appraiseTitleIcon = findViewById(R.id.img_appraise_title);
        appraiseTitleValueText = findViewById(R.id.tv_appraise_title_text);
        appraiseTagFlowLayout = findViewById(R.id.fl_appraise_tag_list_view);

        // Appraisal views start hidden; only bindAppraiseInfo shows them, after an appraisal with
        // a non-blank type value arrives.
        appraiseTitleText.setVisibility(View.GONE);
        appraiseTagLayout.setVisibility(View.GONE);

        bottomButtonLayout = findViewById(R.id.ll_trade_bottom);
        containerLayout = findViewById(R.id.ll_container);

        stateTrackView = findViewById(R.id.stv_state_track);

        // Created once here; collectDriverMobiles clears and refills them on every load, so they
        // never hold numbers from an earlier response.
        driverMobiles = new ArrayList<>();
        driverMobileTypes = new ArrayList<>();

        ensuranceH5Url = ConfigManager.getString("key_ensurance_h5_url", "");
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        cargoHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The driver page needs the driver's user id, so clicks before the first load or
                // without driver info do nothing.
                if (tradeDetail == null || tradeDetail.getDriverInfo() == null) {
                    return;
                }
                RouterManager.openUrl(CargoOrderDetailActivity.this.buildDriverInfoUrl());
            }
        });

        // The URL is resolved once, when listeners are attached. A config value wins, and
        // otherwise the default follows HttpConfig.isTestEnv.
        final String orderProtocolUrl = ConfigManager.getString("url_order_protocol", getOrderProtocolUrl());
        orderProtocolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the order number goes into the query, as "orderNumber", appended to the
                // protocol URL by QueryStringBuilder.
                if (TextUtils2.isNotEmpty(orderNumber)) {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("orderNumber", orderNumber);
                    RouterManager.openUrl(orderProtocolUrl + QueryStringBuilder.buildQueryString(parameters));
                }
            }
        });

        freightProtocolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(ensuranceH5Url)) {
                    RouterManager.openUrl(ensuranceH5Url);
                }
            }
        });

        noticeOtherSendPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCertificate();// 通知其他人发送
            }
        });

        shareRewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOrder();
            }
        });

        contactDriverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDriver();
            }
        });

        infoFeeReturnTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides fetching refund info, the click reports a tracking event labelled with
                // the current raw status string.
                requestRefundInfo();
                HashMap<String, String> labels = new HashMap<String, String>();
                labels.put("stateID", orderStatusType);
                labels.put("typeID", "3PL");
                ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_tuixinxifei", labels);
            }
        });

    }

    /**
     * Builds the driver page link with the driver's user id and the familiar-vehicle add source.
     * Precondition: tradeDetail and its driver info are non-null, which the click handler checks.
     */
    private String buildDriverInfoUrl() {
        Map<String, String> params = new HashMap<>();
        params.put("driverId", String.valueOf(tradeDetail.getDriverInfo().getUserId()));
        params.put("add_source", String.valueOf(FamiliarVehicleSource.VOUCH_ORDER_ADD.source));
        return getString(R.string.url_route_to_driver_info) + QueryStringBuilder.buildQueryString(params);
    }

    /**
     * Default order protocol URL, used only when config supplies none. It picks the dev or
     * production string resource from HttpConfig.isTestEnv.
     */
    private String getOrderProtocolUrl() {
        return HttpConfig.isTestEnv ?
                getString(R.string.url_dev_order_protocol) : getString(R.string.url_order_protocol);
    }

    private void requestRefundInfo() {
        HashMap<String, Object> refundInfoParams = new HashMap<String, Object>();
        refundInfoParams.put("vouchOrderNo", orderNumber);
        // On success the refund response is passed to NewReturnInfoFeeActivity together with the
        // currently held tradeDetail, marked as ReturnFeeType.REFUND.
        new RefundInfoRequest2(this) {
            @Override
            protected void onSuccess(ReturnInfoFeeToCompanyBean returnInfoFeeInfo) {
                super.onSuccess(returnInfoFeeInfo);
                NewReturnInfoFeeActivity.start(CargoOrderDetailActivity.this, tradeDetail, returnInfoFeeInfo, ReturnFeeType.REFUND);
            }
        }.send(refundInfoParams);
    }

    /**
     * Single entry point for every reload: onCreate, onNewIntent, activity results, observer
     * callbacks, the countdown and each successful order action. The orderNo parameter is left out
     * when the number is empty.
     */
    private void loadOrderDetail() {
        HashMap<String, Object> param = new HashMap<>();
        if (TextUtils2.isNotEmpty(orderNumber)) {
            param.put("orderNo", orderNumber);
        }
        new TradeDetailRequest(this) {
            @Override
            protected void onSuccess(TradeDetailInfo info) {
                super.onSuccess(info);
                // Nothing is redrawn unless the request succeeds; the previous content stays on
                // screen otherwise.
                bindTradeDetail(info);
            }
        }.send(param);
    }

    private void loadShareInfo() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderNo", orderNumber);
        new OrderShareInfoRequest(this) {
            @Override
            protected void onSuccess(OrderShareAllBean orderShareAllBean) {
                super.onSuccess(orderShareAllBean);

                // The entry is only ever made visible here, never hidden, so a later response with
                // share false leaves an already shown entry in place.
                if (orderShareAllBean != null && orderShareAllBean.share) {
                    shareBean = orderShareAllBean.orderShareBean;
                    shareTitle = orderShareAllBean.title;
                    shareRewardLayout.setVisibility(View.VISIBLE);
                    shareRewardTipText.setText(orderShareAllBean.btnText);
                }
            }
        }.send(param);
    }

    private void bindTradeDetail(final TradeDetailInfo info) {
        // Both fields are stored before any binding step, because every bind method and click
        // handler reads tradeDetail and orderStatusType from the fields instead of from the
        // argument.
        orderStatusType = info.getOrderStatus();
        tradeDetail = info;
        // The map and the dynamic containers are reset on each load so repeated reloads do not
        // pile up appeal lines, photos, tags or buttons.
        mapContainer.setVisibility(View.GONE);
        appealResultContent.removeAllViews();
        driverPicContainer.removeAllViews();
        appraiseTagFlowLayout.removeAllViews();
        bottomButtonLayout.removeAllViews();

        // Must run before bindActionButtons, whose pay-freight handlers read the first collected
        // driver number.
        collectDriverMobiles();
        // The strategy has to exist before the steps below, which all query orderDetailType for
        // labels, layout and status.
        bindOrderDetailType();
        bindOrderInfo();
        bindDriverHead();
        bindDriverInfo();
        bindRoute();
        loadAppraise();
        bindActionButtons();

        // Title bar set up from the strategy. bindAppeal, called afterwards, may replace this
        // right-button listener with a customer-service dial.
        titleBar.setRightBtnVisibility(orderDetailType.getExtraRes());
        titleBar.setRightBtnText(getString(orderDetailType.getContactLabelRes()));
        titleBar.setOnBtnClickListener(new OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
            }

            @Override
            public void onRightBtnClick(View view) {
                orderDetailType.handleClick(CargoOrderDetailActivity.this, view, info);
            }
        });

        OrderStatus orderStatus = orderDetailType.getOrderStatus();
        // Appeal details apply to both appeal states, and running after the title bar setup lets
        // bindAppeal override it.
        if (orderStatus == OrderStatus.APPEAL || orderStatus == OrderStatus.APPEAL_COMPLETED) {
            bindAppeal();
        }

        //待装货、已付运费或到付未支付时，显示司机位置和证件照片
        driverPicLayout.setVisibility(View.GONE);
        // Location and certificates are loaded for LOADING and FREIGHT_PAY, and for
        // CONFIRM_CONTRACT only while reachPayStatus is not 1. For example, a CONFIRM_CONTRACT
        // order with reachPayStatus 1 keeps both sections hidden.
        if (orderStatus == OrderStatus.LOADING
                || orderStatus == OrderStatus.FREIGHT_PAY
                || ((orderStatus == OrderStatus.CONFIRM_CONTRACT) && (tradeDetail.payments.reachPayStatus != 1))) {
            loadDriverLocation();
            loadDriverCertificates();
        }
    }

    /**
     * Maps the raw status string to a strategy: the first matching branch wins and unknown strings
     * fall through to ContactServiceType. LOADING, FREIGHT_PAY and CONFIRM_CONTRACT also pick a
     * different strategy for NEW_FREIGHT_MODE.
     */
    private void bindOrderDetailType() {
        orderPattern = OrderPattern.fromType(tradeDetail.orderMode);
        if (OrderStatus.WAIT_PAY.type.equals(orderStatusType)) {
            orderDetailType = new WaitPayDetailType(orderPattern);
        } else if (OrderStatus.LOADING.type.equals(orderStatusType)) {
            if (orderPattern == OrderPattern.NEW_FREIGHT_MODE) {
                orderDetailType = new NewConfirmType(orderPattern, tradeDetail);
            } else {
                orderDetailType = new WaitLoadingOrderType(orderPattern);
            }
            Tracker.EventReporter.trackEvent("yundan", "daizhuanghuo_xiangqing");
        } else if (OrderStatus.SETTLED.type.equals(orderStatusType)) {
            orderDetailType = new SettledOrderType(orderPattern);
        } else if (OrderStatus.LOAD_COMPLETED.type.equals(orderStatusType)) {
            orderDetailType = new CompleteType(orderPattern);
            Tracker.EventReporter.trackEvent("yundan", "yizhuanghuo_xiangqing");
        } else if (OrderStatus.REFUND.type.equals(orderStatusType)) {
            orderDetailType = new RefundOrderType(orderPattern);
        } else if (OrderStatus.CANCEL.type.contains(orderStatusType)) {
            orderDetailType = new CancelType(orderPattern);
        } else if (OrderStatus.APPEAL.type.contains(orderStatusType)) {
            orderDetailType = new AppealType(orderPattern);
        } else if (OrderStatus.APPEAL_COMPLETED.type.equals(orderStatusType)) {
            orderDetailType = new AppealCompleteType(orderPattern);
        } else if (OrderStatus.WAIT_C_CONFIRM.type.equals(orderStatusType)) {
            orderDetailType = new WaitFreightPayOrderType(orderPattern, tradeDetail);
        } else if (OrderStatus.FREIGHT_PAY.type.equals(orderStatusType)) {
            if (orderPattern == OrderPattern.NEW_FREIGHT_MODE) {
                orderDetailType = new NewFreightPayType(orderPattern, tradeDetail);
            } else {
                orderDetailType = new FreightPayType(orderPattern, tradeDetail);
            }
        } else if (OrderStatus.CONFIRM_CONTRACT.type.equals(orderStatusType)) {
            if (orderPattern == OrderPattern.NEW_FREIGHT_MODE) {
                orderDetailType = new WaitSettledOrderType(orderPattern, tradeDetail);
            } else {
                orderDetailType = new ConfirmContractType(orderPattern, tradeDetail);
            }
        } else if (OrderStatus.FREIGHT_WAIT_SETTLED.type.equals(orderStatusType)) {
            orderDetailType = new WaitSettledType(orderPattern);
        } else if (OrderStatus.UNCOMMENTED.type.equals(orderStatusType)) {
            orderDetailType = new LoadedOrderType(orderPattern, tradeDetail);
        } else {
            orderDetailType = new ContactServiceType(orderPattern);
        }
    }

    private void bindOrderInfo() {
        // Reset on every load; only the LOADING plus NEW_FREIGHT_MODE branch below shows it again,
        // and only while the fee is not refunded.
        infoFeeReturnTipText.setVisibility(View.GONE);
        orderNumberText.setText(CodeSlicer.extractCodeSegment(orderNumber));
        // The creation time is treated as epoch milliseconds and shown as month-day hour:minute.
        createTimeText.setText(monthDayTimeFormat.format(new Date(tradeDetail.getCreateTime())));
        // The info fee goes through String.valueOf and then NumberFormatter.stripTrailingZeros
        // before being put into the amount format string.
        infoFeeText.setText(String.format(getString(R.string.info_fees_amount), NumberFormatter.stripTrailingZeros(String.valueOf(tradeDetail.getInfoFee()))));
        orderStatusText.setText(getString(orderDetailType.getPrimaryLabelRes()));

        // For WAIT_C_CONFIRM and FREIGHT_PAY the description line is hidden and the secondary
        // label is passed to the countdown view instead.
        if (orderDetailType.getOrderStatus() == OrderStatus.WAIT_C_CONFIRM) {
            orderDescText.setVisibility(View.GONE);
            startCountDown();
        } else if (orderDetailType.getOrderStatus() == OrderStatus.FREIGHT_PAY) {
            orderDescText.setVisibility(View.GONE);
            startCountDown();
        } else {
            // The secondary label is parsed as HTML, so markup in that string resource is rendered
            // rather than shown as text.
            orderDescText.setText(Html.fromHtml(getString(orderDetailType.getSecondaryLabelRes())));
            orderDescText.setVisibility(View.VISIBLE);
            countDownView.setVisibility(View.GONE);
        }

        //定金订单显示定金标题
        if (orderPattern == OrderPattern.DEPOSIT_FREIGHT) {
            infoFeeTitleText.setText(getString(R.string.label_deposit_fee));
        } else { //普通信息费是"信息费"
            infoFeeTitleText.setText(getString(R.string.label_info_free));
        }

        // Sets the return text for WAIT_C_CONFIRM. For INFO_FEE orders the branch below overwrites
        // it, because WAIT_C_CONFIRM falls through to that branch's final else.
        if (orderDetailType.getOrderStatus() == OrderStatus.WAIT_C_CONFIRM) {
            if (orderPattern == OrderPattern.DEPOSIT_FREIGHT) {
                infoFeeReturnText.setText(getString(R.string.label_deposit_status));
            } else {
                infoFeeReturnText.setText(getString(R.string.label_infofee_status));
            }
        }

        // INFO_FEE orders never show freight amounts; only the info fee return line changes with
        // the status.
        if (orderPattern == OrderPattern.INFO_FEE) { //普通信息费支付时，不显示运费金额
            carryPriceLayout.setVisibility(View.GONE);

            //到返信息状态
            if (orderDetailType.getOrderStatus() == OrderStatus.WAIT_PAY) {
                infoFeeReturnText.setText("");
            } else if (orderDetailType.getOrderStatus() == OrderStatus.CANCEL
                    || orderDetailType.getOrderStatus() == OrderStatus.REFUND) {
                // Within CANCEL and REFUND, only the raw strings "INFO_FEE_CANCEL" and "REFUND"
                // show the settled text; any other string matched by these types gets an empty
                // line.
                if ("INFO_FEE_CANCEL".equals(orderStatusType) || "REFUND".equals(orderStatusType)) {
                    infoFeeReturnText.setText(getString(R.string.label_deposit_settled_status));
                } else {
                    infoFeeReturnText.setText("");
                }
            } else if (orderDetailType.getOrderStatus() == OrderStatus.APPEAL) {
                infoFeeReturnText.setText(""); //申诉中，隐藏返款
            } else if (orderDetailType.getOrderStatus() == OrderStatus.APPEAL_COMPLETED) {
                // A completed appeal shows the settled text when the fee was refunded and the
                // status text otherwise.
                if (tradeDetail.hasRefunded) {
                    infoFeeReturnText.setText(getString(R.string.label_deposit_settled_status));
                } else {
                    infoFeeReturnText.setText(getString(R.string.label_infofee_settled_status));
                }
            } else {
                infoFeeReturnText.setText(getString(R.string.label_infofee_settled_status));
            }
        } else {
            if (orderDetailType.getOrderStatus() == OrderStatus.WAIT_C_CONFIRM) {
                carryPriceLayout.setVisibility(View.GONE);
            } else if (orderDetailType.getOrderStatus() == OrderStatus.LOADING) { //待装货状态，只显示要付运费，不显示到付跟回单信息
                if (orderPattern == OrderPattern.NEW_FREIGHT_MODE) { //新运费模式
                    carryPriceText.setText("");
                    carryPriceLayout.setVisibility(View.VISIBLE);
                    reachPayLayout.setVisibility(View.GONE);
                    receiptPayLayout.setVisibility(View.GONE);
                    carryPriceTipText.setVisibility(View.VISIBLE);
                    carryPriceTipText.setText(getString(R.string.label_wait_freight_pay));
                    if (tradeDetail.hasRefunded) {
                        infoFeeReturnTipText.setVisibility(View.GONE);
                        infoFeeReturnText.setText(getString(R.string.label_deposit_settled_status));
                    } else {
                        infoFeeReturnTipText.setVisibility(View.VISIBLE);
                        infoFeeReturnText.setText(getString(R.string.label_infofee_settled_status));
                    }
                }
            } else {
                carryPriceLayout.setVisibility(View.VISIBLE);
                // With no payment data the freight block is hidden; otherwise bindPayments decides
                // every row and label.
                if (tradeDetail.payments == null) {
                    carryPriceLayout.setVisibility(View.GONE);
                } else {
                    bindPayments();
                }
            }
        }

        String remark = tradeDetail.getRemark();
        // A blank remark (null, empty or whitespace) hides the whole remark row.
        if (TextUtils2.isNotBlank(remark)) {
            remarkLayout.setVisibility(View.VISIBLE);
            orderRemarkText.setText(remark);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        // Hidden by default; shown only for CONFIRM_CONTRACT orders whose securityAgreement flag
        // is set.
        freightProtocolLayout.setVisibility(View.GONE);
        if (orderDetailType.getOrderStatus() == OrderStatus.CONFIRM_CONTRACT) {
            if (tradeDetail.securityAgreement) {
                freightProtocolLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    //剩余支付时间倒计时
    private void startCountDown() {
        countDownView.setVisibility(View.VISIBLE);
        // Any running countdown is cancelled first, so a reload does not leave two timers on the
        // same view.
        countDownView.cancelCountDown();
        // restPayTime is in seconds and converted to milliseconds, e.g. 90 gives 90 * 1000 = 90000
        // ms.
        countDownView.setCountDown(tradeDetail.restPayTime * TimeUnit.SECONDS.toMillis(1), getString(orderDetailType.getSecondaryLabelRes()));
        countDownView.setOnCountDownFinishListener(new TimeCountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onFinish() {
                // When time runs out the detail and the list are refreshed once, because
                // autoRefreshEnabled is cleared after the first run.
                if (autoRefreshEnabled) {
                    loadOrderDetail();
                    ListenerRegistry.getInstance().dispatch("refresh_order_list", null);
                    autoRefreshEnabled = false;
                }
            }
        });

        countDownView.startCountDown();
    }

    /**
     * Fills freight, reach-pay and receipt-pay rows and their status labels. Precondition:
     * tradeDetail.payments is non-null, which bindOrderInfo checks before calling.
     */
    private void bindPayments() {
        PaymentInfo paymentInfo = tradeDetail.payments;
        // An empty freight amount hides the whole freight block; otherwise the raw amount string
        // is put into the amount format.
        if (TextUtils.isEmpty(paymentInfo.freightAmount)) {
            carryPriceLayout.setVisibility(View.GONE);
        } else {
            carryPriceLayout.setVisibility(View.VISIBLE);
            carryPriceText.setText(String.format(getString(R.string.info_fees_amount), paymentInfo.freightAmount));
        }

        String reachPay = paymentInfo.reachPayAmount;
        // A reach-pay row is shown only for a non-blank amount that parses above zero. For example
        // "0.00" parses to 0 and hides the row, while "150" shows it formatted.
        if (TextUtils2.isNotBlank(reachPay)) {
            if (NumberUtils.parseDouble(reachPay) <= 0) {
                reachPayLayout.setVisibility(View.GONE);
            } else {
                reachPayLayout.setVisibility(View.VISIBLE);
                reachPayText.setText(String.format(getString(R.string.info_fees_amount), reachPay));
            }
        } else {
            reachPayLayout.setVisibility(View.GONE);
        }

        String receiptPay = paymentInfo.receiptPayAmount;
        if (TextUtils2.isNotBlank(receiptPay)) {
            if (NumberUtils.parseDouble(receiptPay) <= 0) {
                receiptPayLayout.setVisibility(View.GONE);
            } else {
                receiptPayLayout.setVisibility(View.VISIBLE);
                receiptPayText.setText(String.format(getString(R.string.info_fees_amount), receiptPay));
            }
        } else {
            receiptPayLayout.setVisibility(View.GONE);
        }

        // The tip is made visible here, and each status branch below then hides it or sets its
        // text.
        carryPriceTipText.setVisibility(View.VISIBLE);
        OrderStatus orderStatus = orderDetailType.getOrderStatus();
        if (orderStatus == OrderStatus.FREIGHT_PAY) {
            carryPriceTipText.setText(getString(R.string.label_hcb_keep));
            reachPayStatusText.setText(getString(R.string.label_ensure_arrive));
            receiptPayStatusText.setText(getString(R.string.label_ensure_receipt));
            if (orderPattern == OrderPattern.DEPOSIT_FREIGHT) {
                infoFeeReturnText.setText(getString(R.string.label_deposit_status));
            } else if (orderPattern == OrderPattern.NEW_FREIGHT_MODE) {
                if (tradeDetail.hasRefunded) {
                    infoFeeReturnText.setText(getString(R.string.label_deposit_settled_status));
                } else {
                    infoFeeReturnText.setText(getString(R.string.label_infofee_settled_status));
                }
            } else {
                infoFeeReturnText.setText(getString(R.string.label_infofee_status));
            }
        } else if (orderStatus == OrderStatus.CONFIRM_CONTRACT) {
            if (orderPattern == OrderPattern.NEW_FREIGHT_MODE) {
                int payStatus = paymentInfo.reachPayStatus;
                carryPriceTipText.setText(getString(R.string.label_hcb_keep));
                // For NEW_FREIGHT_MODE, reachPayStatus 1 hides the tip and labels the reach
                // payment as received by the driver; any other value keeps the confirm-arrival
                // label.
                if (payStatus == 1) {
                    carryPriceTipText.setVisibility(View.GONE);
                    reachPayStatusText.setText(getString(R.string.label_driver_get));
                } else {
                    reachPayStatusText.setText(getString(R.string.label_ensure_arrive));
                }
                receiptPayStatusText.setText(getString(R.string.label_ensure_receipt));
                if (tradeDetail.hasRefunded) {
                    infoFeeReturnText.setText(getString(R.string.label_deposit_settled_status));
                } else {
                    infoFeeReturnText.setText(getString(R.string.label_infofee_settled_status));
                }
            } else {
                carryPriceTipText.setText(getString(R.string.label_hcb_keep));
                reachPayStatusText.setText(getString(R.string.label_ensure_arrive));
                receiptPayStatusText.setText(getString(R.string.label_ensure_receipt));
                if (orderPattern == OrderPattern.DEPOSIT_FREIGHT) {
                    infoFeeReturnText.setText(getString(R.string.label_deposit_status));
                } else {
                    infoFeeReturnText.setText(getString(R.string.label_infofee_settled_status));
                }
            }

        } else if (orderStatus == OrderStatus.FREIGHT_WAIT_SETTLED) {
            carryPriceTipText.setVisibility(View.GONE);
            reachPayStatusText.setText(getString(R.string.label_driver_get));
            receiptPayStatusText.setText(getString(R.string.label_ensure_receipt));
            if (orderPattern == OrderPattern.DEPOSIT_FREIGHT) {
                infoFeeReturnText.setText(getString(R.string.label_deposit_settled_status));
            } else {
                infoFeeReturnText.setText(getString(R.string.label_infofee_settled_status));
            }
        } else if (orderStatus == OrderStatus.CANCEL || orderStatus == OrderStatus.REFUND) {
            carryPriceTipText.setVisibility(View.GONE);
            reachPayStatusText.setText(getString(R.string.label_return_to_your_account));
            receiptPayStatusText.setText(getString(R.string.label_return_to_your_account));
            if (orderPattern == OrderPattern.DEPOSIT_FREIGHT) {
                infoFeeReturnText.setText(getString(R.string.label_deposit_settled_status));
            } else {
                // Both cancel cases show the settled text. A raw "FREIGHT_CANCEL" keeps the
                // freight block visible, while any other cancel or refund string hides it.
                if ("FREIGHT_CANCEL".equals(orderStatusType)) {
                    infoFeeReturnText.setText(getString(R.string.label_deposit_settled_status));
                    carryPriceLayout.setVisibility(View.VISIBLE);
                } else {
                    infoFeeReturnText.setText(getString(R.string.label_deposit_settled_status));
                    carryPriceLayout.setVisibility(View.GONE);
                }
            }
        } else if (orderStatus == OrderStatus.APPEAL) {
            // While an appeal is open, all payment status texts are cleared and the cover overlay
            // is shown.
            carryPriceTipText.setVisibility(View.GONE);
            reachPayStatusText.setText("");
            receiptPayStatusText.setText("");
            infoFeeReturnText.setText("");
            coverLayerText.setVisibility(View.VISIBLE);
        } else if (orderStatus == OrderStatus.APPEAL_COMPLETED) {
            carryPriceTipText.setVisibility(View.GONE);
            reachPayStatusText.setText("");
            receiptPayStatusText.setText("");
            infoFeeReturnText.setText("");
            coverLayerText.setVisibility(View.GONE);
        } else {
            carryPriceTipText.setVisibility(View.GONE);
            reachPayStatusText.setText(getString(R.string.label_driver_get));
            receiptPayStatusText.setText(getString(R.string.label_driver_get));
            if (orderPattern == OrderPattern.DEPOSIT_FREIGHT) {
                infoFeeReturnText.setText(getString(R.string.label_deposit_settled_status));
            } else if (OrderStatus.UNCOMMENTED.type.equals(orderStatusType) && orderPattern == OrderPattern.NEW_FREIGHT_MODE && tradeDetail.hasRefunded) {
                infoFeeReturnText.setText(getString(R.string.label_deposit_settled_status));
            } else if (OrderStatus.LOAD_COMPLETED.type.equals(orderStatusType) && orderPattern == OrderPattern.NEW_FREIGHT_MODE && tradeDetail.hasRefunded) {
                infoFeeReturnText.setText(getString(R.string.label_deposit_settled_status));
            } else {
                infoFeeReturnText.setText(getString(R.string.label_infofee_settled_status));
            }
        }
    }

    private void bindAppeal() {
        List<OrderRefundRecord> records = tradeDetail.getOrderRefundRecords();
        // A null record list is treated as empty.
        if (records == null) {
            records = new ArrayList<>();
        }

        // With no records only the process hint is shown. Otherwise each record's desc becomes one
        // bullet line, and the containers were emptied in bindTradeDetail.
        if (records.isEmpty()) {
            appealContent.setVisibility(View.VISIBLE);
            appealProcess.setVisibility(View.VISIBLE);
        } else {
            appealContent.setVisibility(View.VISIBLE);
            appealProcess.setVisibility(View.GONE);
            for (int i = 0; i < records.size(); i++) {
                TextView text = (TextView) View.inflate(this, R.layout.appeal_text_item, null);
                text.setText("\u2022 " + records.get(i).desc);
                appealResultContent.addView(text);
            }
        }

        // An open appeal whose fee was refunded replaces the strategy's title-bar action with
        // dialing customer service.
        if (orderDetailType.getOrderStatus() == OrderStatus.APPEAL && tradeDetail.hasRefunded) {
            titleBar.setRightBtnText(getString(R.string.contact_server));
            titleBar.setOnBtnClickListener(new OnBtnClickListener() {
                @Override
                public void onLeftBtnClick(View view) {
                    finish();
                }

                @Override
                public void onRightBtnClick(View view) {
                    callCustomerService();
                }
            });
        }

        if (orderDetailType.getOrderStatus() == OrderStatus.APPEAL_COMPLETED) {
            // A completed appeal without an available refund also turns the right title button
            // into a customer-service dial; otherwise the strategy's handler stays.
            if (tradeDetail.appealCompRefundAvail == false) {
                titleBar.setRightBtnText(getString(R.string.contact_server));
                titleBar.setOnBtnClickListener(new OnBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(View view) {
                        finish();
                    }

                    @Override
                    public void onRightBtnClick(View view) {
                        callCustomerService();
                    }
                });
            }
        }
    }

    private void initMap() {
        // The map layout is inflated and attached once per activity, then kept and only shown or
        // hidden on later loads.
        mapLayoutView = LayoutInflater.from(this).inflate(R.layout.cargo_local_old_map, mapContainer, false);
        mapLayoutView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mapView = (MapView) mapLayoutView.findViewById(R.id.order_map);
        // The saved state from onCreate is restored into the map here, which is why savedBundle is
        // stored before initMap is called.
        mapView.onCreate(this, savedBundle);
        baiduMap = mapView.getMap();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mapContainer.addView(mapLayoutView);
        // Hidden until loadDriverLocation shows it for the statuses that display the driver's
        // position.
        mapContainer.setVisibility(View.GONE);
    }

    private void loadDriverLocation() {
        // The container is shown before the request returns, so the map appears even when the
        // request fails.
        mapContainer.setVisibility(View.VISIBLE);

        final TextView addressText = (TextView) mapLayoutView.findViewById(R.id.last_locate_addr);
        final TextView timeText = (TextView) mapLayoutView.findViewById(R.id.last_locate_addr_time);
        TextView driverLocateText = mapLayoutView.findViewById(R.id.tv_locate_driver);
        timeText.setVisibility(View.GONE);
        // Captured at request time and passed to setupMap, so map taps use this driver id even if
        // a later reload changes tradeDetail.
        final long driverUserId = tradeDetail.getDriverInfo().getUserId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNumber);
        new DriverLastLocationRequest(this) {
            @Override
            protected void onSuccess(OrderLocalBean location) {
                super.onSuccess(location);
                // Three outcomes. A null response or a blank address shows the no-location text
                // and centres on the device's current address when one exists, without a marker.
                // Only a non-blank address shows the address and time and adds the driver marker.
                if (location == null) {
                    addressText.setText(getString(R.string.no_local));
                    AddressComponent currentAddress = LocationHolder.getCurrentAddress();
                    if (null != currentAddress) {
                        double currentLatitude = currentAddress.getLatitude();
                        double currentLongitude = currentAddress.getLongitude();
                        locationLatitude = currentLatitude;
                        locationLongitude = currentLongitude;
                    }
                    setupMap(driverUserId);
                } else if (TextUtils2.isNotBlank(location.lastAddress)) {
                    addressText.setText(getString(R.string.label_last_location, location.lastAddress));
                    // The last locate time is treated as epoch milliseconds and shown as
                    // hour:minute.
                    timeText.setText(hourMinuteFormat.format(new Date(location.lastLocateTime)));
                    double latitude = location.lastLat;
                    double longitude = location.lastLng;
                    locationLatitude = latitude;
                    locationLongitude = longitude;
                    setupMap(driverUserId);
                    // Must follow setupMap, which builds the locationLatLng this marker is placed
                    // at.
                    addDriverMarker();
                } else {
                    addressText.setText(getString(R.string.no_local));
                    AddressComponent currentAddress = LocationHolder.getCurrentAddress();
                    if (null != currentAddress) {
                        double currentLatitude = currentAddress.getLatitude();
                        double currentLongitude = currentAddress.getLongitude();
                        locationLatitude = currentLatitude;
                        locationLongitude = currentLongitude;
                    }
                    setupMap(driverUserId);
                }
            }
        }.send(params);

        if (tradeDetail != null && tradeDetail.getDriverInfo() != null) {
            // The locate-driver text opens vehicle info only for a positive driver id, but the
            // tracking report is sent on every tap.
            driverLocateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long driverUserId = tradeDetail.getDriverInfo().getUserId();
                    if (driverUserId > 0) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("driverUserId", driverUserId);
                        new VehicleOpenInfoRequest(CargoOrderDetailActivity.this).send(params);
                        Tracker.EventReporter.trackEvent("yundan", "yizhuanghuo_chakanzuixindingwei");
                    }
                    HashMap<String, String> labels = new HashMap<String, String>();
                    labels.put("stateID", orderStatusType);
                    labels.put("typeID", "3PL");
                    ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_chakandingwei", labels);
                }
            });
        }
    }

    private void addDriverMarker() {
        // The marker icon is rendered from an inflated layout into a BitmapDescriptor.
        View mapItemView = LayoutInflater.from(this).inflate(R.layout.cargo_map_item, null, false);
        mapItemView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(mapItemView);

        MarkerOptions markerOptions = new MarkerOptions().position(locationLatLng).icon(bitmapDescriptor);
        // Existing overlays are cleared first, so reloads leave one marker instead of one per
        // load.
        baiduMap.clear();
        baiduMap.addOverlay(markerOptions);
    }

    private void setupMap(final long driverUserId) {
        // Does nothing when the map object is missing, so locationLatLng is then not rebuilt.
        if (baiduMap != null) {
            // Gestures are turned off, so the map only shows the point at zoom 16, and a tap opens
            // the driver's vehicle info instead of panning.
            baiduMap.getUiSettings().setAllGesturesEnabled(false);
            locationLatLng = new LatLng(locationLatitude, locationLongitude);

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(locationLatLng));
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));

            baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Ids of zero or below skip the vehicle info request and its tracking event.
                    if (driverUserId > 0) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("driverUserId", driverUserId);
                        new VehicleOpenInfoRequest(CargoOrderDetailActivity.this).send(params);
                        Tracker.EventReporter.trackEvent("yundan", "daizhuanghuo_xiangqing_ditu");
                    }
                }

                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    return false;
                }
            });
        }
    }

    private void bindDriverHead() {
        final String name = tradeDetail.getDriverInfo().getName();
        final String icon = tradeDetail.getDriverInfo().getFigure();

        // A non-blank avatar URL is loaded into the image view; otherwise, or when loading fails,
        // a text badge is shown instead.
        if (TextUtils2.isNotBlank(icon)) {
            driverHeadText.setVisibility(View.GONE);
            driverHeadImage.setVisibility(View.VISIBLE);
            WuliuImageLoader.getInstance().displayImage(icon, driverHeadImage, buildAvatarOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    driverHeadText.setVisibility(View.VISIBLE);
                    driverHeadImage.setVisibility(View.GONE);
                    if (TextUtils2.isNotBlank(name)) {
                        // The badge shows the first character of the name on a blue background; a
                        // blank name gives an empty badge on the default picture background.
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
            // Cancels any load still pending for this image view from an earlier bind, so it
            // cannot fill the hidden image after the switch to the text badge.
            WuliuImageLoader.getInstance().cancelLoadImage(driverHeadImage);
            driverHeadText.setVisibility(View.VISIBLE);
            driverHeadImage.setVisibility(View.GONE);
            if (TextUtils2.isNotBlank(name)) {
                driverHeadText.setText(name.substring(0, 1));
                driverHeadText.setBackgroundResource(R.drawable.shape_blue_name_tip_bg);
            } else {
                driverHeadText.setText("");
                driverHeadText.setBackgroundResource(R.drawable.bg_userpic);
            }
        }
    }

    /**
     * Avatar options: cached in memory and on disc, shown with corners rounded by a radius of 8.
     */
    private DisplayImageOptions buildAvatarOptions() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
    }

    /**
     * Name, plate and mobile are shown as they come. ID number, vehicle length and vehicle type
     * fall back to the trade_null string when blank.
     */
    private void bindDriverInfo() {
        driverNameText.setText(tradeDetail.getDriverInfo().getName());
        plateNumberText.setText(tradeDetail.getDriverPlateNo());
        driverMobileText.setText(tradeDetail.getDriverInfo().getMobile());
        String icNo = tradeDetail.getDriverInfo().getIcNo();
        if (TextUtils2.isNotBlank(icNo)) {
            driverIcNoText.setText(icNo);
        } else {
            driverIcNoText.setText(getString(R.string.trade_null));
        }

        String vehicleLength = tradeDetail.getDriverInfo().getVehicleLength();
        if (TextUtils2.isNotBlank(vehicleLength)) {
            vehicleLengthText.setText(vehicleLength);
        } else {
            vehicleLengthText.setText(getString(R.string.trade_null));
        }

        String vehicleType = tradeDetail.getDriverInfo().getVehicleType();
        if (TextUtils2.isNotBlank(vehicleType)) {
            vehicleTypeText.setText(vehicleType);
        } else {
            vehicleTypeText.setText(getString(R.string.trade_null));
        }
    }

    private void loadDriverCertificates() {
        HashMap<String, Object> orderNoParams = new HashMap<String, Object>();
        orderNoParams.put("orderNo", orderNumber);
        new OrderDriverInfoRequest(this) {

            @Override
            protected void onSuccess(OrderDriverInfoBean orderDriverInfoBean) {
                super.onSuccess(orderDriverInfoBean);
                // The section is shown first and then hidden again for a null response, for
                // showCertificate false, or for hasSend true with no certificate object.
                driverPicLayout.setVisibility(View.VISIBLE);
                if (orderDriverInfoBean == null) {
                    driverPicLayout.setVisibility(View.GONE);
                    return;
                }

                if (!orderDriverInfoBean.showCertificate) {
                    /** 不显示证件时，隐藏证件照片区域 */

                    driverPicLayout.setVisibility(View.GONE);

                } else {

                    // hasSend false shows the notify-others block instead of photos; its button
                    // calls sendCertificate.
                    if (orderDriverInfoBean.hasSend) {
                        noticeSendPicLayout.setVisibility(View.GONE);
                        driverPicContainer.setVisibility(View.VISIBLE);
                        if (orderDriverInfoBean.driverCertificate == null) {
                            driverPicLayout.setVisibility(View.GONE);
                            return;
                        }
                        bindDriverPics(orderDriverInfoBean.driverCertificate);

                    } else {

                        noticeSendPicLayout.setVisibility(View.VISIBLE);
                        driverPicContainer.setVisibility(View.GONE);
                    }
                }
            }
        }.send(orderNoParams);

    }

    /**
     * Collects up to three photos in the fixed order identity, license, certificate, skipping
     * empty URLs. With none left the whole section is hidden.
     */
    private void bindDriverPics(DriverPicTypeBean driverPicTypeBean) {

        List<DriverPicInfo> driverPics = new ArrayList<>();

        //身份证
        String identityUrl = driverPicTypeBean.identityUrl;
        if (!TextUtils.isEmpty(identityUrl)) {
            driverPics.add(new DriverPicInfo(CheckCertificateActivity.DriverPicType.IDENTITY.name, identityUrl, CheckCertificateActivity.DriverPicType.IDENTITY.desc));
        }
        //行驶证
        String licenseUrl = driverPicTypeBean.licenseUrl;
        if (!TextUtils.isEmpty(licenseUrl)) {
            driverPics.add(new DriverPicInfo(CheckCertificateActivity.DriverPicType.LICENSE.name, licenseUrl, CheckCertificateActivity.DriverPicType.LICENSE.desc));
        }
        //从业资格证
        String certificateUrl = driverPicTypeBean.certificateUrl;
        if (!TextUtils.isEmpty(certificateUrl)) {
            driverPics.add(new DriverPicInfo(CheckCertificateActivity.DriverPicType.CERTIFICATE.name, certificateUrl, CheckCertificateActivity.DriverPicType.CERTIFICATE.desc));
        }

        if (driverPics.isEmpty()) {
            driverPicLayout.setVisibility(View.GONE);
        } else {
            addDriverPicViews(driverPics);
        }
    }

    private void addDriverPicViews(List<DriverPicInfo> driverPics) {
        if (driverPics != null && driverPics.size() > 0) {
            int size = driverPics.size();
            Point screenSize = ScreenUtils.getScreenSize(this);
            // Three items per row with four 10dp gaps. For example, a 1080px wide screen at 3px
            // per dp gives (1080 - 4 * 30) / 3 = 320px wide and 320 * 3 / 4 = 240px high.
            int itemWidth = (screenSize.x - ScreenUtils.dp2px(this, 10) * 4) / 3;

            RelativeLayout.LayoutParams imgParams = null;

            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_my_carbarn_funcation_item, null);
                ImageView imageView = view.findViewById(R.id.iv_icon);
                TextView textView = view.findViewById(R.id.tv_pic_name);

                // The first item's layout params object is resized once and then set on every
                // image view, so all photos share one size object.
                if (null == imgParams) {
                    imgParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    imgParams.width = itemWidth;
                    imgParams.height = itemWidth * 3 / 4;
                }
                // The last item gets no right margin, so the row ends flush with the container.
                if (i == size - 1) {
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) view.findViewById(R.id.item_layout).getLayoutParams();
                    linearLayoutParams.rightMargin = 0;
                    view.setLayoutParams(linearLayoutParams);
                }
                imageView.setLayoutParams(imgParams);
                final DriverPicInfo driverPicInfo = driverPics.get(i);
                String labelText = CodeSlicer.extractCodeSegment(orderNumber);
                String date = dateFormat.format(new Date());
                // The mark text joins the order code segment and today's date in year.month.day
                // form; it is fixed when the view is built, not when it is clicked.
                final String markText = String.format(getString(R.string.label_mark_test), labelText, date);
                textView.setText(driverPicInfo.desc);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckCertificateActivity.start(CargoOrderDetailActivity.this, driverPicInfo, markText);
                        Tracker.EventReporter.trackEvent("yundan", "yizhuanghuo_chakanzhengjian");
                    }
                });

                // Each photo uses buildPicOptions, so loading, empty and failed images all show
                // the bg_userpic placeholder.
                WuliuImageLoader.getInstance().displayImage(driverPicInfo.url, imageView, buildPicOptions());
                driverPicContainer.addView(view);
            }
        }
    }

    /**
     * Photo options skip the memory cache but keep the disc cache, and use one placeholder
     * drawable for stub, empty URI and failure.
     */
    private DisplayImageOptions buildPicOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_userpic)
                .showImageForEmptyUri(R.drawable.bg_userpic)
                .showImageOnFail(R.drawable.bg_userpic)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .build();
        return options;
    }

    private void bindRoute() {
        long departureId = tradeDetail.getFromId();
        String destinationId = tradeDetail.getToId();
        // Region ids win when the departure id is non-zero and the destination id is non-blank. A
        // numeric destination id is parsed and resolved like the departure; any other string goes
        // through the String overload of getRegionNames.
        if (departureId != 0 && TextUtils2.isNotBlank(destinationId)) {
            String departure = PairTextJoiner.join(RegionService.getRegionNames(departureId));
            String destination = TextUtils2.isNumeric(destinationId)
                    ? PairTextJoiner.join(RegionService.getRegionNames(Long.valueOf(destinationId)))
                    : RegionService.getRegionNames(destinationId);

            departureDestText.setText(ViewUtils.formatDepartAndDestination(departure, destination));
        } else {
            String departure = tradeDetail.getDeparture();
            String destination = tradeDetail.getDestination();

            // Without usable ids the text fields are used. If either is blank the line instead
            // shows the info fee with the yuan suffix inside the my_collection string.
            if (TextUtils2.isBlank(departure) || TextUtils2.isBlank(destination)) {
                departureDestText.setText(getString(R.string.my_collection, tradeDetail.getInfoFee() + getString(R.string.yuan)));
            } else {
                departureDestText.setText(ViewUtils.formatDepartAndDestination(departure, destination));
            }
        }

        // The cargo summary span is built from cargo type, truck type, truck lengths, weight and
        // the less-than-truckload flag.
        orderContentText.setText(FreightTextUtils.buildFreightSpanCompact(tradeDetail.getCargoType(),
                tradeDetail.truckType, tradeDetail.getCargoTruckLengh(), tradeDetail.truckLNames,
                tradeDetail.getCargoWeight(), tradeDetail.getCargoWeight(), tradeDetail.ltlCargo, ""));
    }

    /**
     * Asks the server to notify the driver to send certificate photos. The toast appears only on
     * success, but the tracking event is reported as soon as the request is sent.
     */
    private void sendCertificate() { // 通知司机上发照片
        HashMap<String, Object> orderNoParams = new HashMap<>();
        orderNoParams.put("orderNo", orderNumber);
        SendCertificateRequest sendCertificateRequest = new SendCertificateRequest(this) {
            @Override
            protected void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                ToastHelper.getInstance().makeText(R.string.toast_notice_driver_success).show();
            }
        };
        sendCertificateRequest.send(orderNoParams);
        Tracker.EventReporter.trackEvent("yundan", "daizhuanghuo_zhengjian");
    }

    private void loadAppraise() {
        // No request is made when the order has no evaluation code.
        String evaluationCode = tradeDetail.getEvaluationCode();
        if (TextUtils2.isNotBlank(evaluationCode)) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("evaluationCode", evaluationCode);
            AppraiseInfoRequest appraiseRequest = new AppraiseInfoRequest(this) {
                @Override
                protected void onSuccess(AppraiseInfo appraiseInfo) {
                    super.onSuccess(appraiseInfo);
                    // An appraisal with a blank type value is ignored. Otherwise the tags are
                    // bound and the status text is overwritten with the completed label, replacing
                    // what bindOrderInfo set.
                    if (TextUtils2.isNotBlank(appraiseInfo.getTypeValue())) {
                        bindAppraiseInfo(appraiseInfo);
                        //已评价订单状态显示"已完成"
                        orderStatusText.setText(getString(R.string.label_complate));
                    }
                }
            };
            appraiseRequest.send(param);
        }
    }

    private void bindAppraiseInfo(AppraiseInfo appraiseInfo) {
        appraiseTitleText.setVisibility(View.VISIBLE);
        appraiseTagLayout.setVisibility(View.VISIBLE);

        // The small title icon follows the appraisal key; a key matching none of the three leaves
        // the icon unchanged.
        AppraiseKey key = AppraiseKey.fromName(appraiseInfo.getTypeKey());
        if (key == AppraiseKey.GMB_CONSIGNOR_BAD) {
            appraiseTitleIcon.setBackgroundResource(R.drawable.icon_appraise_small_bad);
        } else if (key == AppraiseKey.GMB_CONSIGNOR_MIDDLE) {
            appraiseTitleIcon.setBackgroundResource(R.drawable.icon_appraise_small_normal);
        } else if (key == AppraiseKey.GMB_CONSIGNOR_GOOD) {
            appraiseTitleIcon.setBackgroundResource(R.drawable.icon_appraise_small_well);
        }

        appraiseTitleValueText.setText(appraiseInfo.getTypeValue());
        addAppraiseLabels(appraiseInfo.getLables());
    }

    /**
     * One tag view per label. "like" and "unlike" marks get their own background and leading icon,
     * and any other mark keeps the tag layout's defaults.
     */
    private void addAppraiseLabels(EvaluteLable[] lables) {
        if (lables != null && lables.length > 0) {
            int length = lables.length;
            for (int i = 0; i < length; i++) {
                TextView textView = (TextView) TextView.inflate(this, R.layout.tag_layout, null);
                textView.setText(lables[i].getLabelValue());

                if ("like".equals(lables[i].getLabelMark())) {
                    textView.setBackgroundResource(R.drawable.appraise_first_bg);
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.appraise_well_select, 0, 0, 0);
                } else if ("unlike".equals(lables[i].getLabelMark())) {
                    textView.setBackgroundResource(R.drawable.appraise_second_bg);
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.appraise_bad_select, 0, 0, 0);
                }
                appraiseTagFlowLayout.addView(textView);
            }
        }
    }

    private void bindActionButtons() {
        // A layout resource of 0 from the strategy means the status has no bottom actions, so both
        // bars are hidden.
        if (orderDetailType.getLayoutRes() == 0) {
            bottomButtonLayout.setVisibility(View.GONE);
            containerLayout.setVisibility(View.GONE);
        } else {

            bottomButtonLayout.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.VISIBLE);
            // The old buttons are removed before the strategy's layout is inflated and added. Each
            // branch below expects its button id to exist in that layout.
            bottomButtonLayout.removeAllViews();
            View rootView = LayoutInflater.from(this).inflate(
                    orderDetailType.getLayoutRes(), bottomButtonLayout, false);
            rootView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            bottomButtonLayout.addView(rootView);

            OrderStatus orderStatus = orderDetailType.getOrderStatus();
            // LOADING in NEW_FREIGHT_MODE offers confirm-send through the V3 request plus freight
            // payment; other patterns offer the older send-cargo flow.
            if (orderStatus == OrderStatus.LOADING) {
                if (orderPattern == OrderPattern.NEW_FREIGHT_MODE) {
                    TextView cargoSendButton = (TextView) rootView.findViewById(R.id.btn_cargo_sends);
                    TextView payFreightButton = (TextView) rootView.findViewById(R.id.btn_pay_freights);
                    cargoSendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirmSendDialog();
                        }
                    });

                    payFreightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first collected driver number is passed on, or an empty string
                            // when the driver has no non-blank number.
                            String driverMobile = driverMobiles.size() > 0 ? driverMobiles.get(0) : "";
                            InputOrderFeeActivity.start(CargoOrderDetailActivity.this, orderNumber, driverMobile, tradeDetail.orderMode);
                            Tracker.EventReporter.trackEvent("yundan", "xiangqing_zhifu");
                        }
                    });
                } else {
                    //发货
                    Button button = (Button) rootView.findViewById(R.id.btn_cargo_send);
                    // Without driver info no listener is attached, so the send button does
                    // nothing.
                    if (tradeDetail != null && tradeDetail.getDriverInfo() != null) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // orderType 0 asks for confirmation first, 1 sends at once, and
                                // any other value ignores the tap.
                                int type = tradeDetail.orderType;
                                if (type == 0) {
                                    showSendCargoDialog();
                                } else if (type == 1) {
                                    sendCargo();
                                }

                            }
                        });
                    }
                }

            } else if (orderStatus == OrderStatus.SETTLED) {
                //付费
                Button payFreightButton = (Button) rootView.findViewById(R.id.btn_pay_freight);
                payFreightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SETTLED orders open the transport fee payment screen with a VouchOrderVO
                        // snapshot of the current detail.
                        PayTranspotationFeeActivity.start(CargoOrderDetailActivity.this, buildVouchOrder(), orderNumber);
                    }
                });

            } else if (orderStatus == OrderStatus.LOAD_COMPLETED) {
                //去评价
                Button appraiseButton = (Button) rootView.findViewById(R.id.btn_appraise_driver);
                appraiseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppraise();
                    }
                });
            } else if (orderStatus == OrderStatus.WAIT_C_CONFIRM) {
                //付费按钮
                Button payFreightButton = (Button) rootView.findViewById(R.id.btn_pay_freight);
                payFreightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String driverMobile = driverMobiles.size() > 0 ? driverMobiles.get(0) : "";
                        InputOrderFeeActivity.start(CargoOrderDetailActivity.this, orderNumber, driverMobile, tradeDetail.orderMode);
                        Tracker.EventReporter.trackEvent("yundan", "xiangqing_zhifu");
                    }
                });

            } else if (orderStatus == OrderStatus.CONFIRM_CONTRACT) {

                /** 新运费模式-确认合同 */
                if (orderPattern == OrderPattern.NEW_FREIGHT_MODE) {
                    bindNewFreightPayButton(rootView);

                } else {
                    // CONFIRM_CONTRACT outside NEW_FREIGHT_MODE offers reach payment while its
                    // amount parses above zero, and receipt payment otherwise. For example "200"
                    // gives a reach-pay button for 200, and "0" gives the receipt button.
                    PaymentInfo paymentInfo = tradeDetail.payments;
                    String reachPayAmount = paymentInfo.reachPayAmount;
                    if (TextUtils2.isNotBlank(reachPayAmount) && NumberUtils.parseDouble(reachPayAmount) > 0) {
                        //付到付
                        final Button newPayFreightButton = rootView.findViewById(R.id.btn_new_pay_freight);
                        newPayFreightButton.setText(String.format(getString(R.string.btn_to_pay_freight), tradeDetail.payments.reachPayAmount));
                        newPayFreightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showReachPayDialog();
                                Tracker.EventReporter.trackEvent("yundan", "xiangqing_daofu");
                            }
                        });
                    } else {
                        //付回单
                        final Button newPayFreightButton = rootView.findViewById(R.id.btn_new_pay_freight);
                        newPayFreightButton.setText(String.format(getString(R.string.btn_to_pay_receipt_freight), tradeDetail.payments.receiptPayAmount));
                        newPayFreightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showReceiptPayDialog();
                                Tracker.EventReporter.trackEvent("yundan", "xiangqing_huidan");
                            }
                        });
                    }
                }

                /** 待付回单 */
            } else if (orderStatus == OrderStatus.FREIGHT_WAIT_SETTLED) {
                //支付回单
                final Button newPayFreightButton = rootView.findViewById(R.id.btn_new_pay_freight);
                newPayFreightButton.setText(String.format(getString(R.string.btn_to_pay_receipt_freight), tradeDetail.payments.receiptPayAmount));
                newPayFreightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showReceiptPayDialog();
                        Tracker.EventReporter.trackEvent("yundan", "xiangqing_huidan");
                    }
                });

                /** 已付到付 */
            } else if (orderStatus == OrderStatus.FREIGHT_PAY && orderPattern == OrderPattern.NEW_FREIGHT_MODE) {
                //联系司机
                final Button newPayFreightButton = rootView.findViewById(R.id.btn_contact_driver);
                newPayFreightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callDriver();
                    }
                });
            }
        }
    }

    /**
     * Same choice as the old-mode CONFIRM_CONTRACT buttons, plus the condition that reachPayStatus
     * is not 1. For example, reach amount "200" with status 1 already gives the receipt button.
     */
    private void bindNewFreightPayButton(View rootView) {
        PaymentInfo paymentInfo = tradeDetail.payments;
        int status = paymentInfo.reachPayStatus;
        String reachPayAmount = paymentInfo.reachPayAmount;
        if (TextUtils2.isNotBlank(reachPayAmount) && NumberUtils.parseDouble(reachPayAmount) > 0 && status != 1) {
            //付到付
            final Button newPayFreightButton = rootView.findViewById(R.id.btn_new_pay_freight);
            newPayFreightButton.setText(String.format(getString(R.string.btn_to_pay_freight), tradeDetail.payments.reachPayAmount));
            newPayFreightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showReachPayDialog();
                    Tracker.EventReporter.trackEvent("yundan", "xiangqing_daofu");
                }
            });
        } else {
            //付回单
            final Button newPayFreightButton = rootView.findViewById(R.id.btn_new_pay_freight);
            newPayFreightButton.setText(String.format(getString(R.string.btn_to_pay_receipt_freight), tradeDetail.payments.receiptPayAmount));
            newPayFreightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showReceiptPayDialog();
                    Tracker.EventReporter.trackEvent("yundan", "xiangqing_huidan");
                }
            });

        }
    }

    /**
     * The amount is put into the dialog text; only the right, highlighted button pays, and the
     * left button runs no code of its own.
     */
    private void showReachPayDialog() {
        String content = getString(R.string.label_reach_pay_dialog_title, tradeDetail.payments.reachPayAmount);
        DialogParams dialogParams = new DialogParams(getString(R.string.info_tip), content, DialogLevel.ALERT,
                getString(R.string.cancel), getString(R.string.label_cargo_send));
        dialogParams.setHighLightBtnPostion(ButtonPosition.RIGHT);
        DialogHelper.createDialog(this, dialogParams, new DialogButtonListener() {
            @Override
            public void onLeftClick(DialogHost host, View v) {

            }

            @Override
            public void onRightClick(DialogHost host, View v) {
                payReachFreight();
                Tracker.EventReporter.trackEvent("yundan", "xiangqing_daofu_queren");
            }
        }).show();
    }

    /**
     * Same dialog pattern as the reach payment, but for the receipt amount; the right button
     * starts payReceiptFreight.
     */
    private void showReceiptPayDialog() {
        String content = getString(R.string.label_receipt_pay_dialog_title, tradeDetail.payments.receiptPayAmount);
        DialogParams dialogParams = new DialogParams(getString(R.string.info_tip), content, DialogLevel.ALERT,
                getString(R.string.cancel), getString(R.string.label_confirm_receipt));
        dialogParams.setHighLightBtnPostion(ButtonPosition.RIGHT);
        DialogHelper.createDialog(this, dialogParams, new DialogButtonListener() {
            @Override
            public void onLeftClick(DialogHost host, View v) {

            }

            @Override
            public void onRightClick(DialogHost host, View v) {
                payReceiptFreight();
                Tracker.EventReporter.trackEvent("yundan", "xiangqing_huidan_queren");
            }
        }).show();
    }

    /**
     * Sends the reach amount string exactly as it came in the detail response, keyed by the order
     * number.
     */
    private void payReachFreight() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("vouchOrderNo", orderNumber);
        param.put("amount", tradeDetail.payments.reachPayAmount);
        new SettleArriveFreightRequest(this) {
            @Override
            protected void onSuccess(String data) {
                // onSuccess passes the result to handleResult, which calls the base onSuccess and
                // only then reloads, broadcasts the list refresh and opens the success screen with
                // NEED_RETURN_PAY.
                String targetId = data;
                handleResult(targetId);
            }

            protected void handleResult(String targetId) {
                super.onSuccess(targetId);
                loadOrderDetail();
                ListenerRegistry.getInstance().dispatch("refresh_order_list", null);
                PaySuccessActivity.startWithVouchOrder(CargoOrderDetailActivity.this, buildVouchOrder(), PaySuccessActivity.OrderPayType.NEED_RETURN_PAY);
            }
        }.send(param);
    }

    /**
     * Sends the receipt amount string as received. On success it follows the same reload and
     * broadcast sequence, then opens the success screen with the SETTLED pay type.
     */
    private void payReceiptFreight() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("vouchOrderNo", orderNumber);
        param.put("amount", tradeDetail.payments.receiptPayAmount);
        new SettleReceiptFreightRequest(this) {
            @Override
            protected void onSuccess(String data) {
                String targetId = data;
                handleResult(targetId);
            }

            protected void handleResult(String targetId) {
                super.onSuccess(targetId);
                loadOrderDetail();
                ListenerRegistry.getInstance().dispatch("refresh_order_list", null);
                PaySuccessActivity.startWithVouchOrder(CargoOrderDetailActivity.this, buildVouchOrder(), PaySuccessActivity.OrderPayType.SETTLED);
            }
        }.send(param);
    }

    /**
     * Confirmation for the older send flow; confirming calls sendCargo, which uses
     * ConfirmGoodsArrivedRequest.
     */
    private void showSendCargoDialog() {
        DialogParams dialogParams = new DialogParams(getString(R.string.info_tip), getString(R.string.label_ensure_cargo_send), DialogLevel.ALERT,
                getString(R.string.cancel), getString(R.string.btn_ensure_send_cargo));
        dialogParams.setHighLightBtnPostion(ButtonPosition.RIGHT);
        DialogHelper.createDialog(this, dialogParams, new DialogButtonListener() {
            @Override
            public void onLeftClick(DialogHost dialogHost, View view) {

            }

            @Override
            public void onRightClick(DialogHost dialogHost, View view) {
                sendCargo();
            }
        }).show();
    }

    /**
     * Same texts as showSendCargoDialog, but confirming goes to confirmSendCargo and its V3
     * request, used for NEW_FREIGHT_MODE.
     */
    private void showConfirmSendDialog() {
        DialogParams dialogParams = new DialogParams(getString(R.string.info_tip), getString(R.string.label_ensure_cargo_send), DialogLevel.ALERT,
                getString(R.string.cancel), getString(R.string.btn_ensure_send_cargo));
        dialogParams.setHighLightBtnPostion(ButtonPosition.RIGHT);
        DialogHelper.createDialog(this, dialogParams, new DialogButtonListener() {
            @Override
            public void onLeftClick(DialogHost dialogHost, View view) {

            }

            @Override
            public void onRightClick(DialogHost dialogHost, View view) {
                confirmSendCargo();
            }
        }).show();
    }

    /**
     * On success the detail is reloaded and the order list is told to refresh; failures leave the
     * screen as it is.
     */
    private void confirmSendCargo() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("vouchOrderNo", orderNumber);
        new ConfirmGoodsArrivedV3Request(this) {
            @Override
            protected void onSuccess(Void result) {
                super.onSuccess(result);
                loadOrderDetail();
                ListenerRegistry.getInstance().dispatch("refresh_order_list", null);
            }
        }.send(hashMap);
    }

    /**
     * Older send flow. On success it also reloads the detail and dispatches the list refresh.
     */
    private void sendCargo() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("vouchOrderNo", orderNumber);
        new ConfirmGoodsArrivedRequest(this) {
            @Override
            protected void onSuccess(Void pResponse) {
                super.onSuccess(pResponse);
                loadOrderDetail();
                ListenerRegistry.getInstance().dispatch("refresh_order_list", null);
            }
        }.send(hashMap);
    }

    private void openAppraise() {
        // Opens the appraisal screen with a snapshot of the current order, marked as coming from
        // the order detail.
        AppraiseActivity.start(this, buildVouchOrder(), AppraiseFrom.ORDER_DETAIL);
    }

    /**
     * Copies the held tradeDetail into a VouchOrderVO for other screens. Precondition: driver info
     * is non-null. Payment fields are filled only when payments exist, and freightStatus is turned
     * into a string.
     */
    private VouchOrderVO buildVouchOrder() {
        VouchOrderVO order = new VouchOrderVO();

        order.driverName = tradeDetail.getDriverInfo().getName();
        order.driverPlateNo = tradeDetail.getDriverPlateNo();
        order.vipType = tradeDetail.getDriverInfo().vipType;
        order.infoFee = String.valueOf(tradeDetail.getInfoFee());

        // All four mobile slots are copied, including blank ones, unlike collectDriverMobiles,
        // which skips blanks.
        fillDriverMobiles(order);

        order.driverId = tradeDetail.getDriverInfo().getUserId();
        order.driverDomainId = 1;
        order.orderNo = tradeDetail.getOrderNo();
        order.fromId = tradeDetail.getFromId();
        order.toId = tradeDetail.getToId();
        order.creatorType = tradeDetail.getCreatorType();
        order.departure = tradeDetail.getDeparture();
        order.destination = tradeDetail.getDestination();
        order.driverHeadUrl = tradeDetail.getDriverInfo().getFigure();
        order.joinCar = tradeDetail.isJoinCar();
        order.commented = tradeDetail.isCommented();
        order.commentExpire = tradeDetail.isCommentExpire();
        order.orderStatus = tradeDetail.getOrderStatus();
        order.orderMode = tradeDetail.orderMode;
        order.driverPhone = tradeDetail.getDriverInfo().mobile;
        if (tradeDetail.payments != null) {
            order.freightStatus = String.valueOf(tradeDetail.payments.freightStatus);
            order.paymentAmount = tradeDetail.payments.freightAmount;
            order.arrivePay = tradeDetail.payments.reachPayAmount;
            order.receiptPay = tradeDetail.payments.receiptPayAmount;
        }
        return order;
    }

    private void fillDriverMobiles(VouchOrderVO order) {
        Mobiles mobiles = new Mobiles();
        mobiles.mobile = tradeDetail.getDriverInfo().getMobile();
        mobiles.mobile1 = tradeDetail.getDriverInfo().getMobile1();
        mobiles.mobile2 = tradeDetail.getDriverInfo().getMobile2();
        mobiles.mobile3 = tradeDetail.getDriverInfo().getMobile3();
        order.mobiles = mobiles;
    }

    /**
     * Keeps only non-blank numbers and records each one's slot as its type. For example, with only
     * mobile and mobile2 set, the lists become [mobile, mobile2] and ["0", "2"].
     */
    private void collectDriverMobiles() {
        driverMobiles.clear();
        driverMobileTypes.clear();
        String mobile = tradeDetail.getDriverInfo().getMobile();
        if (TextUtils2.isNotBlank(mobile)) {
            driverMobiles.add(mobile);
            driverMobileTypes.add("0");
        }
        String mobile1 = tradeDetail.getDriverInfo().getMobile1();
        if (TextUtils2.isNotBlank(mobile1)) {
            driverMobiles.add(mobile1);
            driverMobileTypes.add("1");
        }
        String mobile2 = tradeDetail.getDriverInfo().getMobile2();
        if (TextUtils2.isNotBlank(mobile2)) {
            driverMobiles.add(mobile2);
            driverMobileTypes.add("2");
        }
        String mobile3 = tradeDetail.getDriverInfo().getMobile3();
        if (TextUtils2.isNotBlank(mobile3)) {
            driverMobiles.add(mobile3);
            driverMobileTypes.add("3");
        }
    }

    private void callDriver() {
        // Does nothing before a detail with driver info has loaded. Otherwise it opens the call
        // screen with report parameters built from the detail, then reports a tracking event.
        if (null != tradeDetail && tradeDetail.getDriverInfo() != null) {
            long driverId = tradeDetail.getDriverInfo().getUserId();
            CargoDetailCallActivity.start(this, driverId, CallReportUtils.buildCallReportParam(tradeDetail), null);
            HashMap<String, String> labels = new HashMap<String, String>();
            labels.put("stateID", orderStatusType);
            labels.put("typeID", "3PL");
            ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_lianxisiji", labels);
        }
    }

    private void callCustomerService() {
        // The number comes from config key "CustomerServiceTel", falling back to the servers_call
        // string. ACTION_DIAL only opens the dialer with it filled in.
        Uri uri = Uri.parse("tel:" + ConfigManager.getString(
                "CustomerServiceTel", getString(R.string.servers_call)));
        Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
        // A failed launch, for example when no activity handles the dial intent, is swallowed, and
        // the tracking below still runs.
        try {
            startActivity(callIntent);
        } catch (Exception ignored) {

        }

        Tracker.EventReporter.trackEvent("yundan", "tousudan_xiangqing_kefu");
        HashMap<String, String> labels = new HashMap<String, String>();
        labels.put("stateID", orderStatusType);
        labels.put("typeID", "3PL");
        ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_lianxikefu", labels);
    }

    /**
     * Offers the two platforms SharePlatform.Wechat and SharePlatform.WechatMoments. The first
     * uses the share bean's title and text, the second uses cfTitleAndText for both; URL and image
     * are shared.
     */
    private void shareOrder() {
        List<SharePlatform> platforms = new ArrayList<>();
        platforms.add(SharePlatform.Wechat);
        platforms.add(SharePlatform.WechatMoments);

        ShareLauncher.launch(this, platforms, new ShareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPlatformSelected(SharePlatform platform) {
                ShareData data = new ShareData();
                if (platform == SharePlatform.Wechat) {
                    data.setTitle(shareBean.title);
                    data.setText(shareBean.text);
                } else if (platform == SharePlatform.WechatMoments) {
                    data.setTitle(shareBean.cfTitleAndText);
                    data.setText(shareBean.cfTitleAndText);
                }
                data.setUrl(shareBean.url);
                data.setImageUrl(shareBean.imageUrl);

                ShareHelper.share(CargoOrderDetailActivity.this, data, platform, new ShareCallback2() {
                    @Override
                    public void onSuccess() {
                        // Only a successful share claims the reward and hides the entry; cancel
                        // and error do nothing.
                        requestShareReward();
                        shareRewardLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }, shareTitle);
    }

    private void requestShareReward() {
        HashMap<String, Object> orderNoParams = new HashMap<String, Object>();
        orderNoParams.put("orderNo", orderNumber);
        ShareCompleteRequest shareCompleteRequest = new ShareCompleteRequest(CargoOrderDetailActivity.this) {
            @Override
            protected void onSuccess(EncourageInfo encourageInfo) {
                super.onSuccess(encourageInfo);

                // A null reward or an amount of zero or below shows the share-succeeded toast; a
                // positive amount opens the reward screen instead.
                if (null == encourageInfo) {
                    ViewUtils.showCenterToast(CargoOrderDetailActivity.this,
                            getString(R.string.share_succeed), 1);
                } else {

                    if (encourageInfo.amount > 0) {
                        EncourageRedActivity.start(CargoOrderDetailActivity.this, encourageInfo);
                    } else {
                        ViewUtils.showCenterToast(CargoOrderDetailActivity.this,
                                getString(R.string.share_succeed), 1);
                    }
                }
            }
        };
        shareCompleteRequest.send(orderNoParams);
    }

}
