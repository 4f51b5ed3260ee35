// Stand-in for the host library's com.solnorix.utils.DataLoader (also callback.DataCallback there): only its callback type is used.
package com.solnorix.utils;

public class DataLoader {
    public interface Callback<T> {
        void onLoaded(T data);
    }
}
