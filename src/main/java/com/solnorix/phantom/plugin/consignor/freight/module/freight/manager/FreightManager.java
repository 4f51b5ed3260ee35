package com.solnorix.phantom.plugin.consignor.freight.module.freight.manager;

import com.solnorix.utils.EventNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open cargo detail pages that their cargo changed, so they reload it.
 */
public class FreightManager {
    private static final FreightManager INSTANCE = new FreightManager();
    private final List<EventNotifier.Listener> listeners = new ArrayList<>();

    public static FreightManager getInstance() {
        return INSTANCE;
    }

    public void register(EventNotifier.Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventNotifier.Listener listener) {
        listeners.remove(listener);
    }

    /**
     * A copy is walked, so a listener may unregister while it is told.
     */
    public void notifyChanged(Object data) {
        for (EventNotifier.Listener listener : new ArrayList<>(listeners)) {
            listener.onEvent(data);
        }
    }
}
