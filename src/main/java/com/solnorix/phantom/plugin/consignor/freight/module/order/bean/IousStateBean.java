package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Whether the blank-note credit is open, and its banner.
 */
public class IousStateBean {
    public boolean openIous;
    public String background;
    public String button;
    public String title;
    public String redirectUrl;

    public boolean isOpenIous() {
        return openIous;
    }
}
