/*
 * Cargo detail screen that shows map, vehicle and cargo info to every viewer. Only the owner also
 * gets the driver handling view, plus driver info once a driver is set. bindData runs first from
 * initView and again after each reload by the base class.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.detail;

import android.os.Bundle;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailCarInfoView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailDriverHandleView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailDriverInfoView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailMapCalView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailSingleInfoView;

public class DefaultCargoDetailFragment extends BaseCargoDetailFragment {

    private CargoDetailMapCalView mapView;
    private CargoDetailCarInfoView carInfoView;
    private CargoDetailSingleInfoView singleInfoView;
    private CargoDetailDriverHandleView driverHandleView;
    private CargoDetailDriverInfoView driverInfoView;

    public static DefaultCargoDetailFragment newInstance(Bundle bundle) {
        DefaultCargoDetailFragment fragment = new DefaultCargoDetailFragment();
        // A null bundle becomes an empty one, so onCreate finds no "data" entry and cargoDetail
        // stays null.
        fragment.setArguments(null == bundle ? new Bundle() : bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_cargo_detail_default;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        driverInfoView = (CargoDetailDriverInfoView) view.findViewById(R.id.v_driver_info);
        driverHandleView = (CargoDetailDriverHandleView) view.findViewById(R.id.v_driver_handle);
        carInfoView = (CargoDetailCarInfoView) view.findViewById(R.id.v_car_info);
        mapView = (CargoDetailMapCalView) view.findViewById(R.id.v_map);
        singleInfoView = (CargoDetailSingleInfoView) view.findViewById(R.id.v_single_cargo_info);
        // Every view field must be set before this first bind, because bindData uses all of them.
        bindData();
    }

    @Override
    protected void bindData() {
        mapView.bindCargo(cargoDetail);
        carInfoView.bindCargo(cargoDetail);
        singleInfoView.bindCargo(cargoDetail);

        // Both views are reset to hidden on every bind, so a reload cannot leave one visible from
        // an earlier state.
        driverHandleView.setVisibility(View.GONE);
        driverInfoView.setVisibility(View.GONE);
        // Example: an owner with hasDriver false sees the handle view only, an owner with a driver
        // sees both, and any other viewer sees neither.
        if (isOwner()) {
            driverHandleView.setVisibility(View.VISIBLE);
            driverHandleView.bindCargo(cargoDetail);
            if (cargoDetail.hasDriver) {
                driverInfoView.setVisibility(View.VISIBLE);
                driverInfoView.bindCargo(cargoDetail);
            }
        }
    }
}
