/*
 * Clickable ad image that binds an AdContent, sizes itself to the picture's width/height ratio and
 * loads its URL. Impressions go to an AdReporter through reportView, either on bind or later by
 * the caller. A click first builds a join point from a static part created in the class
 * initializer and passes it to both trace singletons, then forwards the content and activity to
 * the reporter. Both reporting paths do nothing until content has been bound.
 */
package com.solnorix.ad.container.base;

import android.app.Activity;
import android.view.View;

import com.solnorix.ad.loader.AdReporter;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.plugin.reporter.CommonAspectJTrace;
import com.solnorix.plugin.reporter.CommonAspectJTraceV2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AdStreamView extends AdImageView implements View.OnClickListener {

  private Activity activity;
  private AdContent content;
  private AdReporter clickListener = new AdReporter();
  private static JoinPoint.StaticPart staticPart = null;

  public AdStreamView(Activity context) {
    // Ratio 0 leaves sizing to the superclass until bindContent supplies a real ratio.
    super(context, 0);
    activity = context;
    setOnClickListener(this);
  }

  /**
   * 绑定ad数据体
   */
  public void bindContent(AdContent content, boolean reportImpression) {
    if (content == null) {
      return;
    }
    this.content = content;
    // Multiplying by 1.0 forces float division: a 640x480 picture gives about 1.333 rather than
    // the integer 1.
    setAspectRatio((float) 1.0 * this.content.width / this.content.height);
    loadImage(content.picUrl);
    if (reportImpression) {
      reportView();
    }
  }

  public void reportView() {
    if (content != null) {
      clickListener.onView(content);
    }
  }

  @Override
  public void onClick(View view1) {
    JoinPoint joinPoint =
        Factory.makeJP(staticPart, this, this, view1);
    CommonAspectJTraceV2.getInstance().trackJoinPoint(joinPoint);
    CommonAspectJTrace.getInstance().trackJoinPoint(joinPoint);
    if (content != null) {
      clickListener.onClick(content, activity);
    }
  }

  private static void initStaticPart() {
    Factory factory = new Factory("AdStreamView.java", AdStreamView.class);
    staticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.solnorix.ad.container.base.AdStreamView",
            "android.view.View", "v", "", "void"), 48);
  }

  static {
    initStaticPart();
  }
}
