/*
 * Shows a map, centres it on the device's position or on the user's profile city, and plans a
 * driving route between a start region and an end region. Regions come from the launching intent
 * or from a selector screen. Once a location callback arrives, intent regions are loaded if the
 * intent action asks for it. Picking a driving policy then sends a driving search to
 * RoutePlanSearch, whose result callback draws the first route line and shows its distance.
 * startRegion, endRegion, drivingPolicy and the distance fields are shared between these steps. A
 * Handler shows and hides the progress bar around the search.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.map.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.account.UserProfile;
import com.solnorix.phantom.plugin.consignor.freight.module.map.Geocoder;
import com.solnorix.phantom.plugin.consignor.freight.module.map.RouteOverlay;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.plugincommons.app.BaseManagerActivity;
import com.solnorix.stats.PageTracker;
import com.solnorix.utils.text.TextUtils2;
import com.solnorix.widget.toast.ToastHelper;
import com.wuliuqq.wllocation.WLLocation;
import com.wuliuqq.wllocation.WLLocationClientOption;
import com.wuliuqq.wllocation.WLLocationListener;
import com.wuliuqq.wllocation.WLLocationManager;

/**
 * 百度导航
 */


public class AmapMapRoutesActivity extends BaseManagerActivity implements OnGetRoutePlanResultListener {
    private TextView startCityView;
    private TextView endCityView;
    private TextView distanceView;
    private Button searchButton;
    private LinearLayout routeBarContainer;
    private TextView messageView;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Created with the activity and registered as this activity's result listener in
     * bindListeners. It is destroyed in onDestroy, so no search may be started after that.
     */
    private final RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
    private WLLocationManager locationManager;
    /**
     * Stays null until the user picks an entry in the policy dialog. Indexes other than 0 to 2
     * keep the previous value.
     */
    private DrivingPolicy drivingPolicy;
    /**
     * getLat/getLng of a region are divided by 1E06 before use as degrees, so a stored 31230000
     * becomes 31.23. Both regions must be non-null before a search can be sent.
     */
    private Region startRegion;
    private Region endRegion;
    /**
     * Set only from the intent's end-city id. Nothing in this class reads it afterwards.
     */
    private long endId;
    /**
     * The three distances come from the intent extras highDis, shortDis and leastDis. Zero means
     * "use the distance the route search returns".
     */
    private int highDistance = 0;
    private int shortDistance = 0;
    private int leastDistance = 0;
    /**
     * Copied from one of the three distances above when a policy is picked. It overrides the
     * searched distance only when it is greater than zero.
     */
    private int selectedDistance; //选择的线路距离

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_routes);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView has to receive onCreate before initViews calls getMap on it.
        mapView.onCreate(this, savedInstanceState);
        initViews();
    }

    /**
     * Sets the title from the "title" extra or falls back to a default string. It fetches baiduMap
     * before starting location, because the location callback pans this map.
     */
    private void initViews() {
        startCityView = (TextView) findViewById(R.id.start_city);
        endCityView = (TextView) findViewById(R.id.end_city);
        searchButton = (Button) findViewById(R.id.search_button);
        distanceView = (TextView) findViewById(R.id.twoCitiesDistance);
        distanceView.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title);
        String titleStr = getIntent().getStringExtra("title");
        if (TextUtils2.isNotEmpty(titleStr)) {
            title.setText(titleStr);
        } else {
            title.setText(getString(R.string.mileage_calculates));
        }
        routeBarContainer = (LinearLayout) findViewById(R.id.ll_bar_container);
        messageView = (TextView) findViewById(R.id.tv_message);
        baiduMap = mapView.getMap();
        startLocation();
        bindListeners();
    }

    /**
     * Builds the location manager only once and reuses it on later calls. It asks for address data
     * in hybrid mode with bd09ll coordinates, the coordinate type of the Baidu map, so a fix can
     * go straight into a LatLng.
     */
    private void startLocation() {
        if (locationManager == null) {
            locationManager = new WLLocationManager(this);

            WLLocationClientOption option = new WLLocationClientOption();
            option.setIsNeedAddress(true);
            option.setLocationMode(WLLocationClientOption.WLLocationMode.HYBRID);
            option.setCoorType("bd09ll");
            locationManager.setWLLocationClientOption(option);
            locationManager.setWLLocationListener(new WLLocationListener() {

                @Override
                public void onReceiveLocation(WLLocation push_location) {
                    showLocation(push_location);
                }

                @Override
                public void onLocationFailed(int errcode, String message) {
                    // On a location failure the progress bar is hidden and a toast is shown. The
                    // whole screen then closes, so no route can be planned without a fix.
                    handler.sendEmptyMessage(1);
                    Toast.makeText(AmapMapRoutesActivity.this, getString(R.string.amap_search_fail), Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }

        locationManager.start();
    }

    /**
     * A null location falls back to the profile city. With no profile the map centres on 0,0. With
     * a profile, the city name is geocoded asynchronously and the map moves only when a result
     * arrives. An empty city name leaves the map where it is.
     */
    private void showLocation(WLLocation location) {
        if (location == null) {
            UserProfile userProfile = UserSession.getUserProfile();
            if (userProfile == null) {

                LatLng latLng = new LatLng(0d, 0d);

                // Pans first and then sets zoom level 12. The same pair is used in all three
                // branches.
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(12.0f));
            } else {
                String localCity = RegionService.getRegionName(userProfile.cityId);
                if (TextUtils2.isNotEmpty(localCity)) {
                    Geocoder.geocodeAsync(localCity, new Geocoder.GeocodeCallback() {
                        @Override
                        public void onResult(double[] p) {
                            if (p != null) {

                                // The geocoder result is ordered latitude first, longitude second.
                                LatLng latLng = new LatLng(p[0], p[1]);

                                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(12.0f));
                            }
                        }
                    });
                }
            }

        } else {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(12.0f));
        }
        // Loading the intent's regions hangs off the location callback. The route dialogs
        // therefore only appear after the first location result.
        if ("from_FreightDetailsActivity".equals(getIntent().getAction())) {
            loadIntentRegions();
        }
    }

    /**
     * fromId and toId are string extras holding numeric region ids, and both must parse as longs.
     * toId may hold several ids, for example "101,202". That shows a dialog with two full region
     * names, and the tapped one becomes the end region.
     */
    private void loadIntentRegions() {
        Intent intent = getIntent();
        String startLocation = intent.getStringExtra("fromId");
        startRegion = RegionService.getRegion(Long.parseLong(startLocation));
        if (startRegion != null) {
            startCityView.setText(RegionService.getFullName(startRegion.getId()));
        }
        // A one-element array so the anonymous click listener below can write into it.
        final String[] endLocation = {intent.getStringExtra("toId")};
        if (endLocation[0].contains(",")) {
            final String[] split = endLocation[0].split(",");
            String[] endCitys = new String[split.length];
            for (int i = 0; i < split.length; i++) {
                endCitys[i] = RegionService.getFullName(Long.parseLong(split[i]));
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.please_choice_des));
            builder.setItems(endCitys, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    endLocation[0] = split[which];
                    endId = Long.parseLong(endLocation[0]);
                    endRegion = RegionService.getRegion(endId);
                    // If the chosen id has no region, the end city stays unchanged and no policy
                    // dialog opens.
                    if (endRegion != null) {
                        endCityView.setText(RegionService.getFullName(endRegion.getId()));
                        showPolicyDialog();
                    }
                }
            });
            builder.show();

        } else {
            endId = Long.parseLong(endLocation[0]);
            endRegion = RegionService.getRegion(endId);
            if (endRegion != null) {
                endCityView.setText(RegionService.getFullName(endRegion.getId()));
                showPolicyDialog();
            }
        }
        // Read after showPolicyDialog has been called, but before the user can tap a policy. That
        // tap then copies these values into selectedDistance.
        highDistance = intent.getIntExtra("highDis", 0);
        shortDistance = intent.getIntExtra("shortDis", 0);
        leastDistance = intent.getIntExtra("leastDis", 0);
    }

    /**
     * Both city views open ProvinceSelector: request code 13 for the start city and 14 for the end
     * city. onActivityResult tells them apart by these codes.
     */
    private void bindListeners() {
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        startCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AmapMapRoutesActivity.this, ProvinceSelector.class);
                intent.putExtra("intent-key-pid", "pid");
                intent.putExtra("intent-key-cid", "cid");
                intent.putExtra("from_search_tab_activity", true);
                startActivityForResult(intent, 13);
            }
        });

        endCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AmapMapRoutesActivity.this, ProvinceSelector.class);
                intent.putExtra("intent-key-pid", "pid");
                intent.putExtra("intent-key-cid", "cid");
                intent.putExtra("from_search_tab_activity", true);
                AmapMapRoutesActivity.this.startActivityForResult(intent, 14);

            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distanceView.setVisibility(View.GONE);

                String start = startCityView.getText().toString();
                String end = endCityView.getText().toString();
                // The checks compare the displayed texts, not region ids. Both empty, one empty,
                // and equal names each get their own message before any search is attempted.
                if (TextUtils2.isEmpty(start) && TextUtils2.isEmpty(end)) {
                    Toast.makeText(AmapMapRoutesActivity.this, getString(R.string.please_choice_city), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils2.isEmpty(start) || TextUtils2.isEmpty(end)) {
                    Toast.makeText(AmapMapRoutesActivity.this, getResources().getString(R.string.choice_city_all), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (start.equals(end)) {
                    Toast.makeText(AmapMapRoutesActivity.this, getResources().getString(R.string.choice_city_repeat), Toast.LENGTH_SHORT).show();
                    return;
                }
                showPolicyDialog();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AmapMapRoutesActivity.this.finish();
            }
        });

    }

    /**
     * Skipped while the activity is finishing, because a dialog cannot be shown on a closing
     * window. For example, this can happen when it is reached from a callback after finish.
     */
    private void showPolicyDialog() {
        if (this.isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.please_choice));
        builder.setItems(R.array.driving, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 asks for time first, item 1 for distance first and item 2 for fees first.
                // Each is paired with the matching intent distance.
                if (which == 0) {
                    drivingPolicy = DrivingPolicy.ECAR_TIME_FIRST;
                    selectedDistance = highDistance;
                } else if (which == 1) {
                    drivingPolicy = DrivingPolicy.ECAR_DIS_FIRST;
                    selectedDistance = shortDistance;
                } else if (which == 2) {
                    drivingPolicy = DrivingPolicy.ECAR_FEE_FIRST;
                    selectedDistance = leastDistance;
                }
                // Old overlays are cleared before the new search, so stale routes do not stay
                // visible while waiting.
                baiduMap.clear();
                searchDrivingRoute();
            }
        });
        builder.show();
    }

    private void searchDrivingRoute() {
        try {

            // The LatLng values are built before the progress bar is shown. If a region is null,
            // the exception stops here, is printed, and no search is sent.
            LatLng startLocation = new LatLng(startRegion.getLat() / 1E06, startRegion.getLng() / 1E06);
            LatLng endLocation = new LatLng(endRegion.getLat() / 1E06, endRegion.getLng() / 1E06);

            // Message 0 makes the progress bar visible until message 1 hides it.
            handler.sendEmptyMessage(0);

            DrivingRoutePlanOption routePlanOption = new DrivingRoutePlanOption().from(PlanNode.withLocation(startLocation)).to(PlanNode.withLocation(endLocation)).policy(drivingPolicy);
            routePlanSearch.drivingSearch(routePlanOption);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //在onGetDrivingRouteResult(searchRes)中调用，后台处理路线覆盖物
    private void executeRouteTasks(final RouteOverlay overlay) {
        // Message 2 sets the success text before the overlay work begins. Message 1 hides the bar
        // once removeFromMap, addToMap and zoomToSpan have run.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                handler.sendEmptyMessage(2);
            }

            @Override
            protected Void doInBackground(Void... params) {
                overlay.removeFromMap();
                overlay.addToMap();
                overlay.zoomToSpan();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                handler.sendEmptyMessage(1);
            }
        }.execute();
    }

    /**
     * This class sends only driving searches, so the other route-result callbacks are left empty.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult searchRes) {
        // A null result or any error code other than NO_ERROR counts as a failure. So does an
        // empty list of route lines.
        if (searchRes == null || searchRes.error != SearchResult.ERRORNO.NO_ERROR) {
            showRouteFailure();
            return;
        }
        if (searchRes.getRouteLines().size() > 0) {
            baiduMap.clear();
            distanceView.setVisibility(View.VISIBLE);

            DrivingRouteLine route = searchRes.getRouteLines().get(0);

            // Only the first returned line is drawn. The overlay also takes marker clicks on the
            // map.
            RouteOverlay overlay = new RouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(route);

            executeRouteTasks(overlay);
            // The distance is in metres and selectedDistance replaces it when it is set. Above
            // 1000 the kilometre text is used with integer division, so 12345 shows as 12. Exactly
            // 1000 still uses the metre text.
            int distance = route.getDistance();
            if (selectedDistance > 0) {
                distance = selectedDistance;
            }
            if (distance > 1000) {

                distanceView.setText(String.format(getResources().getString(R.string.road_mileage_remind), distance / 1000));
            } else {
                distanceView.setText(String.format(getResources().getString(R.string.road_meter_remind), distance));
            }
        } else {
            showRouteFailure();
        }
    }

    /**
     * Hides the progress bar and shows a planning-failed toast. The map stays cleared from before
     * the search.
     */
    private void showRouteFailure() {
        routeBarContainer.setVisibility(View.GONE);
        ToastHelper.getInstance().show(R.string.planning_fail);
    }


    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Message codes: 0 shows the route bar, 1 hides it, 2 writes the success message, and any
     * other code is ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    routeBarContainer.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    routeBarContainer.setVisibility(View.GONE);
                    break;

                case 2:
                    messageView.setText(getResources().getString(R.string.planning_success));
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection changes nothing, including the distances below.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The distances passed in belong to the cargo's own cities, not to a newly chosen one.
        highDistance = shortDistance = leastDistance = 0;

        if (requestCode == 13) {
            // The "cid" extra is tried first, then "tcntid". If both are missing the id stays -1,
            // which normally finds no region.
            long regionId = data.getLongExtra("cid", -1);
            if (regionId == -1) {
                regionId = data.getLongExtra("tcntid", -1);
            }
            startCityView.setText(getRegionName(regionId));
            startRegion = RegionService.getRegion(regionId);
        } else if (requestCode == 14) {
            long regionId = data.getLongExtra("cid", -1);
            if (regionId == -1) {
                regionId = data.getLongExtra("tcntid", -1);
            }
            endCityView.setText(getRegionName(regionId));
            endRegion = RegionService.getRegion(regionId);
        }
    }

    /**
     * Builds the label from the static CitySelector.selectedCityName. With no region it returns
     * that name alone. A region with the same name returns the name once. Otherwise it
     * concatenates them, so "A" and "B" give "AB".
     */
    private String getRegionName(long regionId) {
        Region region = RegionService.getRegion(regionId);
        if (region == null) {
            return CitySelector.selectedCityName;
        } else {
            if (CitySelector.selectedCityName.equals(region.getName())) {
                return region.getName();
            } else {
                return CitySelector.selectedCityName + region.getName();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        PageTracker.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        PageTracker.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The location manager exists only if startLocation ran. Stopping it prevents callbacks
        // into a destroyed activity.
        if (locationManager != null) {
            locationManager.stop();
        }
        routePlanSearch.destroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getLong returns 0 for a missing key, so the greater-than-zero checks skip regions
        // that were never saved. Only the region fields are restored, not the city texts.
        long sid = savedInstanceState.getLong("start_id");
        long eid = savedInstanceState.getLong("end_id");

        if (sid > 0) {
            startRegion = RegionService.getRegion(sid);
        }
        if (eid > 0) {
            endRegion = RegionService.getRegion(eid);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only region ids are saved, and only for regions that exist, alongside the MapView's own
        // state.
        mapView.onSaveInstanceState(outState);
        if (startRegion != null) {
            outState.putLong("start_id", startRegion.getId());
        }
        if (endRegion != null) {
            outState.putLong("end_id", endRegion.getId());
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.pv_cargo_map_routes);
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_cargo_module);
    }
}
