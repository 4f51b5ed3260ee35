/*
 * Fills the vehicle section of a cargo detail from one CargoDetailInfo. bindCargo picks the
 * lengths text and maps the vehicle type through FreightConfigHolder. It hides the load-way and
 * remark rows when their fields are empty, and it can be called again to rebind.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.CargoMsgDetailForScheduleActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.FreightConfigHolder;

/**
 * The vehicle a cargo asks for: lengths, type, the load way and the remark.
 */
public class CargoDetailCarInfoView extends FrameLayout {
    private final TextView lengthText;
    private final TextView typeText;
    private final View loadWayLayout;
    private final TextView loadWayText;
    private final View commentLayout;
    private final TextView commentText;

    public CargoDetailCarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_cargo_2, this);
        lengthText = (TextView) findViewById(R.id.tv_vehicle_length);
        typeText = (TextView) findViewById(R.id.tv_vehicle_type);
        loadWayLayout = findViewById(R.id.ll_load_way);
        loadWayText = (TextView) findViewById(R.id.tv_load_way);
        commentLayout = findViewById(R.id.ll_vehicle_comment);
        commentText = (TextView) findViewById(R.id.tv_vehicle_comment);
    }

    public void bindCargo(CargoDetailInfo cargo) {
        if (cargo == null) {
            return;
        }
        // The plural vehicleLengthNames wins; the single vehicleLengthName is used only when the
        // plural is null or empty.
        String lengths = TextUtils.isEmpty(cargo.vehicleLengthNames) ? cargo.vehicleLengthName : cargo.vehicleLengthNames;
        lengthText.setText(CargoMsgDetailForScheduleActivity.formatVehicleLength(lengths));
        typeText.setText(FreightConfigHolder.getTruckTypeName(cargo.vehicleTypeName));
        // An empty lessThanCarload hides the whole load-way row, so the label set next is seen
        // only for a non-empty value.
        loadWayLayout.setVisibility(TextUtils.isEmpty(cargo.lessThanCarload) ? View.GONE : View.VISIBLE);
        // Only "1" takes the less-than-carload label from the config; any other non-empty value,
        // such as "0", shows the full-car label.
        loadWayText.setText("1".equals(cargo.lessThanCarload) ? FreightConfigHolder.getConfig().loadType
                : getContext().getString(R.string.label_full_car));
        // The remark is set even when its row is hidden, so an empty remark leaves no stale text
        // from an earlier bind.
        commentLayout.setVisibility(TextUtils.isEmpty(cargo.remark) ? View.GONE : View.VISIBLE);
        commentText.setText(cargo.remark);
    }
}
