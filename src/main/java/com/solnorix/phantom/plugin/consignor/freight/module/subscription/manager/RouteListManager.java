/*
 * Pages through a remote list of freight Message items for subscribed routes, building parameters
 * for refresh and load-more and creating a RouteListRequest for each load. A shared parameter map
 * carries the subject name from setSubjectName plus fixed page settings. The multiCity flag from
 * setMultiCity decides which list endpoint the request uses.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.base.AbsRemoteListManager;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.Message;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.request.RouteListRequest;
import com.solnorix.phantom.plugin.consignor.freight.track.TrackingHelper;
import com.solnorix.plugin.reporter.bean.ListLogBean;

import java.util.HashMap;
import java.util.List;

public class RouteListManager extends AbsRemoteListManager<Message> {

    /**
     * Reused across requests: buildBaseParams returns this same map, so h and l written for one
     * page remain in it until a later load overwrites them.
     */
    private HashMap<String, Object> params = new HashMap<>();

    private boolean multiCity;

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected BaseHttpRequest<List<Message>> createRequest(Activity activity, final Action action) {
        return new RouteListRequest(activity) {
            @Override
            public boolean initRequest() {
                // The returned value selects the multi-city endpoint in
                // RouteListRequest.getBaseUrl.
                return multiCity;
            }

            @Override
            protected void onSuccess(List<Message> object) {
                super.onSuccess(object);
                // Tracking is recorded only for refresh loads, not for load-more.
                if (Action.REFRESH.equals(action)) {
                    TrackingHelper.track(getRequestName(), ListLogBean.Type.CARGO_SUB);
                }
            }
        };
    }

    @Override
    protected HashMap<String, Object> getLoadMoreParams(Action action) {
        final List<Message> mData = getItems();
        HashMap<String, Object> params = buildBaseParams();
        int size = mData.size();
        // With items loaded, h becomes the id of the last item, e.g. 20 items whose last id is 981
        // give h=981 and l=-1; with no items, h and l keep whatever the shared map already holds.
        if (size > 0) {
            params.put("h", mData.get(size - 1).getId());
            params.put("l", -1);
        }
        return params;
    }

    @Override
    protected HashMap<String, Object> getRefreshParams(Action action) {
        HashMap<String, Object> params = buildBaseParams();
        // Refresh sets both h and l to -1, overwriting any values a previous load-more left in the
        // shared map.
        params.put("l", -1);
        params.put("h", -1);
        return params;
    }

    public void setSubjectName(String subjectName) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("subjectName", subjectName);
    }

    public void setMultiCity(boolean multiCity) {
        this.multiCity = multiCity;
    }

    /**
     * Adds t and fs (the page size, 20) to the shared map and returns it, recreating the map if it
     * is null.
     */
    protected HashMap<String, Object> buildBaseParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("t", "C");
        params.put("fs", getPageSize());
        return params;
    }
}
