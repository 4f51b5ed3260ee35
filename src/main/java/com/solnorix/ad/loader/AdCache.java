/*
 * Stores each position's ad list as JSON in the "ad_cache_file" shared-preferences file, under the
 * key "ad_cache" plus the position id. getCache reads an entry and passes it through
 * filterContents, which drops expired ads and ads lacking the field their content type needs.
 * writeCache stores lists that callers have already filtered. isExpired decides from a position's
 * last update time and interval whether new ads should be fetched, and isSameList compares two
 * lists.
 */
package com.solnorix.ad.loader;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.json.JsonUtils;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateUtils;
import com.solnorix.utils.io.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;

public final class AdCache {

    /**
     * Returns null when the entry is missing or empty and when reading or parsing throws, so
     * callers must handle null.
     */
    public static List<AdContent> readCache(String positionId) {
        List<AdContent> mAds;

        try {
            SharedPrefsHelper sharedPrefsHelper =
                    SharedPrefsHelper.getInstance(AppContext.getContext(), "ad_cache_file");
            String ads = sharedPrefsHelper.getString("ad_cache" + positionId, "");
            if (TextUtils.isEmpty(ads)) {
                mAds = null;
            } else {
                // The anonymous TypeToken subclass keeps the generic List<AdContent> type, so the
                // JSON array is parsed into AdContent elements.
                mAds = (List<AdContent>) JsonUtils.getInstance().fromJson(ads,
                        new TypeToken<List<AdContent>>() {
                        }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            mAds = null;
        }

        return mAds;
    }

    public static void writeCache(String positionId, List<AdContent> contents) {
        // A null or empty list is stored as an empty string, which readCache later reads back as
        // null.
        if (CollectionUtils.isEmpty(contents)) {
            SharedPrefsHelper.getInstance(AppContext.getContext(), "ad_cache_file")
                    .putString("ad_cache" + positionId, "");
        } else {
            String ads;
            try {
                ads = JsonUtils.getInstance().toJson(contents);
            } catch (Exception e) {
                e.printStackTrace();
                // If serialization fails, an empty string is stored, so the position reads as
                // having no cache.
                ads = "";
            }

            SharedPrefsHelper.getInstance(AppContext.getContext(), "ad_cache_file")
                    .putString("ad_cache" + positionId, ads)
                    .commit();
        }
    }

    public static List<AdContent> getCache(String positionId, int adContentType) {
        if (TextUtils.isEmpty(positionId)) {
            return null;
        } else {
            return filterContents(readCache(positionId), adContentType);
        }
    }

    /**
     * Returns null for null or empty input; otherwise it returns a new list, which may be empty
     * once filtering is done.
     */
    public static List<AdContent> filterContents(List<AdContent> contents, int adContentType) {
        List<AdContent> validatedAdList = null;

        if (contents != null && !contents.isEmpty()) {
            validatedAdList = new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            for (AdContent ad : contents) {
                String expiredTime = ad.expireTime;
                // Both sides are "yyyy-MM-dd" strings, so comparing them as strings follows
                // calendar order. An ad whose expireTime is today is kept, and only ads whose day
                // is strictly earlier are skipped.
                String currentDate = DateUtils.format(currentTime, "yyyy-MM-dd");
                if (currentDate.compareTo(expiredTime) > 0) {
                    continue;
                }
                // 1: image ads, 2: text ads
                if (adContentType == 1 && !TextUtils.isEmpty(ad.picUrl)) {
                    validatedAdList.add(ad);
                } else if (adContentType == 2 && !TextUtils.isEmpty(ad.content)) {
                    validatedAdList.add(ad);
                }
            }
        }
        return validatedAdList;
    }

    public static boolean isExpired(AdPosition mAdPosition) {
        // Math.abs makes a last update time in the future count by its distance too. Example: with
        // mUpdateInterval 60000 and the last update 90000 ms ago, 90000 > 60000, so the position
        // is expired. A time of 0 makes it expired for any realistic interval.
        return Math.abs(System.currentTimeMillis() - mAdPosition.mLastUpdateTime) > mAdPosition.mUpdateInterval;
    }

    /**
     * Null and empty lists count as equal. Otherwise the lists must hold equal elements in the
     * same order.
     */
    public static <T> boolean isSameList(List<T> newUrls, List<T> oldUrls) {
        boolean isSame;
        if (CollectionUtils.isEmpty(newUrls) && CollectionUtils.isEmpty(oldUrls)) {
            isSame = true;
        } else if (!CollectionUtils.isEmpty(newUrls) && !CollectionUtils.isEmpty(oldUrls)) {
            if (newUrls.size() != oldUrls.size()) {
                isSame = false;
            } else {
                isSame = newUrls.equals(oldUrls);
            }
        } else {
            isSame = false;
        }
        return isSame;
    }
}
