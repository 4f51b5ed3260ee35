package com.solnorix.phantom.plugin.consignor.freight.module.map.activity;

/**
 * The name of the province last chosen in ProvinceSelector, shown before the chosen city's name.
 */
public class CitySelector {
    public static String selectedCityName = "";
}
