/*
 * Records message ids with the time each was first recorded. The data is kept per user and domain
 * in a SharedPreferences file named by scanKey and mirrored in the static scanRecords map.
 * recordScan adds an id only when the current user's stored value for it is still 0. reload
 * replaces the map with loadScanRecords, which trims storage to the 500 newest entries before
 * returning it.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solnorix.phantom.plugin.consignor.freight.module.account.SimpleProfile;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.Logger;
import com.solnorix.utils.io.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScanRecordHolder {
    private static final String FREIGHT_SCAN_RECORDS = "FreightScan_";

    /**
     * Public and mutable. reload replaces it wholesale, and recordScan adds to it.
     */
    public static Map<String, Long> scanRecords = new HashMap<>();

    /**
     * Produces FreightScan_<id>_Domain_<domainId>. Without a profile, or when reading it throws,
     * the bare prefix is used, so all such records share one file.
     */
    private static String scanKey() {
        String scanKey = FREIGHT_SCAN_RECORDS;
        try {
            SimpleProfile profile = UserSession.getSimpleProfile();
            if (profile != null) {
                scanKey = FREIGHT_SCAN_RECORDS + profile.id + "_" + "Domain" + "_" + profile.domainId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("FreightScanHolder", scanKey);
        return scanKey;
    }

    public static void reload() {
        scanRecords = loadScanRecords();
    }

    public static void recordScan(String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            String scanKey = scanKey();
            Logger.debug("FreightScanHolder", msgId);
            // A stored value of 0, the default, means the id has not been recorded. Later calls
            // keep the first timestamp both here and in the map.
            if (SharedPrefsHelper.getInstance(AppContext.getContext(), scanKey).getLong(msgId, 0L) == 0) {
                if (!scanRecords.containsKey(msgId)) {
                    scanRecords.put(msgId, System.currentTimeMillis());
                }
                SharedPrefsHelper.getInstance(AppContext.getContext(), scanKey).putLong(msgId, System.currentTimeMillis());
            }
        }
    }

    public static Map<String, Long> loadScanRecords() {
        // 如果list数量大于 500，取前面的数据进行清除
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences(scanKey(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The cast assumes every stored value is a Long.
        Map<String, Long> scans = (Map<String, Long>) sharedPreferences.getAll();
        // Above 500 entries, sorts ascending by time and removes the oldest surplus. For example,
        // 520 entries give alert 20, so the 20 oldest are dropped from both the map and the file.
        if (scans != null && scans.size() > 500) {
            scans = sortByTime(scans);
            int alert = scans.size() - 500;
            Iterator<String> iterator = scans.keySet().iterator();
            int count = 0;
            while (iterator.hasNext()) {
                String msgId = iterator.next();
                Logger.debug("FreightScanHolder", msgId);
                iterator.remove();
                scans.remove(msgId);
                edit.remove(msgId);
                edit.commit();
                // alert is at least 1 in this branch, so the loop stops after removing exactly
                // that many.
                if (++count == alert) {
                    break;
                }
            }
        }

        // A null result from getAll becomes a new empty map.
        return scans == null ? new HashMap<String, Long>() : scans;
    }

    /**
     * Returns a LinkedHashMap whose iteration follows ascending values; null or empty input gives
     * an empty map. If sorting throws, the entries keep their original order.
     */
    public static Map sortByTime(Map map) {
        Map sortedMap = new LinkedHashMap();
        if (map == null || map.size() == 0) {
            return sortedMap;
        }

        List entryList = new ArrayList(map.entrySet());

        try {
            Collections.sort(entryList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareEntries((Map.Entry<String, Long>) o1, (Map.Entry<String, Long>) o2);
                }

                public int compareEntries(Map.Entry<String, Long> obj1, Map.Entry<String, Long> obj2) {
                    int ret = 0;
                    // Null entries sort first, and equal timestamps compare as 0.
                    if (obj1 == null && obj2 == null) {
                        ret = 0;
                    } else if (obj1 == null) {
                        ret = -1;
                    } else if (obj2 == null) {
                        ret = 1;
                    } else {
                        int comResult = Long.compare(obj1.getValue(), obj2.getValue());
                        if (comResult > 0) {
                            ret = 1;
                        } else if (comResult < 0) {
                            ret = -1;
                        }
                    }
                    return ret;
                }
            }); // 按值的大小来排序【升序】
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (entryList != null && entryList.size() > 0) {
            for (int i = 0; i < entryList.size(); i++) {
                sortedMap.put(((Map.Entry) entryList.get(i)).getKey(), ((Map.Entry) entryList.get(i)).getValue());
            }
        }
        return sortedMap;
    }
}
