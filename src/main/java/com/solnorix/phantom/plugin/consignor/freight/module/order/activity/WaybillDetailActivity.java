/*
 * Shows one freight waybill to the consignor and offers the actions allowed in its current state.
 * onCreate builds the hidden map and calls loadOrderDetail. On success that stores the response in
 * orderDetail, orderStatus and sourceType, then picks an OrderStatusHandler from the hung flag and
 * the status. If no handler results, the screen closes; otherwise bindOrderInfo and
 * bindDetailViews fill the header, fees, route, people, map location and the bottom action
 * buttons. Those buttons open other screens or start a payment, which may offer a combined wallet
 * payment and ends in onActivityResult. A new intent, an observer change, a payment result and a
 * completed payment all call loadOrderDetail again, so every bind step must tolerate repeated
 * runs.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.OrderFeeNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.CargoBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ContractResultInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.HungStatus;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderLocalBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PayOrderReturnBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PayType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentListBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentTypeEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ReturnInfoFeeToCompanyBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.SourceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.WalletAccountInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.OrderDetailRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.VehicleOpenInfoRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.WalletBalanceRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.UnloadConfirmRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ReceiptReceiveRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.RefundInfoRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.AppraiseInfoRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.OrderDriverLocationRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.AppealHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.CancelOrderHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.CarrierConfirmHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.CarrierConfirmLoadHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.CompleteHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.WaitUnloadHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.DriverCancelHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.DriverModifyHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.ConfirmFreightHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.LoadingHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.ModifyWaitCarrierHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.OrderStatusHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.WaitSettleHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.WaitCarrierHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.ConsignorConfirmLoadHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.OperateType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.Listener;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ViewCreateManager;
import com.solnorix.phantom.plugin.consignor.freight.module.order.view.ComboPayDialog;
import com.solnorix.phantom.plugin.consignor.freight.module.order.view.StateTrackView;
import com.solnorix.phantom.plugin.consignor.freight.module.order.view.TimeCountDownTextView;
import com.solnorix.phantom.plugin.consignor.freight.module.wallet.WalletNavigator;
import com.solnorix.phantom.plugin.consignor.freight.onlineconfig.OnlineConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.onlineconfig.Switch;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.NumberFormatter;
import com.solnorix.phantom.plugin.consignor.freight.utils.PairTextJoiner;
import com.solnorix.phantom.plugin.consignor.freight.utils.PaymentViewHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.QueryStringBuilder;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.plugincommons.http.HttpConfig;
import com.solnorix.plugincommons.location.AddressComponent;
import com.solnorix.plugincommons.location.LocationHolder;
import com.solnorix.plugincommons.widget.titlebar.listener.OnBtnClickListener;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.utils.display.ScreenUtils;
import com.solnorix.utils.observer.DataObserver;
import com.solnorix.utils.text.TextUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registered with SingletonHelper as a DataObserver in initViews, so any data change reported
 * there reloads the whole detail through onDataChanged. Nearly every field below is overwritten on
 * each load, and the click listeners read the fields at click time rather than capturing them.
 */
public class WaybillDetailActivity extends BaseActivity implements DataObserver {
    /**
     * Read from the "order_number" extra and replaced by onNewIntent; it is sent with the detail,
     * location and refund requests and passed to several follow-up screens.
     */
    private String waybillNo;
    private String messageId;
    /**
     * Copy of orderDetail.status taken on each successful load; it is null until the first load
     * returns, and tracking maps built before then carry a null stateID.
     */
    private String orderStatus;
    /**
     * Only SourceType.CONSIGNOR makes loadOrderDetail call initHandler, and bindProgress,
     * bindPaymentViews, updateStatusViews and bindOperateButton do their work only for that value.
     */
    private SourceType sourceType;
    /**
     * Chosen by initHandler; it supplies the title, status texts, progress hint, right title-bar
     * button and bottom layout. When it is null after a load, the screen shows a toast and
     * finishes.
     */
    private OrderStatusHandler handler;
    private OrderDetailBean orderDetail;
    /**
     * latLng is rebuilt from latitude and longitude by moveMapToLatLng, and addMarker reads it, so
     * moveMapToLatLng has to run before addMarker.
     */
    private LatLng latLng;
    /**
     * Both stay 0 until bindLocalLocation assigns them from the server position or the device's
     * current address.
     */
    private double latitude, longitude;

    /**
     * Kept only so initMapView can hand the saved instance state to MapView.onCreate.
     */
    private Bundle savedState;
    private RelativeLayout dealLayout, infoFeeDealLayout, transportDealLayout, disputeDealLayout;
    private LinearLayout mapContainer;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView fromToView;
    private TextView createTimeView;
    private LinearLayout tradeBottomLayout;
    private LinearLayout orderFreightLayout;
    private TextView allMoneyView;
    private TextView depositMoneyView;
    private TextView depositStatusView;
    private TextView infoFeeStatusView;
    private TextView infoFeeMoneyView;
    private TextView orderFeeWaitSetView;
    private LinearLayout electronicsReceiptLayout;
    private View depotionView;
    private View infoFeeView;
    private LinearLayout containerLayout;
    private LinearLayout driverMapInfoLayout;
    private TextView checkCreditView;
    private TextView returnInfoFeeView;
    private LinearLayout remarkLayout;
    private TextView cargoRemarkView;
    private LinearLayout receiptPicLayout;
    private TextView checkReceiptView;
    private View localMapView;
    private LinearLayout carrierDriverFirstLayout;
    private LinearLayout carrierDriverLayout;
    private LinearLayout carrierDriverViewLayout;
    private TimeCountDownTextView timeCountDownView;
    private StateTrackView stateTrackView;
    private TextView orderNumberView;
    private TextView orderStatusView;
    private TextView orderDescView;
    private TextView cargoInfoContentView;
    private TextView cargoInfoSwitchView;
    private LinearLayout cargoInfoLayout;
    private LinearLayout oldFreightInfoLayout;

    private TextView contractSwitchView;
    private LinearLayout contractLayout;
    private LinearLayout contractViewLayout;

    /**
     * Formats createTime as minute-precision text; new Date(long) treats the value as milliseconds
     * since the epoch.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Wallet balance from the first account that loadWalletBalance returns. While it is 0 the
     * combined-payment dialog never opens, because payFreight and payReceipt require a positive
     * balance.
     */
    private double balance = 0;
    /**
     * Kept as a field so the dialog's own callback can dismiss it after sending the request.
     */
    private ComboPayDialog comboPayDialog;

    /**
     * The extra keys set here are the same ones initViews and onNewIntent read back, so renaming
     * one side breaks the other.
     */
    public static void start(Activity activity, String waybillNo, String messageId) {
        Intent i = new Intent(activity, WaybillDetailActivity.class);
        i.putExtra("order_number", waybillNo);
        i.putExtra("messageId", messageId);
        activity.startActivity(i);
    }

    /**
     * No fixed title resource; bindOrderInfo sets the title text from the handler once the detail
     * arrives.
     */
    @Override protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_waybill_detail_layout;
    }

    /**
     * savedState must be stored before initMapView, which passes it to MapView.onCreate.
     * initMapView adds to mapContainer, so the lookup in initViews has to have run before it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        initMapView();
        loadOrderDetail();
    }

    /**
     * A new intent switches the screen to another waybill only when both extras are non-empty;
     * otherwise the current waybill stays on screen. The new ids go into the fields, not into
     * getIntent.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String waybillNo = intent.getStringExtra("order_number");
        String messageId = intent.getStringExtra("messageId");
        if (TextUtils2.isNotEmpty(waybillNo) && TextUtils2.isNotEmpty(messageId)) {
            this.waybillNo = waybillNo;
            this.messageId = messageId;
            loadOrderDetail();
        }
    }

    /**
     * Reads the launch extras and registers for data changes and the "order_finishs" event.
     * onDestroy removes both registrations. The rest only looks views up; nothing is bound until
     * the detail loads.
     */
    @Override
    protected void initViews() {
        super.initViews();
        waybillNo = getIntent().getStringExtra("order_number");
        messageId = getIntent().getStringExtra("messageId");
        // Adds this activity as an observer so onDataChanged fires on shared order changes;
        // removed again in onDestroy so a destroyed screen is no longer called.
        SingletonHelper.getInstance().addObserver(this);
        // Any dispatch of "order_finishs" through ListenerRegistry closes this screen through
        // orderFinishListener.
        ListenerRegistry.getInstance().register("order_finishs", orderFinishListener);
        orderStatusView = (TextView) findViewById(R.id.tv_order_status);
        orderDescView = (TextView) findViewById(R.id.tv_order_desc);
        timeCountDownView = (TimeCountDownTextView) findViewById(R.id.view_time);
        stateTrackView = (StateTrackView) findViewById(R.id.stv_state_track);
        orderNumberView = (TextView) findViewById(R.id.tv_order_number);
        createTimeView = (TextView) findViewById(R.id.tv_create_order_time);
        checkCreditView = (TextView) findViewById(R.id.tv_check_driver_credit);
        mapContainer = (LinearLayout) findViewById(R.id.ll_map_container);
        driverMapInfoLayout = (LinearLayout) findViewById(R.id.ll_driver_map_info);
        carrierDriverFirstLayout = (LinearLayout) findViewById(R.id.ll_carrier_driver_first);
        carrierDriverLayout = (LinearLayout) findViewById(R.id.ll_carrier_driver);
        carrierDriverViewLayout = (LinearLayout) findViewById(R.id.ll_carrier_driver_view);
        checkReceiptView = (TextView) findViewById(R.id.tv_check_electronics_receipt);
        receiptPicLayout = (LinearLayout) findViewById(R.id.ll_receipt_pic_contain);
        electronicsReceiptLayout = (LinearLayout) findViewById(R.id.ll_electronics_receipt);
        contractLayout = (LinearLayout) findViewById(R.id.ll_contract);
        contractSwitchView = (TextView) findViewById(R.id.tv_contract_switch);

        dealLayout = (RelativeLayout) findViewById(R.id.rl_deal);
        infoFeeDealLayout = (RelativeLayout) findViewById(R.id.rl_infofee_deal);
        transportDealLayout = (RelativeLayout) findViewById(R.id.rl_transport_deal);
        disputeDealLayout = (RelativeLayout) findViewById(R.id.rl_dispute_deal);

        contractViewLayout = (LinearLayout) findViewById(R.id.ll_contract_view);
        allMoneyView = (TextView) findViewById(R.id.tv_all_money);
        depositMoneyView = (TextView) findViewById(R.id.tv_deposit_money);
        depositStatusView = (TextView) findViewById(R.id.tv_deposit_status);
        infoFeeMoneyView = (TextView) findViewById(R.id.tv_infofee_money);
        returnInfoFeeView = (TextView) findViewById(R.id.tv_return_infofee);
        infoFeeStatusView = (TextView) findViewById(R.id.tv_infofee_status);
        orderFeeWaitSetView = (TextView) findViewById(R.id.tv_order_fee_wait_set);
        orderFreightLayout = (LinearLayout) findViewById(R.id.ll_order_freight);
        oldFreightInfoLayout = (LinearLayout) findViewById(R.id.ll_old_freight_info);
        depotionView = findViewById(R.id.rl_deption);
        infoFeeView = findViewById(R.id.rl_infofee);
        cargoInfoSwitchView = (TextView) findViewById(R.id.tv_cargo_info_switch);
        fromToView = (TextView) findViewById(R.id.tv_from_to);
        cargoInfoContentView = (TextView) findViewById(R.id.tv_cargo_info_content);
        cargoRemarkView = (TextView) findViewById(R.id.tv_cargo_remark_text);
        remarkLayout = (LinearLayout) findViewById(R.id.ll_remak);
        cargoInfoLayout = (LinearLayout) findViewById(R.id.ll_cargo_info_view);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        tradeBottomLayout = (LinearLayout) findViewById(R.id.ll_trade_bottom);
    }

    @Override protected void onResume() {
        super.onResume();
        // The Baidu MapView needs the activity's resume, pause and destroy forwarded to it;
        // mapView exists from onCreate on, so these calls find it set.
        mapView.onResume();
    }

    @Override protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * The map is destroyed before super.onDestroy, and afterwards the observer and event
     * registrations made in initViews are undone.
     */
    @Override protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        SingletonHelper.getInstance().removeObserver(this);
        ListenerRegistry.getInstance()
                .unregister("order_finishs", orderFinishListener);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Each listener reads orderDetail and orderStatus when clicked, so it sees the latest
        // loaded detail. A click before the first load passes null to the next screen.
        checkCreditView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CreditActivity.start(WaybillDetailActivity.this, orderDetail);
                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("stateID", orderStatus);
                trackMap.put("typeID", "huohuangniu");
                ConsignorTrackHelper.ORDER
                        .reportWithValue("xiangqing_chakanzhengjian", trackMap);
            }
        });
        // Visible only when updateStatusViews found canShowReturnInfoFee true for the current
        // status; the click asks the server what refund step applies.
        returnInfoFeeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                requestReturnInfoFee();
                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("stateID", orderStatus);
                trackMap.put("typeID", "huohuangniu");
                ConsignorTrackHelper.ORDER
                        .reportWithValue("xiangqing_tuixinxifei", trackMap);
            }
        });
        checkReceiptView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                OnlineReceiptActivity.start(WaybillDetailActivity.this, orderDetail);
                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("stateID", orderStatus);
                trackMap.put("typeID", "huohuangniu");
                ConsignorTrackHelper.ORDER
                        .reportWithValue("xiangqing_dianzihuidan", trackMap);
            }
        });
        // Toggles the cargo block using the Boolean tag that expandLayout and collapseLayout keep
        // on the layout.
        cargoInfoSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The tag is the Boolean that expandLayout and collapseLayout store. It is set in
                // updateStatusViews, and until then it is null and counts as collapsed. Only the
                // collapse is reported for tracking.
                boolean isExpanded = Boolean.TRUE.equals(cargoInfoLayout.getTag());
                if (isExpanded) {

                    HashMap<String, String> trackMap = new HashMap<>();
                    trackMap.put("stateID", orderStatus);
                    trackMap.put("typeID", "huohuangniu");
                    ConsignorTrackHelper.ORDER.reportWithValue(
                            "xiangqing_huowuxinxi_shouqi", trackMap);
                    collapseLayout(cargoInfoSwitchView, cargoInfoLayout);
                } else {
                    expandLayout(cargoInfoSwitchView, cargoInfoLayout);
                }
            }
        });

        contractSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // contractViewLayout gets its tag in bindDetailViews, which always collapses it
                // first. Before the first load completes, the tag is null and counts as collapsed.
                boolean isExpanded = Boolean.TRUE.equals(contractViewLayout.getTag());
                if (isExpanded) {

                    HashMap<String, String> trackMap = new HashMap<>();
                    trackMap.put("stateID", orderStatus);
                    trackMap.put("typeID", "huohuangniu");
                    ConsignorTrackHelper.ORDER.reportWithValue(
                            "xiangqing_hetong_shouqi", trackMap);
                    collapseLayout(contractSwitchView, contractViewLayout);
                } else {
                    expandLayout(contractSwitchView, contractViewLayout);
                }
            }
        });

        // The left button closes the screen. The right button is handed to the current handler,
        // whose visibility and text bindOrderInfo set; before a handler exists the click is
        // ignored.
        titleBar.setOnBtnClickListener(new OnBtnClickListener() {
            @Override public void onLeftBtnClick(View v) {
                finish();
            }

            @Override public void onRightBtnClick(View v) {
                if (handler != null) {
                    handler.onButtonClick(WaybillDetailActivity.this, v);
                }
            }
        });

        // Each agreement row opens a web page through RouterManager; the address comes from online
        // config with an environment-specific string resource as the fallback.
        dealLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                RouterManager.openUrl(getDepotionUrl());
            }
        });
        infoFeeDealLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                RouterManager.openUrl(getInfoFeeUrl());
            }
        });
        transportDealLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The transport page gets the waybill, the first TRANSPORT contract's type and id,
                // and type "c". With no such contract it falls back to type "TRANSPORT" and an
                // empty id, so the page still opens. The query string from QueryStringBuilder is
                // appended directly to the configured URL.
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("waybillNo", waybillNo);
                if (getTransportContract() != null) {
                    parameters.put("contractType", getTransportContract().contractType);
                    parameters.put("contractId", getTransportContract().contractId);
                } else {
                    parameters.put("contractType", "TRANSPORT");
                    parameters.put("contractId", "");
                }
                parameters.put("type", "c");
                RouterManager.openUrl(getTransportUrl()+ QueryStringBuilder.buildQueryString(parameters));
            }
        });
        disputeDealLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                RouterManager.openUrl(getDisputeUrl());
            }
        });
    }

    /**
     * Reads "waybill_dispute_url" from ConfigManager; HttpConfig.isTestEnv only decides which
     * string resource serves as the fallback. getTransportUrl, getDepotionUrl and getInfoFeeUrl
     * below follow the same pattern with their own keys.
     */
    private String getDisputeUrl() {
        if (HttpConfig.isTestEnv) {
            return ConfigManager.getString(
                    "waybill_dispute_url",
                    getString(R.string.label_dispute_deal_debug)
            );
        } else {
            return ConfigManager.getString(
                    "waybill_dispute_url",
                    getString(R.string.label_dispute_deal_realse)
            );
        }
    }

    /**
     * Returns the first entry of contractResultDTOList whose contractType is exactly "TRANSPORT",
     * or null when none matches. It reads orderDetail, so it only works after a detail has loaded.
     */
    private ContractResultInfo getTransportContract(){

        for (ContractResultInfo contractResultInfo : orderDetail.contractResultDTOList) {
            if ("TRANSPORT".equals(contractResultInfo.contractType)) {
                return contractResultInfo;
            }
        }

        return null;
    }

    /**
     * Uses config key "waybill_transport_url", falling back to the test or release transport
     * resource chosen by HttpConfig.isTestEnv.
     */
    private String getTransportUrl() {
        if (HttpConfig.isTestEnv) {
            return ConfigManager.getString(
                    "waybill_transport_url",
                    getString(R.string.label_transport_deal_b_debug)
            );
        } else {
            return ConfigManager.getString(
                    "waybill_transport_url",
                    getString(R.string.label_transport_deal_b_realse)
            );
        }
    }

    /**
     * Uses config key "waybill_depotion_url"; its fallbacks are the label_transport_deal debug and
     * release strings.
     */
    private String getDepotionUrl() {
        if (HttpConfig.isTestEnv) {
            return ConfigManager.getString(
                    "waybill_depotion_url",
                    getString(R.string.label_transport_deal_debug)
            );
        } else {
            return ConfigManager.getString(
                    "waybill_depotion_url",
                    getString(R.string.label_transport_deal_realse)
            );
        }
    }

    /**
     * Uses config key "waybill_infofee_url", with the info-fee debug or release resource as the
     * fallback.
     */
    private String getInfoFeeUrl() {
        if (HttpConfig.isTestEnv) {
            return ConfigManager.getString(
                    "waybill_infofee_url",
                    getString(R.string.label_infofee_deal_debug)
            );
        } else {
            return ConfigManager.getString(
                    "waybill_infofee_url",
                    getString(R.string.label_infofee_deal_realse)
            );
        }
    }

    /**
     * Requests the detail by message id and waybill number. Every reload goes through here, so the
     * success path sets the shared fields first, then chooses the handler, then rebinds all views.
     * Failures are left to OrderDetailRequest; this override adds nothing for them.
     */
    private void loadOrderDetail() {
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("waybillMessageId", messageId);
        parameter.put("waybillNo", waybillNo);
        new OrderDetailRequest(this) {
            @Override protected void onSuccess(OrderDetailBean orderDetailBean) {
                super.onSuccess(orderDetailBean);
                orderDetail = orderDetailBean;
                // orderStatus and sourceType must be set before initHandler, because initHandler
                // branches on orderStatus and is only called for a consignor source.
                orderStatus = orderDetailBean.status;
                sourceType = SourceType.fromType(orderDetailBean.source);
                if (sourceType == SourceType.CONSIGNOR) {
                    initHandler();
                }
                // With no handler the order cannot be shown. The screen asks other listeners to
                // refresh the order list, shows the error tip and closes. For a source other than
                // CONSIGNOR, handler is whatever an earlier load left.
                if (handler == null) {
                    ListenerRegistry.getInstance().dispatch("refresh_order_list", null);
                    ToastHelper.getInstance().show(getString(R.string.order_detail_error_tip));
                    finish();
                } else {
                    bindOrderInfo();
                    bindDetailViews();
                }
            }
        }.send(parameter);
    }

    // Called when the order data changed elsewhere; reloads the detail.
    @Override
    public void onDataChanged(Object extraValue) {
        loadOrderDetail();
    }

    /**
     * Fills the title bar and the status header from the handler's resources, then the waybill
     * number, creation time and progress track. handler must be non-null, which loadOrderDetail
     * guarantees before calling this.
     */
    private void bindOrderInfo() {
        titleBar.setTitleText(getString(handler.getTitleRes()));
        orderStatusView.setText(getString(handler.getStatusTitleRes()));
        // getHintRes is passed to setRightBtnVisibility as is, so the handler decides whether the
        // right button shows.
        titleBar.setRightBtnVisibility(handler.getHintRes());
        titleBar.setRightBtnText(getString(handler.getButtonTextRes()));

        // Carrier-confirm orders show a countdown in place of the plain description. Every other
        // status hides the countdown view, so a timer left from an earlier carrier-confirm load is
        // no longer shown.
        if (handler.getStatus() == OrderStatusEnum.CARRIER_CONFIRM) {
            orderDescView.setVisibility(View.GONE);
            startCountDown();
        } else {
            orderDescView.setVisibility(View.VISIBLE);
            timeCountDownView.setVisibility(View.GONE);
            if (handler.getStatusDescRes() == 0) {
                orderDescView.setVisibility(View.GONE);
            } else {
                orderDescView.setText(getString(handler.getStatusDescRes()));
            }
        }
        orderNumberView.setText(orderDetail.waybillNo);
        createTimeView.setText(dateFormat.format(new Date(orderDetail.createTime)));
        bindProgress();
    }

    /**
     * The step labels are filled only for a consignor source; otherwise both lists stay empty. The
     * four "begin" and four "ended" labels line up by position, and the fifth progress label
     * appears in both lists. A progress resource of 0 hides the track.
     */
    private void bindProgress() {
        List<String> beginSteps = new ArrayList<>();
        List<String> endedSteps = new ArrayList<>();
        if (sourceType == SourceType.CONSIGNOR) {
            beginSteps.add(getString(R.string.label_order_progress_second));
            beginSteps.add(getString(R.string.label_order_progress_third));
            beginSteps.add(getString(R.string.label_order_progress_four));
            beginSteps.add(getString(R.string.label_order_progress_five));

            endedSteps.add(getString(R.string.label_order_progress_second_complete));
            endedSteps.add(getString(R.string.label_order_progress_third_complete));
            endedSteps.add(getString(R.string.label_order_progress_four_complete));
            endedSteps.add(getString(R.string.label_order_progress_five));
        }

        int hintRes = handler.getProgressRes();
        if (hintRes == 0) {
            stateTrackView.setVisibility(View.GONE);
        } else {
            stateTrackView.setVisibility(View.VISIBLE);
            stateTrackView.setSteps(beginSteps, endedSteps, getString(hintRes));
        }
    }

    /**
     * The running timer is cancelled before the new one is set, so a reload does not leave two
     * countdowns on one view. For example, a timeout of 90 becomes 90000 ms. When it finishes, the
     * view hides itself and the status description is not restored.
     */
    private void startCountDown() {
        timeCountDownView.setVisibility(View.VISIBLE);
        timeCountDownView.cancelCountDown();
        // timeout is given in seconds
        timeCountDownView.setCountDown(orderDetail.timeout * 1000L, getString(handler.getStatusDescRes()));
        timeCountDownView.setOnCountDownFinishListener(new TimeCountDownTextView.OnCountDownFinishListener() {
            @Override public void onFinish() {
                timeCountDownView.setVisibility(View.GONE);
            }
        });
        timeCountDownView.startCountDown();
    }

    /**
     * The hung flag wins over the order status. Hung 1 is an appeal, 2 a pending modification and
     * 4 a pending cancellation, and each uses its own handler. For hung 2 or 4 with any hungStatus
     * other than INIT or WAIT_CARRIER, the handler stays null. bindOperateButton follows the
     * same order, so the two must be kept in step.
     */
    private void initHandler() {
        // Cleared first so a handler from the previous load never survives a status change; if no
        // branch matches, loadOrderDetail sees null and closes the screen.
        handler = null;
        int hung = orderDetail.hung;
        String hungStatus = orderDetail.hungStatus;
        if (hung == 1) {
            // The appeal handler loads its data itself and calls back; the callback rewrites the
            // status title and description that bindOrderInfo already set, so the later result
            // wins.
            handler = new AppealHandler(orderDetail, new AppealHandler.AppealCallback() {
                @Override public void onAppealLoaded() {
                    orderStatusView.setText(getString(handler.getStatusTitleRes()));
                    // A finished appeal has no description (0), as in bindOrderInfo.
                    if (handler.getStatusDescRes() == 0) {
                        orderDescView.setVisibility(View.GONE);
                    } else {
                        orderDescView.setText(getString(handler.getStatusDescRes()));
                    }
                }
            });
        } else if (hung == 2) {
            if (HungStatus.INIT.type.equals(hungStatus)) {
                handler = new DriverModifyHandler(orderDetail);
            } else if (HungStatus.WAIT_CARRIER.type.equals(hungStatus)) {
                handler = new ModifyWaitCarrierHandler(orderDetail);
            }
        } else if (hung == 4) {
            if (HungStatus.INIT.type.equals(hungStatus)) {
                handler = new DriverCancelHandler(orderDetail);
            } else if (HungStatus.WAIT_CARRIER.type.equals(hungStatus)) {
                handler = new WaitCarrierHandler(orderDetail);
            }
        } else if (OrderStatusEnum.CARRIER_CONFIRM.type.equals(orderStatus)) {
            handler = new CarrierConfirmHandler(orderDetail);
        } else if (OrderStatusEnum.C_CONFIRM_LOAD.type.equals(orderStatus)) {
            handler = new CarrierConfirmLoadHandler(orderDetail);
        } else if (OrderStatusEnum.S_CONFIRM_LOAD.type.equals(orderStatus)) {
            handler = new ConsignorConfirmLoadHandler(orderDetail);
        } else if (OrderStatusEnum.LOADING.type.equals(orderStatus)) {
            handler = new LoadingHandler(orderDetail);
        } else if (OrderStatusEnum.WAIT_UN_LOAD.type.equals(orderStatus)) {
            handler = new WaitUnloadHandler(orderDetail);
        } else if (OrderStatusEnum.WAIT_SETTLE.type.equals(orderStatus)) {
            handler = new WaitSettleHandler(orderDetail);
        } else if (OrderStatusEnum.COMPLETE.type.equals(orderStatus)) {
            handler = new CompleteHandler(orderDetail);
        } else if (OrderStatusEnum.CANCEL.type.contains(orderStatus)) {
            handler = new CancelOrderHandler(orderDetail);
        } else if (OrderStatusEnum.CONFIRM_FREIGHT.type.equals(orderStatus)) {
            handler = new ConfirmFreightHandler(orderDetail);
        }
    }

    /**
     * True once the shipper has left an evaluation; then loadAppraise fetches it and the COMPLETE
     * button no longer offers to appraise the driver.
     */
    private boolean hasShipperEvaluate() {
        return TextUtils2.isNotEmpty(orderDetail.shipperEvaluateNo);
    }

    /**
     * Runs after bindOrderInfo on every load. The contract section is shown and collapsed first,
     * so updateStatusViews, which runs later, can hide it for CONFIRM_FREIGHT. Receipt photos show
     * only when the response lists at least one URL.
     */
    private void bindDetailViews() {

        contractLayout.setVisibility(View.VISIBLE);

        collapseLayout(contractSwitchView, contractViewLayout);

        List<String> imageUrls = orderDetail.receivedAttachs;
        if (imageUrls != null && imageUrls.size() > 0) {
            receiptPicLayout.setVisibility(View.VISIBLE);
            bindReceiptImages(imageUrls);
        } else {
            receiptPicLayout.setVisibility(View.GONE);
        }
        // Must run after handler and sourceType are set, because its consignor-only branch reads
        // orderStatus and rebuilds the freight rows.
        bindPaymentViews();

        bindRoute();
        // bindCarrierInfo draws the person view without appraisal. loadAppraise, started just
        // after, may replace it when its request returns, so the appraised version appears later.
        bindCarrierInfo();
        bindDriverInfo();
        loadAppraise();
        bindBottomBar();

        if (sourceType == SourceType.CONSIGNOR) {
            updateStatusViews();
        }

        // The driver location is requested only for the loading and unloading statuses; the wallet
        // balance is fetched only for a logged-in user and is what payFreight and payReceipt
        // compare against.
        loadLocationIfNeeded();

        if (UserSession.isLoggedIn()) {
            loadWalletBalance();
        }
    }

    /**
     * Starts from defaults (credit link shown, return-fee link hidden, old freight info shown) and
     * then sets, per status, whether the electronic receipt, driver map info and carrier view show
     * and whether the cargo block is expanded. A status matching no branch keeps only the
     * defaults. Cargo info opens expanded only for CARRIER_CONFIRM and CONFIRM_FREIGHT.
     */
    private void updateStatusViews() {
        checkCreditView.setVisibility(View.VISIBLE);
        returnInfoFeeView.setVisibility(View.GONE);
        oldFreightInfoLayout.setVisibility(View.VISIBLE);
        // Before a carrier is confirmed there is no route to track, so the map info and receipt
        // are hidden and the cargo details are opened for review.
        if (OrderStatusEnum.CARRIER_CONFIRM.type.equals(orderStatus)) {
            electronicsReceiptLayout.setVisibility(View.GONE);
            driverMapInfoLayout.setVisibility(View.GONE);
            carrierDriverViewLayout.setVisibility(View.VISIBLE);
            expandLayout(cargoInfoSwitchView, cargoInfoLayout);

        } else if (OrderStatusEnum.C_CONFIRM_LOAD.type.equals(orderStatus)) {
            electronicsReceiptLayout.setVisibility(View.GONE);
            driverMapInfoLayout.setVisibility(View.VISIBLE);
            checkCreditView.setVisibility(View.GONE);
            carrierDriverViewLayout.setVisibility(View.GONE);
            if (canShowReturnInfoFee()) {
                returnInfoFeeView.setVisibility(View.VISIBLE);
            }
            collapseLayout(cargoInfoSwitchView, cargoInfoLayout);
        } else if (OrderStatusEnum.S_CONFIRM_LOAD.type.equals(orderStatus)) {
            electronicsReceiptLayout.setVisibility(View.GONE);
            driverMapInfoLayout.setVisibility(View.VISIBLE);
            carrierDriverViewLayout.setVisibility(View.GONE);
            if (canShowReturnInfoFee()) {
                returnInfoFeeView.setVisibility(View.VISIBLE);
            }
            collapseLayout(cargoInfoSwitchView, cargoInfoLayout);
        } else if (OrderStatusEnum.LOADING.type.equals(orderStatus)) {
            electronicsReceiptLayout.setVisibility(View.GONE);
            driverMapInfoLayout.setVisibility(View.VISIBLE);
            carrierDriverViewLayout.setVisibility(View.GONE);
            if (canShowReturnInfoFee()) {
                returnInfoFeeView.setVisibility(View.VISIBLE);
            }
            collapseLayout(cargoInfoSwitchView, cargoInfoLayout);

        } else if (OrderStatusEnum.WAIT_UN_LOAD.type.equals(orderStatus)) {
            electronicsReceiptLayout.setVisibility(View.VISIBLE);
            driverMapInfoLayout.setVisibility(View.VISIBLE);
            carrierDriverViewLayout.setVisibility(View.GONE);
            collapseLayout(cargoInfoSwitchView, cargoInfoLayout);

        } else if (OrderStatusEnum.WAIT_SETTLE.type.equals(orderStatus)) {
            electronicsReceiptLayout.setVisibility(View.VISIBLE);
            driverMapInfoLayout.setVisibility(View.GONE);
            carrierDriverViewLayout.setVisibility(View.VISIBLE);
            collapseLayout(cargoInfoSwitchView, cargoInfoLayout);

        } else if (OrderStatusEnum.COMPLETE.type.equals(orderStatus)) {
            electronicsReceiptLayout.setVisibility(View.VISIBLE);
            driverMapInfoLayout.setVisibility(View.GONE);
            carrierDriverViewLayout.setVisibility(View.VISIBLE);
            collapseLayout(cargoInfoSwitchView, cargoInfoLayout);

        } else if (OrderStatusEnum.CANCEL.type.contains(orderStatus)) {
            electronicsReceiptLayout.setVisibility(View.GONE);
            driverMapInfoLayout.setVisibility(View.GONE);
            carrierDriverViewLayout.setVisibility(View.VISIBLE);
            if (canShowReturnInfoFee()) {
                returnInfoFeeView.setVisibility(View.VISIBLE);
            }
            collapseLayout(cargoInfoSwitchView, cargoInfoLayout);

        } else if (OrderStatusEnum.CONFIRM_FREIGHT.type.equals(orderStatus)) {
            electronicsReceiptLayout.setVisibility(View.GONE);
            driverMapInfoLayout.setVisibility(View.GONE);
            carrierDriverViewLayout.setVisibility(View.VISIBLE);
            contractLayout.setVisibility(View.GONE);
            expandLayout(cargoInfoSwitchView, cargoInfoLayout);
        }
    }

    /**
     * The info-fee row shows only when the first INFO_PAY entry has a positive payable amount. For
     * a consignor source, cancelled orders hide both fee status labels. CONFIRM_FREIGHT shows the
     * "wait set" label instead of the total. The freight rows are cleared before PaymentViewHelper
     * adds them, so a reload does not duplicate them.
     */
    private void bindPaymentViews() {
        infoFeeMoneyView.setText(getInfoFeeAmountText(true));
        if (hasInfoFeePayable()) {
            infoFeeView.setVisibility(View.VISIBLE);
        } else {
            infoFeeView.setVisibility(View.GONE);
        }
        if (sourceType == SourceType.CONSIGNOR) {

            if (OrderStatusEnum.CANCEL.type.contains(orderStatus)) {
                depositStatusView.setVisibility(View.GONE);
                infoFeeStatusView.setVisibility(View.GONE);
            } else {
                depositStatusView.setVisibility(View.VISIBLE);
                infoFeeStatusView.setVisibility(View.VISIBLE);
            }
            // paymentAmount is inserted into the info_fees_amount format string; the text is set
            // only when the status is not CONFIRM_FREIGHT, so allMoneyView keeps its earlier text
            // in that case.
            String fees = String.format(getString(R.string.info_fees_amount), orderDetail.paymentAmount);
            if (OrderStatusEnum.CONFIRM_FREIGHT.type.equals(orderStatus)) {
                orderFeeWaitSetView.setVisibility(View.VISIBLE);
            } else {
                orderFeeWaitSetView.setVisibility(View.GONE);
                allMoneyView.setText(fees);
            }
            depositMoneyView.setText(getDepositAmountText(true));
            depositStatusView.setText(getDepositStatusText());
            infoFeeStatusView.setText(getInfoFeeStatusText());
            if (hasDepositPayable()) {
                depotionView.setVisibility(View.VISIBLE);
            } else {
                depotionView.setVisibility(View.GONE);
            }

            orderFreightLayout.removeAllViews();
            PaymentViewHelper.populatePaymentViews(this, orderFreightLayout, orderDetail);
        }
    }

    /**
     * Uses only the first INFO_PAY entry in paymentList and colours infoFeeStatusView as a side
     * effect. A paid fee reads as "driver ready pay" while the order is in CARRIER_CONFIRM or
     * CONFIRM_FREIGHT and as settled afterwards. With no INFO_PAY entry it returns "" and leaves
     * the colour unchanged.
     */
    private String getInfoFeeStatusText() {
        List<PaymentListBean> paymentListBeans = orderDetail.paymentList;
        if (paymentListBeans != null) {
            for (PaymentListBean paymentListBean : paymentListBeans) {
                if (PaymentTypeEnum.INFO_PAY.type.equals(paymentListBean.paymentType)) {

                    PaymentStatusEnum status = PaymentStatusEnum.fromType(paymentListBean.status);
                    if (status == PaymentStatusEnum.NOT_PAY) {
                        infoFeeStatusView.setTextColor(getResources().getColor(R.color.ac3));
                        return getString(R.string.label_wait_driver_pay);
                    } else if (status == PaymentStatusEnum.HAS_PAYED) {
                        if (OrderStatusEnum.CARRIER_CONFIRM.type.equals(orderStatus)
                                || OrderStatusEnum.CONFIRM_FREIGHT.type.equals(orderStatus)) {
                            infoFeeStatusView.setTextColor(getResources().getColor(R.color.ac7));
                            return getString(R.string.label_driver_ready_pay);
                        } else {
                            infoFeeStatusView.setTextColor(getResources().getColor(R.color.ac5));
                            return getString(R.string.label_infofee_settled_status);
                        }
                    } else if (status == PaymentStatusEnum.HAS_REFUND) {
                        infoFeeStatusView.setTextColor(getResources().getColor(R.color.ac7));
                        return getString(R.string.order_refunded);
                    } else {
                        infoFeeStatusView.setTextColor(getResources().getColor(R.color.ac5));
                        return getString(R.string.label_infofee_settled_status);
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same scheme for the first DEPOSIT_PAY entry. Unpaid uses colour ac3; every other status uses
     * ac7. Settled maps to the appeal-result label, and any status without its own branch reads as
     * "driver ready pay".
     */
    private String getDepositStatusText() {
        List<PaymentListBean> paymentListBeans = orderDetail.paymentList;
        if (paymentListBeans != null) {
            for (PaymentListBean paymentListBean : paymentListBeans) {
                if (PaymentTypeEnum.DEPOSIT_PAY.type.equals(paymentListBean.paymentType)) {
                    PaymentStatusEnum status = PaymentStatusEnum.fromType(paymentListBean.status);
                    if (status == PaymentStatusEnum.NOT_PAY) {
                        depositStatusView.setTextColor(getResources().getColor(R.color.ac3));
                        return getString(R.string.label_wait_driver_pay);
                    } else if (status == PaymentStatusEnum.HAS_PAYED) {
                        depositStatusView.setTextColor(getResources().getColor(R.color.ac7));
                        return getString(R.string.label_driver_ready_pay);
                    } else if (status == PaymentStatusEnum.HAS_REFUND) {
                        depositStatusView.setTextColor(getResources().getColor(R.color.ac7));
                        return getString(R.string.order_refunded);
                    } else if (status == PaymentStatusEnum.HAS_SETTLE){
                        depositStatusView.setTextColor(getResources().getColor(R.color.ac7));
                        return getString(R.string.appeal_has_result);
                    } else {
                        depositStatusView.setTextColor(getResources().getColor(R.color.ac7));
                        return getString(R.string.label_driver_ready_pay);
                    }
                }
            }
        }
        return "";
    }

    /**
     * True only when the first INFO_PAY entry has payableAmount above 0. For example, an entry
     * with 0 returns false and bindPaymentViews hides the info-fee row; a missing list, an empty
     * list or no such entry also give false.
     */
    private boolean hasInfoFeePayable() {
        boolean hasPayable = false;
        List<PaymentListBean> paymentListBeans = orderDetail.paymentList;
        if (paymentListBeans == null || paymentListBeans.size() == 0) {
            return hasPayable;
        } else {
            for (PaymentListBean paymentListBean : paymentListBeans) {
                if (PaymentTypeEnum.INFO_PAY.type.equals(paymentListBean.paymentType)) {
                    hasPayable = paymentListBean.payableAmount > 0 ? true : false;
                    return hasPayable;
                }
            }
            return hasPayable;
        }
    }

    /**
     * Same rule for the first DEPOSIT_PAY entry; the result decides whether depotionView is shown.
     */
    private boolean hasDepositPayable() {
        boolean hasPayable = false;
        List<PaymentListBean> paymentListBeans = orderDetail.paymentList;
        if (paymentListBeans == null || paymentListBeans.size() == 0) {
            return hasPayable;
        } else {
            for (PaymentListBean paymentListBean : paymentListBeans) {
                if (PaymentTypeEnum.DEPOSIT_PAY.type.equals(paymentListBean.paymentType)) {
                    hasPayable = paymentListBean.payableAmount > 0 ? true : false;
                    return hasPayable;
                }
            }
            return hasPayable;
        }
    }

    /**
     * Formats the first INFO_PAY payableAmount. String.valueOf on the double gives text such as
     * "50.0" for 50, which then goes through stripTrailingZeros. With hasUnit the result is
     * wrapped in the info_fees_amount format for display; without it the bare number goes to the
     * fee-entry screen. Returns "" when there is no entry.
     */
    private String getInfoFeeAmountText(boolean hasUnit) {
        List<PaymentListBean> paymentListBeans = orderDetail.paymentList;
        if (paymentListBeans != null && paymentListBeans.size() != 0) {
            for (PaymentListBean paymentListBean : paymentListBeans) {
                if (PaymentTypeEnum.INFO_PAY.type.equals(paymentListBean.paymentType)) {
                    if (hasUnit) {
                        return String.format(
                                getString(R.string.info_fees_amount),
                                NumberFormatter.stripTrailingZeros(String.valueOf
                                        (paymentListBean.payableAmount))
                        );
                    } else {
                        return NumberFormatter.stripTrailingZeros(String.valueOf
                                (paymentListBean.payableAmount));
                    }
                }
            }
        }
        return "";
    }

    /**
     * True only when the first INFO_PAY entry has a non-zero payable amount and is not refunded.
     * For example, payable 100 with status HAS_PAYED gives true; payable 100 with HAS_REFUND,
     * payable 0, or no entry gives false.
     */
    private boolean canShowReturnInfoFee() {
        boolean canShow = false;
        List<PaymentListBean> paymentListBeans = orderDetail.paymentList;
        if (paymentListBeans == null || paymentListBeans.size() == 0) {
            return canShow;
        } else {
            for (PaymentListBean paymentListBean : paymentListBeans) {
                if (PaymentTypeEnum.INFO_PAY.type.equals(paymentListBean.paymentType)) {
                    PaymentStatusEnum status = PaymentStatusEnum.fromType(paymentListBean.status);
                    if (paymentListBean.payableAmount == 0) {
                        return false;
                    } else {
                        return status == PaymentStatusEnum.HAS_REFUND ? false : true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Same formatting as getInfoFeeAmountText for the first DEPOSIT_PAY entry; an empty list just
     * runs no loop iteration and returns "".
     */
    private String getDepositAmountText(boolean hasUnit) {
        List<PaymentListBean> paymentListBeans = orderDetail.paymentList;
        if (paymentListBeans != null) {
            for (PaymentListBean paymentListBean : paymentListBeans) {
                if (PaymentTypeEnum.DEPOSIT_PAY.type.equals(paymentListBean.paymentType)) {
                    if (hasUnit) {
                        return String.format(
                                getString(R.string.info_fees_amount),
                                NumberFormatter.stripTrailingZeros(String.valueOf(paymentListBean.payableAmount))
                        );
                    } else {
                        return NumberFormatter.stripTrailingZeros(String.valueOf(paymentListBean.payableAmount));
                    }
                }
            }
        }
        return "";
    }

    /**
     * Only the loading and unloading statuses fetch the driver's last position. Other statuses
     * leave the map centred wherever it was, or at its default.
     */
    private void loadLocationIfNeeded() {
        if (OrderStatusEnum.S_CONFIRM_LOAD.type.equals(orderStatus)
                || OrderStatusEnum.LOADING.type.equals(orderStatus)
                || OrderStatusEnum.WAIT_UN_LOAD.type.equals(orderStatus)
                || OrderStatusEnum.C_CONFIRM_LOAD.type.equals(orderStatus)) {
            loadLocalLocation();
        }
    }

    /**
     * Each end of the route prefers the county id and uses the city id when the county is 0. If
     * the joined names are still empty, the province name is used. For example, fromCountyId 0
     * with a known fromCityId shows the city's joined names. The same pass fills the cargo text
     * and shows the remark block only for a non-blank remark.
     */
    private void bindRoute() {
        String fromRegion, toRegion;
        long fromCountyId = orderDetail.fromCountyId;
        long fromCityId = orderDetail.fromCityId;
        if (fromCountyId != 0) {
            fromRegion = PairTextJoiner.join(RegionService.getRegionNames(fromCountyId));
        } else {
            fromRegion = PairTextJoiner.join(RegionService.getRegionNames(fromCityId));
        }
        long toCountyId = orderDetail.toCountyId;
        long toCityId = orderDetail.toCityId;
        if (toCountyId != 0) {
            toRegion = PairTextJoiner.join(RegionService.getRegionNames(toCountyId));
        } else {
            toRegion = PairTextJoiner.join(RegionService.getRegionNames(toCityId));
        }
        if (TextUtils2.isEmpty(fromRegion)) {
            fromRegion = RegionService.getRegionName(orderDetail.fromProvinceId);
        }
        if (TextUtils2.isEmpty(toRegion)) {
            toRegion = RegionService.getRegionName(orderDetail.toProvinceId);
        }
        fromToView.setText(ViewUtils.formatDepartAndDestination(fromRegion, toRegion));
        cargoInfoContentView.setText(formatCargoDetail(orderDetail.cargoDetailList));
        if (TextUtils2.isNotBlank(orderDetail.remark)) {
            remarkLayout.setVisibility(View.VISIBLE);
            cargoRemarkView.setText(orderDetail.remark);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one line per cargo, joined by newlines. Each line holds the name, a non-zero count
     * with the piece label, the volume range or a non-zero volume with the volume unit, and the
     * weight range or a non-zero weight with the ton unit. For example, name "Steel", number "2",
     * weight "10" and no ranges give "Steel 2" plus label_jian, then " 10" plus unit_ton. A null
     * or empty list gives "".
     */
    private String formatCargoDetail(List<CargoBean> cargoInfoBeens) {
        if (cargoInfoBeens == null || cargoInfoBeens.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cargoInfoBeens.size(); i++) {
            CargoBean cargo = cargoInfoBeens.get(i);
            if (i > 0) {
                sb.append("\n");
            }
            if (TextUtils2.isNotBlank(cargo.name)) {
                sb.append(cargo.name);
            }
            // A number that stripTrailingZeros reduces to "0" is skipped; blank fields are skipped
            // without being formatted.
            if (TextUtils2.isNotBlank(cargo.number) && !"0"
                    .equals(NumberFormatter.stripTrailingZeros(cargo.number))) {
                sb.append(' ').append(cargo.number)
                        .append(getString(R.string.label_jian));
            }

            if (TextUtils2.isNotBlank(cargo.volumeRange)) {
                sb.append(' ').append(cargo.volumeRange);
            } else if (TextUtils2.isNotBlank(cargo.volume) && !"0"
                    .equals(NumberFormatter.stripTrailingZeros(cargo.volume))) {
                sb.append(' ').append(cargo.volume)
                        .append(getString(R.string.unit_square));
            }

            if (TextUtils2.isNotBlank(cargo.weightRange)) {
                sb.append(' ').append(cargo.weightRange);
            } else if (TextUtils2.isNotBlank(cargo.weight) && !"0"
                    .equals(NumberFormatter.stripTrailingZeros(cargo.weight))) {
                sb.append(' ').append(cargo.weight)
                        .append(getString(R.string.unit_ton));
            }
        }
        return sb.toString();
    }

    /**
     * Runs only when the order carries a shipper evaluation code. On success, a response with a
     * non-empty type value replaces the person view in carrierDriverLayout with one built with the
     * appraisal; a null or empty result leaves the view from bindCarrierInfo.
     */
    private void loadAppraise() {

        String evaluationCode = orderDetail.shipperEvaluateNo;
        if (!TextUtils2.isNotEmpty(evaluationCode)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("evaluationCode", evaluationCode);
        new AppraiseInfoRequest(this) {
            @Override protected void onSuccess(AppraiseInfo appraiseInfoBean) {
                super.onSuccess(appraiseInfoBean);

                if (appraiseInfoBean == null || !TextUtils2.isNotEmpty(appraiseInfoBean.getTypeValue())) {
                    return;
                }

                carrierDriverLayout.removeAllViews();

                ViewCreateManager
                        .addPersonInfoView(WaybillDetailActivity.this, carrierDriverLayout, orderDetail, appraiseInfoBean);
            }
        }.send(params);
    }

    /**
     * Clears carrierDriverLayout and rebuilds the person view without appraisal data; loadAppraise
     * may later replace it.
     */
    private void bindCarrierInfo() {
        carrierDriverLayout.removeAllViews();

        ViewCreateManager
                .addPersonInfoView(WaybillDetailActivity.this, carrierDriverLayout, orderDetail, null);
    }

    /**
     * Fills the second person container the same way and reveals the map container, which
     * initMapView created hidden.
     */
    private void bindDriverInfo() {

        carrierDriverFirstLayout.removeAllViews();

        ViewCreateManager
                .addPersonInfoView(WaybillDetailActivity.this, carrierDriverFirstLayout, orderDetail, null);
        mapContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Fetches the driver's last reported position for this waybill and hands the result, possibly
     * null, to bindLocalLocation.
     */
    private void loadLocalLocation() {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillNo", waybillNo);
        new OrderDriverLocationRequest(this) {
            @Override protected void onSuccess(OrderLocalBean localBean) {
                super.onSuccess(localBean);

                bindLocalLocation(localBean);
            }
        }.send(params);
    }

    /**
     * Runs on every location response. It rewires the locate-driver button each time, which asks
     * for the vehicle's open info by carrier id. Without a server address it shows the no-location
     * text and centres on the device's current address. If that address is also null, latitude and
     * longitude keep their previous values (0 before any assignment). Only a server address also
     * gets a marker.
     */
    private void bindLocalLocation(OrderLocalBean localBean) {
        TextView lastLocalAddr = (TextView) localMapView.findViewById(R.id.last_locate_addr);
        TextView locateDriver = (TextView) localMapView.findViewById(R.id.tv_locate_driver);
        locateDriver.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                Map<String, Object> params = new HashMap<>();
                params.put("driverUserId", orderDetail.carrierId);
                new VehicleOpenInfoRequest(WaybillDetailActivity.this).send(params);

                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("stateID", orderStatus);
                trackMap.put("typeID", "huohuangniu");
                ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_chakandingwei", trackMap);
            }
        });
        if (localBean == null) {

            lastLocalAddr.setText(getString(R.string.no_local));
            AddressComponent address = LocationHolder.getCurrentAddress();
            if (address != null) {
                latitude = address.getLatitude();
                longitude = address.getLongitude();
            }
            moveMapToLatLng();
        } else {
            if (TextUtils2.isNotEmpty(localBean.address)) {
                lastLocalAddr.setText(localBean.address);
                latitude = localBean.lat;
                longitude = localBean.lng;
                moveMapToLatLng();
                addMarker();
            } else {

                lastLocalAddr.setText(getString(R.string.no_local));
                AddressComponent address = LocationHolder.getCurrentAddress();
                if (address != null) {
                    latitude = address.getLatitude();
                    longitude = address.getLongitude();
                }
                moveMapToLatLng();
            }
        }
    }

    /**
     * Turns the inflated cargo_map_item view into a bitmap marker at latLng. The map is cleared
     * first so only the latest position is marked; latLng must already have been built by
     * moveMapToLatLng.
     */
    private void addMarker() {
        View view = LayoutInflater.from(this).inflate(R.layout.cargo_map_item, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        baiduMap.clear();
        baiduMap.addOverlay(option);
    }

    /**
     * Does nothing until baiduMap exists. Gestures are switched off, so the map is a fixed
     * preview, then it is centred on the current latitude and longitude and zoomed to level 16.
     */
    private void moveMapToLatLng() {
        if (baiduMap != null) {
            UiSettings uiSettings = baiduMap.getUiSettings();
            uiSettings.setAllGesturesEnabled(false);
            latLng = new LatLng(latitude, longitude);
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.setMapStatus(status);
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomTo(16F);
            baiduMap.setMapStatus(statusUpdate);
        }
    }

    /**
     * Lays the receipt photos out in one row of square thumbnails. For example, a 1080 px wide
     * screen where 10 dp is 30 px gives (1080 - 150) / 4 = 232 px per side. One LayoutParams
     * object, taken from the first icon, is shared by all icons, and the last item's right margin
     * is set to 0. The layout is cleared first so reloads do not stack photos.
     */
    private void bindReceiptImages(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            receiptPicLayout.removeAllViews();
            int itemCount = urls.size();
            // four thumbnails per row with five 10dp gaps
            int bound = (ScreenUtils.getScreenSize(this).x - ScreenUtils.dp2px(this, 10) * 5) / 4;
            RelativeLayout.LayoutParams imageParams = null;
            for (int i = 0; i < itemCount; i++) {

                View itemView = LayoutInflater.from(this).inflate(R.layout.layout_my_carbarn_funcation_item, null);
                ImageView funcationIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                if (imageParams == null) {
                    imageParams = (RelativeLayout.LayoutParams) funcationIcon.getLayoutParams();
                    imageParams.width = bound;
                    imageParams.height = bound;
                }

                if (i == itemCount - 1) {
                    View itemLayout = itemView.findViewById(R.id.item_layout);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
                    param.rightMargin = 0;
                    itemView.setLayoutParams(param);
                }
                funcationIcon.setLayoutParams(imageParams);
                // The URL is copied into a final local so each click listener opens its own photo
                // rather than the loop's last one.
                final String imageUrl = urls.get(i);
                funcationIcon.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {

                        HashMap<String, String> trackMap = new HashMap<>();
                        trackMap.put("stateID", orderStatus);
                        trackMap.put("typeID", "huohuangniu");
                        ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_huidanzhaopian", trackMap);

                        // With the enable_direct_pic switch on, the image pager activity is
                        // started by class name, and any failure to start it is caught and
                        // printed. Otherwise the URL is percent-encoded as UTF-8 and passed as a
                        // query parameter to the router's image page.
                        if (OnlineConfigManager.isSwitchOn("enable_direct_pic", Switch.OFF)) {

                            try {
                                Intent i = new Intent();
                                i.setClassName(WaybillDetailActivity.this, "com.solnorix.widget.wlImagePager.WLImagePagerActivity");
                                ArrayList<String> list = new ArrayList<String>();
                                list.add(imageUrl);
                                i.putStringArrayListExtra("image_url", list);
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            try {
                                RouterManager.openUrl(
                                        "wlqq://activity/image_page?single_image_url=" + URLEncoder.encode(imageUrl, "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                WuliuImageLoader.getInstance().displayImage(urls.get(i), funcationIcon, buildImageOptions());
                receiptPicLayout.addView(itemView);
            }
        }
    }

    /**
     * The same placeholder drawable is used while loading, for an empty URI and on failure. Images
     * are cached on disk but not in memory.
     */
    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_share_copy)
                .showImageForEmptyUri(R.drawable.icon_share_copy)
                .showImageOnFail(R.drawable.icon_share_copy)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * Clears the bottom bar on every load; a handler layout of 0 hides both the bar and its
     * container, otherwise bindOperateButton inflates the handler's layout.
     */
    private void bindBottomBar() {
        tradeBottomLayout.removeAllViews();
        if (handler.getLayoutRes() == 0) {
            tradeBottomLayout.setVisibility(View.GONE);
            containerLayout.setVisibility(View.GONE);
        } else {
            bindOperateButton();
        }
    }

    /**
     * Inflates the handler's layout into the bottom bar, then wires the buttons for a consignor
     * source. The hung flag is checked before the status, in the same order as initHandler, so the
     * buttons match the chosen handler's layout. Appeal shows the progress link, 2 and 4 use their
     * two-button helpers, and each status gets its own action plus a tracking event.
     */
    private void bindOperateButton() {
        tradeBottomLayout.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        int layoutRes = handler.getLayoutRes();
        View view = LayoutInflater.from(this).inflate(layoutRes, tradeBottomLayout, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        tradeBottomLayout.addView(view);
        Button button = (Button) view.findViewById(R.id.btn_opearte);
        if (sourceType == SourceType.CONSIGNOR) {
            int hung = orderDetail.hung;
            if (hung == 1) {
                button.setText(getString(R.string.label_check_appeal_progress));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        openAppealProgress();
                        ConsignorTrackHelper.ORDER.report("xiangqing_chakantousujindu");
                    }
                });
            } else if (hung == 2) {
                bindHungOperateButtons(view);
            } else if (hung == 4) {
                bindHungCancelButtons(view);
            } else if (OrderStatusEnum.S_CONFIRM_LOAD.type.equals(orderStatus)) {
                button.setText(getString(R.string.label_ensrue_loaded));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        EnsureLoadActivity.startWithOrder(WaybillDetailActivity.this, orderDetail);
                        ConsignorTrackHelper.ORDER.report("xiangqing_querenzhuanghuo");
                    }
                });
            } else if (OrderStatusEnum.WAIT_UN_LOAD.type.equals(orderStatus)) {
                Button btnFreight = (Button) view.findViewById(R.id.btn_opearte_one);
                Button btnFreightThem = (Button) view.findViewById(R.id.btn_opearte_second);

                // Orders with a company id above 0 get a separate enterprise-pay button and a
                // plain label on the second button. Others hide that button and show the amount
                // from PaymentViewHelper.getToPayAmount in the label. Either way the second button
                // calls payFreight with that amount.
                if (orderDetail.companyId > 0) {
                    btnFreightThem.setText(getString(R.string.label_pay_arrive));
                    btnFreight.setVisibility(View.VISIBLE);
                } else {
                    btnFreightThem.setText(getString(R.string.label_pay_arrive_moment, PaymentViewHelper.getToPayAmount(orderDetail)));
                    btnFreight.setVisibility(View.GONE);
                }
                btnFreight.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        EnterprisePayActivity.start(WaybillDetailActivity.this, orderDetail, PayType.ARRIVE_PAY.type);
                    }
                });
                btnFreightThem.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        payFreight(PaymentViewHelper.getToPayAmount(orderDetail));
                        ConsignorTrackHelper.ORDER.report("xiangqing_zhifudaofu");
                    }
                });
            } else if (OrderStatusEnum.WAIT_SETTLE.type.equals(orderStatus)) {
                Button btnFreight = (Button) view.findViewById(R.id.btn_opearte_one);
                Button btnReceipt = (Button) view.findViewById(R.id.btn_opearte_second);

                // The receipt step mirrors the unload step: payReceipt with the receipt amount,
                // plus an enterprise receipt-pay button only when companyId is above 0.
                btnReceipt.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        payReceipt(PaymentViewHelper.getReceiptPayAmount(orderDetail));
                        ConsignorTrackHelper.ORDER.report("xiangqing_zhifuhuidan");
                    }
                });
                if (orderDetail.companyId > 0) {
                    btnReceipt.setText(getString(R.string.label_pay_receipt));
                    btnFreight.setVisibility(View.VISIBLE);
                } else {
                    btnReceipt.setText(getString(R.string.label_pay_receipt_moment, PaymentViewHelper.getReceiptPayAmount(orderDetail)));
                    btnFreight.setVisibility(View.GONE);
                }
                btnFreight.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        EnterprisePayActivity.start(WaybillDetailActivity.this, orderDetail, PayType.RECEIPT_PAY.type);
                    }
                });
            } else if (OrderStatusEnum.COMPLETE.type.equals(orderStatus)) {

                // Once the shipper has evaluated, the button keeps whatever text the layout gives
                // it and gets no click listener.
                if (!hasShipperEvaluate()) {
                    button.setText(getString(R.string.label_appraise_driver));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            NewAppraiseActivity.launch(WaybillDetailActivity.this, waybillNo, orderDetail.carrierId);
                            ConsignorTrackHelper.ORDER.report("xiangqing_pingjiasiji");
                        }
                    });
                }
            } else if (OrderStatusEnum.CONFIRM_FREIGHT.type.equals(orderStatus)) {
                // The fee-entry screen receives the info fee and deposit as bare numbers, because
                // hasUnit is false; a missing entry passes "".
                button.setText(getString(R.string.label_record_freight));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        OrderFeeNavigator.navigateToDriverFee(
                                WaybillDetailActivity.this,
                                String.valueOf(orderDetail.carrierId),
                                orderDetail.waybillNo,
                                getInfoFeeAmountText(false),
                                getDepositAmountText(false)
                        );
                        ConsignorTrackHelper.ORDER.report("xiangqing_luruyunfei");
                    }
                });
            }
        }
    }

    /**
     * For a pending modification: in INIT the consignor can refuse it or open fee editing, and in
     * WAIT_CARRIER withdraw it or edit again. Both edit paths pass getPaymentType, so the set of
     * editable fees depends on the current status. Any other hungStatus leaves the buttons as
     * inflated.
     */
    private void bindHungOperateButtons(View view) {
        String hungStatus = orderDetail.hungStatus;
        Button btnfirst = (Button) view.findViewById(R.id.btn_opearte_one);
        Button btnSecond = (Button) view.findViewById(R.id.btn_opearte_second);

        if (HungStatus.INIT.type.equals(hungStatus)) {
            btnfirst.setText(getString(R.string.label_refuse_modify));
            btnfirst.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    OperateActivity.start(WaybillDetailActivity.this, OperateType.REFUSE_MODIFY.type, waybillNo);
                    ConsignorTrackHelper.ORDER.report("xiangqing_jujuexiugai");
                }
            });
            btnSecond.setText(getString(R.string.label_modify_order));
            btnSecond.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    OrderFeeNavigator.navigateToEditFee(
                            WaybillDetailActivity.this,
                            orderDetail.waybillNo,
                            String.valueOf(orderDetail.carrierId),
                            getPaymentType()
                    );
                    ConsignorTrackHelper.ORDER.report("xiangqing_tongyixiugai");
                }
            });
        } else if (HungStatus.WAIT_CARRIER.type.equals(hungStatus)) {
            btnfirst.setText(getString(R.string.label_withdraw_modify));
            btnfirst.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    OperateActivity.start(WaybillDetailActivity.this, OperateType.WITHDRAW_MODIFY.type, waybillNo);
                    ConsignorTrackHelper.ORDER.report("xiangqing_chexiaoxiugai");
                }
            });
            btnSecond.setText(getString(R.string.label_modify_again));
            btnSecond.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    OrderFeeNavigator.navigateToEditFee(
                            WaybillDetailActivity.this,
                            orderDetail.waybillNo,
                            String.valueOf(orderDetail.carrierId),
                            getPaymentType()
                    );
                    ConsignorTrackHelper.ORDER.report("xiangqing_chongxinxiugai");
                }
            });
        }
    }

    /**
     * For a pending cancellation, INIT offers agree and refuse on the two-button ids, while
     * WAIT_CARRIER uses the single btn_opearte id to withdraw; the handler's layout has to contain
     * the matching ids.
     */
    private void bindHungCancelButtons(View view) {
        String hungStatus = orderDetail.hungStatus;

        if (HungStatus.INIT.type.equals(hungStatus)) {
            Button cancelBtn = (Button) view.findViewById(R.id.btn_opearte_one);
            cancelBtn.setText(getString(R.string.label_agree_cancle));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    OperateActivity.start(WaybillDetailActivity.this, OperateType.AGREE_CANCEL.type, waybillNo);
                    ConsignorTrackHelper.ORDER.report("xiangqing_tongyiquxiao");
                }
            });

            Button rejectBtn = (Button) view.findViewById(R.id.btn_opearte_second);
            rejectBtn.setText(getString(R.string.label_refuse_cancle));
            rejectBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    OperateActivity.start(WaybillDetailActivity.this, OperateType.REFUSE_CANCLE.type, waybillNo);
                    ConsignorTrackHelper.ORDER.report("xiangqing_jujuequxiao");
                }
            });
        } else if (HungStatus.WAIT_CARRIER.type.equals(hungStatus)) {
            Button btn = (Button) view.findViewById(R.id.btn_opearte);
            btn.setText(getString(R.string.label_withdraw_cancel));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    OperateActivity.start(WaybillDetailActivity.this, OperateType.WITHDRAW_CANCEL.type, waybillNo);
                    ConsignorTrackHelper.ORDER.report("xiangqing_chehuiquxiao");
                }
            });
        }
    }

    /**
     * Builds the appeal-progress page address from the environment's base URL plus the waybill,
     * source, status, hung flag and the current time in milliseconds as "lt", so each open gets a
     * distinct query.
     */
    private void openAppealProgress() {
        StringBuilder sb = new StringBuilder();
        if (HttpConfig.isTestEnv) {
            sb.append(getString(R.string.label_appeal_web_url_debug));
        } else {
            sb.append(getString(R.string.label_appeal_web_url_relase));
        }
        Map<String, String> parameters = new HashMap();
        parameters.put("waybillNo", waybillNo);
        parameters.put("source", "consignor");
        parameters.put("lt", String.valueOf(System.currentTimeMillis()));
        parameters.put("orderStatus", orderDetail.status);
        parameters.put("hung", String.valueOf(orderDetail.hung));
        sb.append(QueryStringBuilder.buildQueryString(parameters));
        RouterManager.openUrl(sb.toString());
    }

    /**
     * Expanded state is stored as the Boolean tag true on the content layout, and the switch click
     * listeners read that tag, so every expand and collapse must go through these two methods.
     */
    private void expandLayout(TextView arrowView, LinearLayout contentLayout) {
        Drawable topDrawable = getResources().getDrawable(R.drawable.icon_order_arrow_up);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                topDrawable.getMinimumHeight());
        arrowView.setCompoundDrawables(null, null, topDrawable, null);
        arrowView.setText(getString(R.string.fold));
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setTag(true);
    }

    /**
     * Collapsing sets the tag to false along with the down arrow and the "unfold" text.
     */
    private void collapseLayout(TextView arrowView, LinearLayout contentLayout) {
        Drawable bottomDrawable = getResources().getDrawable(R.drawable.icon_order_arrow_down);
        bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(),
                bottomDrawable.getMinimumHeight());
        arrowView.setCompoundDrawables(null, null, bottomDrawable, null);
        arrowView.setText(getString(R.string.unfold));
        contentLayout.setVisibility(View.GONE);
        contentLayout.setTag(false);
    }

    /**
     * Inflates the map layout once, creates the MapView with the saved state and keeps its
     * BaiduMap. The window format is set to translucent here, and the map is added to mapContainer
     * but hidden until bindDriverInfo shows it. bindLocalLocation later finds its text views
     * inside localMapView.
     */
    private void initMapView() {

        localMapView = LayoutInflater.from(this).inflate(R.layout.cargo_local_map, mapContainer, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        localMapView.setLayoutParams(params);
        mapView = (MapView) localMapView.findViewById(R.id.order_map);
        mapView.onCreate(this, savedState);
        baiduMap = mapView.getMap();
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mapContainer.addView(localMapView);
        mapContainer.setVisibility(View.GONE);
    }

    /**
     * Confirms unloading and pays on arrival. An unparsable amount becomes 0, and with amount 0 a
     * positive balance already covers it, so the dialog is skipped. For example, amount 500 with
     * balance 200 opens the combined-payment dialog (switch on); balance 600 or 0 sends combinePay
     * 0 at once. params is final so the dialog callback can add combinePay and, for a combined
     * payment, the balance.
     */
    private void payFreight(String payableAmount) {
        final UnloadConfirmRequest request =
                new UnloadConfirmRequest() {
                    @Override protected void onSuccess(PayOrderReturnBean payOrderReturnBean) {
                        super.onSuccess(payOrderReturnBean);
                        handlePayResult(payOrderReturnBean);
                    }

                    @Override protected void onFailure(ErrorCode errorCode) {
                        super.onFailure(errorCode);
                        ToastHelper.getInstance().show(errorCode.getMessage());
                    }
                };
        final Map<String, Object> params = new HashMap<>();
        params.put("waybillNo", orderDetail.waybillNo);

        double amount = 0;
        try {
            amount = Double.parseDouble(payableAmount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // offer combined payment only when the wallet balance covers part but not all of the amount
        if (OnlineConfigManager.isSwitchOn("key_combo_pay", Switch.OFF) && !(balance <= 0) && !(balance >= amount)) {
            comboPayDialog = new ComboPayDialog(this, amount, balance);
            comboPayDialog.setCallback(new ComboPayDialog.ComboPayCallback() {
                @Override public void onResult(boolean isComboPay) {
                    if (isComboPay) {
                        params.put("combinePay", 1);
                        params.put("balance", balance);
                        request.send(params);
                    } else {
                        params.put("combinePay", 0);
                        request.send(params);
                    }
                    comboPayDialog.dismiss();
                }
            });
            comboPayDialog.showDialog();
        } else {
            params.put("combinePay", 0);
            request.send(params);
        }
    }

    /**
     * Same flow as payFreight for receipt payment: parse the amount, optionally offer the
     * combined-payment dialog, then send the request; success and failure go through
     * handlePayResult and a toast.
     */
    private void payReceipt(String amount) {
        final ReceiptReceiveRequest request =
                new ReceiptReceiveRequest() {
                    @Override protected void onSuccess(PayOrderReturnBean payOrderReturnBean) {
                        super.onSuccess(payOrderReturnBean);
                        handlePayResult(payOrderReturnBean);
                    }

                    @Override protected void onFailure(ErrorCode errorCode) {
                        super.onFailure(errorCode);
                        ToastHelper.getInstance().show(errorCode.getMessage());
                    }
                };
        final Map<String, Object> params = new HashMap<>();
        params.put("waybillNo", orderDetail.waybillNo);

        double payableAmount = 0;
        try {
            payableAmount = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (OnlineConfigManager.isSwitchOn("key_combo_pay", Switch.OFF) && !(balance <= 0) && !(balance >= payableAmount)) {
            comboPayDialog = new ComboPayDialog(this, payableAmount, balance);
            comboPayDialog.setCallback(new ComboPayDialog.ComboPayCallback() {
                @Override public void onResult(boolean isComboPay) {
                    if (isComboPay) {
                        params.put("combinePay", 1);
                        params.put("balance", balance);
                        request.send(params);
                    } else {
                        params.put("combinePay", 0);
                        request.send(params);
                    }
                    comboPayDialog.dismiss();
                }
            });
            comboPayDialog.showDialog();
        } else {
            params.put("combinePay", 0);
            request.send(params);
        }
    }

    /**
     * A null result shows a data-exception toast. Type "0" means nothing is left to pay, so the
     * detail reloads. Otherwise the wallet pay screen opens with REQUEST_CODE_PAY and the result
     * comes back in onActivityResult.
     */
    private void handlePayResult(PayOrderReturnBean payOrderReturnBean) {
        if (payOrderReturnBean == null) {
            ToastHelper.getInstance().show(R.string.toast_data_exception);
            return;
        }
        // A "0" result is paid already; otherwise the wallet pay screen opens only when both
        // tradeNo and partnerId are present.
        if ("0".equals(payOrderReturnBean.type)) {
            ToastHelper.getInstance().show(R.string.toast_pay_succeed);
            loadOrderDetail();
            return;
        }
        String tradeNo = payOrderReturnBean.tradeNo;
        String partnerId = payOrderReturnBean.partnerId;
        String amountStr = payOrderReturnBean.amount;
        if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(partnerId)) {
            WalletNavigator.startPay(this, tradeNo, amountStr, "1_1", partnerId, REQUEST_CODE_PAY);
        } else {
            ToastHelper.getInstance().show(R.string.toast_check_unknown_data_error);
        }
    }

    /**
     * Shared by WalletNavigator.startPay and onActivityResult; changing one without the other
     * means payment results are ignored.
     */
    private static final int REQUEST_CODE_PAY = 9527;

    /**
     * Handles only the wallet pay request code. On RESULT_OK it shows a status-specific toast for
     * the unload and receipt steps, then reloads; on any other result it shows the payment-failed
     * toast and does not reload.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PAY:
                if (resultCode == RESULT_OK) {
                    if (OrderStatusEnum.WAIT_UN_LOAD.type.equals(orderStatus)) {
                        ToastHelper.getInstance().show(R.string.toast_pay_succeed_daofu).show();
                    } else if (OrderStatusEnum.WAIT_SETTLE.type.equals(orderStatus)) {
                        ToastHelper.getInstance().show(R.string.toast_pay_succeed_huidanfu).show();
                    }
                    loadOrderDetail();
                } else {
                    ToastHelper.getInstance().show(R.string.toast_pay_freight_fail).show();
                }
                break;
        }
    }

    /**
     * Closes the screen on any "order_finishs" event, whatever action or payload it carries.
     */
    private Listener orderFinishListener =
            new Listener() {
                @Override public void onEvent(String action, Object o) {
                    finish();
                }
            };

    /**
     * Asks whether the info fee can be returned. Types 1 and 0 open ReturnActivity with the
     * response. Type -1 shows the appeal-in-progress tip when hung is 1, and otherwise the
     * already-returned tip. Any other type does nothing.
     */
    private void requestReturnInfoFee() {
        final Map<String, Object> params = new HashMap<>();
        params.put("waybillNo", waybillNo);
        params.put("refId", orderDetail.carrierRefId);

        new RefundInfoRequest(this) {
            @Override protected void onSuccess(ReturnInfoFeeToCompanyBean returnInfoFeeToCompanyBean) {
                super.onSuccess(returnInfoFeeToCompanyBean);
                int type = returnInfoFeeToCompanyBean.type;
                if (type == 1 || type == 0) {
                    ReturnActivity.start(WaybillDetailActivity.this, returnInfoFeeToCompanyBean);
                } else if (type == -1) {
                    if (orderDetail.hung == 1) {
                        ToastHelper.getInstance().show(R.string.label_appeal_doing_tip);
                    } else {
                        ToastHelper.getInstance().show(R.string.label_return_complete);
                    }
                }
            }
        }.send(params);
    }

    /**
     * Requests the wallet accounts with "at" set to 101 and keeps the first account's balance. A
     * null or empty reply leaves balance unchanged, so the combined-payment dialog stays off until
     * a balance arrives.
     */
    private void loadWalletBalance() {
        Map<String, Object> params = new HashMap<>();
        params.put("at", 101);
        new WalletBalanceRequest(this) {
            @Override protected void onSuccess(WalletAccountInfo walletAccountInfo) {
                super.onSuccess(walletAccountInfo);
                if (walletAccountInfo != null && walletAccountInfo.accountList != null && walletAccountInfo.accountList.size() > 0) {
                    balance = walletAccountInfo.accountList.get(0).balance;
                }
            }
        }.send(params);
    }

    /**
     * Returns "type_no_yufu" once the order is in LOADING, WAIT_UN_LOAD or WAIT_SETTLE and
     * "type_all" for any other status; the value is passed as is to the fee-editing screen.
     */
    private String getPaymentType() {
        return (!(OrderStatusEnum.LOADING.type.equals(orderStatus)
                || OrderStatusEnum.WAIT_UN_LOAD.type.equals(orderStatus)
                || OrderStatusEnum.WAIT_SETTLE.type.equals(orderStatus))) ? "type_all" : "type_no_yufu";
    }
}
