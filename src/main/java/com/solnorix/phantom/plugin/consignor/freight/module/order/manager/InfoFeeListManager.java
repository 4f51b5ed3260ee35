/*
 * Supplies the remote-list base with an InfoFeeListRequest and its paging settings. Refresh and
 * load-more both hand back an empty parameter map, the page size is 15, and canLoadMore returns
 * false. The base class drives when these hooks run; this class keeps no state of its own.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.manager;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.base.AbsRemoteListManager;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.InfoFeeBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.InfoFeeListRequest;

import java.util.HashMap;
import java.util.List;

public class InfoFeeListManager extends AbsRemoteListManager<InfoFeeBean> {

    @Override
    protected BaseHttpRequest<List<InfoFeeBean>> createRequest(Activity activity, Action action) {
        return new InfoFeeListRequest(activity);
    }

    @Override
    protected HashMap<String, Object> getLoadMoreParams(Action action) {
        // A new empty map on each call, sized for one entry, so this class adds no query fields to
        // either kind of load.
        return new HashMap<>(1);
    }

    @Override
    protected HashMap<String, Object> getRefreshParams(Action action) {
        return new HashMap<>(1);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }
}
