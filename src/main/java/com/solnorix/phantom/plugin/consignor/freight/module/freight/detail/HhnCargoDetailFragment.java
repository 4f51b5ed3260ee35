/*
 * Cargo detail screen where the owner gets the driver handling view, driver info once a driver is
 * set, and two bottom buttons while the cargo is open without a driver. Any other viewer sees the
 * consignor view instead. Map, vehicle, single cargo info and the safe view are bound for
 * everyone. bindData is called from initView and again after each reload, so it first clears the
 * bottom area and hides the role-dependent views before deciding what to show.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.ChooseShareWayActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.OnlineCarportActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailCarInfoView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailConsignorView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailDriverHandleView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailDriverInfoView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailMapCalView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailSafeView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailSingleInfoView;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;

public class HhnCargoDetailFragment extends BaseCargoDetailFragment {
    private CargoDetailMapCalView mapView;
    private CargoDetailConsignorView consignorView;
    private CargoDetailCarInfoView carInfoView;
    private CargoDetailSingleInfoView singleInfoView;
    private CargoDetailDriverHandleView driverHandleView;
    private CargoDetailDriverInfoView driverInfoView;
    private CargoDetailSafeView safeView;
    /**
     * Holds the two action buttons; it is emptied on each bind and filled only by
     * showBottomButtons.
     */
    private FrameLayout bottomLayout;

    public static HhnCargoDetailFragment newInstance(Bundle bundle){
        HhnCargoDetailFragment fragment =new HhnCargoDetailFragment();
        // Never passes null arguments, so the base onCreate always reads a Bundle, which may hold
        // no cargo.
        fragment.setArguments(null == bundle ? new Bundle() : bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_cargo_detail_hhn;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Looked up first along with the other views, because bindData, called at the end, uses
        // every one of them.
        bottomLayout = (FrameLayout) view.findViewById(R.id.fl_bottom);

        carInfoView = (CargoDetailCarInfoView) view.findViewById(R.id.v_car_info);
        mapView = (CargoDetailMapCalView) view.findViewById(R.id.v_map);
        consignorView = (CargoDetailConsignorView) view.findViewById(R.id.v_consignor_info);
        driverInfoView = (CargoDetailDriverInfoView) view.findViewById(R.id.v_driver_info);
        singleInfoView = (CargoDetailSingleInfoView) view.findViewById(R.id.v_single_cargo_info);
        driverHandleView = (CargoDetailDriverHandleView) view.findViewById(R.id.v_driver_handle);
        safeView = (CargoDetailSafeView) view.findViewById(R.id.v_safe);
        bindData();
    }

    @Override
    protected void bindData() {
        // Drops buttons from an earlier bind; without this, an owner whose cargo gained a driver
        // would still see them.
        bottomLayout.removeAllViews();

        mapView.bindCargo(cargoDetail);
        carInfoView.bindCargo(cargoDetail);
        singleInfoView.bindCargo(cargoDetail);
        safeView.bindCargo(cargoDetail);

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

            // Example: an owner viewing open cargo with hasDriver false gets the buttons. Once
            // hasDriver is true, or the state is no longer open, the area stays empty.
            if (cargoDetail.isStateOpen() && !cargoDetail.hasDriver) {
                showBottomButtons();
            }
        } else {
            // Non-owners get the consignor view in place of the driver views.
            consignorView.setVisibility(View.VISIBLE);
            consignorView.bindCargo(cargoDetail);
        }
    }

    private void showBottomButtons() {
        bottomLayout.removeAllViews();
        // Inflates the two-button layout straight into bottomLayout, so tv_1 and tv_2 are looked
        // up inside it.
        View.inflate(getActivity(), R.layout.component_cargo_button_2, bottomLayout);
        TextView tv1 = (TextView) bottomLayout.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) bottomLayout.findViewById(R.id.tv_2);

        tv1.setText(R.string.label_send_to_driver);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reports its tracking event before starting the next screen with the
                // current cargo.
                ConsignorTrackHelper.CARGO_POSTING.report("xiangqing_fageisiji");
                ChooseShareWayActivity.start(getActivity(), cargoDetail);
            }
        });

        tv2.setText(R.string.label_select_carrier);
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.CARGO_POSTING.report("xiangqing_xuanchengyunren");
                // Opens OnlineCarportActivity with the current cargo and the value 2;
                // Pl3CargoDetailFragment passes 0 here for its second button.
                OnlineCarportActivity.start(getActivity(),cargoDetail, 2);
            }
        });
    }


}
