package com.solnorix.phantom.plugin.consignor.freight.osgi;

import android.text.TextUtils;

import com.solnorix.host.region.Region;
import com.solnorix.plugincommons.service.HostServices;

import java.util.List;

/**
 * The host's region dictionary as the plugin uses it. Ids tell the level: a province has 2 digits
 * (11), a city 4 (1101, province 11), a district 6 (110105, city 1101).
 */
public class RegionService {

    public static Region getRegion(long id) {
        return HostServices.regionService.getRegion(id);
    }

    /**
     * The region's own name, "" for an unknown id.
     */
    public static String getRegionName(long id) {
        Region region = getRegion(id);
        return region == null || region.getName() == null ? "" : region.getName();
    }

    /**
     * The name with its parent's before it: {province, city} for a city, {city, district} for a
     * district, {province} for a province; empty for an unknown id.
     */
    public static String[] getRegionNames(long id) {
        if (getRegion(id) == null) {
            return new String[0];
        }
        if (isDistrict(id)) {
            return new String[]{getRegionName(getCityId(id)), getRegionName(id)};
        }
        if (id >= 100) {
            return new String[]{getRegionName(getProvinceId(id)), getRegionName(id)};
        }
        return new String[]{getRegionName(id)};
    }

    /**
     * The names of a comma-separated list of ids, joined by "、"; a part that is not an id is
     * taken as a name already.
     */
    public static String getRegionNames(String ids) {
        StringBuilder names = new StringBuilder();
        if (ids == null) {
            return "";
        }
        for (String part : ids.split(",")) {
            String trimmed = part.trim();
            String name = TextUtils.isDigitsOnly(trimmed) && !trimmed.isEmpty()
                    ? getRegionName(Long.parseLong(trimmed)) : trimmed;
            if (!TextUtils.isEmpty(name)) {
                if (names.length() > 0) {
                    names.append('、');
                }
                names.append(name);
            }
        }
        return names.toString();
    }

    /**
     * Province, city and district names run together.
     */
    public static String getFullName(long id) {
        StringBuilder name = new StringBuilder(getRegionName(getProvinceId(id)));
        if (id >= 100) {
            name.append(getRegionName(getCityId(id)));
        }
        if (isDistrict(id)) {
            name.append(getRegionName(id));
        }
        return name.toString();
    }

    public static long getProvinceId(long id) {
        return isDistrict(id) ? id / 10000 : id >= 100 ? id / 100 : id;
    }

    public static long getCityId(long id) {
        return isDistrict(id) ? id / 100 : id;
    }

    public static boolean isDistrict(long id) {
        return id >= 110101;
    }

    /**
     * The provinces; with needAllRegion the whole country comes first.
     */
    public static List<Region> getProvinces(boolean needAllRegion) {
        List<Region> provinces = HostServices.regionService.getChildren(HostServices.Regions.COUNTRY_ID);
        if (needAllRegion) {
            provinces.add(0, HostServices.regionService.buildCountryRegion());
        }
        return provinces;
    }

    public static List<Region> getCities(long provinceId) {
        return HostServices.regionService.getChildren(provinceId);
    }

    public static List<Region> getDistricts(long cityId) {
        return HostServices.regionService.getChildren(cityId);
    }

    /**
     * A province that is one city (Beijing 11, Tianjin 12, Shanghai 31, Chongqing 50).
     */
    public static boolean isDirectProvince(long provinceId) {
        return provinceId == 11 || provinceId == 12 || provinceId == 31 || provinceId == 50;
    }

    /**
     * The one city of such a province.
     */
    public static boolean isDirectCity(long cityId) {
        return cityId >= 100 && !isDistrict(cityId) && isDirectProvince(cityId / 100);
    }

    /**
     * A district is shown with its city.
     */
    public static boolean usesAlternateName(long id) {
        return isDistrict(id);
    }

    public static String getAlternateName(long id) {
        String[] names = getRegionNames(id);
        return names.length == 2 ? names[0] + names[1] : getRegionName(id);
    }

    /**
     * Routes are kept per city: a district gives its city, any other id stays.
     */
    public static long toRegionCode(long id) {
        return getCityId(id);
    }

    public static boolean isValidRegion(long id) {
        return getRegion(id) != null;
    }
}
