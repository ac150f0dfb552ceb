package com.engine.common.util;

import com.engine.core.impl.Service;

import java.lang.reflect.Field;

import weaver.hrm.User;

/**
 * Stand-in for the host platform's service factory: a new service bound to the given user.
 */
public class ServiceUtil {
    public static <T> T getService(Class<T> clazz, User user) {
        try {
            T service = clazz.getDeclaredConstructor().newInstance();
            if (service instanceof Service) {
                Field field = Service.class.getDeclaredField("user");
                field.setAccessible(true);
                field.set(service, user);
            }
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create service " + clazz.getName(), e);
        }
    }
}
