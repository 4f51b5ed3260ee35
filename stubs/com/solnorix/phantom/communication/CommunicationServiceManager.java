package com.solnorix.phantom.communication;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the plugin framework's service registry, shared by the host and its plugins.
 * Services are kept by name; a service asked for under an interface that it does not implement
 * is handed out as a proxy that calls it by method name.
 */
public final class CommunicationServiceManager {
    private static final Map<String, IService> SERVICES = new ConcurrentHashMap<>();

    private CommunicationServiceManager() {
    }

    /** Registers the service under its class name. */
    public static void registerService(IService service) {
        registerService(service.getClass().getName(), service);
    }

    public static void registerService(String name, IService service) {
        SERVICES.put(name, service);
    }

    /** The service of that name, or null when none is registered. */
    public static IService getService(String name) {
        return SERVICES.get(name);
    }

    /** The service of that name as the given interface, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(String name, Class<T> type) {
        final IService service = SERVICES.get(name);
        if (service == null) {
            return null;
        }
        if (type.isInstance(service)) {
            return (T) service;
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(service, args);
                        }
                        return service.call(method.getName(), args == null ? new Object[0] : args);
                    }
                });
    }
}
