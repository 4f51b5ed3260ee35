// Stand-in for the host library's com.solnorix.utils.StateHolder: a value whose changes reach every listener.
package com.solnorix.utils;

import java.util.ArrayList;
import java.util.List;

public class StateHolder<T> {
    private final List<Notifier.Listener<T>> listeners = new ArrayList<>();

    public void addListener(Notifier.Listener<T> listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(Notifier.Listener<T> listener) {
        listeners.remove(listener);
    }

    public void setValue(T value) {
        for (Notifier.Listener<T> listener : new ArrayList<>(listeners)) listener.onDataChanged(value);
    }
}
