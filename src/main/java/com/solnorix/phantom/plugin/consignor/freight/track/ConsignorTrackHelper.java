/*
 * Each constant carries the event id it reports under, and report or reportWithValue send a label,
 * with optional values, to the tracker under that id.
 */
package com.solnorix.phantom.plugin.consignor.freight.track;

import com.solnorix.plugin.reporter.Tracker;

import java.util.Map;

/**
 * The plugin's event modules; each reports its events with the module as event id.
 */
public enum ConsignorTrackHelper {
    CARGO_POSTING("cargo_posting"),
    COLLECT_FEE("collect_fee"),
    FILTER("filter"),
    FREIGHT_FIND("freight_find"),
    FREIGHT_SUB("freight_sub"),
    LURUYUNFEI("luruyunfei"),
    ORDER("order"),
    PICK_DRIVER("pick_driver"),
    SCHEDULE("schedule"),
    SCHEDULE_DIALOG("schedule_dialog"),
    SHARE_FREIGHT("share_freight");

    /**
     * Set once per constant, so for example FILTER reports every event as "filter" with the
     * caller's label.
     */
    private final String eventId;

    ConsignorTrackHelper(String eventId) {
        this.eventId = eventId;
    }

    public void report(String label) {
        Tracker.EventReporter.trackEvent(eventId, label);
    }

    public void reportWithValue(String label, Map<String, String> values) {
        Tracker.EventReporter.trackEvent(eventId, label, values);
    }
}
