package com.solnorix.plugin.reporter;

import org.json.JSONObject;

/**
 * The host's freight list reporting service ("FreightReporterService").
 */
public interface FreightListReporterProxy {
    void reportListData(JSONObject data);
}
