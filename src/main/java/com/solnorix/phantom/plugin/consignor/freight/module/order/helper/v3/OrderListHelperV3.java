/*
 * Fills one row of the consignor's cargo order list from a VouchOrderVO and maps a tap on the
 * row's action button to the step for the order's state, using TransportOrderStatusV3 for both.
 * bindView sets the price area, time, cargo line, status styling and route, then installs a
 * listener that calls handleOrderAction. That method recomputes the status and chooses among a
 * phone call, the fee input screen, the appraisal screen, a settlement dialog and the detail
 * screen. The settlement dialogs send their request only when the right button is tapped, and on
 * success open the pay-success screen and broadcast "refresh_order_list" through ListenerRegistry.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.helper.v3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.solnorix.dialog.DialogHelper;
import com.solnorix.dialog.DialogHost;
import com.solnorix.dialog.listener.DialogButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.AppraiseActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.InputOrderFeeActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.PaySuccessActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.adapter.CargoOrderAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseFrom;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.module.order.helper.OrderDetailNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.SettleArriveFreightRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.SettleReceiptFreightRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.DrawableUtils;
import com.solnorix.phantom.plugin.consignor.freight.utils.FreightTextUtils;
import com.solnorix.phantom.plugin.consignor.freight.utils.PairTextJoiner;
import com.solnorix.phantom.plugin.consignor.freight.utils.RelativeTimeFormatter;
import com.solnorix.phantom.plugin.consignor.freight.utils.TipUtils;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.phone.PhoneUtils;
import com.solnorix.utils.text.TextUtils2;

import java.util.Date;
import java.util.HashMap;

/**
 * Holds only static methods; no state is kept between binds or taps.
 */
public final class OrderListHelperV3 {

    /**
     * 绑定视图显示
     */
    public static void bindView(final Activity activity, CargoOrderAdapter.CargoOrderViewHolder holder,
                                final VouchOrderVO vo) {
        // A null order returns before any view is touched, leaving a recycled holder as it was.
        if (vo == null) {
            return;
        }
        // getOrderStatus never returns null, because unknown status strings fall back to DEFAULT.
        final TransportOrderStatusV3 orderStatus = TransportOrderStatusV3.getOrderStatus(vo);

        // The price label is always the order-cost text, and it is set before the amount logic.
        holder.priceDescView.setText(DrawableUtils.getString(R.string.order_costs));

        // Without both online pay and a payment amount, the whole price area is hidden.
        if (vo.isSupportOnlinePay()
                && !TextUtils.isEmpty(vo.paymentAmount)) {
            holder.freightLayout.setVisibility(View.VISIBLE);
            final String paymentAmount = AppContext.getContext().getString(R.string.info_fees_amount, vo.paymentAmount);
            holder.freightView.setText(paymentAmount);
        } else {
            holder.freightLayout.setVisibility(View.GONE);
        }

        // This runs after the amount branch and overrides it: an online-pay order in LOADING shows
        // the wait-for-freight-payment text in a visible price area, even when it has no payment
        // amount.
        if (vo.isSupportOnlinePay() && orderStatus == TransportOrderStatusV3.LOADING) {
            holder.freightLayout.setVisibility(View.VISIBLE);
            holder.freightView.setText(AppContext.getContext().getString(R.string.label_wait_freight_pay));
        }

        //竞价状态
        holder.bidIcon.setVisibility(vo.isBid() ? View.VISIBLE : View.GONE);

        holder.timeView.setText(RelativeTimeFormatter.formatRelativeTime(new Date(vo.createTime)));
        holder.freightInfoView.setText(FreightTextUtils.getCargoTypeLine(vo));

        holder.orderTypeIcon.setVisibility(vo.isSupportOnlinePay()
                ? View.VISIBLE : View.GONE);

        // Since the status falls back to DEFAULT, this block runs for every order, so a reused
        // holder always gets fresh status text, colour and action.
        if (orderStatus != null) {
            holder.orderStatusView.setText(orderStatus.mStatusDesc);
            holder.orderStatusView.setTextColor(
                    AppContext.getContext().getResources().getColor(orderStatus.mTextColor));
            holder.operateTextView.setText(orderStatus.mOperateText);
            holder.operateIcon.setImageResource(orderStatus.mOperateIcon);
        }

        // The route resolution matches the origin and destination fallbacks: nonzero fromId and
        // non-empty toId use the region service, otherwise the raw departure and destination
        // strings are shown.
        if (vo.fromId != 0 && TextUtils2.isNotEmpty(vo.toId)) {
            String from = PairTextJoiner.join(RegionService.getRegionNames(vo.fromId));
            if (!TextUtils2.isNotEmpty(from)) {
                from = RegionService.getRegionName(vo.fromId);
                if (!TextUtils2.isNotEmpty(from)) {
                    from = "";
                }
            }
            final String toCode = vo.toId;
            String to;
            // A numeric toId is parsed as a long and looked up, then retried as a string lookup,
            // then set to an empty string; a non-numeric code uses only the string lookup.
            if (TextUtils2.isNumeric(toCode)) {
                //说明toRegionCode存储的是id，直接根据id获取
                to = PairTextJoiner.join(RegionService.getRegionNames(Long.valueOf(toCode)));
                if (!TextUtils2.isNotEmpty(to)) {
                    to = RegionService.getRegionNames(vo.toId);
                    if (!TextUtils2.isNotEmpty(to)) {
                        to = "";
                    }
                }
            } else {
                //说明toRegionCode存储的不是id
                to = RegionService.getRegionNames(toCode);
            }
            holder.fromToView.setText(ViewUtils.formatDepartAndDestination(from, to));
        } else {
            holder.fromToView.setText(ViewUtils.formatDepartAndDestination(vo.departure, vo.destination));
        }

        // The listener is replaced on every bind, so a recycled holder always acts on the order it
        // currently shows.
        holder.operateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.ORDER.report("anniu");
                handleOrderAction(activity, vo);
            }
        });
    }

    /**
     * 处理相应的订单状态类型点击事件
     *
     * @param activity 加载订单详情的Activity
     * @param data     该条目所对应的订单数据
     */
    private static void handleOrderAction(final Activity activity, final VouchOrderVO data) {
        if (data == null) {
            return;
        }
        // The status is worked out again from the captured order at tap time.
        final TransportOrderStatusV3 orderStatus = TransportOrderStatusV3.getOrderStatus(data);
        switch (orderStatus) {
            // An order in transit opens the fee input screen, which matches the pay-freight action
            // text shown for LOADING.
            case LOADING:
                inputOrderFee(activity, data);
                break;
            case FREIGHT_PAY:
            // The driver is called only when the order has a non-empty driver phone.
            case WAIT_PAY:
                // 联系司机，拨打电话
                if (!TextUtils.isEmpty(data.driverPhone)) {
                    PhoneUtils.dial(activity, data.driverPhone);
                }
                break;
            case UNCOMMENTED:
                // 去评价
                AppraiseActivity.start(activity, data, AppraiseFrom.ORDER_LIST);
                break;
            // Both settlement sub-states derived in getOrderStatus confirm the receipt, while
            // CONFIRM_CONTRACT, which is reached only with a positive arrivePay, settles the
            // arrival payment.
            case FREIGHT_WAIT_SETTLED:
            case RECEIPT_WAIT_PAY:
                // 确认回单
                confirmReceipt(activity, data);
                break;
            case CONFIRM_CONTRACT:
                // 确认到货
                confirmArrivePay(activity, data);
                break;
            // Complaint states dial whatever TipUtils.getDefaultTip(true) returns.
            case APPEAL:
            case WAIT_AUDIT:
                PhoneUtils.dial(activity, TipUtils.getDefaultTip(true));
                break;
            // LOAD_COMPLETED, APPEAL_COMPLETED, CANCEL, INFO_FEE_CANCEL and DEFAULT all end up
            // here and open the detail screen.
            default:
                OrderDetailNavigator.openOrderDetail(activity, data); //进入详情
                break;
        }
    }

    /**
     * 填写费用信息
     */
    private static void inputOrderFee(Activity activity, final VouchOrderVO data) {
        // A null activity or order skips both the tracking report and the navigation.
        if (activity == null || data == null) {
            return;
        }
        ConsignorTrackHelper.ORDER.report("liebiao_zhifu");
        InputOrderFeeActivity.start(activity, data.orderNo, data.driverPhone, data.orderMode);
    }

    /**
     * 确认付费（货到付款）
     *
     * @param activity 执行任务的Activity
     * @param data     该条目所对应的订单数据
     */
    private static void confirmArrivePay(final Activity activity, final VouchOrderVO data) {
        if (activity == null || data == null) {
            return;
        }
        ConsignorTrackHelper.ORDER.report("liebiao_daofu");
        // The message embeds arrivePay, the same value sent as "amount" once the right button is
        // tapped.
        DialogHelper.createDialog(activity,
                new DialogParams(
                        activity.getString(R.string.label_cargo_send),
                        activity.getString(R.string.label_cargo_send_tip, data.arrivePay),
                        DialogLevel.ALERT,
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.label_cargo_send)
                ), new DialogButtonListener() {
                    @Override
                    public void onRightClick(DialogHost dialogHost, View view) {
                        ConsignorTrackHelper.ORDER.report("liebiao_daofu_queren");
                        final HashMap<String, Object> reqData = new HashMap<>();
                        reqData.put("vouchOrderNo", data.orderNo);
                        reqData.put("amount", data.arrivePay);
                        new SettleArriveFreightRequest(activity) {
                            @Override
                            protected void onSuccess(String applyNo) {
                                // The base success handling runs first; then the success screen
                                // opens with NEED_RETURN_PAY and listeners are told to refresh the
                                // list.
                                super.onSuccess(applyNo);
                                PaySuccessActivity.startWithVouchOrder(activity, data, PaySuccessActivity.OrderPayType.NEED_RETURN_PAY);
                                ListenerRegistry.getInstance().dispatch(
                                        "refresh_order_list", null);
                            }
                        }.send(reqData);
                    }

                    @Override
                    public void onLeftClick(DialogHost dialogHost, View view) {

                    }
                }
        ).show();
    }

    /**
     * 确认回单
     *
     * @param activity 执行任务的Activity
     * @param data     该条目所对应的订单数据
     */
    private static void confirmReceipt(final Activity activity, final VouchOrderVO data) {
        if (activity == null || data == null) {
            return;
        }

        ConsignorTrackHelper.ORDER.report("liebiao_huidan");
        // This mirrors confirmArrivePay with receiptPay, SettleReceiptFreightRequest and the
        // SETTLED pay type.
        DialogHelper.createDialog(activity,
                new DialogParams(
                        activity.getString(R.string.label_confirm_receipt),
                        activity.getString(R.string.label_confirm_receipt_tip, data.receiptPay),
                        DialogLevel.ALERT,
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.label_confirm_receipt)
                ), new DialogButtonListener() {
                    @Override
                    public void onRightClick(DialogHost dialogHost, View view) {
                        ConsignorTrackHelper.ORDER.report("liebiao_huidan_queren");
                        final HashMap<String, Object> reqData = new HashMap<>();
                        reqData.put("vouchOrderNo", data.orderNo);
                        reqData.put("amount", data.receiptPay);
                        new SettleReceiptFreightRequest(activity) {
                            @Override
                            protected void onSuccess(String applyNo) {
                                super.onSuccess(applyNo);
                                PaySuccessActivity.startWithVouchOrder(activity, data, PaySuccessActivity.OrderPayType.SETTLED);
                                ListenerRegistry.getInstance().dispatch(
                                        "refresh_order_list", null);
                            }
                        }.send(reqData);
                    }

                    @Override
                    public void onLeftClick(DialogHost dialogHost, View view) {

                    }
                }
        ).show();
    }

}
