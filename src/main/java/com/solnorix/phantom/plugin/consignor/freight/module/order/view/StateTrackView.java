package com.solnorix.phantom.plugin.consignor.freight.module.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;

import java.util.List;

/**
 * The progress of a waybill as a row of steps: the steps before the current one show their
 * "done" names, the current one is highlighted, the later ones show their names as they begin.
 */
public class StateTrackView extends LinearLayout {

    public StateTrackView(Context context) {
        this(context, null);
    }

    public StateTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * begin and ended hold the same steps in order; current is one of begin.
     */
    public void setSteps(List<String> begin, List<String> ended, String current) {
        removeAllViews();
        int currentIndex = begin.indexOf(current);
        for (int i = 0; i < begin.size(); i++) {
            TextView step = new TextView(getContext());
            step.setGravity(Gravity.CENTER);
            step.setText(i < currentIndex ? ended.get(i) : begin.get(i));
            step.setTextColor(getResources().getColor(i == currentIndex ? R.color.ac1
                    : i < currentIndex ? R.color.mc2 : R.color.ac7));
            step.setSelected(i == currentIndex);
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
