/*
 * Keeps the find-freight list as a paged remote list. AbsRemoteListManager drives refresh and
 * load-more, while this class adds the current search filter to each request's base parameters and
 * supplies the MS2 search request. Each request's outcome goes to the optional request listener as
 * a success, server error or task error. The observer set through setObserver gets the loaded list
 * through the base class's DataLoader callback. The filter is shared mutable state: callers change
 * it through its setters, use the returned flag to decide whether to reload, and call resetPage to
 * drop rows loaded under the old values.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.manager;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.client.http.wlqq.WlqqTaskCallback;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.consignor.freight.base.AbsRemoteListManager;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.http.TaskResult;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightMessage;
import com.solnorix.utils.DataLoader;
import com.solnorix.utils.DataObservable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * The find-freight list: market cargo messages matching the search filter, a page at a time. The
 * request listener hears how each load ended before the observer gets the whole list loaded so
 * far.
 */
public class FreightManager3 extends AbsRemoteListManager<FreightMessage> {
    /** The search word of the list, reported with list clicks. */
    public String keyword = "";
    /**
     * Final and created once, so getSearchFilter always returns the same object. Changes made
     * through it apply to the next request's parameters.
     */
    private final SearchFilter searchFilter = new SearchFilter();
    /**
     * Optional. Each callback below checks it for null, so requests run the same without one.
     */
    private WlqqTaskCallback requestListener;

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    /**
     * Adapts a DataObservable observer to the DataLoader callback the base class reports to,
     * passing each loaded list straight to onUpdate.
     */
    public void setObserver(final DataObservable.Observer<List<FreightMessage>> observer) {
        setCallback(new DataLoader.Callback<List<FreightMessage>>() {
            @Override
            public void onLoaded(List<FreightMessage> data) {
                observer.onUpdate(data);
            }
        });
    }

    public void setRequestListener(WlqqTaskCallback requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * Forgets the rows loaded under the old filter.
     */
    public void resetPage() {
        // Clears the base class's item list in place and starts no load itself.
        getItems().clear();
    }

    @Override
    protected HashMap<String, Object> getRefreshParams(Action action) {
        // The filter is merged after the base parameters, so a filter key with a base key's name
        // overrides it. Keys never set are left out, and a value set to null is sent as "".
        HashMap<String, Object> params = super.getRefreshParams(action);
        params.putAll(searchFilter.values);
        return params;
    }

    @Override
    protected HashMap<String, Object> getLoadMoreParams(Action action) {
        // The same merge as refresh, so each page is fetched with the filter current at that load,
        // not the one the first page used.
        HashMap<String, Object> params = super.getLoadMoreParams(action);
        params.putAll(searchFilter.values);
        return params;
    }

    @Override
    protected BaseHttpRequest<List<FreightMessage>> createRequest(Activity activity, Action action) {
        return new BaseHttpRequest<List<FreightMessage>>(activity) {
            @Override
            public Type getResponseType() {
                // A TypeToken subclass keeps the generic List<FreightMessage> type, which a plain
                // class literal would lose.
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
                // requestListener is read when the answer arrives, so a listener set or cleared
                // mid-request is the one that hears it.
                if (requestListener != null) {
                    requestListener.onSucceed(response);
                }
            }

            @Override
            protected void onFailure(ErrorCode errorCode) {
                if (requestListener != null) {
                    requestListener.onServerError(errorCode.getCode(), errorCode.getMessage());
                }
            }

            @Override
            protected void onStatusError(TaskResult.Status status) {
                if (requestListener != null) {
                    // Converts this project's TaskResult.Status to the host's
                    // WlqqTaskResult.Status by ordinal, which holds only while both enums declare
                    // their constants in the same order. For example, the third constant of one
                    // becomes the third of the other.
                    requestListener.onTaskError(WlqqTaskResult.Status.values()[status.ordinal()], null);
                }
            }
        };
    }

    /**
     * The search conditions. Each setter tells whether the value changed.
     */
    public static class SearchFilter {
        /**
         * Keyed by request parameter names. An entry exists only after its setter has been called
         * once.
         */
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
            String text = value == null ? "" : value;
            // Map.put returns the previous value, or null for a new key, and null input is stored
            // as "". So setting a key to "" for the first time still reports a change, and setting
            // "5" twice reports true and then false.
            return !text.equals(values.put(key, text));
        }
    }
}
