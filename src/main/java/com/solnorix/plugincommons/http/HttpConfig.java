package com.solnorix.plugincommons.http;

/**
 * Environment flag of the plugin's HTTP layer: true when the host runs a test wallet environment.
 */
public class HttpConfig {
    public static boolean isTestEnv;
}
