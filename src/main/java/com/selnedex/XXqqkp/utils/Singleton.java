package com.selnedex.XXqqkp.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance per class, made with its no-argument constructor on first request.
 */
public class Singleton {
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    /**
     * It is synchronized so two threads cannot each build an instance of the same class.
     */
    public static synchronized <T> T getSingleton(Class<T> clazz) {
        Object instance = instances.get(clazz);
        if (instance == null) {
            try {
                // The class needs an accessible no-argument constructor; any failure is rethrown
                // unchecked and nothing is stored.
                instance = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            instances.put(clazz, instance);
        }
        return clazz.cast(instance);
    }
}
