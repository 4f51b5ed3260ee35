/*
 * Lists the bid intents received for one cargo. Each row shows the carrier's name, plate, VIP
 * icon, vehicle, the bid's relative time and an avatar. While the cargo is in state 0 with no
 * driver, the row also shows a choose action, and the quoted total when bidType is 2. The
 * FreightType derived from the cargo decides whether choosing opens the fee chooser or the
 * invite-pay screen. Each row's holder is its own click listener: listeners are attached once at
 * inflation, and bind() points them at the current bid.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.account.DriverVipTagEnum;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.InviteDriverPayActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.BidIntentBean;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightType;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.DriverDetailNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.ImageLoaderHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.OrderFeeNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.DriverInfoForNewHNBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.FamiliarVehicleSource;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.VehicleOpenInfoRequest;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.NumberFormatter;
import com.solnorix.phantom.plugin.consignor.freight.utils.RelativeTimeFormatter;
import com.solnorix.plugincommons.widget.adapter.BaseListAdapter;
import com.solnorix.utils.phone.PhoneUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteAdapter extends BaseListAdapter<BidIntentBean> {

    private final CargoDetailInfo cargoInfo;
    private final FreightType freightType;

    public QuoteAdapter(Context context, List<BidIntentBean> items, CargoDetailInfo cargoInfo) {
        super(context, items);
        this.cargoInfo = cargoInfo;
        // Derived once here, so later changes to cargoInfo do not change how rows render or what
        // choosing does.
        this.freightType = FreightType.getFreightType(cargoInfo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuoteViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.cargo_quote_item, null);
            holder = new QuoteViewHolder(convertView);
            // Listeners are attached only when a row is inflated. A recycled row keeps its holder
            // as listener and relies on bind() below to update the target bid.
            holder.setListeners();
            convertView.setTag(holder);
        } else {
            holder = (QuoteViewHolder) convertView.getTag();
        }

        BidIntentBean bidIntent = getItem(position);
        // Must run on every call; otherwise clicks on a recycled row would act on the bid it
        // showed before.
        holder.bind(bidIntent);
        holder.driverName.setText(bidIntent.carrierName);
        holder.plateNumber.setText(bidIntent.plateNumber);
        DriverVipTagEnum.setImage(holder.vipIcon, bidIntent.vipType);
        // Concatenates truckLength, the unit_meter text, a space and truckType exactly as the bean
        // holds them.
        holder.vehicleInfo.setText(bidIntent.truckLength + context.getString(R.string.unit_meter) + " " + bidIntent.truckType);
        // createTime is passed to new Date(...), so it is read as milliseconds since the epoch.
        holder.vehicleTime.setText(RelativeTimeFormatter.formatRelativeTime(new Date(bidIntent.createTime)));
        ImageLoaderHelper.showImageOrInitial(holder.head, holder.headText, bidIntent.carrierName,
                bidIntent.headUrl);
        // Actions are offered only while state is 0 and no driver is attached; otherwise both the
        // action and price areas are hidden.
        if (cargoInfo.state == 0 && !cargoInfo.hasDriver) {
            holder.chooseLayout.setVisibility(View.VISIBLE);
            holder.quotePriceLayout.setVisibility(View.VISIBLE);
            // Only bidType 2 shows the quoted total, prefixed with "¥ " and formatted by
            // NumberFormatter.stripTrailingZeros. For any other bidType, the price area made
            // visible just above is hidden again.
            if (cargoInfo.bidType == 2) {
                holder.priceAllText.setText("¥ " + NumberFormatter.stripTrailingZeros(bidIntent.quoteFreight));
            } else {
                holder.quotePriceLayout.setVisibility(View.GONE);
            }
            // HHN cargo gets the select icon and choose label; every other type gets the info-fee
            // icon and label.
            if (freightType == FreightType.HHN) {
                holder.chooseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mini_select, 0, 0, 0);
                holder.chooseText.setText(R.string.cargo_detail_choose);
            } else {
                holder.chooseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mini_get, 0, 0, 0);
                holder.chooseText.setText(R.string.cargo_detail_get_info_fee);
            }
        } else {
            holder.chooseLayout.setVisibility(View.GONE);
            holder.quotePriceLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * An inner (non-static) class so that click handling can reach the adapter's context,
     * cargoInfo and freightType.
     */
    private class QuoteViewHolder implements View.OnClickListener {

        private final TextView headText;
        private final ImageView head;
        private final TextView driverName;
        private final TextView plateNumber;
        private final TextView vehicleInfo;
        private final TextView vehicleTime;
        private final ImageView vipIcon;
        private final View mainLayout;
        private BidIntentBean bidIntent;
        private final LinearLayout quotePriceLayout;
        private final TextView priceAllText;
        private final LinearLayout locateLayout;
        private final LinearLayout callLayout;
        private final LinearLayout chooseLayout;
        private final TextView chooseText;

        public QuoteViewHolder(View convertView) {
            this.headText = (TextView) convertView.findViewById(R.id.cargo_head_text);
            this.head = (ImageView) convertView.findViewById(R.id.cargo_head);
            this.driverName = (TextView) convertView.findViewById(R.id.driver_name);
            this.plateNumber = (TextView) convertView.findViewById(R.id.driver_plate_number);
            this.vehicleInfo = (TextView) convertView.findViewById(R.id.driver_vehicle_info);
            this.vehicleTime = (TextView) convertView.findViewById(R.id.driver_vehicle_time);
            this.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);

            this.mainLayout = convertView.findViewById(R.id.main_rel);
            this.quotePriceLayout = (LinearLayout) convertView.findViewById(R.id.ll_quote_price);
            this.priceAllText = (TextView) convertView.findViewById(R.id.tv_price_all);
            this.locateLayout = (LinearLayout) convertView.findViewById(R.id.ll_locate);
            this.callLayout = (LinearLayout) convertView.findViewById(R.id.ll_call);
            this.chooseLayout = (LinearLayout) convertView.findViewById(R.id.ll_choose);
            this.chooseText = (TextView) convertView.findViewById(R.id.tv_choose);
        }

        private void bind(BidIntentBean bidIntent) {
            this.bidIntent = bidIntent;
        }

        private void setListeners() {
            this.mainLayout.setOnClickListener(this);
            this.callLayout.setOnClickListener(this);
            this.chooseLayout.setOnClickListener(this);
            this.locateLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each click target is told apart by view id, and the target is always the bid from
            // the latest bind().
            switch (v.getId()) {
                case R.id.main_rel:
                    // Opens the carrier's detail page, passing
                    // FamiliarVehicleSource.VOUCH_ORDER_ADD as the source.
                    DriverDetailNavigator.open(context, bidIntent.carrierId, FamiliarVehicleSource.VOUCH_ORDER_ADD);
                    break;
                case R.id.ll_call:
                    // Dials only when a mobile number is present; otherwise the tap does nothing.
                    if (!TextUtils.isEmpty(bidIntent.carrierMobile)) {
                        PhoneUtils.dial(context, bidIntent.carrierMobile);
                    }
                    break;
                case R.id.ll_locate:
                    // Sends the carrier id under the key "driverUserId". The cast requires the
                    // adapter's context to be an Activity.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("driverUserId", bidIntent.carrierId);
                    new VehicleOpenInfoRequest((Activity) context).send(params);
                    break;
                case R.id.ll_choose:
                    if (freightType == FreightType.HHN) {
                        // 先转一下
                        DriverInfoForNewHNBean form = new DriverInfoForNewHNBean();
                        // The carrier id is turned into a string and, together with the cargo id,
                        // is what navigateToChooseFee receives.
                        form.mUserId = String.valueOf(bidIntent.carrierId);
                        form.mStrHeaderUrl = bidIntent.headUrl;
                        form.mStrLevelTag = bidIntent.vipType;
                        form.mStrName = bidIntent.carrierName;
                        form.mStrPlateNumber = bidIntent.plateNumber;
                        form.mStrTruckInfo = bidIntent.truckLength + " " + bidIntent.truckType;
                        form.mStrDriverTel = bidIntent.carrierMobile;
                        // 选择费用
                        OrderFeeNavigator.navigateToChooseFee(context, form.mUserId, String.valueOf(cargoInfo.id));
                    } else {
                        // Reports the tracking event before opening the invite-pay screen for this
                        // cargo and carrier. The context must be an Activity for the cast.
                        ConsignorTrackHelper.CARGO_POSTING.report("xiangqing_siji_shouxinxifeiA");
                        InviteDriverPayActivity.start((Activity) context, cargoInfo, bidIntent.carrierId);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
