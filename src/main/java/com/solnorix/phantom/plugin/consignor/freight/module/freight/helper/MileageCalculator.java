/*
 * Asks the Baidu route planner for three driving routes between two regions, one per policy. It
 * reports each route's distance to the listener callback that matches the policy. Each search owns
 * its own RoutePlanSearch, destroys it when the answer arrives and then calls the listener. The
 * searches run asynchronously, so the three callbacks can arrive in any order and the listener
 * must not expect them together. Region ids become map points through RegionService, whose stored
 * coordinates are divided by a million to give degrees.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.helper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;

/**
 * Driving distances in metres between two regions, one for each route policy: high for the
 * fastest route, short for the shortest and least for the cheapest, the order of R.array.driving.
 * A distance of 0 or less means the route could not be planned.
 */
public class MileageCalculator {
    /**
     * One shared instance is enough because it keeps no state: each search carries its own
     * listener and policy.
     */
    private static final MileageCalculator INSTANCE = new MileageCalculator();

    public interface MileageListener {
        void onHighDistance(int distance);

        void onShortDistance(int distance);

        void onLeastDistance(int distance);
    }

    public static MileageCalculator getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the three searches one after another without waiting for any of them. The listener is
     * kept by each search until that search's answer arrives.
     */
    public void calculate(long fromRegionId, long toRegionId, final MileageListener listener) {
        search(fromRegionId, toRegionId, DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST, listener);
        search(fromRegionId, toRegionId, DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST, listener);
        search(fromRegionId, toRegionId, DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST, listener);
    }

    private void search(long fromRegionId, long toRegionId, final DrivingRoutePlanOption.DrivingPolicy policy,
                        final MileageListener listener) {
        final RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Stays -1 unless the search succeeded with at least one route line, so an error,
                // a null result or an empty answer reaches the listener as -1.
                int distance = -1;
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                        && !result.getRouteLines().isEmpty()) {
                    // Only the first route line's distance, in metres, is used; any other lines
                    // are ignored.
                    distance = result.getRouteLines().get(0).getDistance();
                }
                // Each RoutePlanSearch answers a single request, so it is destroyed as soon as its
                // answer has been read.
                search.destroy();
                // The policy captured for this search picks the callback. Time-first goes to
                // onHighDistance, distance-first to onShortDistance, and any other policy, here
                // fee-first, to onLeastDistance.
                if (policy == DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST) {
                    listener.onHighDistance(distance);
                } else if (policy == DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST) {
                    listener.onShortDistance(distance);
                } else {
                    listener.onLeastDistance(distance);
                }
            }

            // Only driving searches are started, so the other result types need no handling.
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
            }
        });
        search.drivingSearch(new DrivingRoutePlanOption().from(toNode(fromRegionId)).to(toNode(toRegionId)).policy(policy));
    }

    /**
     * An unknown region gives a node without a location, which the search answers as not found.
     */
    private static PlanNode toNode(long regionId) {
        Region region = RegionService.getRegion(regionId);
        // Dividing by 1E6 turns the stored integers into degrees; for example, a stored latitude
        // of 39915000 becomes 39.915.
        return region == null ? null : PlanNode.withLocation(new LatLng(region.getLat() / 1E6, region.getLng() / 1E6));
    }
}
