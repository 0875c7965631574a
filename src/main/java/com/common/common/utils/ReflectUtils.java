/*
 * Wraps a Class and an optional target object so that fields can be read and written by
 * reflection, one step per call. reflect starts from a class with no target, so only static fields
 * work at that first step. Each field(name) read returns a new wrapper around the value it read,
 * typed by that value's runtime class, which lets calls chain deeper. Every reflection error is
 * rethrown as a RuntimeException, so callers do not need checked exception handling.
 */
package com.common.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 反射读写字段（含私有、静态）：reflect("类名").field("名字").get()，field("名字", 值) 写入。
 * 出错时抛 RuntimeException。
 */
public class ReflectUtils {
    private final Class<?> type;
    /**
     * Null for a wrapper made by reflect, and null for a wrapper around a field whose value was
     * null.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 读取字段，返回包装字段值的 ReflectUtils。
     */
    public ReflectUtils field(String name) {
        try {
            Field field = getField(name);
            // For an instance field this reads from object; if object is null, Field.get throws a
            // NullPointerException, which the catch below wraps.
            Object value = field.get(Modifier.isStatic(field.getModifiers()) ? null : object);
            // Uses the value's runtime class when there is one, so the next lookup also finds
            // fields that exist only in a subclass; a null value falls back to the field's
            // declared type.
            return new ReflectUtils(value != null ? value.getClass() : field.getType(), value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 写入字段，返回自身。
     */
    public ReflectUtils field(String name, Object value) {
        try {
            Field field = getField(name);
            // Returns this rather than a new wrapper, so several writes can be chained on the same
            // target.
            field.set(Modifier.isStatic(field.getModifiers()) ? null : object, value);
            return this;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Field getField(String name) throws NoSuchFieldException {
        // Walks from type up through its superclasses and returns the first match, so a subclass
        // field hides a superclass field with the same name.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // setAccessible(true) is what allows private and protected fields to be read or
                // written.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
