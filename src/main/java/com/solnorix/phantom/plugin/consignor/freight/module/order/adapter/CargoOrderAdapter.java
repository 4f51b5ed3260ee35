/*
 * Feeds a ListView of VouchOrderVO rows, each inflated once from cargo_order_item and reused
 * through a CargoOrderViewHolder kept in the view tag. Callers load data with replaceOrders or
 * appendOrders and reset it with clearOrders, and each of these ends in notifyDataSetChanged so
 * the list redraws. For each row, getView restores visibility, wires a click that opens the order
 * detail, and hands the holder to one of three binders chosen from the order's fields. Rows whose
 * entry is null, or that match no binder, are collapsed to GONE rather than removed, so they still
 * count in getCount.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.module.order.helper.OrderDetailNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.order.helper.cargo2.CargoOrderBinder;
import com.solnorix.phantom.plugin.consignor.freight.module.order.helper.v2.OrderListHelperV2;
import com.solnorix.phantom.plugin.consignor.freight.module.order.helper.v3.OrderListHelperV3;

import java.util.ArrayList;
import java.util.List;

public class CargoOrderAdapter extends BaseAdapter {
    /**
     * Created empty in the constructor and only changed in place, so getCount never meets null;
     * null entries are allowed and render as hidden rows.
     */
    private List<VouchOrderVO> vouchOrders;
    /**
     * Serves as the inflater context and is also the Activity passed to the binders and to the
     * detail navigator.
     */
    private Activity activity;

    public CargoOrderAdapter(Activity activity) {
        this.activity = activity;
        this.vouchOrders = new ArrayList<>();
    }

    /**
     * Clears and then appends, so the list redraws once with only the new orders; a null argument
     * leaves the adapter empty.
     */
    public void replaceOrders(List<VouchOrderVO> orders) {
        this.vouchOrders.clear();
        appendOrders(orders);
    }

    /**
     * A null argument adds nothing but still triggers a redraw; entries inside the list are added
     * as given, nulls included.
     */
    public void appendOrders(List<VouchOrderVO> orders) {
        if (orders != null) {
            this.vouchOrders.addAll(orders);
        }
        notifyDataSetChanged();
    }

    public void clearOrders() {
        this.vouchOrders.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vouchOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return vouchOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CargoOrderViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it; the holder goes into the tag so recycled rows skip
            // the findViewById lookups.
            convertView = LayoutInflater.from(activity).inflate(R.layout.cargo_order_item, parent, false);
            viewHolder = new CargoOrderViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CargoOrderViewHolder) convertView.getTag();
        }

        final VouchOrderVO order = vouchOrders.get(position);
        if (order == null) {
            convertView.setVisibility(View.GONE);
        } else {
            // A recycled view may have been hidden by an earlier null or unmatched order, so it is
            // made visible again before binding.
            convertView.setVisibility(View.VISIBLE);
            // Only CargoOrderBinder hides these two blocks, so every bind shows them again first.
            viewHolder.infoDepartmentLayout.setVisibility(View.VISIBLE);
            viewHolder.cargoInfoLayout.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a click always opens the order now shown,
            // not the one the recycled view held before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailNavigator.openOrderDetail(activity, order);
                }
            });
            // isWaybillNew is checked before orderMode; otherwise "0", "1" or "2" go to the V2
            // helper and "3" to the V3 helper. For example, an order with isWaybillNew false and
            // orderMode "5" matches nothing and its row is hidden.
            if (order.isWaybillNew()) {
                CargoOrderBinder.bindOrder(activity, viewHolder, order);
            } else if ("0".equals(order.orderMode)
                    || "1".equals(order.orderMode)
                    || "2".equals(order.orderMode)) {
                OrderListHelperV2.bindView(activity, viewHolder, order);
            } else if ("3".equals(order.orderMode)) {
                OrderListHelperV3.bindView(activity, viewHolder, order);
            } else {
                convertView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Public and static so binders in other classes can fill its fields; every view is looked up
     * once in the constructor from the item layout.
     */
    public static class CargoOrderViewHolder {
        public View itemView;

        public TextView fromToView;
        public TextView timeView;
        public TextView freightInfoView;
        public LinearLayout operateLayout;
        public ImageView orderTypeIcon;
        public TextView orderStatusView;
        public ImageView operateIcon;
        public TextView operateTextView;
        public LinearLayout freightLayout;
        public TextView freightView;
        public TextView priceDescView;

        public ImageView bidIcon;// 报价标记
        public View infoDepartmentLayout;
        public View cargoInfoLayout;

        public CargoOrderViewHolder(View convertView) {
            itemView = convertView;
            fromToView = (TextView) itemView.findViewById(R.id.cargo_item_from_to);
            timeView = (TextView) itemView.findViewById(R.id.cargo_item_time);
            freightInfoView = (TextView) itemView.findViewById(R.id.cargo_freight_info);
            operateLayout = (LinearLayout) itemView.findViewById(R.id.ll_operate);
            orderTypeIcon = (ImageView) itemView.findViewById(R.id.iv_order_type);
            orderStatusView = (TextView) itemView.findViewById(R.id.tv_order_status);
            operateIcon = (ImageView) itemView.findViewById(R.id.iv_operate_icon);
            operateTextView = (TextView) itemView.findViewById(R.id.tv_operate_text);
            freightLayout = (LinearLayout) itemView.findViewById(R.id.ll_freight);
            freightView = (TextView) itemView.findViewById(R.id.tv_freight);
            priceDescView = (TextView) itemView.findViewById(R.id.tv_price_desc);

            bidIcon = (ImageView) itemView.findViewById(R.id.iv_bid);
            infoDepartmentLayout = itemView.findViewById(R.id.ll_info_department);
            cargoInfoLayout = itemView.findViewById(R.id.ll_cargo_info);
        }
    }
}
