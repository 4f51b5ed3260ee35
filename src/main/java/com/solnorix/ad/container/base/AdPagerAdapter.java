/*
 * PagerAdapter that repeats a list of views to give endless swiping. With two or more views it
 * reports a large fixed page count and maps each page to views[position % size], so one View
 * object serves many pages; instantiateItem detaches it from any earlier slot before re-adding it.
 */
package com.solnorix.ad.container.base;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 无线轮播效果 PagerAdapter
 */
public class AdPagerAdapter extends PagerAdapter {

  private ArrayList<View> views;

  public AdPagerAdapter() {
    views = new ArrayList<>();
  }

  public AdPagerAdapter(ArrayList<View> views) {
    if (views != null) {
      this.views = views;
    } else {
      this.views = new ArrayList<>();
    }
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes notifyDataSetChanged rebuild every page, since pages do not map
    // one-to-one to views.
    return POSITION_NONE;
  }

  @Override
  public int getCount() {
    if (views.size() == 0 || views.size() == 1) {
      return views.size();
    }

    return 5000;
  }

  @Override
  public boolean isViewFromObject(View view, Object obj) {
    return view == obj;
  }

  @Override
  public void destroyItem(ViewGroup collection, int position, Object view) {
    ViewPager viewPager = (ViewPager) collection;

    // 页面数大于缓存的View数量
    if (views.size() > viewPager.getOffscreenPageLimit() + 2) {
      // With few views, the same view may still be shown by a neighbouring page, so it is removed
      // only when there are more views than the pager keeps alive.
      collection.removeView(views.get(position % views.size()));
    }
  }

  @Override
  public Object instantiateItem(ViewGroup collection, int position) {
    View view = views.get(position % views.size());

    collection.removeView(view);
    collection.addView(view, 0);

    return view;
  }
}
