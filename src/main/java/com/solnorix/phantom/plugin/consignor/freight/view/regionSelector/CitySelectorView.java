package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.host.region.Region;
import com.solnorix.plugincommons.service.HostServices;

import java.util.List;

/**
 * Picks a region level by level: provinces, then a province's cities, then a city's districts.
 * The tabs above the grid name the chosen province, city and district and lead back to their
 * level. The first entry of a level may stand for the whole level above ("all"): the country
 * among the provinces and the province among its cities when provinces may be picked, the city
 * among its districts when cities may be picked.
 */
public class CitySelectorView extends LinearLayout {

    public interface CitySelectListener {
        void onCitySelected(Region region);
    }

    public boolean hasAllProvince;
    public boolean hasAllCity;
    public boolean hasAllDistrict;
    private boolean showDistrict = true;
    private final RegionSelection selection = new RegionSelection(1);
    private final TextView[] tabs = new TextView[3];
    private final GridView grid;
    private CitySelectListener listener;
    private TabSelectListener tabListener;

    public CitySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout tabRow = new LinearLayout(context);
        for (int i = 0; i < tabs.length; i++) {
            final int level = i + 1;
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, 20, 0, 20);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
            tabRow.addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grid = new GridView(context);
        grid.setNumColumns(4);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCitySelectEventCallback(TabSelectListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setOnRegionSelectedListener(CitySelectListener listener) {
        this.listener = listener;
    }

    /**
     * province: a whole province (and the whole country) may be picked; city: a whole city may be
     * picked; district: districts are offered.
     */
    public void setDisplayLevels(boolean province, boolean city, boolean district) {
        hasAllProvince = province;
        hasAllCity = province;
        hasAllDistrict = city;
        showDistrict = district;
    }

    /**
     * Shows the level of the selected region among its siblings.
     */
    public void refresh(int level, Region selected) {
        setSelectedRegion(selected);
        showLevel(selection.district != null ? 3 : selection.city != null ? 2 : 1);
    }

    public void setSelectedRegion(Region region) {
        selection.setRegion(region);
        selection.country = region != null ? region : HostServices.regionService.buildCountryRegion();
        updateTabs();
        if (grid.getAdapter() != null) {
            ((CitySelectAdapter) grid.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * A tap on an entry of the grid: the "all" entry, a region without sub-regions, or a region
     * whose next level is not offered is picked; any other opens its sub-regions.
     */
    public void onRegionClick(int level, Region region) {
        List<Region> next = null;
        if (level == 1 && region.getId() != HostServices.Regions.COUNTRY_ID) {
            next = selection.getCities(region.getId(), hasAllCity);
        } else if (level == 2 && showDistrict && !region.equals(selection.province)) {
            next = selection.getDistricts(region.getId(), hasAllDistrict);
        }
        if (next == null || next.isEmpty()) {
            setSelectedRegion(region);
            if (listener != null) {
                listener.onCitySelected(region);
            }
            return;
        }
        selection.setRegion(region);
        updateTabs();
        showList(level + 1, next);
    }

    private void showLevel(int level) {
        if (level == 1 || level == 2 && selection.province == null || level == 3 && selection.city == null) {
            showList(1, selection.getProvinces(hasAllProvince));
        } else if (level == 2) {
            showList(2, selection.getCities(selection.province.getId(), hasAllCity));
        } else {
            showList(3, selection.getDistricts(selection.city.getId(), hasAllDistrict));
        }
    }

    private void showList(int level, List<Region> regions) {
        int old = selection.selectedLevel;
        selection.selectedLevel = level;
        grid.setAdapter(new CitySelectAdapter(getContext(), regions, this, selection));
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == level - 1);
        }
        if (tabListener != null && old != level) {
            tabListener.onTabChanged(old, level);
        }
    }

    private void updateTabs() {
        tabs[0].setText(selection.getProvinceName());
        tabs[1].setText(selection.getCityName());
        tabs[2].setText(selection.getDistrictName());
        tabs[2].setVisibility(showDistrict ? VISIBLE : GONE);
    }
}
