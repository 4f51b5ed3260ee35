// Stand-in for the host library's com.solnorix.utils.DataObservable: only its observer type is used.
package com.solnorix.utils;

public class DataObservable {
    public interface Observer<T> {
        void onUpdate(T data);
    }
}
