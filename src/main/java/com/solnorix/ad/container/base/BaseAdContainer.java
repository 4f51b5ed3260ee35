/*
 * Abstract FrameLayout that pulls ads for a position supplied by the subclass, shows them and
 * reports clicks. It starts hidden. register marks it active and asks the loader for that position
 * to load into this container, and detaching from the window releases that loader's callback.
 * After setFinishActivity(true), the shared reporter finishes the hosting activity before the
 * usual click reporting.
 */
package com.solnorix.ad.container.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.solnorix.ad.callback.AdContainer;
import com.solnorix.ad.loader.AdLoader;
import com.solnorix.ad.loader.AdReporter;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;

/**
 * 功能：广告容器，将广告拉取、展示、点击统计放在一起
 */
public abstract class BaseAdContainer extends FrameLayout implements AdContainer {
  private boolean finishActivity = false;
  protected boolean ready = false;
  /**
   * Cleared by deactivate and set again by register.
   */
  protected boolean active = true;

  protected AdReporter adListener = new AdReporter() {

    @Override
    public void onClick(AdContent item, Activity context) {
      // Skips finish when the activity is already finishing, so finish is not called twice.
      if (finishActivity && activity != null && !activity.isFinishing()) {
        activity.finish();
      }
      super.onClick(item, context);
    }
  };

  protected Activity activity;

  public BaseAdContainer(Activity context) {
    super(context);
    activity = context;
    setVisibility(View.GONE);
  }

  public void setFinishActivity(boolean finishActivity) {
    this.finishActivity = finishActivity;
  }

  protected boolean isVisible() {
    return getVisibility() == View.VISIBLE;
  }

  /**
   * 请求广告
   */
  public void register() {
    active = true;

    final AdPosition adPosition = getAdPosition();

    if (adPosition == null) {
      // Both register and detach need a non-null position and throw otherwise.
      throw new IllegalArgumentException("getAdPosition() not return null!");
    }

    AdLoader.getLoader(adPosition).load(this);
  }

  /**
   * 使界面失效
   */
  public void deactivate() {
    active = false;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    final AdPosition adPosition = getAdPosition();

    if (adPosition == null) {
      throw new IllegalArgumentException("getAdPosition() not return null!");
    }

    AdLoader.getLoader(adPosition).releaseCallback();
  }

  public abstract AdPosition getAdPosition();
}
