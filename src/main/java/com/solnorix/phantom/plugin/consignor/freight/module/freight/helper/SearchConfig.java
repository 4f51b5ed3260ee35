/*
 * Lazily created singleton that supplies the storage key for search settings. The key is
 * SearchConfig_<id>_Domain_<domainId> when a profile exists, and SearchConfig_ otherwise.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.helper;

import com.solnorix.phantom.plugin.consignor.freight.module.account.SimpleProfile;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;

public class SearchConfig {
    private static SearchConfig instance;

    public SearchConfig() {
    }

    public static SearchConfig getInstance() {
        if (instance == null) {
            instance = new SearchConfig();
        }
        return instance;
    }

    /**
     * The key is recomputed on each call, so it follows whichever profile the session currently
     * holds.
     */
    public String getStorageKey() {
        SimpleProfile mProfile = UserSession.getSimpleProfile();
        if (mProfile != null) {
            return "SearchConfig" + "_" + mProfile.id + "_" + "Domain" + "_" + mProfile.domainId;
        }
        return "SearchConfig" + "_";
    }
}
