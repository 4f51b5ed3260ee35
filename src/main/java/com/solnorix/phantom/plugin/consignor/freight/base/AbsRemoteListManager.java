package com.solnorix.phantom.plugin.consignor.freight.base;

import android.app.Activity;

import com.solnorix.host.client.http.wlqq.WlqqHttpCallback;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.utils.DataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pages a remote list. The callback gets the whole list loaded so far after each answer; after a
 * failure it gets the same list again and the state is ERROR. More pages exist while the last page
 * came back full.
 */
public abstract class AbsRemoteListManager<T> {

    public enum Action {
        REFRESH, LOAD_MORE
    }

    public enum State {
        IDLE, LOADING, SUCCESS, ERROR
    }

    private final List<T> items = new ArrayList<>();
    private DataLoader.Callback<List<T>> callback;
    private State state = State.IDLE;
    private int pageNumber;
    private boolean lastPageFull;

    protected abstract BaseHttpRequest<List<T>> createRequest(Activity activity, Action action);

    protected HashMap<String, Object> getRefreshParams(Action action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNumber", 1);
        params.put("pageSize", getPageSize());
        return params;
    }

    protected HashMap<String, Object> getLoadMoreParams(Action action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageNumber + 1);
        params.put("pageSize", getPageSize());
        return params;
    }

    protected int getPageSize() {
        return 20;
    }

    public boolean canLoadMore() {
        return true;
    }

    public boolean hasMore() {
        return canLoadMore() && lastPageFull;
    }

    public List<T> getItems() {
        return items;
    }

    public State getState() {
        return state;
    }

    public void setCallback(DataLoader.Callback<List<T>> callback) {
        this.callback = callback;
    }

    public void refresh(Activity activity) {
        load(activity, Action.REFRESH, getRefreshParams(Action.REFRESH));
    }

    public void loadMore(Activity activity) {
        load(activity, Action.LOAD_MORE, getLoadMoreParams(Action.LOAD_MORE));
    }

    private void load(Activity activity, final Action action, HashMap<String, Object> params) {
        state = State.LOADING;
        BaseHttpRequest<List<T>> request = createRequest(activity, action);
        final WlqqHttpCallback<List<T>> requestCallback = request.getCallback();
        request.setCallback(new WlqqHttpCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> response) {
                requestCallback.onSuccess(response);
                if (action == Action.REFRESH) {
                    items.clear();
                    pageNumber = 0;
                }
                pageNumber++;
                if (response != null) {
                    items.addAll(response);
                }
                lastPageFull = response != null && response.size() >= getPageSize();
                deliver(State.SUCCESS);
            }

            @Override
            public void onStatusError(WlqqTaskResult.Status status, String statusMsg) {
                requestCallback.onStatusError(status, statusMsg);
                deliver(State.ERROR);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                requestCallback.onFailure(errorCode, errorMsg);
                deliver(State.ERROR);
            }
        });
        request.send(params);
    }

    private void deliver(State newState) {
        state = newState;
        if (callback != null) {
            callback.onLoaded(new ArrayList<>(items));
        }
    }
}
