/*
 * Holds a request's parameter map by reference; the getter returns that same map, so callers'
 * edits show through.
 */
package com.solnorix.phantom.plugin.consignor.freight.http;

import java.util.Map;

public class RequestParams {
    private Map<String, Object> params;

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public RequestParams(Map<String, Object> params) {
        this.params = params;
    }
}
