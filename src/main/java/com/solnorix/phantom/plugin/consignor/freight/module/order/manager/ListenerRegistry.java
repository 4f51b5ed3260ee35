/*
 * Keeps one shared map from event key to an ordered list of listeners. register appends to a key's
 * list and creates the list on first use. dispatch calls each listener of one key in the order
 * they were added. unregister takes out one matching listener, and removeAll drops the key with
 * its whole list.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.HashMap;

/**
 * A process-wide registry of listeners keyed by event id. Keys are held strongly, so an entry stays
 * until it is removed with removeAll.
 */
public class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();
    private final HashMap<String, ArrayList<Listener>> listenersByKey = new HashMap<>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns without calling anything when the map is empty, the key is unknown, or its list has
     * been emptied by unregister.
     */
    public void dispatch(final String key, final Object data) {
        if (listenersByKey.isEmpty()) {
            return;
        }
        if (!listenersByKey.containsKey(key)) {
            return;
        }
        ArrayList<Listener> list = listenersByKey.get(key);
        if (list.isEmpty()) {
            return;
        }
        for (Listener l : list) {
            l.onEvent(key, data);
        }
    }

    /**
     * Duplicates are kept: registering the same listener twice adds it twice, and dispatch then
     * calls it twice.
     */
    public void register(String key, Listener listener) {
        if (listenersByKey.containsKey(key)) {
            listenersByKey.get(key).add(listener);
        } else {
            ArrayList<Listener> list = new ArrayList<>();
            list.add(listener);
            listenersByKey.put(key, list);
        }
    }

    /**
     * Only the first entry equal to the listener is removed, so one registered twice stays once.
     * An emptied list stays in the map until removeAll.
     */
    public void unregister(String key, Listener listener) {
        if (listenersByKey.containsKey(key)) {

            for (Iterator<Listener> iter = listenersByKey.get(key).iterator(); iter.hasNext(); ) {
                if (iter.next().equals(listener)) {
                    iter.remove();
                    return;
                }
            }
        }
    }

    /**
     * Unknown keys are ignored.
     */
    public void removeAll(String key) {
        if (listenersByKey.containsKey(key)) {
            listenersByKey.remove(key);
        }
    }
}
