package com.solnorix.phantom.plugin.consignor.freight.module.freight.manager;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.client.http.wlqq.WlqqTaskCallback;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.http.TaskResult;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightMessage;
import com.solnorix.utils.DataObservable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The find-freight list: market cargo messages matching the search filter, a page at a time. The
 * request listener hears how each load ended before the observer gets the whole list loaded so
 * far.
 */
public class FreightManager3 {
    private static final int PAGE_SIZE = 20;

    /** The search word of the list, reported with list clicks. */
    public String keyword = "";
    private final SearchFilter searchFilter = new SearchFilter();
    private final List<FreightMessage> messages = new ArrayList<>();
    private DataObservable.Observer<List<FreightMessage>> observer;
    private WlqqTaskCallback requestListener;
    private int pageNumber;
    private boolean hasMore;

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    public void setObserver(DataObservable.Observer<List<FreightMessage>> observer) {
        this.observer = observer;
    }

    public void setRequestListener(WlqqTaskCallback requestListener) {
        this.requestListener = requestListener;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Forgets the pages loaded, so the next load starts again from the first.
     */
    public void resetPage() {
        pageNumber = 0;
        hasMore = false;
        messages.clear();
    }

    public void refresh(Activity activity) {
        load(activity, 1);
    }

    public void loadMore(Activity activity) {
        load(activity, pageNumber + 1);
    }

    private void load(Activity activity, final int page) {
        HashMap<String, Object> params = searchFilter.toParams();
        params.put("pageNumber", page);
        params.put("pageSize", PAGE_SIZE);
        new BaseHttpRequest<List<FreightMessage>>(activity) {
            @Override
            public Type getResponseType() {
                return new TypeToken<List<FreightMessage>>() {
                }.getType();
            }

            @Override
            public String getBaseUrl() {
                return "/mobile/freight/search.do";
            }

            @Override
            protected ServiceType getServiceType() {
                return ServiceType.MS2;
            }

            @Override
            protected boolean needsLogin() {
                return true;
            }

            @Override
            protected boolean isProgressEnabled() {
                return false;
            }

            @Override
            protected void onSuccess(List<FreightMessage> response) {
                if (page == 1) {
                    messages.clear();
                }
                pageNumber = page;
                if (response != null) {
                    messages.addAll(response);
                }
                hasMore = response != null && response.size() >= PAGE_SIZE;
                if (requestListener != null) {
                    requestListener.onSucceed(response);
                }
                notifyObserver();
            }

            @Override
            protected void onFailure(ErrorCode errorCode) {
                if (requestListener != null) {
                    requestListener.onServerError(errorCode.getCode(), errorCode.getMessage());
                }
                notifyObserver();
            }

            @Override
            protected void onStatusError(TaskResult.Status status) {
                if (requestListener != null) {
                    requestListener.onTaskError(WlqqTaskResult.Status.values()[status.ordinal()], null);
                }
                notifyObserver();
            }
        }.send(params);
    }

    private void notifyObserver() {
        if (observer != null) {
            observer.onUpdate(new ArrayList<>(messages));
        }
    }

    /**
     * The search conditions. Each setter tells whether the value changed.
     */
    public static class SearchFilter {
        private final HashMap<String, String> values = new HashMap<>();

        public boolean setFromId(String fromId) {
            return set("fromId", fromId);
        }

        public boolean setToId(String toId) {
            return set("toId", toId);
        }

        public boolean setVehicleLength(String vehicleLength) {
            return set("vehicleLength", vehicleLength);
        }

        public boolean setVehicleType(String vehicleType) {
            return set("vehicleType", vehicleType);
        }

        public boolean setLessThanCarload(String lessThanCarload) {
            return set("lessThanCarload", lessThanCarload);
        }

        private boolean set(String key, String value) {
            String old = values.put(key, value == null ? "" : value);
            return !(value == null ? "" : value).equals(old);
        }

        private HashMap<String, Object> toParams() {
            return new HashMap<String, Object>(values);
        }
    }
}
