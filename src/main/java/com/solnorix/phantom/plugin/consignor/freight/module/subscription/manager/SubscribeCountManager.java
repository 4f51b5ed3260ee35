/*
 * Tracks unread message counts per subscription by polling the server on a timer and subtracting
 * counts the user has already seen. Seen counts live in cachedSubscriptions, keyed by subscription
 * name and persisted as JSON in shared preferences. loadCache drops them once a 04:00 boundary has
 * passed since the last save. startRotation loads that cache and schedules a Timer whose task
 * posts to a Handler, which fetches while autoRefresh is on and the total is under 99. Each fetch
 * updates the badge and lowers each count by its cached value before reporting to the listener.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.CacheSubScribeModel;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.SubscribeNumModel;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.request.MsgCountRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.utils.SubscriptionUtils;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.text.TextUtils2;
import com.solnorix.utils.io.SharedPrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SubscribeCountManager {

    private static SubscribeCountManager instance;
    private Timer timer;
    private TimerTask timerTask;
    private SubscriptionListener listener = null;
    private boolean autoRefresh = true;
    /**
     * Counts the user has already seen, keyed by subscription name; written by saveCache and
     * restored by loadCache.
     */
    private Map<String, SubscribeNumModel> cachedSubscriptions = new HashMap<>();
    /**
     * Latest server list with counts already reduced by the cache; emptied at each startRotation.
     */
    private List<SubscribeNumModel> subscriptions = new ArrayList<>();
    public static SubscribeCountManager getInstance() {
        if (instance == null) {
            instance = new SubscribeCountManager();
        }
        return instance;
    }

    public void setListener(SubscriptionListener listener) {
        this.listener = listener;
    }

    /**
     * A Handler built without a Looper uses the looper of the thread that creates the singleton,
     * so fetches triggered by timer ticks start on that thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (autoRefresh) {
                // Polling pauses once the total unread count reaches 99, e.g. counts 60 and 39 sum
                // to 99 and the fetch is skipped.
                if (getTotalCount() < 99) {
                    // A null activity makes the request run in background mode, with no progress
                    // indicator or error toast.
                    fetchFromServer(null, listener);
                }
            }
            return false;
        }
    });

    public void startRotation() {
        autoRefresh = true;
        // The cache is loaded before any fetch so that mergeCached can subtract the counts already
        // seen.
        loadCache();
        if (subscriptions != null) {
            subscriptions.clear();
        }

        // Cancels any earlier timer so that repeated calls do not stack pollers.
        if (timer != null) {
            timer.cancel();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }
        long time = getRotationTime();
        // -99 turns polling off
        if (time != -99) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, so it only posts to the handler.
                    handler.sendMessage(new Message());
                }
            };

            timer = new Timer();
            // Values below 60, including negatives other than -99, are raised to 60 seconds, so a
            // config value of 30 still polls every 60 s; the first tick fires immediately.
            if (time < 60) {
                time = 60;
            }
            timer.scheduleAtFixedRate(timerTask, 0, time * 1000);
        }
    }

    private void fetchFromServer(Activity activity, final SubscriptionListener listener) {
        boolean background = activity == null;
        new MsgCountRequest(activity) {
            @Override
            protected void onSuccess(List<SubscribeNumModel> subscribeNumModels) {
                super.onSuccess(subscribeNumModels);
                // A null response is treated as an empty list, so the badge drops to 0.
                if (subscribeNumModels == null) {
                    subscribeNumModels = new ArrayList<>();
                }
                SubscriptionUtils.sanitize(subscribeNumModels);
                // The badge shows the number of subscriptions, not the sum of their unread counts.
                updateBadge(subscribeNumModels.size());
                subscriptions = mergeCached(subscribeNumModels);
                int totalCount = getTotalCount();
                if (listener != null) {
                    listener.onLoaded(subscriptions, totalCount);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }.setBackground(background).initRequest();
    }

    /**
     * Subtracts each cached seen count from the matching fresh count and clamps at zero: server 5
     * with cached 3 gives 2, server 2 with cached 3 gives 0. It changes the given list in place
     * and returns it.
     */
    private List<SubscribeNumModel> mergeCached(List<SubscribeNumModel> models) {
        if (cachedSubscriptions == null || cachedSubscriptions.isEmpty()) {
            return models;
        }

        for (SubscribeNumModel model : models) {
            SubscribeNumModel cached = this.cachedSubscriptions.get(model.name);
            if (cached != null) {
                model.subscribeMsgCount -= cached.subscribeMsgCount;
                model.subscribeMsgCount = model.subscribeMsgCount < 0 ? 0 : model.subscribeMsgCount;
            }
        }
        return models;
    }

    /**
     * Reads the poll interval in seconds from config; a value that fails to parse leaves the
     * default of 60.
     */
    private long getRotationTime() {
        long result = Long.parseLong("60");
        try {
            String rotationTime = ConfigManager.getString("subscribe_msg_count_rotation_time", "60");
            result = Long.parseLong(rotationTime);
        } catch (Exception e) {
            //do nothing
        }
        return result;
    }

    /**
     * Cancels polling without changing autoRefresh or the lists.
     */
    public void stopRotation() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    public void setAutoRefresh(boolean requestEnabled) {
        this.autoRefresh = requestEnabled;
        // Turning refresh on immediately reports the current total with a null list, so listeners
        // can update just the count.
        if (autoRefresh && listener != null) {
            int totalCount = getTotalCount();
            listener.onLoaded(null, totalCount);
        }
    }

    /**
     * Serves the in-memory list with a total of 0 when it has entries; otherwise fetches, which
     * reports the real total.
     */
    public void loadSubscriptions(Activity activity, SubscriptionListener listener) {
        if (subscriptions != null && !subscriptions.isEmpty()) {
            if (listener != null) {
                listener.onLoaded(subscriptions, 0);
            }
        } else {
            fetchFromServer(activity, listener);
        }
    }

    /**
     * Marks one subscription as seen: its count is added to any cached count, a copy is cached and
     * persisted, and the matching live entry is set to zero. E.g. cached 3 plus incoming 4 stores
     * 7. The passed object's count is changed in place.
     */
    public void recordSubscription(SubscribeNumModel subscription) {
        if (subscription == null || TextUtils2.isEmpty(subscription.name)) {
            return;
        }
        if (cachedSubscriptions == null) {
            cachedSubscriptions = new HashMap<>();
        }
        SubscribeNumModel cached = cachedSubscriptions.get(subscription.name);
        // merge to cache
        if (cached != null) {
            subscription.subscribeMsgCount += cached.subscribeMsgCount;
        }

        cachedSubscriptions.put(subscription.name, subscription.clone());
        saveCache(cachedSubscriptions);
        clearCount(subscription);
    }

    /**
     * Marks every live subscription as seen by adding its count to the cache and zeroing the live
     * count, then saves the cache once at the end.
     */
    public void commitCounts() {
        if (subscriptions != null && !subscriptions.isEmpty()) {
            for (SubscribeNumModel model : subscriptions) {
                SubscribeNumModel cached = cachedSubscriptions.get(model.name);
                if (cached != null) {
                    model.subscribeMsgCount += cached.subscribeMsgCount;
                }
                cachedSubscriptions.put(model.name, model.clone());
                model.subscribeMsgCount = 0;
            }
            saveCache(cachedSubscriptions);
        }
    }

    private int getTotalCount() {
        int totalCount = 0;
        if (subscriptions != null && !subscriptions.isEmpty()) {
            for (SubscribeNumModel subscription : subscriptions) {
                totalCount += subscription.subscribeMsgCount;
            }
        }
        return totalCount;
    }

    /**
     * Zeroes only the first live entry whose name equals the given one.
     */
    private void clearCount(SubscribeNumModel subscription) {
        if (subscriptions == null || subscriptions.isEmpty()) {
            return;
        }

        for (SubscribeNumModel item : subscriptions) {
            if (item.name.equals(subscription.name)) {
                item.subscribeMsgCount = 0;
                break;
            }
        }
    }

    /**
     * Duplicates are judged by List.contains, so by SubscribeNumModel.equals; the badge is updated
     * only when an entry is really added.
     */
    public void addSubscription(SubscribeNumModel subscription) {
        if (subscriptions == null || subscription == null) {
            return;
        }
        if (!subscriptions.contains(subscription)) {
            subscriptions.add(subscription);
            updateBadge(subscriptions.size());
        }
    }

    public void removeSubscription(SubscribeNumModel subscription) {
        if (subscriptions == null) {
            return;
        }
        if (subscriptions.contains(subscription)) {
            subscriptions.remove(subscription);
            updateBadge(subscriptions.size());
        }
    }

    @Nullable
    public List<SubscribeNumModel> getSubscriptions() {
        return subscriptions;
    }

    /**
     * Stores the current time next to the map so that loadCache can tell whether the cache has
     * expired.
     */
    private void saveCache(Map<String, SubscribeNumModel> demo) {
        CacheSubScribeModel model = new CacheSubScribeModel();
        model.cacheSubDatas = demo;
        model.lastUpdateTime = System.currentTimeMillis();
        String json = JsonUtils.getInstance().toJson(model);
        SharedPrefsHelper.getInstance(AppContext.getContext()).putString("subscribe_msg_count.ini", json);
    }

    /**
     * Missing data or a null map starts an empty cache, and an expired cache is replaced by an
     * empty one and saved. On a parse exception an empty cache is saved while the in-memory map
     * stays as it was.
     */
    private void loadCache() {
        String json = SharedPrefsHelper.getInstance(AppContext.getContext()).getString("subscribe_msg_count.ini", "");
        try {
            final CacheSubScribeModel cached = (CacheSubScribeModel) JsonUtils.getInstance().fromJson(json, new TypeToken<CacheSubScribeModel>(){}.getType());
            if (cached != null && cached.cacheSubDatas != null) {
                boolean shouldReset = !isCacheValid(cached.lastUpdateTime);
                if (shouldReset) {
                    cachedSubscriptions = new HashMap<>();
                    saveCache(new HashMap<String, SubscribeNumModel>());
                } else {
                    cachedSubscriptions = cached.cacheSubDatas;
                }
            } else {
                cachedSubscriptions = new HashMap<>();
            }
        } catch (Exception e) {
            saveCache(new HashMap<String, SubscribeNumModel>());
        }
    }

    // The cache expires once today's 04:00 lies between the last update and now.
    private boolean isCacheValid(long lastUpdateTime) {
        // Example: last update yesterday 23:00, now 09:00 puts today's 04:00 in between, so the
        // cache is invalid; last update 05:00, now 09:00 stays valid. A parse failure returns
        // false, which resets the cache.
        boolean isValid = false;
        final long currentTime = System.currentTimeMillis();
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = sdfDate.format(new Date(currentTime));
        String expectedDate = strDate + " 04:00";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            long expectedTime = sdf.parse(expectedDate).getTime();
            isValid = !(expectedTime >= lastUpdateTime && expectedTime <= System.currentTimeMillis());
        } catch (Exception ignored) {
        }

        return isValid;
    }

    private void updateBadge(int count) {
        // NotifySettings refreshes the notification only when this count differs from the last
        // one.
        NotifySettings.getInstance().setNotifyCount(count);
    }

    /**
     * onLoaded may receive a null list from setAutoRefresh and a total of 0 from the in-memory
     * path of loadSubscriptions.
     */
    public interface SubscriptionListener {
        void onLoaded(List<SubscribeNumModel> subscriptions, int totalCount);

        void onFailure();
    }

}
