/*
 * Reflection helpers that find methods across a class hierarchy, invoke them (including non-public
 * ones), and read or write declared fields by name. The invokeMethod overloads go through
 * LogRecord for lookup and calls. findMethod here searches declared methods first, then public
 * ones, then the superclass.
 */
package com.albetor.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.albetor.sdk.eventstore.LogRecord;

public final class ReflectUtil {
    public static Object invokeMethod(Object receiver, String methodName) {
        return LogRecord.callMethodWithArgs(receiver, methodName, new Class[0], new Object[0]);
    }

    private static Object invokeMethod(Object receiver, String methodName, Class<?>[] types) {
        return LogRecord.callMethodWithArgs(receiver, methodName, types, new Object[0]);
    }

    /**
     * Looks the method up from the receiver's runtime class and makes it accessible so that
     * private methods run. Any failure, including a lookup that found nothing, is wrapped in a
     * RuntimeException.
     */
    public static Object invokeMethod(Object receiver, String methodName, Class<?>[] types, Object[] values) {
        try {
            Method refMethod = LogRecord.findMethod(receiver.getClass(), methodName, types);
            refMethod.setAccessible(true);
            return refMethod.invoke(receiver, values);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object callMethod(Object clazz, String functionName, Object[] args, Class<?>... paramTypes) throws Exception {
        // A Class argument is searched itself and passed as the receiver, which suits static
        // methods. getMethod finds only public methods.
        Class<?> type = clazz instanceof Class ? (Class<?>) clazz : clazz.getClass();
        return type.getMethod(functionName, paramTypes).invoke(clazz, args);
    }

    public static Method findMethod(Class<?> clazz, String name, Class<?>[] args) throws Exception {
        Method method;
        try {
            method = clazz.getDeclaredMethod(name, args);
        } catch (NoSuchMethodException e) {
            try {
                method = clazz.getMethod(name, args);
            } catch (NoSuchMethodException e2) {
                // Null once the superclass chain runs out, as for Object or an interface.
                method = clazz.getSuperclass() == null ? null : LogRecord.findMethod(clazz.getSuperclass(), name, args);
            }
        }
        return method;
    }

    public static void setField(Object receiver, String fieldName, Object value) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        // getDeclaredField searches only the runtime class, so a field inherited from a superclass
        // raises NoSuchFieldException.
        Field field = receiver.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(receiver, value);
    }

    public static Object getField(Object receiver, String name) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field field = receiver.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(receiver);
    }
}
