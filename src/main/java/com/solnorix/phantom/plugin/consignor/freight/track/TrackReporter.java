package com.solnorix.phantom.plugin.consignor.freight.track;

import com.solnorix.plugin.reporter.Tracker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the list rows the user has seen and reports them together: one "exposure" event per
 * list with the row ids and their positions.
 */
public class TrackReporter {
    private static final Map<String, Map<Long, Integer>> SEEN = new LinkedHashMap<>();

    public static synchronized void reportListItem(String listKey, long id, int position) {
        Map<Long, Integer> rows = SEEN.get(listKey);
        if (rows == null) {
            rows = new LinkedHashMap<>();
            SEEN.put(listKey, rows);
        }
        rows.put(id, position);
    }

    /**
     * Sends what was collected and starts over.
     */
    public static synchronized void report() {
        for (Map.Entry<String, Map<Long, Integer>> list : SEEN.entrySet()) {
            StringBuilder ids = new StringBuilder();
            StringBuilder positions = new StringBuilder();
            for (Map.Entry<Long, Integer> row : list.getValue().entrySet()) {
                if (ids.length() > 0) {
                    ids.append(',');
                    positions.append(',');
                }
                ids.append(row.getKey());
                positions.append(row.getValue());
            }
            Map<String, String> values = new HashMap<>();
            values.put("ids", ids.toString());
            values.put("positions", positions.toString());
            Tracker.EventReporter.trackEvent(list.getKey(), "exposure", values);
        }
        SEEN.clear();
    }
}
