/*
 * Fills one row of the cargo order list from a VouchOrderVO. It shows or hides the info-department
 * block and hands status, fee and button binding for that block to HHNOperateHelper. It also sets
 * the bid icon, the relative creation time and a departure–destination line. The route line
 * prefers region names looked up by id and falls back to the order's own departure and destination
 * text when the ids are missing.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.helper.cargo2;

import android.app.Activity;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.module.order.adapter.CargoOrderAdapter.CargoOrderViewHolder;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.module.order.helper.cargo2.hhn.HHNOperateHelper;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.utils.FreightTextUtils;
import com.solnorix.phantom.plugin.consignor.freight.utils.PairTextJoiner;
import com.solnorix.phantom.plugin.consignor.freight.utils.RelativeTimeFormatter;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;
import com.solnorix.utils.text.TextUtils2;

import java.util.Date;

public final class CargoOrderBinder {
    /**
     * 填充item
     */
    public static void bindOrder(final Activity activity, CargoOrderViewHolder viewHolder, VouchOrderVO item) {
        if (item != null) {
            // The block is made visible first and hidden only in the else branch, so a reused view
            // holder shows the state of the current item rather than an earlier one.
            viewHolder.infoDepartmentLayout.setVisibility(View.VISIBLE);
            if (item.isInfoDepartment()) {
                viewHolder.cargoInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.freightInfoView.setText(FreightTextUtils.getCargoNameLine(item));
                HHNOperateHelper.bindOperate(activity, viewHolder, item);
            } else {
                viewHolder.infoDepartmentLayout.setVisibility(View.GONE);
            }
            viewHolder.bidIcon.setVisibility(item.isBid() ? View.VISIBLE : View.GONE);
            // new Date(long) reads createTime as milliseconds since the epoch.
            viewHolder.timeView.setText(RelativeTimeFormatter.formatRelativeTime(new Date(item.createTime)));
            // Region lookup is used only when fromId is non-zero and toId is non-blank; either
            // missing id switches to the plain departure and destination strings.
            if (item.fromId != 0 && TextUtils2.isNotBlank(item.toId)) {
                String fromAreaName = PairTextJoiner.join(RegionService.getRegionNames(item.fromId));
                // If the joined name list is blank, the single region name for the same id is
                // tried, then an empty string, so a blank name never reaches the formatter.
                if (!TextUtils2.isNotBlank(fromAreaName)) {
                    fromAreaName = RegionService.getRegionName(item.fromId);
                    if (!TextUtils2.isNotBlank(fromAreaName)) {
                        fromAreaName = "";
                    }
                }

                String toAreaName;
                String toId = item.toId;
                // toId is a string: a numeric value is parsed to a long for the id lookup, with
                // the string overload as fallback and then an empty string. A non-numeric value
                // goes straight to the string overload with no empty-string fallback.
                if (TextUtils2.isNumeric(toId)) {
                    toAreaName = PairTextJoiner.join(RegionService.getRegionNames(Long.valueOf(toId)));
                    if (!TextUtils2.isNotBlank(toAreaName)) {
                        toAreaName = RegionService.getRegionNames(item.toId);
                        if (!TextUtils2.isNotBlank(toAreaName)) {
                            toAreaName = "";
                        }
                    }
                } else {
                    toAreaName = RegionService.getRegionNames(toId);
                }

                viewHolder.fromToView.setText(ViewUtils.formatDepartAndDestination(fromAreaName, toAreaName));
            } else {
                viewHolder.fromToView.setText(ViewUtils.formatDepartAndDestination(item.departure, item.destination));
            }
        }
    }
}
