/*
 * Container that shows the first fetched ad as one centred image with an optional close button. It
 * reports clicks and impressions to the ad listener and to an optional load callback. onAdFetched
 * takes element 0 of the list, and updateAd compares it with the ad on show. A lost ad hides the
 * view and calls onClose, while a new or different ad is drawn through renderAd. An impression is
 * attempted after every fetch. setShowCloseBtn must run before an ad is rendered for the close
 * button to appear.
 */
package com.solnorix.ad.container;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solnorix.ad.R;
import com.solnorix.ad.callback.AdContainer;
import com.solnorix.ad.callback.AdLoadCallback;
import com.solnorix.ad.callback.SimpleCallback;
import com.solnorix.ad.container.base.AdImageView;
import com.solnorix.ad.container.base.BaseAdContainer;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.utils.display.ScreenUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public abstract class AdInsertView extends BaseAdContainer implements View.OnClickListener, AdContainer {

    private AdContent ad;
    /**
     * Applied by renderAd, so a change shows on the next rendered ad.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    private AdLoadCallback loadCallback;
    private SimpleCallback closeListener;


    public AdInsertView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.TRANSPARENT);
        // Taps on the container itself, as well as on the image, reach onClick.
        setOnClickListener(this);
    }

    @Override
    public void register() {
        super.register();
    }


    @Override
    public void deactivate() {
        super.deactivate();
    }

    @Override
    public void onClick(View v) {
        if (ad != null) {
            adListener.onClick(ad, activity);
            if (loadCallback != null) {
                loadCallback.onClick(ad);
            }
        }
    }

    private void trackImpression() {
        if (active && isVisible() && ad != null) {
            adListener.onView(ad);
            if (loadCallback != null) {
                loadCallback.onShow(ad);
            }
        }
    }

    @Override
    public void onAdFetched(List<AdContent> contents) {
        AdContent oldAd = this.ad;
        AdContent newAd = CollectionUtils.isEmpty(contents) ? null : contents.get(0);
        updateAd(newAd, oldAd);
    }

    private void updateAd(AdContent newAd, AdContent oldAd) {
        // The branches run in this order so that newAd is known to be non-null when equals is
        // called. With no old ad, equals(null) is false and the new ad is rendered; an equal ad
        // keeps the current views.
        if (oldAd != null && newAd == null) {
            if (loadCallback != null) {
                loadCallback.onClose();
            }
            setVisibility(GONE);
            ad = null;
        } else if (oldAd == null && newAd == null) {
            setVisibility(GONE);
        } else if (!newAd.equals(oldAd)) {
            renderAd(newAd);
            ad = newAd;
        }

        // Called after every fetch, so an unchanged ad is reported again each time the loader
        // calls back while the view is active and visible.
        trackImpression();
    }

    private void renderAd(AdContent ad) {
        if (getChildCount() > 0) {
            removeAllViews();
        }

        this.ad = ad;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        float ratio = 1F * ad.width / ad.height;
        AdImageView viewImage = new AdImageView(activity, ratio);

        // 为了图片居中，宽高特意设置为fill parent
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -1);
        imageParams.gravity = Gravity.CENTER; // 居中显示
        viewImage.setLayoutParams(imageParams);

        viewImage.loadImage(ad.picUrl);
        viewImage.setOnClickListener(this);
        addView(viewImage);

        // ready is set by setShowCloseBtn. The close button sits at the top right over the image,
        // and tapping it only calls closeListener.onReady, leaving any hiding to the listener.
        if (ready) {
            ImageView closeButton = new ImageView(activity);
            Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.adv_close);
            closeButton.setImageBitmap(resource);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onReady();
                    }
                }
            });
            // 上下左右留间距
            int pedding = ScreenUtils.dp2px(activity, 8);
            // 8 dp on every side makes the button's bounds, and so its touch area, larger than the
            // icon.
            closeButton.setPadding(pedding, pedding, pedding, pedding);

            // -2 is WRAP_CONTENT, so the button keeps the icon's size plus its padding; the -1
            // used for the image is MATCH_PARENT.
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(-2, -2);
            closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
            addView(closeButton, closeParams);
        }

        setVisibility(VISIBLE);
    }

    public void setShowCloseBtn(SimpleCallback l) {
        ready = true;
        closeListener = l;
    }

}
