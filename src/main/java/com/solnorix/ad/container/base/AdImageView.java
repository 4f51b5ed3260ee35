/*
 * An ImageView that sizes itself from a width-to-height ratio and loads its picture by URL through
 * Universal Image Loader. onMeasure lets the superclass measure first, then, when the ratio is
 * non-zero, derives one side from the other, falling back to the screen size captured at
 * construction when a side is unknown. loadImage lazily fetches the shared ImageLoader and a
 * display-options object built once from the default drawable.
 */
package com.solnorix.ad.container.base;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.ad.AdResource;

public class AdImageView extends ImageView {

  private ImageLoader imageLoader;
  private int defaultDrawable = AdResource.Drawable2.default_bg;
  private DisplayImageOptions displayOptions;
  /**
   * Width divided by height; 0 turns ratio sizing off and keeps whatever the superclass measured.
   */
  private float aspectRatio;
  /**
   * Screen pixel size is read once at construction and used when a measure spec gives no usable
   * size.
   */
  private int screenWidth;
  private int screenHeight;

  public AdImageView(Context context, float aspectRatio) {
    super(context);
    screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    this.aspectRatio = aspectRatio;
    setScaleType(ScaleType.FIT_XY);
  }

  /**
   * Sets the desired aspect ratio. The value is <code>width / height</code>.
   */
  public void setAspectRatio(float aspectRatio) {
    // Relayout only happens on a real change, so repeated identical calls cost nothing.
    if (this.aspectRatio != aspectRatio) {
      this.aspectRatio = aspectRatio;
      requestLayout();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (aspectRatio == 0) {
      return;
    }
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    int width = 0, height = 0;
    if (widthMode == MeasureSpec.EXACTLY) {
      // Width is specific (match_parent, precious value, etc.)
      // Set height to [width / aspectRatio]
      width = widthSize <= 0 ? screenWidth : widthSize;
      // For example, an exact width of 720 with ratio 2.0 gives height 360; the int cast drops any
      // fraction.
      height = (int) (width / aspectRatio);
    } else if (heightMode == MeasureSpec.EXACTLY) {
      // Height is specific (match_parent, precious value, etc.)
      // Set width to [height * aspectRatio]
      height = heightSize <= 0 ? screenHeight : heightSize;
      width = (int) (height * aspectRatio);
    } else {
      // Both dimensions are variable (wrap_content, etc.)
      // so we could choice to set width or height
      // Set height to [width / aspectRatio]
      width = screenWidth;
      // With no exact side the view takes the full screen width even if the parent offers less,
      // e.g. 1080 wide at ratio 1.5 gives 720 high.
      height = (int) (width / aspectRatio);
    }
    setMeasuredDimension(width, height);
  }

  private ImageLoader getImageLoader() {
    if (imageLoader == null) {
      imageLoader = ImageLoader.getInstance();
    }
    return imageLoader;
  }

  public void loadImage(String url) {
    getImageLoader().displayImage(url, this, buildDisplayOptions());
  }

  public void setDefaultLoadDrawable(int resId) {
    defaultDrawable = resId;
  }

  private DisplayImageOptions buildDisplayOptions() {
    if (displayOptions == null) {
      // Built and cached on the first load, so setDefaultLoadDrawable only changes the placeholder
      // if it is called before then.
      displayOptions =
          new DisplayImageOptions.Builder().showStubImage(defaultDrawable)
              .showImageForEmptyUri(defaultDrawable).showImageOnFail(defaultDrawable)
              .cacheOnDisc(true).cacheInMemory(true).build();
    }
    return displayOptions;
  }
}
