/*
 * Builds a departure-and-destination label from region codes. resolveLocation picks the first
 * positive id from each of two province/city/county triples and passes them to resolveAddress.
 * resolveAddress looks up a region name for each end and hands both to
 * ViewUtils.formatDepartAndDestination. There is no state; every call is independent.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.helper;

import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.utils.PairTextJoiner;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;
import com.solnorix.utils.text.TextUtils2;

public final class AddressResolver
{
    public static String resolveAddress(long startCode, String startCodePrefix)
    {
        // The start label prefers the joined multi-level names and falls back to the single-name
        // lookup when that join comes out blank.
        String start = PairTextJoiner.join(RegionService.getRegionNames(startCode));
        if (!TextUtils2.isNotBlank(start))
        {
            start = RegionService.getRegionName(startCode);
        }
        String end;
        // The destination arrives as text and may be numeric or not. A numeric value is parsed and
        // looked up the same way as the start. Otherwise, or when the joined result is blank, it
        // goes to the String overload of getRegionNames.
        if (TextUtils2.isNumeric(startCodePrefix))
        {
            long id = Long.valueOf(startCodePrefix);
            end = PairTextJoiner.join(RegionService.getRegionNames(id));
            if (!TextUtils2.isNotBlank(end))
            {
                end = RegionService.getRegionNames(startCodePrefix);
            }
        }
        else
        {
            end = RegionService.getRegionNames(startCodePrefix);
        }
        return ViewUtils.formatDepartAndDestination(start, end);
    }

    public static String resolveLocation(long provinceId, long cityId, long countyId, long providePrefix, long cityPrefix, long countyPrefix)
    {
        final long start = firstPositiveId(provinceId, cityId, countyId);

        final long end = firstPositiveValue(providePrefix, cityPrefix, countyPrefix);

        return resolveAddress(start, String.valueOf(end));
    }

    /**
     * Checks province, then city, then county. For example, (0, 320100, 320102) gives 320100, and
     * all non-positive values give -1.
     */
    public static long firstPositiveId(long province, long city, long county)
    {
        if (province > 0)
        {
            return province;
        }

        if (city > 0)
        {
            return city;
        }

        if (county > 0)
        {
            return county;
        }

        return -1;
    }

    /**
     * Uses the same order and the same -1 fallback as firstPositiveId; resolveLocation applies it
     * to the destination triple.
     */
    public static long firstPositiveValue(long province, long city, long county)
    {
        if (province > 0)
        {
            return province;
        }

        if (city > 0)
        {
            return city;
        }

        if (county > 0)
        {
            return county;
        }

        return -1;
    }
}
