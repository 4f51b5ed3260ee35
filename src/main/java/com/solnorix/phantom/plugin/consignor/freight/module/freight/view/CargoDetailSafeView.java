package com.solnorix.phantom.plugin.consignor.freight.module.freight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;

/**
 * The safety tip under a cargo detail. Its text is the same for every cargo.
 */
public class CargoDetailSafeView extends FrameLayout {

    public CargoDetailSafeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_cargo_5, this);
    }

    public void bindCargo(CargoDetailInfo cargo) {
        // Nothing of the cargo is shown.
    }
}
