package com.solnorix.phantom.communication;

/**
 * Stand-in for the plugin framework's IService: a service called by method name.
 */
public interface IService {
    Object call(String method, Object... args) throws MethodNotFoundException;
}
