/*
 * Base list adapter that can show a loaded ad inside chosen rows and leaves the row content to
 * subclasses. getView obtains a recycled AdViewHolder and fills its ad view from the loader's
 * stored contents when marquee ads are enabled and the subclass gives a position. It then calls
 * bindItem and bindHolder. attach marks the adapter attached and asks the loader to load with this
 * adapter as callback. onAdFetched redraws the list only while attached, and detach stops those
 * redraws. Style decides which rows get an ad.
 */
package com.solnorix.ad.container;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnorix.ad.callback.AdContainer;
import com.solnorix.ad.container.base.AdStreamView;
import com.solnorix.ad.container.base.AdViewHolder;
import com.solnorix.ad.loader.AdLoader;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public abstract class AdAdapter extends BaseAdapter implements AdContainer {

    private Style style = new Style();

    /**
     * Set by attach and cleared by detach. onAdFetched only refreshes the list while it is true,
     * and getView passes the value on to each bound ad view.
     */
    private boolean attached = false;
    protected Activity activity;

    public AdAdapter(Activity activity) {
        this.activity = activity;
        prepare();
    }

    protected void prepare() {
        if (getAdPosition() != null && !isMarqueeEnabled()) {
        }
    }

    public void attach() {
        attached = true;
        AdPosition position = getAdPosition();
        if (isMarqueeEnabled() && position != null) {
            // The loader reports back through onAdFetched, which redraws the rows. getView then
            // reads the loader's stored contents, not the list passed to that callback.
            AdLoader.getLoader(position).load(this);
        }
    }

    public void detach() {
        attached = false;
    }

    @Override
    public void onAdFetched(List<AdContent> contents) {
        if (isMarqueeEnabled() && attached && getAdPosition() != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        AdViewHolder holder = AdViewHolder.obtain(activity, getLayoutRes(), view,
                viewGroup, isMarqueeEnabled(), style);
        holder.position = i;

        AdPosition position = getAdPosition();
        if (isMarqueeEnabled() && position != null) {
            // Ad binding runs before bindItem, so a subclass can still change the ad view in
            // bindItem or bindHolder.
            bindMarqueeAd(holder, i, viewGroup, attached);
        }

        bindItem(holder, i, viewGroup);
        bindHolder(holder);

        return holder.rootView;
    }

    private void bindMarqueeAd(AdViewHolder holder, int i, ViewGroup viewGroup, boolean attached) {
        List<AdContent> ads = AdLoader.getLoader(getAdPosition()).getContents();
        AdStreamView adv = holder.adView;

        int idx = mapPosition(i);
        // A row with no matching ad, or any row when no ads are loaded, gets its ad view hidden,
        // so a recycled row never keeps an earlier row's ad.
        if (CollectionUtils.isEmpty(ads) || idx < 0 || idx >= ads.size()) {
            //广告和列表下标不对应的时候，全部隐藏
            if (adv.getVisibility() != View.GONE) {
                adv.setVisibility(View.GONE);
            }
        } else {
            adv.bindContent(ads.get(idx), attached);
            if (adv.getVisibility() != View.VISIBLE) {
                holder.adView.setVisibility(View.VISIBLE);
            }
        }
    }

    private int mapPosition(int i) {
        // Maps a list row to an ad index, or -1 when the row gets none. The last row never gets an
        // ad, and an empty list, an interval of zero or less, or a negative offset turn mapping
        // off. With the default offset 6 and interval 7, rows 6, 13 and 20 get ads 0, 1 and 2, and
        // row 7 gives -1.
        int position = -1;
        //无条件异常直接返回
        if (i >= getCount() || getCount() == 0 || getCount() == i + 1 ||
                style.interval <= 0 || style.offset < 0) {
            return position;
        }
        boolean matched = (i - style.offset) % style.interval == 0;
        if (matched) {
            position = (i - style.offset) / style.interval;
            // Java's remainder can be zero for a negative difference. With offset 10 and interval
            // 7, row 3 gives -7 % 7 == 0 and a quotient of -1, which stays -1.
            position = position < 0 ? -1 : position;
        }
        return position;
    }

    protected abstract void bindItem(AdViewHolder holder, int position, ViewGroup viewGroup);

    protected abstract void bindHolder(AdViewHolder holder);

    public abstract AdPosition getAdPosition();

    protected abstract boolean isMarqueeEnabled();

    public abstract int getLayoutRes();

    public Style getStyle() {
        return style;
    }

    public static class Style {
        public int height = 25;
        public int color = 0xffdfdfdf;
        public int marginLeft;
        public int marginRight;
        public int marginTop;
        public int marginBottom;
        /**
         * Read only by mapPosition. A change shows on the next getView, since these setters do not
         * refresh the list.
         */
        private int interval = 7; //每隔7个Item插入一个广告
        private int offset = 6; //默认偏移6个Item
        public boolean enabled = true;

        public Style setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public Style setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Unlike the other setters it returns nothing, so it cannot be chained.
         */
        public void setOffset(int offset) {
            this.offset = offset;
        }

        public Style setColor(int color) {
            this.color = color;
            return this;
        }
    }

}
