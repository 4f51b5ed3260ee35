package com.solnorix.phantom.plugin.consignor.freight.module.freight.manager;

import android.app.Activity;

import com.solnorix.host.client.http.wlqq.WlqqHttpCallback;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.utils.DataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pages a remote list with pageNumber/pageSize. The callback gets the whole list loaded so far, or
 * null when a page failed; more pages exist while the last page came back full.
 */
public abstract class VehicleAbsRemoteListManager<T> {

    public enum Action {
        REFRESH, LOAD_MORE
    }

    private final List<T> items = new ArrayList<>();
    private DataLoader.Callback<List<T>> callback;
    private int pageNumber;
    private boolean hasMore;

    protected abstract BaseHttpRequest<List<T>> createRequest(Activity activity, Action op);

    protected int getPageSize() {
        return 20;
    }

    public void setCallback(DataLoader.Callback<List<T>> callback) {
        this.callback = callback;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void refresh(Activity activity) {
        load(activity, Action.REFRESH, 1);
    }

    public void loadMore(Activity activity) {
        load(activity, Action.LOAD_MORE, pageNumber + 1);
    }

    private void load(Activity activity, final Action op, final int page) {
        BaseHttpRequest<List<T>> request = createRequest(activity, op);
        final WlqqHttpCallback<List<T>> requestCallback = request.getCallback();
        request.setCallback(new WlqqHttpCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> response) {
                requestCallback.onSuccess(response);
                if (op == Action.REFRESH) {
                    items.clear();
                }
                pageNumber = page;
                if (response != null) {
                    items.addAll(response);
                }
                hasMore = response != null && response.size() >= getPageSize();
                deliver(new ArrayList<>(items));
            }

            @Override
            public void onStatusError(WlqqTaskResult.Status status, String statusMsg) {
                requestCallback.onStatusError(status, statusMsg);
                deliver(null);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                requestCallback.onFailure(errorCode, errorMsg);
                deliver(null);
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNumber", page);
        params.put("pageSize", getPageSize());
        request.send(params);
    }

    private void deliver(List<T> data) {
        if (callback != null) {
            callback.onLoaded(data);
        }
    }
}
