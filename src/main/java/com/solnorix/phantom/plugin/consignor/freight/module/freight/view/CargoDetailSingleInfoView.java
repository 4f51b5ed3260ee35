/*
 * Fills the cargo summary section from one CargoDetailInfo: bindCargo builds one line of cargo
 * type, weight and volume, and sets the carry price exactly as received, unformatted.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.utils.FreightTextUtils;

/**
 * One cargo's kind, weight and volume, and the price the consignor offers.
 */
public class CargoDetailSingleInfoView extends FrameLayout {
    private final TextView cargoText;
    private final TextView priceText;

    public CargoDetailSingleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_cargo_3, this);
        cargoText = (TextView) findViewById(R.id.tv_cargo_info);
        priceText = (TextView) findViewById(R.id.tv_price_all);
    }

    public void bindCargo(CargoDetailInfo cargo) {
        if (cargo == null) {
            return;
        }
        // load and loadRange are joined first, so the weight counts as a single piece of the outer
        // join with the type and the volume range.
        String weight = FreightTextUtils.joinNonEmpty(cargo.load, cargo.loadRange);
        cargoText.setText(FreightTextUtils.joinNonEmpty(cargo.cargoTypeName, weight, cargo.volumeRange));
        priceText.setText(cargo.carryPrice);
    }
}
