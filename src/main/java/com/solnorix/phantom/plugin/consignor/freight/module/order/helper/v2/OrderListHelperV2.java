/*
 * Fills one row of the consignor's cargo order list from a VouchOrderVO and turns a tap on the
 * row's action button into the step that fits the order's state. bindView sets the price, time,
 * cargo, status and route views, then installs a click listener that calls handleOrderAction. That
 * method works out the status again from the same order and sends the tap to a phone call, a new
 * screen or a confirmation dialog. The dialog paths send a settlement or goods request only when
 * the right button is tapped, and on success broadcast "refresh_order_list" through
 * ListenerRegistry so registered listeners can reload the list. Nothing is stored between calls;
 * every value comes from the order and activity passed in.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.helper.v2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.solnorix.dialog.DialogHelper;
import com.solnorix.dialog.DialogHost;
import com.solnorix.dialog.listener.DialogButtonListener;
import com.solnorix.dialog.model.ButtonPosition;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.AppraiseActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.InputOrderFeeActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.PaySuccessActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.PayTranspotationFeeActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.adapter.CargoOrderAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseFrom;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.module.order.helper.OrderDetailNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.SettleArriveFreightRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.SettleReceiptFreightRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ConfirmGoodsArrivedRequest;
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
 * Holds only static methods, and each one works solely on the activity, holder and order it is
 * given.
 */
public final class OrderListHelperV2 {

    /**
     * 绑定视图显示
     */
    public static void bindView(final Activity activity, CargoOrderAdapter.CargoOrderViewHolder holder,
                                final VouchOrderVO vo) {
        // A null order returns before any view is touched, so a recycled holder keeps whatever the
        // previous row left in it.
        if (vo == null) {
            return;
        }
        // The status is read once here only to style the status text and the action button; the
        // click handler works it out again at tap time from the same order.
        final TransportOrderStatusV2 orderStatus = TransportOrderStatusV2.getOrderStatus(vo);

        // Online-pay orders that have a payment amount show that amount under the order-cost
        // label; every other order shows infoFee under the info-cost label, even when infoFee is
        // empty. Both branches make the price area visible, so a row reused from a hidden state
        // shows it again.
        if (vo.isSupportOnlinePay()
                && !TextUtils.isEmpty(vo.paymentAmount)) {
            holder.freightLayout.setVisibility(View.VISIBLE);
            final String paymentAmount = AppContext.getContext().getString(R.string.info_fees_amount, vo.paymentAmount);
            holder.freightView.setText(paymentAmount);
            holder.priceDescView.setText(DrawableUtils.getString(R.string.order_costs));
        } else {
            holder.freightLayout.setVisibility(View.VISIBLE);
            final String infoFee = AppContext.getContext().getString(R.string.info_fees_amount, vo.infoFee);
            holder.freightView.setText(infoFee);
            holder.priceDescView.setText(DrawableUtils.getString(R.string.order_info_cost));
        }

        //竞价状态
        holder.bidIcon.setVisibility(vo.isBid() ? View.VISIBLE : View.GONE);

        // createTime is passed to Date as epoch milliseconds and shown relative to the current
        // time.
        holder.timeView.setText(RelativeTimeFormatter.formatRelativeTime(new Date(vo.createTime)));
        holder.freightInfoView.setText(FreightTextUtils.getCargoTypeLine(vo));

        holder.orderTypeIcon.setVisibility(vo.isSupportOnlinePay()
                ? View.VISIBLE : View.GONE);

        // When the status is null, the status text, colour, action text and icon are not reset, so
        // a reused holder would keep the previous row's values.
        if (orderStatus != null) {
            holder.orderStatusView.setText(orderStatus.mStatusDesc);
            holder.orderStatusView.setTextColor(
                    AppContext.getContext().getResources().getColor(orderStatus.mTextColor));
            holder.operateTextView.setText(orderStatus.mOperateText);
            holder.operateIcon.setImageResource(orderStatus.mOperateIcon);
        }

        // The region service is used only when the order has both a nonzero origin id and a
        // non-empty destination code; otherwise the raw departure and destination strings are
        // shown as they are.
        if (vo.fromId != 0 && TextUtils2.isNotEmpty(vo.toId)) {
            // The origin falls back in three steps: the joined region names for the id, then the
            // single region name, then an empty string, so the formatter never receives null for
            // the origin.
            String from = PairTextJoiner.join(RegionService.getRegionNames(vo.fromId));
            if (!TextUtils2.isNotEmpty(from)) {
                from = RegionService.getRegionName(vo.fromId);
                if (!TextUtils2.isNotEmpty(from)) {
                    from = "";
                }
            }
            final String toCode = vo.toId;
            String to;
            // A numeric toId such as "12345" is parsed as a long and looked up like the origin,
            // then retried as a string lookup, then set to an empty string. A non-numeric code
            // goes straight to the string lookup with no empty-string fallback.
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

        // A fresh listener is set on every bind so that, on a recycled holder, a tap acts on the
        // order now bound and not on an earlier one. It reports a tracking event before handling
        // the action.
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
        // The status is recomputed from the order captured by the listener, so the action always
        // matches the data the row was bound with.
        final TransportOrderStatusV2 orderStatus = TransportOrderStatusV2.getOrderStatus(data);
        switch (orderStatus) {
            // While loading, the tap asks the user to confirm that the goods were sent.
            case LOADING:
                confirmSendCargo(activity, data);
                break;
            case FREIGHT_PAY:
            // Both of these states call the driver; an empty driver phone makes the tap do
            // nothing.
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
            // Both receipt-settlement states share one confirmation flow that settles receiptPay.
            case FREIGHT_WAIT_SETTLED:
            case RECEIPT_WAIT_PAY:
                // 确认回单
                confirmReceipt(activity, data);
                break;
            case CONFIRM_CONTRACT:
                // 确认到货
                confirmArrivePay(activity, data);
                break;
            // Freight awaiting payment opens the transport-fee payment screen, which gets the
            // whole order plus its order number.
            case FREIGHT_WAIT_PAY:
                //运费待支付
                PayTranspotationFeeActivity.start(activity, data, data.orderNo);
                break;
            case WAIT_C_CONFIRM:
                inputOrderFee(activity, data);
                break;
            // Complaint states dial whatever TipUtils.getDefaultTip(true) returns, not the
            // driver's number.
            case APPEAL:
            case WAIT_AUDIT:
                PhoneUtils.dial(activity, TipUtils.getDefaultTip(true));
                break;
            // Any state not listed above opens the order detail screen.
            default:
                OrderDetailNavigator.openOrderDetail(activity, data); //进入详情
                break;
        }
    }

    /**
     * 填写费用信息
     */
    private static void inputOrderFee(Activity activity, final VouchOrderVO data) {
        // Both the activity and the order are required; if either is null, neither the tracking
        // report nor the navigation happens.
        if (activity == null || data == null) {
            return;
        }
        ConsignorTrackHelper.ORDER.report("liebiao_zhifu");
        // Only the order number, driver phone and order mode are handed to the fee input screen,
        // not the whole order.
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
        // The dialog title and the confirm button share one label, and the message embeds
        // arrivePay, the same value later sent as "amount".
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
                        // The request body carries the order number under "vouchOrderNo" and
                        // arrivePay under "amount", both read from the order when the button is
                        // tapped.
                        final HashMap<String, Object> reqData = new HashMap<>();
                        reqData.put("vouchOrderNo", data.orderNo);
                        reqData.put("amount", data.arrivePay);
                        new SettleArriveFreightRequest(activity) {
                            @Override
                            protected void onSuccess(String applyNo) {
                                // super.onSuccess runs first so the base request's own handling
                                // comes before the success screen opens with NEED_RETURN_PAY and
                                // the list refresh is broadcast.
                                super.onSuccess(applyNo);
                                PaySuccessActivity.startWithVouchOrder(activity, data, PaySuccessActivity.OrderPayType.NEED_RETURN_PAY);
                                ListenerRegistry.getInstance().dispatch(
                                        "refresh_order_list", null);
                            }
                        }.send(reqData);
                    }

                    // The left (cancel) button sends no request and reports nothing.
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
        // This follows the same steps as confirmArrivePay, but uses receiptPay as the amount and
        // SettleReceiptFreightRequest as the request, and opens the success screen with the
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

    /**
     * 确认发货
     */
    private static void confirmSendCargo(final Activity activity, final VouchOrderVO data) {
        if (activity == null || data == null) {
            return;
        }

        // Unlike the settlement dialogs, this one sends no tracking report and uses a generic tip
        // title; its message carries no amount.
        final DialogParams params = new DialogParams(
                activity.getString(R.string.info_tip),
                activity.getString(R.string.label_ensure_cargo_send),
                DialogLevel.ALERT,
                activity.getString(R.string.cancel),
                activity.getString(R.string.btn_ensure_send_cargo));

        // The highlight goes on the right button, which is the one that sends the request.
        params.setHighLightBtnPostion(ButtonPosition.RIGHT);
        DialogHelper.createDialog(
                activity,
                params,
                new DialogButtonListener() {
                    @Override
                    public void onRightClick(DialogHost dialogHost, View view) {
                        final HashMap<String, Object> reqData = new HashMap<>();
                        reqData.put("vouchOrderNo", data.orderNo);
                        // Only the order number is sent. On success no screen opens; the list
                        // refresh is broadcast so listeners can reload.
                        new ConfirmGoodsArrivedRequest(activity) {
                            @Override
                            protected void onSuccess(Void aVoid) {
                                super.onSuccess(aVoid);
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
