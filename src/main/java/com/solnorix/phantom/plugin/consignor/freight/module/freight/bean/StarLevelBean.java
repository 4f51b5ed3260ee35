package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

/**
 * A company's star rating, 0 to 5; 0 when it has none.
 */
public class StarLevelBean {
    public float rating;

    public float getRating() {
        return rating;
    }
}
