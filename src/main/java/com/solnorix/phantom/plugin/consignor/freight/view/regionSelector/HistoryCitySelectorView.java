/*
 * Shows the regions of an AddressHistory as a horizontal row of text items and records each tapped
 * region back into that history. refresh rebuilds the history object and every item, so it must
 * run before setSelectCity can record anything; a tap records the region first and then tells the
 * listener.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.host.region.Region;

/**
 * The regions picked last in this picker, newest first; a tap picks one again.
 */
public class HistoryCitySelectorView extends LinearLayout {

    public interface HistorySelectListener {
        void onHistorySelected(Region region);
    }

    private AddressHistory history;
    private HistorySelectListener listener;

    public HistoryCitySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The history has no tabs to report.
     */
    public void setCitySelectEventCallback(TabSelectListener tabListener) {
    }

    public void setOnHistorySelectedListener(HistorySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the history for the given level and type and rebuilds all items, marking the one
     * equal to selected as selected. Regions recorded afterwards appear only after the next
     * refresh.
     */
    public void refresh(int level, Region selected, SelectorType type) {
        history = new AddressHistory(level, type);
        removeAllViews();
        // With no list the row stays empty, because the old items were already removed.
        if (history.history == null) {
            return;
        }
        for (final Region region : history.history) {
            TextView item = new TextView(getContext());
            item.setText(region.getName());
            item.setSelected(region.equals(selected));
            item.setPadding(20, 16, 20, 16);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectCity(region);
                    if (listener != null) {
                        listener.onHistorySelected(region);
                    }
                }
            });
            addView(item);
        }
    }

    /**
     * Records a pick in the history.
     */
    public void setSelectCity(Region region) {
        if (history != null) {
            history.addToHistory(region);
        }
    }
}
