/*
 * Holds one implementation per service interface in a static map. Whoever registers last wins, and
 * a service must be registered before it is looked up.
 */
package com.autonavi.foundation.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's services, kept by the interface they are registered under.
 */
public final class AMapServiceManager {
    private static final Map<Class<?>, Object> sServices = new HashMap<Class<?>, Object>();

    private AMapServiceManager() {
    }

    public static <T> void register(Class<T> service, T implementation) {
        sServices.put(service, implementation);
    }

    public static <T> T getService(Class<T> service) {
        // Returns null when nothing is registered, so callers that dereference the result need the
        // registration to have run first.
        return service.cast(sServices.get(service));
    }
}
