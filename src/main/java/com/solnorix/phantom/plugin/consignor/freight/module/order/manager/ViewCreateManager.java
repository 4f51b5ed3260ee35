/*
 * Static helpers that build parts of the order detail screen from an OrderDetailBean.
 * addPersonInfoView inflates a carrier card and appends it to the given container. The card shows
 * the name, plate, avatar or first letter, VIP badge, appraisal title and labels, and has a call
 * button that dials the carrier and files a call report. showOrderActionPopup fills an
 * ActionPopupWindow whose visible entries depend on the order source and status, then shows it
 * near the screen's top-right. Its entries open refund, appeal web page, customer service dialing,
 * fee editing and cancel. User actions here send tracking events carrying the order status.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.OrderFeeNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.OperateActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseKey;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.CallReportParamBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.CancelOrderActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.EvaluteLable;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderStatusEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.SourceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.OperateType;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.CallReportUtils;
import com.solnorix.phantom.plugin.consignor.freight.utils.DensityUtils;
import com.solnorix.phantom.plugin.consignor.freight.utils.QueryStringBuilder;
import com.solnorix.phantom.plugin.consignor.freight.view.ActionPopupWindow;
import com.solnorix.phantom.plugin.consignor.freight.view.CircleImageView;
import com.solnorix.phantom.plugin.consignor.freight.view.tagview.FlowLayout;
import com.solnorix.plugincommons.http.HttpConfig;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.display.ScreenUtils;
import com.solnorix.utils.text.TextUtils2;

import java.util.HashMap;
import java.util.Map;

public class ViewCreateManager {

    /**
     * 增加司机姓名 车辆信息 电话
     */
    public static void addPersonInfoView(final Context context, LinearLayout loadPerson, final OrderDetailBean orderBean, AppraiseInfo appraiseInfo) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The container is passed only so the inflater can build layout params; the view is not
        // attached until the last line. The explicit MATCH_PARENT/WRAP_CONTENT params then replace
        // those.
        View view = inflater.inflate(R.layout.activity_person_info_item_layout, loadPerson, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final CircleImageView ciDriverHead = (CircleImageView) view.findViewById(R.id.ci_driver_head);
        TextView tvDriverName = (TextView) view.findViewById(R.id.tv_driver_name);
        TextView tvPlateNo = (TextView) view.findViewById(R.id.tv_vehicle_type);
        TextView tvCall = (TextView) view.findViewById(R.id.tv_call);
        final TextView tvLoadName = (TextView) view.findViewById(R.id.tv_load_name);
        final ImageView imgVipType = (ImageView) view.findViewById(R.id.img_vip_type);
        LinearLayout llTag = (LinearLayout) view.findViewById(R.id.ll_appraise_tag);
        ImageView imgAppraiseTitle = (ImageView) view.findViewById(R.id.img_appraise_title);
        TextView tvAppraiseTitleText = (TextView) view.findViewById(R.id.tv_appraise_title_text);
        FlowLayout tvAppraise = (FlowLayout) view.findViewById(R.id.fl_appraise_tag_list_view);
        // Starting state: the appraisal row and the letter view are hidden and the avatar is
        // shown. The branches below switch to the letter view when there is no avatar URL or the
        // image fails to load.
        llTag.setVisibility(View.GONE);
        tvLoadName.setVisibility(View.GONE);
        ciDriverHead.setVisibility(View.VISIBLE);
        tvDriverName.setText(orderBean.carrierName);
        tvPlateNo.setText(orderBean.carrierPlateNumber);
        // The letter view shows the first char of carrierName, so a name starting with "W" shows
        // "W". An empty name leaves the text unset and uses the default head drawable as
        // background instead.
        if (TextUtils2.isNotEmpty(orderBean.carrierName)) {
            tvLoadName.setText(orderBean.carrierName.substring(0, 1));
        } else {
            tvLoadName.setBackgroundResource(R.drawable.icon_head_default);
        }
        Integer vipType = orderBean.vipType;
        // null hides the badge, and 0, 1 and 2 pick the normal, senior and super drawables. Any
        // other value leaves the layout's own image and visibility unchanged.
        if (vipType == null) {
            imgVipType.setVisibility(View.GONE);
        } else if (vipType == 1) {
            imgVipType.setImageResource(R.drawable.tag_senior_s);
        } else if (vipType == 2) {
            imgVipType.setImageResource(R.drawable.tag_super_s);
        } else if (vipType == 0) {
            imgVipType.setImageResource(R.drawable.tag_normal_s);
        }
        if (TextUtils2.isNotEmpty(orderBean.carrierHeadUrl)) {
            // Loads the avatar asynchronously. Only a failure swaps to the letter view, since the
            // other callbacks do nothing.
            ImageLoader.getInstance().displayImage(orderBean.carrierHeadUrl, ciDriverHead,
                    buildAvatarOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            tvLoadName.setVisibility(View.VISIBLE);
                            ciDriverHead.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        } else {
            tvLoadName.setVisibility(View.VISIBLE);
            ciDriverHead.setVisibility(View.GONE);
        }
        // Each tap dials the carrier's phone, then sends a tracking event with the order status
        // and a fixed typeID.
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDriver(orderBean.carrierPhone, context, orderBean);
                HashMap<String, String> map = new HashMap<>();
                map.put("stateID", orderBean.status);
                map.put("typeID", "huohuangniu");
                ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_lianxisiji", map);
            }
        });

        // The appraisal row is shown only when typeValue is not blank. The icon follows typeKey
        // through AppraiseKey.fromName; a key matching none of the three leaves the icon unset
        // while the text still shows.
        if (appraiseInfo != null && TextUtils2.isNotBlank(appraiseInfo.getTypeValue())) {
            llTag.setVisibility(View.VISIBLE);
            AppraiseKey key = AppraiseKey.fromName(appraiseInfo.getTypeKey());
            if (key == AppraiseKey.GMB_CONSIGNOR_BAD) {
                imgAppraiseTitle.setBackgroundResource(R.drawable.icon_appraise_small_bad);
            } else if (key == AppraiseKey.GMB_CONSIGNOR_MIDDLE) {
                imgAppraiseTitle.setBackgroundResource(R.drawable.icon_appraise_small_normal);
            } else if (key == AppraiseKey.GMB_CONSIGNOR_GOOD) {
                imgAppraiseTitle.setBackgroundResource(R.drawable.icon_appraise_small_well);
            }
            tvAppraiseTitleText.setText(appraiseInfo.getTypeValue());
        }
        tvAppraise.removeAllViews();
        if (appraiseInfo != null) {
            EvaluteLable[] lables = appraiseInfo.getLables();
            // One tag view is inflated per label, in array order. A null or empty label array
            // leaves the flow layout empty.
            if (lables != null && lables.length > 0) {
                for (int i = 0, len = lables.length; i < len; i++) {
                    TextView tagView = (TextView) View.inflate(context, R.layout.tag_layout, null);
                    tagView.setText(lables[i].getLabelValue());
                    // labelMark "like" and "unlike" pick the positive or negative background and
                    // leading icon. Any other mark keeps the tag layout's defaults.
                    if ("like".equals(lables[i].getLabelMark())) {
                        tagView.setBackgroundResource(R.drawable.appraise_first_bg);
                        tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appraise_well_select, 0, 0, 0);
                    } else if ("unlike".equals(lables[i].getLabelMark())) {
                        tagView.setBackgroundResource(R.drawable.appraise_second_bg);
                        tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appraise_bad_select, 0, 0, 0);
                    }
                    tvAppraise.addView(tagView);
                }
            }
        }
        // Appends rather than replaces, so calling this twice on one container shows two cards.
        loadPerson.addView(view);
    }

    /**
     * 获取图片加载配置
     */
    private static DisplayImageOptions buildAvatarOptions() {
        // Avatars are cached in memory but not on disk, and the default head image is shown while
        // one loads.
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showStubImage(R.drawable.icon_head_default).
                cacheInMemory(true).
                cacheOnDisc(false).
                build();
        return options;
    }

    private static void callDriver(String calledPhoneNo, Context context, OrderDetailBean orderBean) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is involved.
        Uri uri = Uri.parse("tel:" + calledPhoneNo);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // If starting the dialer throws, the exception is dropped and the call report below is
        // still sent.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
        // No report is sent when buildCallReportParam returns null. The cast below means context
        // must be an Activity.
        CallReportParamBean callReportParamBean = CallReportUtils.buildCallReportParam(orderBean);
        if (callReportParamBean != null) {
            callReportParamBean.calledPhoneNo = calledPhoneNo;
            callReportParamBean.type = 1;
            CallReportUtils.report((Activity) context, CallReportUtils.buildParams(callReportParamBean));
        }
    }

    /**
     * 显示中间是更多列表
     */
    public static void showOrderActionPopup(final Context context, final OrderDetailBean orderBean, View view) {
        //生成更多列表的视图
        final ActionPopupWindow popFersh = new ActionPopupWindow(context);
        // Every entry is looked up in the popup's own content view, which comes from
        // ActionPopupWindow.
        View contentView = popFersh.getContentView();
        TextView orderRefund = (TextView) contentView.findViewById(R.id.tv_order_refund);
        TextView service = (TextView) contentView.findViewById(R.id.tv_order_service);
        TextView appealCenter = (TextView) contentView.findViewById(R.id.tv_order_appeal_center);
        LinearLayout modifyAndCancel = (LinearLayout) contentView.findViewById(R.id.ll_modify_and_cancel);
        TextView orderModifyPriceMore = (TextView) contentView.findViewById(R.id.tv_order_modify);
        TextView orderCancelPriceMore = (TextView) contentView.findViewById(R.id.tv_order_new_cancel);
        View viewLine = contentView.findViewById(R.id.view_line);

        // Visibility is changed only for orders whose source maps to CONSIGNOR; other sources keep
        // the layout defaults for every entry. For consignor orders, carrier-confirmed or
        // freight-confirmed shows refund only. Either confirm-load state shows appeal plus modify
        // and cancel. Loading or waiting to unload shows appeal and modify but hides cancel and
        // its divider line. Any other status shows appeal only. The customer service entry is
        // never touched.
        SourceType sourceType = SourceType.fromType(orderBean.source);
        String status = orderBean.status;
        if (sourceType == SourceType.CONSIGNOR) {
            if (OrderStatusEnum.CARRIER_CONFIRM.type.equals(status) || OrderStatusEnum.CONFIRM_FREIGHT.type.equals(status)) {
                orderRefund.setVisibility(View.VISIBLE);
                appealCenter.setVisibility(View.GONE);
                modifyAndCancel.setVisibility(View.GONE);
            } else if (OrderStatusEnum.C_CONFIRM_LOAD.type.equals(status) || OrderStatusEnum.S_CONFIRM_LOAD.type.equals(status)) {
                orderRefund.setVisibility(View.GONE);
                appealCenter.setVisibility(View.VISIBLE);
                modifyAndCancel.setVisibility(View.VISIBLE);
            } else if (OrderStatusEnum.LOADING.type.equals(status) || OrderStatusEnum.WAIT_UN_LOAD.type.equals(status)) {
                orderRefund.setVisibility(View.GONE);
                appealCenter.setVisibility(View.VISIBLE);
                modifyAndCancel.setVisibility(View.VISIBLE);
                orderCancelPriceMore.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            } else {
                orderRefund.setVisibility(View.GONE);
                appealCenter.setVisibility(View.VISIBLE);
                modifyAndCancel.setVisibility(View.GONE);
            }
        }
        // Tracks first, then opens the appeal page, then dismisses the popup.
        appealCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("stateID", orderBean.status);
                map.put("typeID", "huohuangniu");
                ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_faqitousu", map);
                openAppealWeb(context, orderBean);
                popFersh.dismiss();
            }
        });
        // Refund starts CancelOrderActivity, which needs context to be an Activity. Its tracking
        // event carries only the status, with no typeID.
        orderRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderActivity.start((Activity) context, orderBean);
                HashMap<String, String> map = new HashMap<>();
                map.put("stateID", orderBean.status);
                ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_quxiao", map);
                popFersh.dismiss();
            }
        });
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCustomerService(context, orderBean.status);
                popFersh.dismiss();
            }
        });
        orderModifyPriceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before navigating. The fee editor gets the waybill number, the carrier
                // id as a string and the tag from getOrderTypeTag.
                popFersh.dismiss();
                OrderFeeNavigator.navigateToEditFee(context, orderBean.waybillNo, String.valueOf(orderBean.carrierId), getOrderTypeTag(orderBean.status));
                ConsignorTrackHelper.ORDER.report("xiangqing_xiugaiyundan");
            }

        });
        orderCancelPriceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through OperateActivity with the CANCEL_ORDER type and reuses the
                // refund's tracking event name.
                OperateActivity.start((Activity) context, OperateType.CANCEL_ORDER.type, orderBean.waybillNo);
                HashMap<String, String> map = new HashMap<>();
                map.put("stateID", orderBean.status);
                ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_quxiao", map);
                popFersh.dismiss();
            }
        });
        Point size = ScreenUtils.getScreenSize(AppContext.getContext());
        // Measuring with UNSPECIFIED specs gives the content's natural width before the popup is
        // shown, which the x position below needs.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View
                        .MeasureSpec
                        .UNSPECIFIED));
        int popw = contentView.getMeasuredWidth();
        // The left edge sits the popup width plus 20 px in from the screen's right edge. On a 1080
        // px screen with 300 px content, x = 1080 − 300 − 20 = 760. y is the status bar height
        // plus 50 dp.
        popFersh.showAtLocation(view, Gravity.NO_GRAVITY, size.x - popw - 20, ScreenUtils.getStatusBarHeight(context) + DensityUtils.dip2px(context, 50.0F));
    }

    /**
     * get order type tag
     *
     * @param orderStatus order status in orderDetail info
     * @return order type , e g type_all
     */
    private static String getOrderTypeTag(String orderStatus) {
        // Loading, waiting to unload and waiting to settle map to "type_no_yufu"; every other
        // status maps to "type_all".
        return OrderStatusEnum.LOADING.type.equals(orderStatus)
                || OrderStatusEnum.WAIT_UN_LOAD.type.equals(orderStatus)
                || OrderStatusEnum.WAIT_SETTLE.type.equals(orderStatus) ? "type_no_yufu" : "type_all";
    }

    /**
     * 打开申诉web页
     */
    private static void openAppealWeb(Context context, OrderDetailBean orderBean) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("waybillNo", orderBean.waybillNo);
        queryMap.put("source", "consignor");
        // lt carries the current time in milliseconds, so it changes on every open.
        queryMap.put("lt", String.valueOf(System.currentTimeMillis()));
        queryMap.put("orderStatus", orderBean.status);
        queryMap.put("hung", String.valueOf(orderBean.hung));
        // 区分 测试｜正式 外部 申诉 WEB 页面地址
        String baseUrl;
        // HttpConfig.isTestEnv picks which string resource supplies the base URL. The query string
        // is appended to it as is.
        if (HttpConfig.isTestEnv) {
            baseUrl = context.getString(R.string.label_appeal_web_url_debug);
        } else {
            baseUrl = context.getString(R.string.label_appeal_web_url_relase);
        }
        RouterManager.openUrl(baseUrl + QueryStringBuilder.buildQueryString(queryMap));
    }

    /**
     * 拨打客服电话，号码取自配置项 CustomerServiceTel，缺省为本地号码
     */
    private static void callCustomerService(Context context, String status) {
        // Tracking is sent before dialing, so the event goes out even if the dialer cannot start.
        HashMap<String, String> map = new HashMap<>();
        map.put("stateID", status);
        map.put("typeID", "huohuangniu");
        ConsignorTrackHelper.ORDER.reportWithValue("xiangqing_lianxikefu", map);
        Uri uri = Uri.parse("tel:" + ConfigManager.getString("CustomerServiceTel",
                context.getString(R.string.servers_call)));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            // A failure to start the dialer is ignored, and nothing is shown to the user.
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
