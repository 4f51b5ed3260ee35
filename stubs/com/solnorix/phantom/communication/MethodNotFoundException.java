package com.solnorix.phantom.communication;

/**
 * Stand-in for the plugin framework's MethodNotFoundException: a service has no method of the
 * name it was called with.
 */
public class MethodNotFoundException extends Exception {
    public MethodNotFoundException(String method) {
        super("method not found: " + method);
    }
}
