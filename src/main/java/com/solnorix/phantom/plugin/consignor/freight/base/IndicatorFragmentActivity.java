package com.solnorix.phantom.plugin.consignor.freight.base;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.view.TabInfo;
import com.solnorix.plugincommons.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a row of tabs (R.id.indicator) over pages of fragments (R.id.pager) in the
 * subclass's layout. initTabs names the tabs and their fragments and gives the tab shown first.
 */
public abstract class IndicatorFragmentActivity extends BaseActivity {
    private final List<TabInfo> tabs = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private ViewPager pager;
    private int currentIndex;

    protected abstract int initTabs(List<TabInfo> tabPoints, ArrayList<Fragment> fragments);

    public void onTabChanged(int oldIndex, int newIndex) {
    }

    @Override
    protected void initViews() {
        super.initViews();
        currentIndex = initTabs(tabs, fragments);
        LinearLayout tabRow = (LinearLayout) findViewById(R.id.indicator);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(tabs.get(i).name);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabRow.addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
            tabViews.add(tab);
        }
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int old = currentIndex;
                currentIndex = position;
                markTabs();
                onTabChanged(old, position);
            }
        });
        pager.setCurrentItem(currentIndex);
        markTabs();
    }

    private void markTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == currentIndex ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY);
        }
    }
}
