/*
 * Describes one ad slot: its id, refresh interval, content kind, caching and region settings, plus
 * request delay and last-update time. Identity rests on mPositionId alone, so two positions with
 * the same id but different regions are equal and hash alike. Setters return this so calls can be
 * chained.
 */
package com.solnorix.ad.mode;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 功能：广告位置
 */
public class AdPosition implements Serializable {

  public static final int IMAGE = 1;
  public static final int TEXT = 2;

  /**
   * 广告位ID
   */
  @NonNull
  public String mPositionId;

  /**
   * 广告位置更新间隔
   */
  public long mUpdateInterval = 5 * 60 * 1000;

  /**
   * 定义广告内容的类型，
   * IMAGE 为图片类型
   * TEXT 为文本类型
   */
  public int mAdContentType = IMAGE;

  /**
   * 是否使用缓存机制，默认为true
   */
  private boolean mIsCacheAd = true;

  /**
   * 向服务器请求广告的延迟时间
   */
  public long mDelayTime = 0;

  /**
   * 上次获取到广告的时间
   */
  public long mLastUpdateTime = 0;

  /**
   * 是否一次性加载所有广告图片到本地缓存
   */
  public boolean mIsPreLoaderImage = false;

  /**
   * 广告区域id，
   * 为-1的时候意味着不区分区域id。
   * n为带区域广告
   */
  public long mRegionId = -1;

  public AdPosition(@NonNull String positionId) {
    mPositionId = positionId;
  }

  public AdPosition(@NonNull String positionId, long regionId) {
    mPositionId = positionId;
    mRegionId = regionId;
  }

  /**
   * 设置广告区域
   */
  public AdPosition setRegionId(long regionId) {
    mRegionId = regionId;
    return this;
  }

  public AdPosition setCacheAdType(boolean mIsCacheAd) {
    this.mIsCacheAd = mIsCacheAd;
    // Turning caching off also forces image preloading on; turning caching back on leaves
    // preloading as it was.
    if (!this.mIsCacheAd) {
      mIsPreLoaderImage = true;
    }
    return this;
  }

  public boolean isCacheAdType() {
    return mIsCacheAd;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || o instanceof AdPosition && mPositionId.equals(((AdPosition) o).mPositionId);
  }

  @Override
  public int hashCode() {
    return mPositionId.hashCode();
  }
}
