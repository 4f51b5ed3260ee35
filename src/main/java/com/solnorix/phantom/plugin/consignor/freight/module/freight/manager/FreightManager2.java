package com.solnorix.phantom.plugin.consignor.freight.module.freight.manager;

/**
 * Tells the dispatch cargo pages that the consignor's cargo changed (put to matching, or an info
 * fee collected). It has its own listeners, apart from FreightManager's.
 */
public class FreightManager2 extends FreightManager {
    private static final FreightManager2 INSTANCE = new FreightManager2();

    public static FreightManager2 getInstance() {
        return INSTANCE;
    }

    public void refresh(Object data) {
        notifyChanged(data);
    }

    /**
     * A collected info fee also changes the cargo detail that started it, so its pages reload too.
     */
    public void setData(Object data) {
        refresh(data);
        FreightManager.getInstance().notifyChanged(data);
    }
}
