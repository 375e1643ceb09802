package com.wellevex.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the one instance of each of the lock's feature services.
 */
public class ServiceLocator {
    private static final ServiceLocator sInstance = new ServiceLocator();
    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    public static ServiceLocator getInstance() {
        return sInstance;
    }

    public synchronized Object getService(Class<?> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            services.put(type, service);
        }
        return service;
    }
}
