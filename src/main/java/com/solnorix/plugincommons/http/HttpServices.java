package com.solnorix.plugincommons.http;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Service keys of the HTTP layer and the domain each one resolves to.
 */
public class HttpServices {
    static final Set<String> KEYS = new LinkedHashSet<>();

    public static class Service {
        public final String name;

        public Service(String name) {
            this.name = name;
            KEYS.add(name);
        }
    }

    /**
     * The configured domain of a service; the HTTP task lets a saved DomainCache override win.
     */
    public static String getValue(Service service) {
        return DomainConfigProvider.get().getDomain(service.name);
    }
}
