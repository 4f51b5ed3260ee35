/*
 * Shows a route's start and destination as two tappable rows; a tap opens CitySelectPopuWindow for
 * that row, and the picker's answer comes back through onRegionSelected, which stores it, redraws
 * both rows and tells the listener. The row's level, 1 for the start and 2 for the destination,
 * ties together a row, its stored region and the picker's callback.
 */
package com.solnorix.phantom.plugin.consignor.freight.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.view.regionSelector.CitySelectPopuWindow;
import com.solnorix.phantom.plugin.consignor.freight.view.regionSelector.RegionSelectListener;
import com.solnorix.phantom.plugin.consignor.freight.view.regionSelector.SelectorType;

/**
 * A route's two ends, each picked with the region picker; every pick is reported with the end it
 * changed (the other end null).
 */
public class GeneralRegionView extends LinearLayout implements RegionSelectListener {

    public interface OnRegionChangeListener {
        void onRegionChanged(Region fromRegion, Region toRegion);
    }

    private final TextView fromView;
    private final TextView toView;
    /**
     * The current picks, null until chosen; a null end shows its row's hint.
     */
    private Region fromRegion;
    private Region toRegion;
    private OnRegionChangeListener listener;

    public GeneralRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        fromView = addRow(1);
        fromView.setHint(R.string.starts);
        toView = addRow(2);
    }

    private TextView addRow(final int level) {
        TextView row = new TextView(getContext());
        // Padding is in raw pixels, not dp.
        row.setPadding(24, 30, 24, 30);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity or the cast fails; the picker opens with that
                // end's current region preselected.
                CitySelectPopuWindow window = new CitySelectPopuWindow((Activity) getContext(),
                        level == 1 ? fromRegion : toRegion, level, SelectorType.FIND_CARGO);
                window.setSelectListener(GeneralRegionView.this);
                window.showAsDropDown(v);
            }
        });
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setRegionChangeListener(OnRegionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the stored start: its row text changes on the next refreshRegions, and no
     * listener is told.
     */
    public void setFromCityRegion(int regionId) {
        fromRegion = RegionService.getRegion(regionId);
    }

    public void setToCityHint(String hint) {
        toView.setHint(hint);
    }

    public void refreshRegions() {
        fromView.setText(fromRegion == null ? null : fromRegion.getName());
        toView.setText(toRegion == null ? null : toRegion.getName());
    }

    @Override
    public void onRegionSelected(Region region, int level) {
        // Any level other than 1 is taken as the destination.
        if (level == 1) {
            fromRegion = region;
        } else {
            toRegion = region;
        }
        refreshRegions();
        if (listener != null) {
            listener.onRegionChanged(level == 1 ? region : null, level == 1 ? null : region);
        }
    }
}
