package com.solnorix.plugincommons.http;

/**
 * Gives the domain configuration of every service key created so far.
 */
public class DomainConfigProvider {
    public static DomainConfig get() {
        return new DomainConfig(HttpServices.KEYS);
    }
}
