/*
 * Shows an avatar image in an ImageView, or a one-letter badge in a paired TextView when there is
 * no usable image. showImageOrInitial stores the last requested URL in the ImageView's tag, so a
 * repeat call with the same URL does not reload. A failed load or an invalid URL switches to the
 * text view with the name's first character, or to a default picture when the name is blank. The
 * display options are built once on first use and shared by all calls.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.helper;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.utils.text.TextUtils2;

public final class ImageLoaderHelper
{
    /**
     * Built on the first call to getDisplayOptions and reused by every later load.
     */
    private static DisplayImageOptions displayOptions;

    public static void showImageOrInitial(final ImageView imageView, final TextView textView, final String name, String imageUrl)
    {
        // The tag holds the URL of the last load started for this view. It is null when none was
        // started or after a failure cleared it.
        String oldUrl = imageView.getTag() == null ? null : imageView.getTag().toString();

        if (URLUtil.isValidUrl(imageUrl))
        {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // Reloads only when the URL differs from the tag; the same URL leaves the current
            // image or in-flight load untouched.
            if (TextUtils2.isEmpty(oldUrl) || !oldUrl.equals(imageUrl))
            {
                // Cancelling and clearing first stops a previous image, or a late result from an
                // earlier URL, from showing in place of the new one.
                WuliuImageLoader.getInstance().cancelLoadImage(imageView);
                imageView.setImageDrawable(null);
                WuliuImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayOptions(), new ImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                        // Forget the URL so a later call for this view loads it again.
                        view.setTag(null);
                        // On failure the tag is cleared so a retry can happen. A non-blank name
                        // shows its initial on a circle background; a blank name puts the default
                        // picture into the still-visible image view.
                        if (TextUtils2.isNotBlank(name))
                        {
                            textView.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            // The non-blank check guarantees at least one character, so
                            // substring(0, 1) cannot fail.
                            textView.setText(name.substring(0, 1));
                            textView.setBackgroundResource(R.drawable.bg_freight_shape_circle);
                        }
                        else
                        {
                            ((ImageView) view).setImageResource(R.drawable.bg_userpic);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view)
                    {
                    }
                });

                // Records the URL so the next call with the same URL skips loading.
                imageView.setTag(imageUrl);
            }
        }
        else
        {
            // For an invalid URL, any pending load is cancelled and the tag cleared. This keeps a
            // late image from appearing and lets a later valid URL load again.
            WuliuImageLoader.getInstance().cancelLoadImage(imageView);
            imageView.setTag(null);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            if (TextUtils2.isNotBlank(name))
            {
                textView.setText(name.substring(0, 1));
                textView.setBackgroundResource(R.drawable.bg_freight_shape_circle);
            }
            else
            {
                // With a blank name the badge shows no text and uses the default picture as its
                // background.
                textView.setText("");
                textView.setBackgroundResource(R.drawable.bg_userpic);
            }
        }
    }

    private static DisplayImageOptions getDisplayOptions()
    {
        if (displayOptions == null)
        {
            // Caches both in memory and on disk, and draws images with rounded corners of radius
            // 8.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(8))
                    .build();
        }

        return displayOptions;
    }
}
