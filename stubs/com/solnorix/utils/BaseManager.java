// Stand-in for the host library's com.solnorix.utils.BaseManager: hands each change to every registered observer.
package com.solnorix.utils;

import com.solnorix.utils.observer.DataObserver;

import java.util.ArrayList;
import java.util.List;

public class BaseManager {
    private final List<DataObserver> observers = new ArrayList<>();

    public void addObserver(DataObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void removeObserver(DataObserver observer) {
        observers.remove(observer);
    }

    /** Hands the data to every observer. */
    public void notifyChanged(Object data) {
        for (DataObserver observer : new ArrayList<>(observers)) observer.onDataChanged(data);
    }
}
