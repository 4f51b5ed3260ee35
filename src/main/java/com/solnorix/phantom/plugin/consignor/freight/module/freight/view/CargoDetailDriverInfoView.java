/*
 * Shows the driver assigned to a cargo. bindCargo hands the cargo to CargoDetailLoader, and when
 * the answer comes back showDriver fills the avatar, name, plate and vehicle texts and wires the
 * call button. A failed load or a null driver hides the whole view. The view needs an Activity as
 * its context, because getContext() is cast to Activity for the loader.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.DetailCallback;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.OrderDriverInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.CargoDetailLoader;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.ImageLoaderHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.FreightTextUtils;
import com.solnorix.utils.phone.PhoneUtils;

/**
 * The driver who took the consignor's cargo, loaded when the cargo is bound, with a call button.
 */
public class CargoDetailDriverInfoView extends FrameLayout {
    private final ImageView headImage;
    private final TextView headText;
    private final TextView nameText;
    private final TextView plateText;
    private final TextView vehicleText;
    private final TextView callText;

    public CargoDetailDriverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_cargo_4, this);
        headImage = (ImageView) findViewById(R.id.cargo_head);
        headText = (TextView) findViewById(R.id.cargo_head_text);
        nameText = (TextView) findViewById(R.id.driver_name);
        plateText = (TextView) findViewById(R.id.driver_plate_number);
        vehicleText = (TextView) findViewById(R.id.driver_vehicle_info);
        callText = (TextView) findViewById(R.id.driver_call);
    }

    public void bindCargo(CargoDetailInfo cargo) {
        if (cargo == null) {
            return;
        }
        CargoDetailLoader.loadCargoDriver((Activity) getContext(), cargo, new DetailCallback<OrderDriverInfo>() {
            @Override
            public void onSuccess(OrderDriverInfo driver) {
                showDriver(driver);
            }

            @Override
            public void onFailure() {
                // Hiding on failure means a cargo whose driver cannot be loaded shows no empty
                // driver card.
                setVisibility(View.GONE);
            }
        });
    }

    private void showDriver(final OrderDriverInfo driver) {
        // A null driver is treated the same as a failed load.
        if (driver == null) {
            setVisibility(View.GONE);
            return;
        }
        // ImageLoaderHelper gets both the image view and the text view, with the name and head
        // URL, so it can show either the picture or an initial of the name.
        ImageLoaderHelper.showImageOrInitial(headImage, headText, driver.driverName, driver.driverHeadUrl);
        nameText.setText(driver.driverName);
        plateText.setText(driver.driverPlateNo);
        // Length and type are combined into one line through FreightTextUtils.joinNonEmpty.
        vehicleText.setText(FreightTextUtils.joinNonEmpty(driver.vehicleLength, driver.vehicleType));
        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dial is skipped when the mobile number is empty, so the tap then does
                // nothing rather than opening a dialer with no number.
                if (!TextUtils.isEmpty(driver.driverMobile)) {
                    PhoneUtils.dial(getContext(), driver.driverMobile);
                }
            }
        });
    }
}
