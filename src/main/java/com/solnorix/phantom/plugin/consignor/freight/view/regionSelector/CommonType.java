package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

/**
 * A choice of a condition list (a vehicle length or type): its name, its value, and whether it is
 * recommended.
 */
public class CommonType {
    public String name;
    public int value;
    public boolean recommend;

    public CommonType(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
