/*
 * Builds each row of a list of InfoFeeBean records: route, relative creation time, fee amount,
 * cargo text, driver name, plate, membership badge and fee status. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag, fills the text fields directly and hands the driver
 * avatar to bindDriverHead. bindDriverHead uses the avatar view's own tag to remember which URL it
 * last loaded. Status text comes from getFeeStatusText and the badge from getVipTypeIcon. Avatar
 * options come from getHeadImageOptions, which builds them once and shares them across rows.
 * Tapping a row opens either the cargo order detail or the waybill detail.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.TimeFormatter;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.WaybillDetailActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.InfoFeeBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.helper.OrderDetailNavigator;
import com.solnorix.phantom.plugin.consignor.freight.utils.NumberFormatter;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;
import com.solnorix.plugincommons.widget.adapter.BaseListAdapter;
import com.solnorix.utils.text.TextUtils2;
import com.solnorix.utils.Logger;

import java.util.Date;
import java.util.List;

/**
 * Description : 订单页面的数据适配类 —— (待付信息适配器)
 */
public class PayInfoAdapter extends BaseListAdapter<InfoFeeBean> {

    private boolean showHeadImage = false;
    /**
     * Built lazily by getHeadImageOptions on first use and reused for every row afterwards.
     */
    private DisplayImageOptions headImageOptions;

    public PayInfoAdapter(Context context, List ds) {
        super(context, ds);
    }

    public void setShowHeadImage(boolean showHeadImage) {
        this.showHeadImage = showHeadImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final InfoFeeBean bean = getItem(position);

        ViewHolder viewHolder;

        // A fresh row is inflated and its ViewHolder stored as the row's tag; a recycled row gets
        // its holder back from that tag, so every field set below must be reset for the new bean.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.pay_info_free_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PayInfoAdapter.ViewHolder) convertView.getTag();
        }

        if (bean != null) {
            String driverName = bean.driverName;
            String plateNumber = bean.driverPlateNo;
            String driverHeadUrl = bean.driverHeadUrl;
            String vipType = bean.vipType;
            String departure = bean.departure;
            String destination = bean.destination;
            String cargoType = bean.cargoType;
            String cargoWeight = bean.cargoWeight; //货物重量
            long createTime = bean.createTime;
            float infoFee = bean.infoFee;

            // The fee is turned into the float's string form, for instance "50.0", passed through
            // NumberFormatter.stripTrailingZeros and then inserted into the info_fees_amount
            // format string.
            String content = String.format(context.getString(R.string.info_fees_amount), NumberFormatter.stripTrailingZeros(String.valueOf(infoFee)));
            Spannable feeStatusStr = getFeeStatusText(bean.infoFeeStatus);

            // Cargo type and weight are joined with a space: "Steel" and "20t" give "Steel 20t",
            // weight alone gives " 20t" with a leading space, and neither gives empty text.
            StringBuffer cargoinfo = new StringBuffer();
            //货物信息（必填）：如果货物类型不为空，显示货物类型；货物类型可以没有
            if (!TextUtils.isEmpty(cargoType)) {
                cargoinfo.append(cargoType);
            }
            //如果货物重量不为空，显示货物重量
            if (!TextUtils.isEmpty(cargoWeight)) {
                cargoinfo.append(" ").append(cargoWeight);
            }

            viewHolder.fromToText.setText(ViewUtils.formatDepartAndDestination(departure, destination));
            viewHolder.timeText.setText(TimeFormatter.formatRelativeTime(new Date(createTime)));
            viewHolder.moneyText.setText(content);
            viewHolder.contentText.setText(cargoinfo.toString());

            int vipTypeIcon = getVipTypeIcon(vipType);
            viewHolder.driverNameText.setText(driverName);
            viewHolder.plateNumberText.setText(plateNumber);

            // getVipTypeIcon returns Integer.MIN_VALUE for a null or unrecognised type, so a
            // negative value means the badge is hidden rather than set.
            if (vipTypeIcon < 0) {
                viewHolder.vipTypeImage.setVisibility(View.GONE);
            } else {
                viewHolder.vipTypeImage.setVisibility(View.VISIBLE);
                viewHolder.vipTypeImage.setImageResource(vipTypeIcon);
            }

            viewHolder.turnToBalanceText.setText(feeStatusStr);

            // The avatar view's tag holds the URL it last started loading, or null; it is passed
            // on so that an unchanged URL on a recycled row does not start a new download.
            Object tag = viewHolder.driverHeadImage.getTag() == null ? null : viewHolder.driverHeadImage.getTag().toString();
            bindDriverHead(bean, viewHolder, driverName, driverHeadUrl, (String) tag);


            // Reset on every bind so a recycled row never keeps another row's layout state.
            viewHolder.cargoAdapterText.setVisibility(View.GONE);
            viewHolder.cargoInfoLayout.setVisibility(View.VISIBLE);

            // The handler casts context to Activity, so the adapter must be built with an Activity
            // context. Rows with an orderNo open the cargo order detail; all others open the
            // waybill detail keyed by waybillNo and waybillMessageId.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.orderNo)) {
                        // 跳转到货单详情页面
                        OrderDetailNavigator.openCargoOrderDetail((Activity) context, bean.orderNo);
                    } else {
                        WaybillDetailActivity.start((Activity) context,
                                bean.waybillNo, bean.waybillMessageId);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Only a URL accepted by URLUtil.isValidUrl uses the image view; anything else, including null
     * or empty, shows the text badge instead.
     */
    private void bindDriverHead(InfoFeeBean bean, final PayInfoAdapter.ViewHolder viewHolder, final String driverName, String driverHeadUrl, String oldHeadurl) {
        if (URLUtil.isValidUrl(driverHeadUrl)) {
            viewHolder.driverHeadText.setVisibility(View.GONE);
            viewHolder.driverHeadImage.setVisibility(View.VISIBLE);

            // Reload when there is no remembered URL or it differs. A view tagged "a.png" rebound
            // to "a.png" keeps its bitmap untouched, while rebinding it to "b.png" cancels the
            // pending load, clears the stale picture and starts the new one.
            if (TextUtils2.isEmpty(oldHeadurl) || TextUtils2.isNotEmpty(oldHeadurl) && !oldHeadurl.equals(driverHeadUrl)) {
                WuliuImageLoader.getInstance().cancelLoadImage(viewHolder.driverHeadImage);
                viewHolder.driverHeadImage.setImageDrawable(null);
                WuliuImageLoader.getInstance().displayImage(driverHeadUrl, viewHolder.driverHeadImage,
                        getHeadImageOptions(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                // On failure the view gets a bitmap of the name's first character
                                // from ViewUtils.createTextBitmap, sized to the view's current
                                // width and height, or the default user picture when the name is
                                // empty.
                                if (TextUtils2.isNotEmpty(driverName)) {
                                    Bitmap bitmap = ViewUtils.createTextBitmap(context,
                                            view.getWidth(),
                                            view.getHeight(),
                                            driverName.substring(0, 1),
                                            15,
                                            context.getResources().getColor(R.color.mc4),
                                            context.getResources().getColor(R.color.color_b9d7ff));
                                    ((ImageView) view).setImageBitmap(bitmap);
                                } else {
                                    ((ImageView) view).setImageResource(R.drawable.bg_userpic);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                // Recorded right after the load is requested, so the next bind of this view can
                // compare against it.
                viewHolder.driverHeadImage.setTag(bean.driverHeadUrl);
            }
        } else {
            // Without a valid URL any pending download is cancelled so it cannot land on this
            // recycled view later, and the tag is cleared so that any valid URL afterwards always
            // reloads.
            WuliuImageLoader.getInstance().cancelLoadImage(viewHolder.driverHeadImage);
            viewHolder.driverHeadImage.setTag(null);
            viewHolder.driverHeadText.setVisibility(View.VISIBLE);
            viewHolder.driverHeadImage.setVisibility(View.GONE);

            // The badge shows the first character on the circle background, or blank text on the
            // default user picture when the name is empty.
            if (TextUtils2.isNotEmpty(bean.driverName)) {
                viewHolder.driverHeadText.setText(driverName.substring(0, 1));
                viewHolder.driverHeadText.setBackgroundResource(R.drawable.bg_freight_shape_circle);
            } else {
                viewHolder.driverHeadText.setText("");
                viewHolder.driverHeadText.setBackgroundResource(R.drawable.bg_userpic);
            }
        }
    }


    /**
     * Maps the status code to coloured text: "0" gives the money_reached string in ac7, "1" gives
     * pay_info_trade_return in ac4, and empty, null or any other value gives empty text. Only the
     * empty or null case is logged.
     */
    private Spannable getFeeStatusText(String feeStatus) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        if (TextUtils.isEmpty(feeStatus)) {
            Logger.debug("PayInfoAdapter", "feeStatus is null");
            style = new SpannableStringBuilder();
        } else if ("0".equals(feeStatus)) {
            String money_reached = context.getResources().getString(R.string.money_reached);
            style.append(money_reached);
            int color_starting_off = context.getResources().getColor(R.color.ac7);
            // The span covers the whole string, and with SPAN_EXCLUSIVE_INCLUSIVE any text
            // appended after it would take the same colour.
            style.setSpan(new ForegroundColorSpan(color_starting_off), 0, money_reached.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if ("1".equals(feeStatus)) {
            String money_reached = context.getResources().getString(R.string.pay_info_trade_return);
            style.append(money_reached);
            int color_starting_off = context.getResources().getColor(R.color.ac4);
            style.setSpan(new ForegroundColorSpan(color_starting_off), 0, money_reached.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;
    }

    private int getVipTypeIcon(String vipType) {
        //1高级；2超级；0普通
        if ("1".equals(vipType)) {
            return R.drawable.tag_senior_s;
        }
        if ("2".equals(vipType)) {
            return R.drawable.tag_super_s;
        }
        if ("0".equals(vipType)) {
            return R.drawable.tag_normal_s;
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Looks up each child view once per inflated row, so recycled rows skip the findViewById
     * calls.
     */
    private class ViewHolder {
        LinearLayout mainLayout;
        TextView moneyText;
        TextView timeText;
        TextView fromToText;
        TextView contentText;
        TextView driverHeadText;
        ImageView driverHeadImage; //货源司机头像

        TextView driverNameText;
        TextView plateNumberText; //货源司机车牌号
        TextView acceptanceText;
        TextView turnToBalanceText;

        ImageView vipTypeImage;
        RelativeLayout firstLayout;
        RelativeLayout recordLayout;

        TextView cargoAdapterText;
        LinearLayout cargoInfoLayout;
        TextView payStatusText; //货源已结算

        public ViewHolder(View view) {
            mainLayout = (LinearLayout) view.findViewById(R.id.cargo_item_main);
            moneyText = (TextView) view.findViewById(R.id.cargo_item_money);
            timeText = (TextView) view.findViewById(R.id.cargo_item_time);
            fromToText = (TextView) view.findViewById(R.id.cargo_item_from_to);
            contentText = (TextView) view.findViewById(R.id.cargo_item_content);
            driverHeadText = (TextView) view.findViewById(R.id.driver_head_text);
            driverHeadImage = (ImageView) view.findViewById(R.id.driver_head_img);
            driverNameText = (TextView) view.findViewById(R.id.cargo_driver_name);
            plateNumberText = (TextView) view.findViewById(R.id.cargo_driver_plate_number);

            acceptanceText = (TextView) view.findViewById(R.id.acceptance);
            turnToBalanceText = (TextView) view.findViewById(R.id.turn_to_balance);
            vipTypeImage = (ImageView) view.findViewById(R.id.vip_type);
            cargoAdapterText = (TextView) view.findViewById(R.id.cargo_adapter);
            cargoInfoLayout = (LinearLayout) view.findViewById(R.id.cargo_info_linear);

            firstLayout = (RelativeLayout) view.findViewById(R.id.pay_info_free_first);
            recordLayout = (RelativeLayout) view.findViewById(R.id.info_free_record_rl);
            payStatusText = (TextView) view.findViewById(R.id.pay_status);
        }
    }

    private DisplayImageOptions getHeadImageOptions() {
        // Rounded corners of radius 8, cached both in memory and on disc; the options are built on
        // the first call only.
        if (headImageOptions == null) {
            headImageOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(8))
                    .build();
        }
        return headImageOptions;
    }
}
