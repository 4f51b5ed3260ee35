// Stand-in for the host library's com.solnorix.utils.Notifier: only its listener type is used.
package com.solnorix.utils;

public class Notifier {
    public interface Listener<T> {
        void onDataChanged(T data);
    }
}
