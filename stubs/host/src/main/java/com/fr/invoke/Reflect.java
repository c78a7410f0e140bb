// Stand-in for the host platform: reflective access to fields and methods, private ones included.
package com.fr.invoke;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Reflect {

    private final Object object;

    private final Class<?> type;

    private Reflect(Object object, Class<?> type) {
        this.object = object;
        this.type = type;
    }

    public static Reflect on(String className) {
        try {
            return new Reflect(null, Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Reflect on(Object object) {
        return new Reflect(object, object == null ? Object.class : object.getClass());
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    public <T> T get(String name) {
        return field(name).get();
    }

    public Reflect field(String name) {
        try {
            return on(findField(name).get(object));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Reflect set(String name, Object value) {
        try {
            findField(name).set(object, value);
            return this;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Reflect call(String name, Object... args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        return on(method.invoke(Modifier.isStatic(method.getModifiers()) ? null : object, args));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalStateException("No method " + name + " on " + type.getName());
    }

    private Field findField(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignore) {
                // look in the super class
            }
        }
        throw new IllegalStateException("No field " + name + " on " + type.getName());
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
