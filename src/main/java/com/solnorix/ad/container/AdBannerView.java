/*
 * Banner that shows fetched ads as pages of a ViewPager, with an optional row of dots and timed
 * automatic paging. onAdFetched hands the list to applyAds. On an empty list applyAds hides the
 * banner; on a changed list it rebuilds the pages through renderAds and repositions the pager; on
 * an unchanged list it only reports the current page's impression. The pager listener, the
 * auto-switch task and impression reporting all map a page index to an ad by taking it modulo the
 * ad count. Auto-switching is a handler task that resumeAutoSwitch reschedules, and that
 * stopAutoSwitch, a click or deactivate cancels.
 */
package com.solnorix.ad.container;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solnorix.ad.R;
import com.solnorix.ad.container.base.AdImageView;
import com.solnorix.ad.container.base.AdPagerAdapter;
import com.solnorix.ad.container.base.AdViewPager;
import com.solnorix.ad.container.base.BaseAdContainer;
import com.solnorix.ad.loader.AdCache;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AdBannerView extends BaseAdContainer implements View.OnClickListener {

    /**
     * The current ads, or null after an empty fetch. Every page index is reduced modulo its size.
     */
    private List<AdContent> ads;

    private boolean needShowDot = true;
    private boolean needAutoSwitch = true;
    /**
     * autoSwitchTask checks this flag and stops rescheduling itself once stopAutoSwitch has run.
     */
    private boolean stopped = true;

    private AdPagerAdapter adapter;
    private AdViewPager viewPager;
    private LinearLayout dotLayout;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private Handler handler = new Handler();
    /**
     * Moves to the next page and reschedules itself after the display length, in seconds, of the
     * ad it landed on. A length of 0 falls back to 3 seconds, and an ad with length 5 waits 5000
     * ms.
     */
    private Runnable autoSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (!stopped && !CollectionUtils.isEmpty(ads)) {
                int curr = viewPager.getCurrentItem();
                curr++;
                viewPager.setCurrentItem(curr, true);
                AdContent content = ads.get(curr % ads.size());
                int interval = content.length == 0 ? 3 : content.length;
                setSelectGuidePoint(curr % ads.size());
                handler.postDelayed(this, interval * 1000);
            }
        }
    };

    public AdBannerView(Activity activity) {
        super(activity);
        initView();
        // Stays hidden until applyAds receives a non-empty list.
        setVisibility(GONE);
        bindPageListener();
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void initView() {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.ad_banner_layout, this, false);
        viewPager = (AdViewPager) view.findViewById(R.id.adViewPager);
        dotLayout = (LinearLayout) view.findViewById(R.id.adDotLayout);
        addView(view);
    }

    private void bindPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change, by swipe or by the task, restarts the timer from the newly
                // shown ad's length.
                resumeAutoSwitch();
                setSelectGuidePoint(position % ads.size());
                if (!CollectionUtils.isEmpty(ads)) {
                    AdContent content = ads.get(position % ads.size());
                    reportImpression(content);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setNeedShowDot(boolean need) {
        this.needShowDot = need;
    }

    public void setNeedAutoSwitch(boolean need) {
        this.needAutoSwitch = need;
    }

    @Override
    public void onAdFetched(final List<AdContent> contents) {
        applyAds(contents, this.ads);
    }

    private void applyAds(List<AdContent> newAds, List<AdContent> oldAds) {

        // An empty list installs an empty adapter, hides the banner and removes the dots.
        // Returning early skips the dot and timer steps below, which need a non-empty list.
        if (CollectionUtils.isEmpty(newAds)) {
            adapter = new AdPagerAdapter();
            viewPager.setAdapter(adapter);
            setVisibility(GONE);
            dotLayout.removeAllViews();
            ads = null;
            return;
        }

        // A changed list rebuilds every page and moves the pager to its start position. An
        // unchanged list keeps both the pages and the position.
        if (!AdCache.isSameList(newAds, oldAds)) {
            this.ads = newAds;
            setVisibility(VISIBLE);
            renderAds(newAds);
            initPagerPosition();
        } else {
            //广告未变化时只上报当前页的曝光
            int cursor = viewPager.getCurrentItem();
            if (cursor >= 0) {
                reportImpression(ads.get(cursor % ads.size()));
            }
        }

        // Runs in both cases so the highlighted dot follows the page the pager is on.
        int curr = viewPager.getCurrentItem();
        if (curr >= 0) {
            setSelectGuidePoint(curr % ads.size());
        }

        resumeAutoSwitch();
    }

    /**
     * Only acts while visible and active; otherwise the pager position is left unchanged.
     */
    private void initPagerPosition() {
        if (isVisible() && active && !CollectionUtils.isEmpty(ads)) {
            int cursor = viewPager.getCurrentItem();
            int dstCursor = 0;
            if (ads.size() > 1) { //多个图片时，设置viewpager到最中间位置
                // Picks a multiple of the ad count just under 2500, so the page maps to ad 0. With
                // 3 ads this gives 2499, and 2499 % 3 == 0.
                dstCursor = 2500 - 2500 % ads.size();
                viewPager.setCurrentItem(dstCursor);
            } else {//只有一个图片
                viewPager.setCurrentItem(0);
            }
            // Setting the pager to the page it is already on does not fire onPageSelected, so that
            // page's impression is reported here instead.
            dispatchSelectedIfSame(dstCursor, cursor);
            setSelectGuidePoint(0);
        }
    }

    private boolean dispatchSelectedIfSame(int dstCursor, int cursor) {
        boolean same = false;
        if (cursor == dstCursor && cursor >= 0) {
            reportImpression(ads.get(dstCursor % ads.size()));
            same = true;
        }
        return same;
    }

    private void renderAds(List<AdContent> ads) {
        if (CollectionUtils.isEmpty(ads)) {
            adapter = new AdPagerAdapter();
            viewPager.setAdapter(adapter);
            setVisibility(GONE);
            dotLayout.removeAllViews();
            this.ads = null;
            return;
        }
        // Applies the padding from setAdPadding, so that call only takes effect if it comes before
        // the ads arrive.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        setVisibility(VISIBLE);
        dotLayout.removeAllViews();
        ArrayList<View> pages = new ArrayList<>();

        for (AdContent ad : ads) {
            AdImageView bv = createAdView(ad);
            bv.loadImage(ad.picUrl);
            bv.setTag(ad);
            pages.add(bv);
            // Dots are added only for the first set of pages and only when there is more than one
            // ad, so the dot count equals the ad count.
            if (needShowDot && ads.size() > 1) {
                View guidePointView = getGuidePointView();
                dotLayout.addView(guidePointView);
            }
        }

        // With exactly two ads a second set of pages is built, giving four pages. Pages 2 and 3
        // still map to ads 0 and 1 through the modulo.
        if (ads.size() == 2) {
            for (AdContent ad : ads) {
                AdImageView bv = createAdView(ad);
                bv.loadImage(ad.picUrl);
                bv.setTag(ad);
                pages.add(bv);
            }
        }

        adapter = new AdPagerAdapter(pages);
        viewPager.setAdapter(adapter);
    }

    public AdBannerView setAdPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only image pages tagged with their AdContent count as ad clicks. A click stops
        // auto-switching before the listener handles it.
        if (v instanceof AdImageView && v.getTag() instanceof AdContent) {
            stopAutoSwitch();
            AdContent ad = (AdContent) v.getTag();
            adListener.onClick(ad, activity);
        }
    }

    private View getGuidePointView() {
        View dv = new View(activity);
        int pointSize = activity.getResources().getDimensionPixelSize(R.dimen.spacing_tiny);
        int pointMarge = activity.getResources().getDimensionPixelSize(R.dimen.spacing_s_tiny);
        LinearLayout.LayoutParams pvp = new LinearLayout.LayoutParams(pointSize, pointSize);
        pvp.rightMargin = pointMarge;
        pvp.bottomMargin = pointMarge;
        dv.setBackgroundResource(R.drawable.adv_dot_selector);
        dv.setLayoutParams(pvp);
        return dv;
    }

    private AdImageView createAdView(AdContent ad) {
        // Aspect ratio passed to the image view; a 640 by 320 ad gives 2.0.
        float ratio = 1F * ad.width / ad.height;
        AdImageView bv = new AdImageView(activity, ratio);
        bv.loadImage(ad.picUrl);
        bv.setOnClickListener(this);
        return bv;
    }

    /**
     * Selects the dot at the given position and clears the rest. With one dot or none, or with
     * dots turned off, nothing changes.
     */
    public void setSelectGuidePoint(int position) {
        int count = dotLayout.getChildCount();
        if (count > 1 && needShowDot) {
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    dotLayout.getChildAt(i).setSelected(true);
                } else {
                    dotLayout.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Impressions count only while the banner is active and visible, so pages that change while it
     * is hidden report nothing.
     */
    private void reportImpression(AdContent ad) {
        if (active && isVisible() && ad != null) {
            adListener.onView(ad);
        }
    }

    /**
     * Clears stopped even when auto-switching is off. Pending runs are removed before posting, so
     * this call does not add a second queued run. With fewer than two ads nothing is posted.
     */
    public void resumeAutoSwitch() {
        stopped = false;
        if (needAutoSwitch) {
            handler.removeCallbacks(autoSwitchTask);
            if (ads != null && ads.size() > 1) {
                int curr = viewPager.getCurrentItem();
                AdContent content = ads.get(curr % ads.size());
                int interval = content.length == 0 ? 3 : content.length;
                handler.postDelayed(autoSwitchTask, interval * 1000);
            }
        }
    }

    public void stopAutoSwitch() {
        handler.removeCallbacks(autoSwitchTask);
        stopped = true;
    }

    @Override
    public void deactivate() {
        super.deactivate();
        stopAutoSwitch();
    }

}
