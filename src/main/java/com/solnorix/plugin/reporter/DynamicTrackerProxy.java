package com.solnorix.plugin.reporter;

import org.json.JSONObject;

/**
 * The host's tracking service for dynamically tagged views ("DynamicTrackerService").
 */
public interface DynamicTrackerProxy {
    void track(JSONObject data);
}
