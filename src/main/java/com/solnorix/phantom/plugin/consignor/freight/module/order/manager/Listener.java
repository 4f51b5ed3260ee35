/*
 * Callback that ListenerRegistry.dispatch invokes with the event key and its payload.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.manager;

public interface Listener {
    void onEvent(String eventId, Object data);
}
