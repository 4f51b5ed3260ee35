package com.solnorix.plugincommons.http;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The configured domain of each service key.
 */
public class DomainConfig {
    private final Map<String, String> domains = new HashMap<>();

    DomainConfig(Set<String> types) {
        for (String type : types) {
            domains.put(type, type);
        }
    }

    public Set<String> getDomainTypes() {
        return domains.keySet();
    }

    public String getDomain(String type) {
        return domains.get(type);
    }
}
