/*
 * Holds the single eagerly created BaseManager subclass instance. The private constructor blocks
 * other instances, and getInstance returns that same object.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.manager;

import com.solnorix.utils.BaseManager;

public final class SingletonHelper extends BaseManager {

    private static final SingletonHelper INSTANCE = new SingletonHelper();

    private SingletonHelper() {
    }

    public static SingletonHelper getInstance() {
        return INSTANCE;
    }
}
