/*
 * Cargo detail screen that binds other info, map, vehicle and safe views for every viewer and
 * always ends with the consignor view shown. The owner also gets the driver handling view, driver
 * info once a driver is set, and two bottom buttons while the cargo is open and has no driver.
 * bindData runs from initView and again on each reload through the base class, so it first empties
 * the bottom area and hides the role-dependent views.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.ChooseShareWayActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.OnlineCarportActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetail3plOtherInfoView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailCarInfoView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailConsignorView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailDriverHandleView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailDriverInfoView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailMapCalView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailSafeView;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;

public class Pl3CargoDetailFragment extends BaseCargoDetailFragment {
    private CargoDetailMapCalView mapView;
    private CargoDetailConsignorView consignorView;
    private CargoDetailCarInfoView carInfoView;
    private CargoDetailDriverHandleView driverHandleView;
    private CargoDetailDriverInfoView driverInfoView;
    /**
     * Takes the place of the single cargo info view that the other detail fragments bind.
     */
    private CargoDetail3plOtherInfoView otherInfoView;
    private CargoDetailSafeView safeView;
    private FrameLayout bottomLayout;

    public static Pl3CargoDetailFragment newInstance(Bundle bundle){
        Pl3CargoDetailFragment fragment = new Pl3CargoDetailFragment();
        fragment.setArguments(null == bundle ? new Bundle() : bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        carInfoView = (CargoDetailCarInfoView) view.findViewById(R.id.v_car_info);
        mapView = (CargoDetailMapCalView) view.findViewById(R.id.v_map);
        consignorView = (CargoDetailConsignorView) view.findViewById(R.id.v_consignor_info);
        driverInfoView = (CargoDetailDriverInfoView) view.findViewById(R.id.v_driver_info);
        driverHandleView = (CargoDetailDriverHandleView) view.findViewById(R.id.v_driver_handle);
        otherInfoView = (CargoDetail3plOtherInfoView) view.findViewById(R.id.v_other_info);
        safeView = (CargoDetailSafeView) view.findViewById(R.id.v_safe);
        // Found last, but still before bindData, which empties it right away.
        bottomLayout = (FrameLayout) view.findViewById(R.id.fl_bottom);
        bindData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_cargo_detail_3pl;
    }

    @Override
    protected void bindData() {
        // Clears buttons left by an earlier bind when the cargo no longer qualifies for them.
        bottomLayout.removeAllViews();

        otherInfoView.bindCargo(cargoDetail);
        mapView.bindCargo(cargoDetail);
        carInfoView.bindCargo(cargoDetail);
        safeView.bindCargo(cargoDetail);

        // The consignor view is hidden here, but it is made visible again below for every viewer.
        consignorView.setVisibility(View.GONE);
        driverInfoView.setVisibility(View.GONE);
        driverHandleView.setVisibility(View.GONE);

        if (isOwner()) {
            driverHandleView.setVisibility(View.VISIBLE);
            driverHandleView.bindCargo(cargoDetail);

            if (cargoDetail.hasDriver) {
                driverInfoView.setVisibility(View.VISIBLE);
                driverInfoView.bindCargo(cargoDetail);
            }

            // Example: an owner with an open cargo and no driver sees the buttons. A non-owner, or
            // a cargo with a driver, leaves the area empty.
            if (cargoDetail.isStateOpen() && !cargoDetail.hasDriver) {
                showBottomButtons();
            }
        }
        // This sits outside the owner check, so an owner sees the consignor view together with the
        // driver views.
        consignorView.setVisibility(View.VISIBLE);
        consignorView.bindCargo(cargoDetail);
    }

    private void showBottomButtons() {
        bottomLayout.removeAllViews();
        // The shared two-button layout is inflated into bottomLayout; only the labels and click
        // targets differ between fragments.
        View.inflate(getActivity(), R.layout.component_cargo_button_2, bottomLayout);
        TextView tv1 = (TextView) bottomLayout.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) bottomLayout.findViewById(R.id.tv_2);
        tv1.setText(R.string.label_send_to_driver);
        // The second button uses the collect_info_fee label here rather than the carrier selection
        // label.
        tv2.setText(R.string.collect_info_fee);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.CARGO_POSTING.report("xiangqing_fageisiji");
                ChooseShareWayActivity.start(getActivity(), cargoDetail);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports its tracking event, then opens OnlineCarportActivity with the cargo and
                // the value 0.
                ConsignorTrackHelper.CARGO_POSTING.report("xiangqing_shouxinxifeiA");
                OnlineCarportActivity.start(getActivity(),cargoDetail,0);
            }
        });
    }

}
