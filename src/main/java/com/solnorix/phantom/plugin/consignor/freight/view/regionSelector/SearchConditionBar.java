package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.MsgSearchParam;

/**
 * The search condition bar over the freight list: three tabs, origin (1), destination (2) and
 * vehicle condition (3), above the views the layout puts in it. A tap on a tab opens its picker;
 * a tap on the open tab closes it.
 */
public class SearchConditionBar extends LinearLayout {

    public interface OnViewClickListener {
        void onTabClick(int tabIndex);

        void onTabClose(int tabIndex);
    }

    private final LinearLayout header;
    private final SparseArray<View> tabItemViews = new SparseArray<>();
    private OnViewClickListener listener;
    private int openTab;

    public SearchConditionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LinearLayout(context);
        header.setBackgroundColor(0xFFFFFFFF);
        for (int i = 1; i <= 3; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setPadding(8, 24, 8, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTab(index);
                }
            });
            header.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabItemViews.put(i, tab);
        }
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The vehicle condition as one text: length and type names that are set, else the label of
     * the tab.
     */
    public static String buildConditionText(MsgSearchParam param) {
        StringBuilder text = new StringBuilder();
        if (param.getLength() > -1 && !TextUtils.isEmpty(param.mCurrentLengthName)) {
            text.append(param.mCurrentLengthName);
        }
        if (param.getType() > 0 && !TextUtils.isEmpty(param.mCurrentTypeName)) {
            text.append(text.length() > 0 ? " " : "").append(param.mCurrentTypeName);
        }
        return text.length() > 0 ? text.toString() : null;
    }

    /**
     * A null condition shows the tab's label.
     */
    public void setConditionTexts(String from, String to, String condition) {
        ((TextView) tabItemViews.get(1)).setText(from);
        ((TextView) tabItemViews.get(2)).setText(to);
        ((TextView) tabItemViews.get(3)).setText(condition != null ? condition : getContext().getString(R.string.condition_vehicle));
    }

    public int getHeaderViewHeight() {
        return header.getHeight();
    }

    public View getConditionHeader() {
        return header;
    }

    public SparseArray<View> getTabItemViews() {
        return tabItemViews;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * No tab is open any more (its picker closed).
     */
    public void resetTabs() {
        openTab = 0;
        for (int i = 1; i <= 3; i++) {
            tabItemViews.get(i).setSelected(false);
        }
    }

    private void onTab(int index) {
        if (openTab == index) {
            resetTabs();
            if (listener != null) {
                listener.onTabClose(index);
            }
            return;
        }
        resetTabs();
        // The listener closes the other pickers first, which resets the tabs.
        if (listener != null) {
            listener.onTabClick(index);
        }
        openTab = index;
        tabItemViews.get(index).setSelected(true);
    }
}
