/*
 * Cargo detail screen that, like the others, binds map, vehicle, single cargo info and safe views
 * for everyone. The owner gets the driver views, and two bottom buttons while open cargo has no
 * driver. Non-owners get the consignor view and an ad banner built in showAd. bindData runs from
 * initView and on each reload, so it first clears the bottom area and hides the role-dependent
 * views and the ad area. onResume and onPause then register and deactivate the banner once one
 * exists.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.ad.container.AdBannerView;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.ad.AdConfig;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.ChooseShareWayActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.SelectTypeDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailCarInfoView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailConsignorView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailDriverHandleView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailDriverInfoView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailMapCalView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailSafeView;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.CargoDetailSingleInfoView;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;

public class XxfCargoDetailFragment extends BaseCargoDetailFragment {

    private CargoDetailMapCalView mapView;
    private CargoDetailConsignorView consignorView;
    private CargoDetailCarInfoView carInfoView;
    private CargoDetailSingleInfoView singleInfoView;
    private CargoDetailDriverHandleView driverHandleView;
    private CargoDetailDriverInfoView driverInfoView;
    private CargoDetailSafeView safeView;
    /**
     * Null until the first non-owner bind; each later bind for a non-owner replaces it with a new
     * banner.
     */
    private AdBannerView adContainer;
    private FrameLayout bottomLayout;
    /**
     * Hidden on every bind and shown only by showAd.
     */
    private FrameLayout adLayout;

    public static XxfCargoDetailFragment newInstance(Bundle bundle) {
        XxfCargoDetailFragment fragment = new XxfCargoDetailFragment();
        fragment.setArguments(null == bundle ? new Bundle() : bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_cargo_detail_xxf;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        bottomLayout = (FrameLayout) view.findViewById(R.id.fl_bottom);

        carInfoView = (CargoDetailCarInfoView) view.findViewById(R.id.v_car_info);
        mapView = (CargoDetailMapCalView) view.findViewById(R.id.v_map);
        consignorView = (CargoDetailConsignorView) view.findViewById(R.id.v_consignor_info);
        driverInfoView = (CargoDetailDriverInfoView) view.findViewById(R.id.v_driver_info);
        singleInfoView = (CargoDetailSingleInfoView) view.findViewById(R.id.v_single_cargo_info);
        driverHandleView = (CargoDetailDriverHandleView) view.findViewById(R.id.v_driver_handle);
        safeView = (CargoDetailSafeView) view.findViewById(R.id.v_safe);
        // adLayout must be found here as well, since bindData hides it on the first call.
        adLayout = (FrameLayout) view.findViewById(R.id.freight_ad);
        bindData();
    }

    @Override
    protected void bindData() {
        bottomLayout.removeAllViews();

        mapView.bindCargo(cargoDetail);
        carInfoView.bindCargo(cargoDetail);
        singleInfoView.bindCargo(cargoDetail);
        safeView.bindCargo(cargoDetail);

        consignorView.setVisibility(View.GONE);
        driverInfoView.setVisibility(View.GONE);
        driverHandleView.setVisibility(View.GONE);
        // Hiding the ad area here means an owner never sees an ad, even if an earlier bind showed
        // one.
        adLayout.setVisibility(View.GONE);
        if (isOwner()) {
            driverHandleView.setVisibility(View.VISIBLE);
            driverHandleView.bindCargo(cargoDetail);

            if (cargoDetail.hasDriver) {
                driverInfoView.setVisibility(View.VISIBLE);
                driverInfoView.bindCargo(cargoDetail);
            }

            // Example: an owner with open cargo and no driver gets the buttons, while an owner
            // with a driver gets driver info and no buttons.
            if (cargoDetail.isStateOpen() && !cargoDetail.hasDriver) {
                showBottomButtons();
            }
        } else {
            consignorView.setVisibility(View.VISIBLE);
            consignorView.bindCargo(cargoDetail);
            // Only non-owners reach showAd, so a banner exists only after such a bind.
            showAd();
        }
    }

    private void showBottomButtons() {
        bottomLayout.removeAllViews();
        // Inflates the shared two-button layout into bottomLayout; tv_1 and tv_2 are found inside
        // it.
        View.inflate(getActivity(), R.layout.component_cargo_button_2, bottomLayout);
        TextView tv1 = (TextView) bottomLayout.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) bottomLayout.findViewById(R.id.tv_2);

        tv1.setText(R.string.label_send_to_driver);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.CARGO_POSTING.report("xiangqing_fageisiji");
                ChooseShareWayActivity.start(getActivity(), cargoDetail);
            }
        });
        tv2.setText(R.string.collect_info_fee);
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.CARGO_POSTING.report("xiangqing_shouxinxifeiA");
                // Unlike the other detail fragments, the second button opens
                // SelectTypeDialogActivity rather than OnlineCarportActivity.
                SelectTypeDialogActivity.start(getActivity(), cargoDetail);
            }
        });

    }

    private void showAd() {
        adLayout.setVisibility(View.VISIBLE);
        // A reload replaces the banner instead of stacking another below it.
        if (adContainer != null) {
            adContainer.deactivate();
        }
        // Removes the old banner's view so adLayout holds at most one banner.
        adLayout.removeAllViews();
        // The anonymous subclass supplies the ad position from AdConfig through getAdPosition.
        adContainer = new AdBannerView(getActivity()) {
            @Override
            public AdPosition getAdPosition() {
                return AdConfig.getCargoDetailPosition();
            }
        };
        adContainer.setAdPadding(5, 0, 5, 5);
        adContainer.setNeedShowDot(false);
        adLayout.addView(adContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while no banner has been built, as on an owner's first view.
        if (adContainer != null) {
            adContainer.register();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adContainer != null) {
            // Paired with register in onResume, so the banner is deactivated whenever the fragment
            // is paused.
            adContainer.deactivate();
        }
    }
}
