// Stand-in for the host library's com.solnorix.utils.observer.DataObserver: told when a BaseManager's data changes.
package com.solnorix.utils.observer;

public interface DataObserver {
    void onDataChanged(Object data);
}
