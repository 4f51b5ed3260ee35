package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Prepay ways; the name is the pay-way button label, the type is what the server takes.
 */
public enum PrepayType {
    ETC("ETC", "ETC"),
    OIL("Oil card", "OIL"),
    CASH("Cash", "CASH");

    public final String name;
    public final String type;

    PrepayType(String name, String type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Type of the prepay way with this label; "" for an unknown label.
     */
    public static String getTypeByName(String name) {
        for (PrepayType value : values()) {
            if (value.name.equals(name)) {
                return value.type;
            }
        }
        return "";
    }
}
