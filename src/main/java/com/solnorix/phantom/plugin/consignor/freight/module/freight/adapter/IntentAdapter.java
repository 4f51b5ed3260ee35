package com.solnorix.phantom.plugin.consignor.freight.module.freight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoIntentBean;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.DriverDetailNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.ImageLoaderHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.FamiliarVehicleSource;
import com.solnorix.phantom.plugin.consignor.freight.utils.FreightTextUtils;
import com.solnorix.phantom.plugin.consignor.freight.utils.RelativeTimeFormatter;
import com.solnorix.plugincommons.widget.adapter.BaseListAdapter;
import com.solnorix.utils.phone.PhoneUtils;

import java.util.Date;
import java.util.List;

/**
 * The drivers who called about, or viewed, the consignor's cargo, in the quote row without its
 * price and choose actions. A row opens the driver's page; its call button dials the driver.
 */
public class IntentAdapter extends BaseListAdapter<CargoIntentBean> {

    public IntentAdapter(Context context, List<CargoIntentBean> items, CargoDetailInfo cargoInfo) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.cargo_quote_item, null);
            convertView.findViewById(R.id.ll_quote_price).setVisibility(View.GONE);
            convertView.findViewById(R.id.ll_choose).setVisibility(View.GONE);
            convertView.findViewById(R.id.ll_locate).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_vip).setVisibility(View.GONE);
        }
        final CargoIntentBean intent = getItem(position);
        ImageLoaderHelper.showImageOrInitial((ImageView) convertView.findViewById(R.id.cargo_head),
                (TextView) convertView.findViewById(R.id.cargo_head_text), intent.userName, intent.headUrl);
        ((TextView) convertView.findViewById(R.id.driver_name)).setText(intent.userName);
        ((TextView) convertView.findViewById(R.id.driver_plate_number)).setText(intent.plateNumber);
        ((TextView) convertView.findViewById(R.id.driver_vehicle_info)).setText(
                FreightTextUtils.joinNonEmpty(intent.truckLength, intent.truckType));
        ((TextView) convertView.findViewById(R.id.driver_vehicle_time)).setText(
                RelativeTimeFormatter.formatRelativeTime(new Date(intent.time)));
        convertView.findViewById(R.id.main_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DriverDetailNavigator.open(context, intent.userId, FamiliarVehicleSource.VOUCH_ORDER_ADD);
            }
        });
        convertView.findViewById(R.id.ll_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(intent.mobile)) {
                    PhoneUtils.dial(context, intent.mobile);
                }
            }
        });
        return convertView;
    }
}
