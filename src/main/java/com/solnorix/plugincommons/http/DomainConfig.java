package com.solnorix.plugincommons.http;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;

import java.util.Set;

/**
 * The domain of each service key, as the host configures it (host config "domain_<key>").
 */
public class DomainConfig {
    private final Set<String> types;

    DomainConfig(Set<String> types) {
        this.types = types;
    }

    public Set<String> getDomainTypes() {
        return types;
    }

    /**
     * The host's domain for the type, or null when the host has none.
     */
    public String getDomain(String type) {
        IService service = CommunicationServiceManager.getService("ConfigurationService");
        try {
            Object domain = service == null ? null : service.call("getConfig", "domain_" + type);
            return domain instanceof String ? (String) domain : null;
        } catch (Exception e) {
            return null;
        }
    }
}
