/*
 * Receives the full search parameters whenever a region or condition changes.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.MsgSearchParam;

public interface SearchParamListener {
    void onSearchParamChanged(MsgSearchParam param);
}
