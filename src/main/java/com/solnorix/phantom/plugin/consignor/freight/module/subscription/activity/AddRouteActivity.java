/*
 * Lets the user pick a departure and a destination region and save them as a new subscribed route.
 * initViews seeds the departure from the currently selected location region, and the region-change
 * listener keeps both ids in step with the picker. The confirm button checks the departure, then
 * the destination, and only calls submitSubscription when both pass. A successful create opens
 * SubscriptionActivity and closes this page.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.activity;

import android.view.View;
import android.widget.TextView;

import com.solnorix.host.client.http.wlqq.WlqqTaskCallback;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager.SubscriptionNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.SubscribeNumModel;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.view.GeneralRegionView;
import com.solnorix.plugin.reporter.Tracker;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.plugincommons.location.LocationHolder;
import com.solnorix.widget.toast.ToastHelper;

public class AddRouteActivity extends BaseActivity {

    private TextView addRouteButton;
    private GeneralRegionView cityRegionView;
    /**
     * Both ids start at 0 until set by initViews or the region listener; whether 0 passes the
     * click check depends on RegionService.isValidRegion.
     */
    private long toRegionId;
    private long fromRegionId;

    @Override
    protected int getTitleResId() {
        return R.string.title_add_route;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.subscription_add_route;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addRouteButton = findViewById(R.id.add_route_ok);
        cityRegionView = findViewById(R.id.city_select);
        // With no selected region, fromRegionId stays at its default and the picker shows no
        // starting city.
        Region region = LocationHolder.getSelectedRegion();
        if (region != null) {
            fromRegionId = RegionService.toRegionCode(region.getId());
            cityRegionView.setFromCityRegion((int) RegionService.toRegionCode(fromRegionId));
        }
        // 设置目的地提示语
        cityRegionView.setToCityHint(getString(R.string.please_choice_destination));
        cityRegionView.refreshRegions();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        cityRegionView.setRegionChangeListener(new GeneralRegionView.OnRegionChangeListener() {
            @Override
            public void onRegionChanged(Region fromRegion, Region toRegion) {
                // A null side leaves the previous id in place, so the ids only ever move to
                // another region and are never cleared here.
                if (fromRegion != null) {
                    fromRegionId = fromRegion.getId();
                }
                if (toRegion != null) {
                    toRegionId = toRegion.getId();
                }
            }
        });

        addRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The departure is checked first, so at most one toast is shown per click, and it
                // names the first missing side.
                if (fromRegionId == -1L || !RegionService.isValidRegion(fromRegionId)) {
                    ToastHelper.getInstance().show(R.string.please_select_departure);
                } else if (toRegionId == -1L || !RegionService.isValidRegion(toRegionId)) {
                    ToastHelper.getInstance().show(R.string.please_select_destination);
                } else {
                    Tracker.EventReporter.trackEvent("bottom_menu_subscribe", "save");
                    submitSubscription();
                }
            }
        });
    }

    private void submitSubscription() {
        // createRoute receives the two ids as they stand at click time; the result arrives on the
        // callback.
        SubscriptionNavigator.getInstance().createRoute(this, fromRegionId, toRegionId,
                new WlqqTaskCallback<SubscribeNumModel>() {
                    @Override
                    public void onSucceed(SubscribeNumModel subscribeNumModel) {
                        ConsignorTrackHelper.FREIGHT_SUB.report("tianjiachenggong");
                        // SubscriptionActivity.start uses FLAG_ACTIVITY_CLEAR_TOP, so activities
                        // above an existing instance are cleared; finish() also removes this page.
                        SubscriptionActivity.start(AddRouteActivity.this);
                        AddRouteActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onError(WlqqTaskResult.Status status, String errorMessage) {

                    }
                });
    }
}
