/*
 * Fills the route section of a cargo detail. bindCargo sets the from-to text and a relative
 * posting time, then asks MileageCalculator for the distances from fromId to the first
 * destination. Its three callbacks store the high, short and least distances in fields, and only
 * the high one also updates the mileage text. The navigate link reads those fields when it is
 * tapped, so it passes their values at that moment: zero on a fresh view for any distance not yet
 * reported.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.MileageCalculator;
import com.solnorix.phantom.plugin.consignor.freight.module.map.activity.AmapMapRoutesActivity;
import com.solnorix.phantom.plugin.consignor.freight.utils.RelativeTimeFormatter;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;

import java.util.Date;

/**
 * The route block of a cargo detail: from and to, when it was posted, the driving mileage, and a
 * link to the route map.
 */
public class CargoDetailMapCalView extends FrameLayout {
    private final TextView fromToText;
    private final TextView createTimeText;
    private final TextView mileageText;
    private final TextView navigateText;
    /**
     * These three are written by the mileage callbacks and read by the navigate click, in metres
     * as showMileage treats them.
     */
    private int highDistance;
    private int shortDistance;
    private int leastDistance;

    public CargoDetailMapCalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_cargo_1, this);
        fromToText = (TextView) findViewById(R.id.tv_cargo_from_to);
        createTimeText = (TextView) findViewById(R.id.tv_cargo_create_time);
        mileageText = (TextView) findViewById(R.id.tv_mileage);
        navigateText = (TextView) findViewById(R.id.tv_cargo_navigate);
    }

    public void bindCargo(final CargoDetailInfo cargo) {
        if (cargo == null) {
            return;
        }
        fromToText.setText(ViewUtils.formatDepartAndDestination(cargo.from, cargo.to));
        // getCreateTime is taken as epoch milliseconds, which is what new Date expects.
        createTimeText.setText(RelativeTimeFormatter.formatRelativeTime(new Date(cargo.getCreateTime())));
        MileageCalculator.getInstance().calculate(cargo.fromId, firstToId(cargo.getToIds()),
                new MileageCalculator.MileageListener() {
                    @Override
                    public void onHighDistance(int distance) {
                        highDistance = distance;
                        // Only the high distance is displayed; the short and least distances are
                        // kept just for the route screen.
                        showMileage(distance);
                    }

                    @Override
                    public void onShortDistance(int distance) {
                        shortDistance = distance;
                    }

                    @Override
                    public void onLeastDistance(int distance) {
                        leastDistance = distance;
                    }
                });
        navigateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), AmapMapRoutesActivity.class);
                i.setAction("from_FreightDetailsActivity");
                // fromId is sent as a string, while toId passes the whole comma-separated list,
                // not just the first destination the mileage used.
                i.putExtra("fromId", String.valueOf(cargo.fromId));
                i.putExtra("toId", cargo.getToIds());
                i.putExtra("highDis", highDistance);
                i.putExtra("shortDis", shortDistance);
                i.putExtra("leastDis", leastDistance);
                i.putExtra("title", getContext().getString(R.string.detail_route));
                getContext().startActivity(i);
            }
        });
    }

    /**
     * The mileage is measured to the first destination of a comma-separated list.
     */
    private static long firstToId(String toIds) {
        // Example: "120,340" gives 120; a null, empty or non-numeric first part throws, and -1 is
        // returned instead.
        try {
            return Long.parseLong(toIds.split(",")[0].trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private void showMileage(int distance) {
        // Above 1000 metres the distance shows in whole kilometres by integer division, so 2500
        // gives 2; 1 to 1000 shows in metres, and zero or less shows the failure hint.
        if (distance > 1000) {
            mileageText.setText(String.format(getContext().getString(R.string.cargo_road_mileage_remind), distance / 1000));
        } else if (distance > 0) {
            mileageText.setText(String.format(getContext().getString(R.string.cargo_road_meter_remind), distance));
        } else {
            mileageText.setText(R.string.hint_calculate_mileage_fail);
        }
    }
}
