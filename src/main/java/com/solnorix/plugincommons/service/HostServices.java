package com.solnorix.plugincommons.service;

import com.solnorix.host.region.Region;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;

import java.util.ArrayList;
import java.util.List;

/**
 * The host services the plugins share.
 */
public class HostServices {
    public static final Regions regionService = new Regions();

    /**
     * The host's region dictionary ("HostRegionService"): provinces, their cities and the cities'
     * districts; id 0 stands for the whole country.
     */
    public static class Regions {
        public static final long COUNTRY_ID = 0;

        public Region getRegion(long id) {
            Object region = call("getRegion", id);
            return region instanceof Region ? (Region) region : null;
        }

        public boolean isRegion(long id) {
            return getRegion(id) != null;
        }

        public Region buildCountryRegion() {
            return new Region(COUNTRY_ID, "全国", 0, 0);
        }

        /**
         * The regions directly under the id (the provinces under COUNTRY_ID), as a new list.
         */
        @SuppressWarnings("unchecked")
        public List<Region> getChildren(long id) {
            Object children = call("getChildren", id);
            return children instanceof List ? new ArrayList<>((List<Region>) children) : new ArrayList<Region>();
        }

        private Object call(String method, long id) {
            IService service = CommunicationServiceManager.getService("HostRegionService");
            try {
                return service == null ? null : service.call(method, id);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
