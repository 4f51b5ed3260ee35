/*
 * Single-line scrolling text view that shows one fetched ad at a time and steps to the next ad on
 * each fetch. attach marks the view registered and starts a load with itself as callback.
 * onAdFetched passes the list through filterAds, shows the ad at currentIndex and then advances
 * the index, so repeated fetches rotate through the list. An optional close icon on the right is
 * hit-tested in onTouchEvent. Closing hides the view, sets dismissed so later fetches are ignored,
 * and calls detach. Detaching from the window releases the loader callback.
 */
package com.solnorix.ad.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.ad.R;
import com.solnorix.ad.callback.AdContainer;
import com.solnorix.ad.callback.ContainerCallback;
import com.solnorix.ad.loader.AdLoader;
import com.solnorix.ad.loader.AdReporter;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.display.ScreenUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public abstract class AdMarqueeView extends TextView implements View.OnClickListener, AdContainer {

    protected AdReporter tracker = new AdReporter();
    protected Activity activity;
    Resources resources;
    /**
     * Right padding and drawable padding of the close icon. isCloseHit also uses it to widen the
     * close hit area.
     */
    int closeBtnPadding = 0;

    /**
     * Index of the next ad to show; showCurrentAd wraps it to 0 once it runs past the end of the
     * list.
     */
    private int currentIndex = 0;
    /**
     * Negative counts given to setRepeatCount are stored as Integer.MAX_VALUE. The limit is passed
     * to the TextView in setupMarquee and in setRepeatCount.
     */
    private int repeatCount = Integer.MAX_VALUE;
    /**
     * In dp; setTextMinHeight adds it both above and below the text height.
     */
    private int paddingTopAndBottom = 10;

    private boolean registered = false;
    private boolean hasContent = false;
    private boolean closeable = false;
    /**
     * Set once the close icon is tapped; nothing in this class clears it.
     */
    private boolean dismissed = false;

    private List<AdContent> ads;
    private Drawable closeDrawable;
    private ContainerCallback closeListener;

    public AdMarqueeView(Activity activity) {
        super(activity);
        setupMarquee(activity);
    }

    private void setupMarquee(Activity activity) {
        this.activity = activity;
        setVisibility(GONE);

        setSingleLine();
        setMarqueeRepeatLimit(repeatCount);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        setPadding(ScreenUtils.dp2px(activity, 2), 0, 0, 0);
        setTextColor(activity.getResources().getColor(R.color.mc4));

        setOnClickListener(this);
    }

    public void setCloseable(ContainerCallback closeListener) {
        this.closeListener = closeListener;
        this.closeable = true;
    }

    public void advanceIndex() {
        currentIndex++;
    }

    public void setRepeatCount(int repeatCount) {
        if (repeatCount < 0) {
            this.repeatCount = Integer.MAX_VALUE;
        } else {
            this.repeatCount = repeatCount;
        }
        setMarqueeRepeatLimit(this.repeatCount);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdPosition position = getAdPosition();
        if (position == null) {
            throw new IllegalArgumentException("getAdPosition() not return null!");
        }
        // The loader is looked up by position, so a null position fails fast here and in attach.
        AdLoader.getLoader(position).releaseCallback();
    }

    public void attach() {
        registered = true;
        AdPosition position = getAdPosition();
        if (position == null) {
            throw new IllegalArgumentException("getAdPosition() not return null!");
        }
        AdLoader.getLoader(position).load(this);
    }

    public void detach() {
        // Only clears the flag that gates impressions. The loader is not told, so later fetches
        // still update the text.
        registered = false;
    }

    private void showCurrentAd() {
        setVisibility(VISIBLE);
        if (!CollectionUtils.isEmpty(ads)) {
            if (ads.size() <= currentIndex) { //当前广告数据抛错处理
                currentIndex = 0;
            }
            hasContent = true;
            String text = String.valueOf(ads.get(currentIndex).content);
            setTextMinHeight(text);
            text = padText(text);
            applyCloseButton();
            setText(text);
            // The impression and the tag both use currentIndex before it advances, so both refer
            // to the ad now on screen; onClick reads that tag.
            trackImpression();
            setTag(currentIndex);
            advanceIndex();
        } else {
            currentIndex = 0;
            hasContent = false;
        }
    }

    private void setTextMinHeight(String text) {
        if (!TextUtils.isEmpty(text)) {
            Rect rect = new Rect();
            TextPaint paint = getPaint();
            paint.getTextBounds(text, 0, text.length(), rect);
            // Example: a 16 px text bound with the default 10 dp at density 2 gives 16 + 20 * 2 =
            // 56 px.
            setMinHeight(rect.height() + ScreenUtils.dp2px(AppContext.getContext(), paddingTopAndBottom) * 2);
        }
    }

    public void setPaddingTopAndBottom(int paddingTopAndBottom) {
        this.paddingTopAndBottom = paddingTopAndBottom;
    }

    /**
     * Returns the text, then a run of spaces, then the text again. Text under 15 chars gets 70
     * spaces, text of 15 to 39 chars gets 20, and text of 40 or more gets none. A 10-char text
     * becomes 10 + 70 + 10 = 90 chars.
     */
    public String padText(@NonNull String text) {
        StringBuilder sb = new StringBuilder(text);
        if (sb.length() < 15) {
            for (int i = 0; i < 35; i++) {
                sb.append("  ");
            }
        } else if (sb.length() < 40) {
            for (int i = 0; i < 10; i++) {
                sb.append("  ");
            }
        }
        sb.append(text);
        return sb.toString();
    }

    /**
     * Runs for every shown ad once the view is closeable, setting the right padding and drawable
     * padding that isCloseHit relies on.
     */
    public void applyCloseButton() {
        if (!closeable) {
            return;
        }
        closeDrawable = getResource().getDrawable(R.drawable.btn_close_marquee);
        setCompoundDrawablesWithIntrinsicBounds(null, null, closeDrawable, null);
        closeBtnPadding = (int)getResource().getDimension(R.dimen.spacing_10);
        setPadding(getPaddingLeft(), getPaddingTop(), closeBtnPadding, getPaddingBottom());
        setCompoundDrawablePadding(closeBtnPadding);
    }

    private Resources getResource() {
        if (resources == null) {
            resources = getContext().getResources();
        }
        return resources;
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set in showCurrentAd. An index that is now past the end of the
        // list, after a shorter fetch, is ignored.
        int pos = (Integer) v.getTag();
        if (!CollectionUtils.isEmpty(ads) && pos < ads.size()) {
            AdContent ad = ads.get(pos);
            tracker.onClick(ad, activity);
        }
    }

    @Override
    public void onAdFetched(List<AdContent> contents) {
        // After a close, null is filtered instead, so the view stays hidden whatever the loader
        // sends.
        List<AdContent> ads = filterAds(dismissed ? null : contents);
        if (CollectionUtils.isEmpty(ads)) {
            setVisibility(GONE);
        } else {
            this.ads = ads;
            showCurrentAd();
        }
    }

    /**
     * Hook for subclasses; returning an empty list hides the view.
     */
    public List<AdContent> filterAds(List<AdContent> contents) {
        return contents;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger-up inside the close area is consumed. Other events go to the normal
        // TextView handling, which includes the click listener.
        if (closeable && event.getAction() == MotionEvent.ACTION_UP && isCloseHit(event)) {
            setVisibility(GONE);
            dismissed = true;
            if (closeListener != null) {
                closeListener.onClose(this);
            }
            hasContent = false;
            detach();
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * The hit area is a right-hand strip as wide as the icon plus twice closeBtnPadding. A width
     * of 400, an icon of 40 and padding of 20 accept x from 321 to 399 px.
     */
    private boolean isCloseHit(MotionEvent event) {
        if (closeDrawable != null) {
            int iconSize = closeDrawable.getIntrinsicWidth();
            int width = getWidth();
            int height = getHeight();
            int hitX = (int) event.getX();
            int hitY = (int) event.getY();
            //点击落在右侧关闭按钮区域内
            if (hitX > width - iconSize - closeBtnPadding * 2 &&
                hitX < width && hitY > 0 && hitY < height) {
                return true;
            }
        }
        return false;
    }

    private void trackImpression() {
        try {
            // Needs registered, a shown ad and a parent that is not GONE. Any exception here is
            // printed and ignored, so reporting cannot stop the ad from being shown.
            if (registered && hasContent) {
                ViewGroup pg = (ViewGroup) getParent();
                if (pg != null && pg.getVisibility() != GONE && !CollectionUtils.isEmpty(ads)) {
                    tracker.onView(ads.get(currentIndex));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus changes are ignored and isFocused always returns true, which keeps the TextView
     * marquee scrolling without the view holding real focus.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(makeOpaque(color));
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(makeOpaque(color));
    }

    /**
     * Only a fully transparent alpha byte is replaced: 0x00336699 becomes 0xFF336699. By contrast
     * 0x80336699 shifts to a negative value and is kept as it is.
     */
    private int makeOpaque(int color) {
        return color >> 24 == 0 ? color | 0xFF000000 : color;
    }

    public abstract AdPosition getAdPosition();

}
