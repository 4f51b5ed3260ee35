/*
 * Coordinates three popups (origin region, destination region and vehicle condition) around one
 * MsgSearchParam that collects the choices. The region popups are created on first show and then
 * reused, while the vehicle popup is rebuilt on every show. Region picks arrive through
 * onRegionSelected, are written into the search parameters and reported to the
 * SearchParamListener. Condition changes are reported the same way and then close the vehicle
 * popup. Dismissals notify the TabViewsHost, and outside touches that land on a tab view become
 * clicks on that tab.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.MsgSearchParam;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.plugincommons.location.LocationHolder;

public class RegionSelectorManager implements PopupWindow.OnDismissListener, TabSelectListener,
        ConditionChangeListener, RegionSelectListener, TouchOutsideListener {
    /**
     * The same instance is handed to the vehicle popup and returned by getSearchParam.
     */
    private MsgSearchParam searchParam = new MsgSearchParam();
    private Activity activity;
    private CitySelectPopuWindow fromWindow;
    private CitySelectPopuWindow toWindow;
    private ChooseVehicleConditionPopWindow vehicleWindow;
    private TabViewsHost tabViewsHost;
    private SearchParamListener searchListener;
    /**
     * These flags are copied into a region popup only when that popup is first created, so setters
     * called later change nothing for an existing window.
     */
    private boolean fromShowProvince = true;
    private boolean fromShowCity = true;
    private boolean fromShowDistrict = true;
    private boolean toShowProvince = true;
    private boolean toShowCity = true;
    private boolean toShowDistrict = true;
    private final SelectorType selectorType;

    public RegionSelectorManager(Activity activity, TabViewsHost tabViewsHost, boolean locationSetFrom,
                                 SelectorType selectorType) {
        this.activity = activity;
        this.selectorType = selectorType;
        this.tabViewsHost = tabViewsHost;
        // When requested, the origin is preset from the location holder's selected region; a null
        // region leaves the parameters as they are.
        if (locationSetFrom) {
            setFromRegion(LocationHolder.getSelectedRegion());
        }
    }

    /**
     * Origin province and city ids are derived from the region id. The district field goes through
     * toValidId, so a non-district region stores -1 there.
     */
    public void setFromRegion(Region region) {
        if (region != null) {
            searchParam.fromRegion = region;
            searchParam.setFpid(RegionService.getProvinceId(region.getId()));
            searchParam.setFcid(RegionService.getCityId(region.getId()));
            searchParam.setFcntid(toValidId(region));
        }
    }

    public void setToRegion(Region region) {
        if (region != null) {
            searchParam.toRegion = region;
            // The destination is also stored as a string list holding just this one id.
            searchParam.setToCityIds(region.getId() + "");
            searchParam.setPid(RegionService.getProvinceId(region.getId()));
            searchParam.setCid(RegionService.getCityId(region.getId()));
            searchParam.setTcntid(toValidId(region));
        }
    }

    public MsgSearchParam getSearchParam() {
        return searchParam;
    }

    public void showFromWindow(View anchorView) {
        if (null == fromWindow) {
            // Level 1 makes this window report picks with tab index 1, which onRegionSelected
            // routes to setFromRegion; the destination window below uses 2.
            fromWindow = new CitySelectPopuWindow(activity, searchParam.fromRegion,
                    1, selectorType);
            fromWindow.setTouchListener(this);
            fromWindow.setSelectListener(this);
            fromWindow.setTabListener(this);
            fromWindow.setOnDismissListener(this);
            fromWindow.setDisplayLevels(fromShowProvince, fromShowCity, fromShowDistrict);
        }
        // Shown one pixel below the anchor.
        fromWindow.showAsDropDown(anchorView, 0, 1);
    }

    public void showToWindow(View anchorView) {
        if (null == toWindow) {
            toWindow = new CitySelectPopuWindow(activity, searchParam.toRegion, 2,
                    selectorType);
            toWindow.setSelectListener(this);
            toWindow.setTouchListener(this);
            toWindow.setTabListener(this);
            toWindow.setOnDismissListener(this);
            toWindow.setDisplayLevels(toShowProvince, toShowCity, toShowDistrict);
        }
        toWindow.showAsDropDown(anchorView, 0, 1);
    }

    public void showVehicleWindow(View anchorView, SelectorType selectorType) {
        // A new window is built on every call, and the field then points at it instead of at any
        // earlier instance.
        vehicleWindow = new ChooseVehicleConditionPopWindow(activity, searchParam, selectorType);
        vehicleWindow.setTouchListener(this);
        vehicleWindow.setConditionSelectedListener(this);
        vehicleWindow.setOnDismissListener(this);
        vehicleWindow.showAsDropDown(anchorView, 0, 1);
    }

    public void dismissFromWindow() {
        if (null != fromWindow && fromWindow.isShowing()) {
            fromWindow.dismiss();
        }
    }

    public void dismissToWindow() {
        if (null != toWindow && toWindow.isShowing()) {
            toWindow.dismiss();
        }
    }

    public void dismissVehicleWindow() {
        if (null != vehicleWindow && vehicleWindow.isShowing()) {
            vehicleWindow.dismiss();
        }
    }

    /**
     * Each helper skips popups that were never created or are already hidden.
     */
    public void dismissAll() {
        dismissFromWindow();
        dismissToWindow();
        dismissVehicleWindow();
    }

    @Override
    public void onRegionSelected(Region fromRegion, int tabIndex) {
        if (null == fromRegion) {
            return;
        }

        // Tab index 1 sets the origin and 2 the destination. Any other value changes nothing but
        // still notifies the listener.
        switch (tabIndex) {
            case 1: {
                setFromRegion(fromRegion);
                break;
            }
            case 2: {
                setToRegion(fromRegion);
                break;
            }
        }
        if (searchListener != null) {
            searchListener.onSearchParamChanged(searchParam);
        }
    }

    public void setSearchListener(SearchParamListener listener) {
        searchListener = listener;
    }

    @Override
    public void onDismiss() {
        if (null != tabViewsHost) {
            tabViewsHost.onDismissed();
        }
    }

    /**
     * Tests the raw screen point against the tab views stored under keys 1, 2 and 3, and clicks
     * each one whose on-screen box contains it, so tapping a tab through the dim overlay still
     * acts on that tab. If any of the three views is missing, nothing is clicked. Box edges count
     * as inside: a tab at x 0 and 200 wide accepts raw x from 0 to 200.
     */
    @Override
    public void onOutsideTouch(MotionEvent event) {
        if (null != tabViewsHost) {
            float clickRawX = event.getRawX();
            float clickRawY = event.getRawY();
            SparseArray<View> tabViews = tabViewsHost.getItemTabViews();
            if (null != tabViews) {
                View tabView1 = tabViews.get(1);
                View tabView2 = tabViews.get(2);
                View tabView3 = tabViews.get(3);
                if (null == tabView1
                        || null == tabView2
                        || null == tabView3) {
                    return;
                }
                int[] location1 = new int[2];
                int[] location2 = new int[2];
                int[] location3 = new int[2];
                tabView1.getLocationOnScreen(location1);
                tabView2.getLocationOnScreen(location2);
                tabView3.getLocationOnScreen(location3);
                if (clickRawX >= location1[0]
                        && clickRawX <= (location1[0] + tabView1.getWidth())
                        && clickRawY >= location1[1]
                        && clickRawY <= (location1[1] + tabView1.getHeight())) {
                    tabView1.performClick();
                }

                if (clickRawX >= location2[0]
                        && clickRawX <= (location2[0] + tabView2.getWidth())
                        && clickRawY >= location2[1]
                        && clickRawY <= (location2[1] + tabView2.getHeight())) {
                    tabView2.performClick();
                }

                if (clickRawX >= location3[0]
                        && clickRawX <= (location3[0] + tabView3.getWidth())
                        && clickRawY >= location3[1]
                        && clickRawY <= (location3[1] + tabView3.getHeight())) {
                    tabView3.performClick();
                }
            }
        }
    }

    @Override
    public void onTabChanged(int oldIndex, int newIndex) {

    }

    @Override
    public void onTabSelected(int index) {

    }

    @Override
    public void onTabReset(int index) {

    }

    /**
     * Keeps the id only for districts and returns -1 for any other level, so a city id becomes -1.
     */
    private long toValidId(Region region) {
        long id = region.getId();
        if (!RegionService.isDistrict(id)) {
            id = -1;
        }
        return id;
    }

    @Override
    public void onConditionChanged() {
        if (searchListener != null) {
            searchListener.onSearchParamChanged(searchParam);
        }
        dismissVehicleWindow();
    }

    /**
     * Read only when the origin popup is first created.
     */
    public void setFromShowProvince(boolean fromShowProvince) {
        this.fromShowProvince = fromShowProvince;
    }

    public void setToShowProvince(boolean toShowProvince) {
        this.toShowProvince = toShowProvince;
    }
}
