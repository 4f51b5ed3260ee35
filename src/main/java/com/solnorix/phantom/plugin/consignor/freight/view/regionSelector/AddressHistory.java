/*
 * Keeps a short, most-recent-first list of picked regions for each selector type and level, stored
 * as JSON in shared preferences. The constructor loads the list saved under a key built from both
 * values. Each accepted addToHistory call reorders or trims that list and writes it straight back.
 * Until something has been stored, history stays null.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.region.Region;
import com.solnorix.json.JsonUtils;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.io.SharedPrefsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddressHistory {
    /**
     * Cap applied after every add: only indices 0 to 2 survive, and anything further back is cut
     * before saving.
     */
    private static final int HISTORY_MAX_SIZE = 3;

    public int regionLevel = 1;
    public List<Region> history;
    /**
     * Set on each accepted add but never written to storage, so a newly constructed instance
     * starts with it null.
     */
    public Region lastRegion;
    private final String storageKey;

    public AddressHistory(int level, SelectorType selectorType) {
        regionLevel = level;
        storageKey = buildStorageKey(level, selectorType);
        String historyStr = SharedPrefsHelper.getInstance(AppContext.getContext()).getString(storageKey, "");
        if (!TextUtils.isEmpty(historyStr)) {
            Type listType = new TypeToken<List<Region>>() {
            }.getType();
            history = JsonUtils.getInstance().fromJson(historyStr, listType);
        }
    }

    public void addToHistory(Region region) {
        // Null regions and ids of zero or below are ignored, leaving both lastRegion and the
        // stored list untouched.
        if (region == null || region.getId() <= 0) {
            return;
        }

        lastRegion = region;
        if (history == null) {
            history = new ArrayList<>();
        }

        // An entry with the same id moves to the front; otherwise the new region is inserted
        // there. For example, [A, B, C] plus B gives [B, A, C], and [A, B, C] plus D gives [D, A,
        // B, C], which the trim cuts to [D, A, B].
        if (CollectionUtils.isEmpty(history)) {
            history.add(region);
        } else {
            boolean added = true;
            Iterator<Region> it = history.iterator();
            while (it.hasNext()) {
                Region item = it.next();
                // Entries with id -1 are never matched, so a new region with the same position
                // logic is inserted rather than moving them.
                if (item.getId() == -1) {
                    continue;
                }
                if (item.getId() == region.getId()) {
                    // The list is changed during iteration only right before the break, so the
                    // iterator is not advanced again afterwards.
                    history.remove(item);
                    history.add(0, item);
                    added = false;
                    break;
                }
            }

            if (added) {
                history.add(0, region);
            }
        }

        if (history.size() > HISTORY_MAX_SIZE) {
            CollectionUtils.removeRange(history, HISTORY_MAX_SIZE, history.size());
        }
        SharedPrefsHelper.getInstance(AppContext.getContext()).putString(storageKey,
                JsonUtils.getInstance().toJson(history));
    }

    /**
     * Yields a key such as address_history_<constant name>_2, giving each selector type and level
     * its own stored list.
     */
    private String buildStorageKey(int level, SelectorType selectorType) {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("address_history_").append(selectorType.name()).append("_").append(level);
        return keyBuilder.toString();
    }
}
