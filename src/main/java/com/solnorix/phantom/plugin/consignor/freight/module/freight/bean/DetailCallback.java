package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

/**
 * Result of a detail load: onSuccess with the data, or onFailure with no detail.
 */
public interface DetailCallback<T> {
    void onSuccess(T data);

    void onFailure();
}
