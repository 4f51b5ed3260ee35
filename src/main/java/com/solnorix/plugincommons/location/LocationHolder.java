/*
 * Keeps the last known address in a static field and reads the user's chosen region from shared
 * preferences. An address at exactly 0,0 counts as not set, so getCurrentAddress returns null for
 * it.
 */
package com.solnorix.plugincommons.location;

import com.solnorix.host.region.Region;
import com.solnorix.plugincommons.service.HostServices;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.SharedPrefsHelper;

/**
 * Holds the current location information. Also provides currently selected region.
 */
public class LocationHolder {
    public static AddressComponent currentAddress;

    public static AddressComponent getCurrentAddress() {
        if (hasValidAddress()) {
            return currentAddress;
        }

        return null;
    }

    private static boolean hasValidAddress() {
        if (currentAddress == null) {
            return false;
        }

        // A single non-zero coordinate is enough to count as valid. Latitude 0 with longitude 116
        // passes, and both zero fails.
        if (currentAddress.getLongitude() != 0 || currentAddress.getLatitude() != 0) {
            return true;
        }
        return false;
    }

    public static Region getSelectedRegion() {
        SharedPrefsHelper prefHelper = SharedPrefsHelper.getInstance(AppContext.getContext());
        // The value is 0 when nothing was saved. Any ID the region service does not accept falls
        // through to the fallback below.
        long regionId = prefHelper.getLong("USER_SELECTED_REGION", 0L);

        if (HostServices.regionService.isRegion(regionId)) {
            return HostServices.regionService.getRegion(regionId);
        }

        return HostServices.regionService.buildCountryRegion(); //未选择任何地区时，认为选择的是全国
    }
}
