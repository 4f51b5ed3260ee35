package com.solnorix.phantom.plugin.consignor.freight.module.freight.manager;

import com.solnorix.phantom.plugin.consignor.freight.base.AbsRemoteListManager;

/**
 * The remote list of the online vehicle yard. It pages as the base does, with pageNumber and
 * pageSize.
 */
public abstract class VehicleAbsRemoteListManager<T> extends AbsRemoteListManager<T> {
}
