package com.solnorix.phantom.plugin.consignor.freight.view;

/**
 * One tab of a tabbed screen: its id and its label.
 */
public class TabInfo {
    public final int id;
    public final String name;

    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
