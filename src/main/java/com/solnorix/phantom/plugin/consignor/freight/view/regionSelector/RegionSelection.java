/*
 * Holds the province, city and district chosen so far in a region picker and can derive all three
 * from one region id. setRegion splits an id into its levels by size. The list getters fetch
 * regions from RegionService, optionally with the parent region placed first. The name getters
 * fall back to placeholder strings while a level is unset.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

public class RegionSelection {

    /**
     * Current picker level, read by CitySelectAdapter as 1, 2 or 3.
     */
    public int selectedLevel = 1;
    public Region province;
    public Region city;
    public Region district;
    public Region country;
    public int type = 1;

    public RegionSelection(int type) {
        this.type = type;
    }

    public List<Region> getProvinces(boolean needAllRegion) {
        return RegionService.getProvinces(needAllRegion);
    }

    /**
     * Ids under 1101 fill only province. Ids under 110101 fill city, with province found by
     * dividing by 100. Larger ids fill district, with province and city found by dividing by 10000
     * and 100. For example, 110105 gives province 11, city 1101 and district 110105. Null or
     * non-positive regions leave all fields unchanged.
     */
    public void setRegion(Region region) {
        if (region == null || region.getId() <= 0) {
            return;
        }
        if (region.getId() < 1101) {
            province = region;
            city = null;
            district = null;
        } else if (region.getId() < 110101) {
            province = RegionService.getRegion(region.getId() / 100);
            city = region;
            district = null;
        } else {
            province = RegionService.getRegion(region.getId() / 10000);
            city = RegionService.getRegion(region.getId() / 100);
            district = region;
        }
    }

    /**
     * Reduces an id from any level to two digits with the same thresholds as setRegion, then
     * matches four values. For example, 500105 becomes 50 and returns true.
     */
    public boolean isMunicipality(long regionId) {
        // Two-digit ids are used as is; for example 1101 becomes 11 and 120101 becomes 12.
        if (regionId > 99) {
            if (regionId < 110101) {
                regionId = regionId / 100;
            } else {
                regionId = regionId / 10000;
            }
        }
        return regionId == 11
                || regionId == 12
                || regionId == 31
                || regionId == 50;
    }

    public String getProvinceName() {
        // A province with id 0 or below also shows the placeholder, while the city and district
        // getters only check for null.
        return province == null || province.getId() <= 0
                ? AppContext.getContext().getString(R.string.selector_province) : province.getName();
    }

    public String getCityName() {
        return city == null ? AppContext.getContext().getString(R.string.selector_city) : city.getName();
    }

    public String getDistrictName() {
        return district == null ? AppContext.getContext().getString(R.string.selector_district) : district.getName();
    }

    public List<Region> getCities(long regionId, boolean needAllRegion) {
        List<Region> cities = RegionService.getCities(regionId);
        if (cities == null) {
            cities = new ArrayList<Region>();
        }
        // The parent region goes in at index 0 only when asked for and when it resolves. A null
        // list from RegionService becomes an empty one, so callers never receive null.
        if (needAllRegion
                && RegionService.getRegion(regionId) != null) {
            cities.add(0, RegionService.getRegion(regionId));
        }

        return cities;
    }

    public List<Region> getDistricts(long cityId, boolean needAllRegion) {
        List<Region> districts = RegionService.getDistricts(cityId);
        if (districts == null) {
            districts = new ArrayList<Region>();
        }
        if (needAllRegion && RegionService.getRegion(cityId) != null) {
            districts.add(0, RegionService.getRegion(cityId));
        }
        return districts;
    }

    public boolean isProvinceDirect() {
        return province != null && RegionService.isDirectProvince(province.getId());
    }

    public boolean isCityDirect() {
        return city != null && RegionService.isDirectCity(city.getId());
    }
}
