package com.solnorix.plugin.reporter;

/**
 * A page that names itself for reporting.
 */
public interface PageAliasProvider {
    String getPageAlias();
}
