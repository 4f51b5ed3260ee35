/*
 * Lists the items of a mixed cargo in a vertical layout. bindCargo clears the old rows and counts
 * the rows needed, adding a total row when there are two or more items. It then has showRows add
 * at most three of them. If more exist, the query-more text appears, and a tap rebuilds the list
 * with every row. showRows sums counts, volumes and weights over all non-null items even when it
 * shows only some, so a total row covers every item.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.OtherCargoInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.DisplayValues;
import com.solnorix.phantom.plugin.consignor.freight.utils.ValueSelector;

import java.util.List;

/**
 * The rows of a mixed cargo: each cargo's name, count, volume and weight, then a total row when
 * there are several. Three rows show until "query more" is tapped.
 */
public class CargoDetail3plOtherInfoView extends FrameLayout {
    private static final int SHOWN_ROWS = 3;
    private final LinearLayout rowsLayout;
    private final TextView queryMoreText;

    public CargoDetail3plOtherInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_cargo_7, this);
        rowsLayout = (LinearLayout) findViewById(R.id.ll_rows);
        queryMoreText = (TextView) findViewById(R.id.tv_query_more);
    }

    public void bindCargo(CargoDetailInfo cargo) {
        if (cargo == null) {
            return;
        }
        final List<OtherCargoInfo> rows = cargo.otherCargo;
        // Clearing first lets bindCargo run again for another cargo without stacking rows or
        // leaving an old query-more link visible.
        rowsLayout.removeAllViews();
        queryMoreText.setVisibility(View.GONE);
        if (rows == null || rows.isEmpty()) {
            return;
        }
        // One item gives one row, and n items give n plus a total row. Example: 3 items give 4, so
        // 3 show and query-more appears; 2 items give 3, and all are shown.
        int total = rows.size() > 1 ? rows.size() + 1 : rows.size();
        showRows(rows, Math.min(total, SHOWN_ROWS));
        if (total > SHOWN_ROWS) {
            queryMoreText.setVisibility(View.VISIBLE);
            queryMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowsLayout.removeAllViews();
                    showRows(rows, rows.size() + 1);
                    queryMoreText.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Adds the first count rows, the total row counting as the last.
     */
    private void showRows(List<OtherCargoInfo> rows, int count) {
        // The sums start as the string "0" and grow as strings through ValueSelector.add.
        String number = "0";
        String volume = "0";
        String weight = "0";
        for (int i = 0; i < rows.size(); i++) {
            OtherCargoInfo info = rows.get(i);
            if (info == null) {
                continue;
            }
            // Null items are skipped without a row, but their index still counts toward count, so
            // a null among the first count items leaves fewer rows shown.
            if (i < count) {
                addRow(info.cargoName, info.cargoCount, info.cargoVolume, info.cargoWeight, false);
            }
            number = ValueSelector.add(info.cargoCount, number);
            volume = ValueSelector.add(info.cargoVolume, volume);
            weight = ValueSelector.add(info.cargoWeight, weight);
        }
        // The total row needs count above the item count. For 3 items bindCargo passes 3, so no
        // total shows until the tap passes size plus one, which is 4.
        if (rows.size() > 1 && count > rows.size()) {
            addRow(getContext().getString(R.string.cargo_info_sum), number, volume, weight, true);
        }
    }

    private void addRow(String name, String number, String volume, String weight, boolean bold) {
        View row = inflate(getContext(), R.layout.component_cargo_3pl_other_info_item, null);
        setCell(row, R.id.tv_name, DisplayValues.orDash(name), bold);
        setCell(row, R.id.tv_number, DisplayValues.orDashIfZero(number), bold);
        setCell(row, R.id.tv_volume, DisplayValues.orDashIfZero(volume), bold);
        setCell(row, R.id.tv_weight, DisplayValues.orDashIfZero(weight), bold);
        rowsLayout.addView(row);
    }

    private static void setCell(View row, int id, String text, boolean bold) {
        TextView cell = (TextView) row.findViewById(id);
        cell.setText(text);
        cell.getPaint().setFakeBoldText(bold);
    }
}
