/*
 * Keeps one loader per ad position in a shared static map, and serves cached ads while fetching
 * fresh ones through an AdTask. load stores the container behind a soft reference; for cache-type
 * positions it first hands over the cached list, then requestAd either reuses the current contents
 * or, once expired, schedules fetchAd on the main looper. Fetched ads are filtered and written to
 * AdCache. Non-cache positions deliver them to the container at once, while cache-type positions
 * keep them for the next load and may preload images. init must run before the first getLoader,
 * because the constructor checks clientId.
 */
package com.solnorix.ad.loader;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.ad.callback.AdContainer;
import com.solnorix.ad.callback.AdListCallback;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.ad.task.AdTask;
import com.solnorix.utils.collections.CollectionUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 每个广告位对应一个实例 实现懒加载 预加载 和缓存
 */


public class AdLoader {
    /**
     * Set by init, checked by every constructor and sent with every request.
     */
    public static String clientId;
    public static boolean debugEnv;
    /**
     * Shared by all callers: a position equal to one seen before gets the same loader, with its
     * contents and task state.
     */
    private static final ConcurrentHashMap<AdPosition, AdLoader> loaders =
            new ConcurrentHashMap<>();
    private List<AdContent> contents;
    private AdPosition position;

    /**
     * Held softly, so the loader, which the static map keeps alive, does not by itself keep the
     * container reachable.
     */
    private SoftReference<AdContainer> callback;

    private AdTask task;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;


    public final static void init(String clientId, boolean debugEnv) {
        AdLoader.clientId = clientId;
        AdLoader.debugEnv = debugEnv;
    }

    public static void clearLoaders() {
        loaders.clear();
    }

    private AdLoader(@NonNull AdPosition pos) {
        this.position = pos;
        this.contents = new ArrayList<>();
        loadCache();
        checkInit();
    }

    public static AdLoader getLoader(@NonNull AdPosition position) {
        if (position == null || TextUtils.isEmpty(position.mPositionId)) {
            throw new IllegalArgumentException("Advertisement position is null.");
        }
        AdLoader loader;
        if (loaders.containsKey(position)) {
            loader = loaders.get(position);
            // An existing loader keeps its first position object, and only the region id is copied
            // from the new argument.
            loader.setRegionId(position.mRegionId);
        } else {
            loader = new AdLoader(position);
            loaders.put(position, loader);
        }

        return loader;
    }

    public void setRegionId(long regionId) {
        if (position != null) {
            position.mRegionId = regionId;
        }
    }

    public void load(AdContainer container) {
        ensureTask();
        setCallback(container);
        // Cache-type positions get the stored list before any network call, so the container can
        // show something at once.
        if (position.isCacheAdType()) {   //预加载的 需要先回调缓存
            notifyCallback();
        }
        requestAd();
    }


    public List<AdContent> getContents() {
        return contents;
    }

    public void checkInit() {
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException("please call AdLoader.init(String clientId, boolean isDebugEnv)");
        }
    }

    private void loadCache() {
        if (position.isCacheAdType()) {
            List<AdContent> cache = AdCache.getCache(position.mPositionId,
                    position.mAdContentType);
            contents.clear();
            if (!CollectionUtils.isEmpty(cache)) {
                contents.addAll(cache);
            }
        }
    }

    private void ensureTask() {
        if (task == null) {
            task = new AdTask(debugEnv);
        }
    }

    private void setCallback(AdContainer container) {
        if (container == null) {
            callback = null;
        } else {
            callback = new SoftReference<>(container);
        }

    }

    private void notifyCallback() {
        if (callback != null) {
            AdContainer container = callback.get();
            if (container != null) {
                container.onAdFetched(contents);
            }
        }
    }

    /**
     * 请求广告
     */
    private void requestAd() {

        // When not expired, only non-cache positions are notified here, because cache-type ones
        // were already notified in load.
        if (!AdCache.isExpired(position)) {
            if (!position.isCacheAdType()) {
                notifyCallback();
            }
        } else if (task.getStatus() != AdTask.AdTaskStatus.ONGOING) {
            task.setStatus(AdTask.AdTaskStatus.ONGOING);
            Handler handler = new Handler(Looper.getMainLooper());
            // Runs on the main thread after mDelayTime milliseconds, so callbacks reach the
            // container on that thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchAd();
                }
            }, position.mDelayTime);

        }
    }

    private void fetchAd() {

        final AdTask task = this.task;
        task.setCallback(new AdListCallback() {
            @Override
            public void onSuccess(List<AdContent> contents) {
                task.setStatus(AdTask.AdTaskStatus.SUCCESS);
                onAdFetched(contents);
            }

            @Override
            public void onFailed() {
                task.setStatus(AdTask.AdTaskStatus.FAIL);
                onAdFailed();
            }
        });
        task.requestAds(position, clientId);
    }

    private void onAdFetched(List<AdContent> contents) {
        // Set even when no ad passes filtering, so the position counts as fresh until
        // mUpdateInterval has passed.
        position.mLastUpdateTime = System.currentTimeMillis();

        List<AdContent> validatedAds = AdCache.filterContents(contents, position.mAdContentType);

        AdCache.writeCache(position.mPositionId, validatedAds);

        // Replaced by the filtered list, which is null when the response was null or empty, so
        // getContents can return null afterwards.
        this.contents = validatedAds;
        // Cache-type positions do not notify here; the new list is handed over on the next load.
        if (position.isCacheAdType()) {
            if (position.mIsPreLoaderImage && !CollectionUtils.isEmpty(this.contents)) {
                // 1: image ads
                if (position.mAdContentType == 1) {
                    preloadImages(this.contents);
                }
            }
        } else {
            notifyCallback();
        }
    }

    private void onAdFailed() {
        // Resetting to 0 makes isExpired true, so the next load tries again.
        position.mLastUpdateTime = 0;
        if (!position.isCacheAdType()) {
            notifyCallback();
        }
    }


    /**
     * Loads each picture into the image loader's caches with no listener, so later displays of the
     * same URL can be served from cache.
     */
    private void preloadImages(List<AdContent> contents) {
        if (contents == null || contents.isEmpty()) {
            return;
        }
        for (AdContent content : contents) {
            if (!TextUtils.isEmpty(content.picUrl)) {
                imageLoader().loadImage(content.picUrl, displayOptions(), null);
            }
        }
    }

    //释放回调引用
    public void releaseCallback() {
        if (callback != null) {
            callback = null;
        }
    }

    private ImageLoader imageLoader() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        return imageLoader;
    }

    /**
     * Built once per loader with both memory and disk caching, and reused for every preload.
     */
    private DisplayImageOptions displayOptions() {
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .build();
        }
        return imageOptions;

    }
}
