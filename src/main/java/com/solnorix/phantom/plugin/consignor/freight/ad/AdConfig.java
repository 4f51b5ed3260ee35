package com.solnorix.phantom.plugin.consignor.freight.ad;

import com.solnorix.ad.mode.AdPosition;

/**
 * The plugin's ad positions.
 */
public class AdConfig {

    /**
     * The text line above the freight list.
     */
    public static AdPosition getFindFreightMarqueePosition() {
        AdPosition position = new AdPosition("find_marquee");
        position.mAdContentType = AdPosition.TEXT;
        return position;
    }

    /**
     * The picture below the freight list.
     */
    public static AdPosition getFindFreightInsertPosition() {
        return new AdPosition("find_insert");
    }

    /**
     * The picture banner of a cargo's details.
     */
    public static AdPosition getCargoDetailPosition() {
        return new AdPosition("cargo_detail_banner");
    }
}
