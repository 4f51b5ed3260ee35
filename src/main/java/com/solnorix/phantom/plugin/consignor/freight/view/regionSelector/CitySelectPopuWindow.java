/*
 * Hosts a full-screen drop-down holding two region pickers, a level-by-level selector and a
 * history list, kept in step with each other. The content is built lazily on the first show, and
 * every show call first refreshes both pickers with the stored level and region. A pick in either
 * picker updates the other and records the region. It then reports the region with the fixed level
 * to the RegionSelectListener and closes the window. Tab events go to the TabSelectListener and
 * outside touches to the TouchOutsideListener.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.view.BasePopupWindow;
import com.solnorix.utils.AppContext;

/**
 * 提供多级城市选择的弹出窗口.
 */
public class CitySelectPopuWindow extends BasePopupWindow implements View.OnClickListener,
        View.OnTouchListener, CitySelectorView.CitySelectListener,
        HistoryCitySelectorView.HistorySelectListener {
    private ViewGroup contentView;
    /**
     * Starts as the constructor's region and is replaced by each pick; the next show presets both
     * pickers from it.
     */
    private Region selectedRegion;
    private RegionSelectListener selectListener;
    private TouchOutsideListener touchListener;
    /**
     * Fixed at construction and passed as the tab index in every selection callback.
     * RegionSelectorManager uses 1 for the origin window and 2 for the destination window.
     */
    private int level = 1;
    private CitySelectorView citySelectorView;
    /**
     * Level visibility handed to the city selector once, when the content is first built.
     */
    private boolean showProvince = false;
    private boolean showCity = true;
    private boolean showDistrict = true;
    private final Activity activity;
    private HistoryCitySelectorView historySelectorView;
    private TabSelectListener tabListener;
    private final SelectorType selectorType;

    /**
     * Builds no views; initView runs on the first show call.
     */
    public CitySelectPopuWindow(Activity activity, Region region, int level,
                                SelectorType selectorType) {
        super(activity);
        this.selectedRegion = region;
        this.level = level;
        this.activity = activity;
        this.selectorType = selectorType;
    }

    private void initView(Activity activity) {
        contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_city_select_window, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(this);
        contentView.setOnClickListener(this);

        setBackgroundDrawable(AppContext.getContext().getResources().getDrawable(R.color.color_a0000000));
    }

    public void setSelectListener(RegionSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setTouchListener(TouchOutsideListener listener) {
        touchListener = listener;
    }

    /**
     * Each show override refreshes first, so the pickers already reflect the current selection
     * when the window appears.
     */
    @Override
    public void showAsDropDown(View anchor) {
        updateSelectors();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        updateSelectors();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        updateSelectors();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        updateSelectors();
        super.showAtLocation(parent, gravity, x, y);
    }

    private void updateSelectors() {
        // Wiring happens only once. A tab listener or display levels set after the first show
        // never reach the selectors.
        if (null == contentView) {
            initView(activity);
            citySelectorView = (CitySelectorView) contentView.findViewById(R.id.llCitySelectView);
            historySelectorView = (HistoryCitySelectorView) contentView.findViewById(R.id.llHistorySelectView);
            citySelectorView.setCitySelectEventCallback(tabListener);
            historySelectorView.setCitySelectEventCallback(tabListener);
            citySelectorView.setOnRegionSelectedListener(this);
            historySelectorView.setOnHistorySelectedListener(this);
            citySelectorView.setDisplayLevels(showProvince, showCity, showDistrict);
        }
        // Runs on every show, resetting both pickers to the fixed level and the last selected
        // region.
        citySelectorView.refresh(level, selectedRegion);
        historySelectorView.refresh(level, selectedRegion, selectorType);
    }

    @Override
    public void onCitySelected(Region region) {
        // Aligns the history picker with the choice before the listener is notified.
        historySelectorView.setSelectCity(region);
        selectedRegion = region;
        if (selectListener != null) {
            selectListener.onRegionSelected(selectedRegion, level);
        }
        if (!activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onHistorySelected(Region region) {
        // Mirror of onCitySelected with the roles swapped: here the city selector is moved to the
        // picked history entry.
        citySelectorView.setSelectedRegion(region);
        selectedRegion = region;
        if (selectListener != null) {
            selectListener.onRegionSelected(selectedRegion, level);
        }
        if (!activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (!activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null != touchListener) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Same outside test as the vehicle popup: a down event beyond the bounds or an
            // ACTION_OUTSIDE event. Returning false keeps the default popup handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight())) {
                touchListener.onOutsideTouch(event);
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                touchListener.onOutsideTouch(event);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void setTabListener(TabSelectListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Takes effect only if called before the first show, because the values are read only while
     * the content is being built.
     */
    public void setDisplayLevels(boolean province, boolean city, boolean district) {
        showProvince = province;
        showCity = city;
        showDistrict = district;
    }
}
