/*
 * Process-wide singleton StateHolder of Boolean through which NotifySettings publishes the
 * notification switch after a failed server update rolls it back.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager;

import com.solnorix.utils.StateHolder;

public final class NotifyStatusHolder extends StateHolder<Boolean> {
    private static final NotifyStatusHolder instance = new NotifyStatusHolder();

    private NotifyStatusHolder() {
    }

    public static NotifyStatusHolder getInstance() {
        return instance;
    }
}
